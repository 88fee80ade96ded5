/*
 * Fills the holder's title and poster fields from its card view and clears them again on unbind.
 * The constructor needs a view that holds both ids, and unbind may run only once per binding.
 */
package com.melmeren.hometv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.maven.hometv.R;

import obfuse3.obfuse.StringPool;

public class SeriesAdapter$SeriesViewHolder_ViewBinding implements Unbinder {
    private SeriesAdapter.SeriesViewHolder target;

    public SeriesAdapter$SeriesViewHolder_ViewBinding(SeriesAdapter.SeriesViewHolder target, View source) {
        this.target = target;
        target.movieTitle = Utils.findRequiredViewAsType(source, R.id.movie_name, StringPool.onn(), TextView.class);
        target.movieImageView = Utils.findRequiredViewAsType(source, R.id.iv_poster, StringPool.ijoYscYE(), ImageView.class);
    }

    @Override
    public void unbind() {
        SeriesAdapter.SeriesViewHolder target = this.target;
        // Target is nulled before the fields are cleared, so a second unbind finds null and
        // throws.
        if (target == null) throw new IllegalStateException(StringPool.YdGyIBs());
        this.target = null;

        target.movieTitle = null;
        target.movieImageView = null;
    }
}
