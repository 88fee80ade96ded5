/*
 * Shows a list of Series as poster cards in a RecyclerView and reports clicks to a listener.
 * setItems swaps in the list and redraws. onCreateViewHolder inflates a card whose holder binds
 * its views and hooks up click and focus handling. onBindViewHolder fills in the title and poster
 * for a position. Clicks go from the holder to the adapter's listener with the holder's adapter
 * position, and the caller maps that position back to a Series with getItem.
 */
package com.melmeren.hometv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.maven.hometv.R;

import java.util.List;

import model.Series;

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.SeriesViewHolder> {

    private Context context;
    private List<Series> items;
    private OnItemClickListener listener;

    public SeriesAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every visible card. A null list is
     * allowed and shows no cards.
     */
    public void setItems(List<Series> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    public Series getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(SeriesViewHolder holder, int position) {
        Series series = items.get(position);

        holder.movieTitle.setText(series.getTitle());
        holder.movieTitle.setVisibility(View.VISIBLE);


        String imageUrl = series.getPosterUrl();

        // Glide decodes the poster to 300 by 250 pixels, center-cropped. no_image shows while
        // loading and replaces a failed load.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(300, 250)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image);

        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .into(holder.movieImageView);

    }

    @Override
    public SeriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.movie_item, parent, false);

        return new SeriesViewHolder(itemView);
    }

    class SeriesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.movie_name)
        TextView movieTitle;
        @BindView(R.id.iv_poster)
        ImageView movieImageView;

        public SeriesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The whole card takes clicks, not just the poster.
            itemView.setOnClickListener(SeriesViewHolder.this);

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Ties the title's selected state to the card's focus, so any selection-driven
                    // styling on the title follows focus.
                    movieTitle.setSelected(hasFocus);
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition gives the position at click time; right after setItems it can
                // be RecyclerView.NO_POSITION until the next layout.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
