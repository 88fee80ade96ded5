package com.melmeren.hometv.adapter;

import android.content.Context;

import model.Movie;

public class MovieAdapter extends PosterAdapter<Movie> {

    public MovieAdapter(Context context, OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    protected String getTitle(Movie movie) {
        return movie.name;
    }

    @Override
    protected String getPosterUrl(Movie movie) {
        return movie.streamIcon;
    }
}
