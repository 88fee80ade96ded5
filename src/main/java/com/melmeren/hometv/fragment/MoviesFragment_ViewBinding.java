/*
 * Looks up the fragment's grid, category radio group and search view by id, stores them in its
 * fields, and nulls them on unbind. Each lookup throws if its id is missing or names a view of
 * another type.
 */
package com.melmeren.hometv.fragment;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.maven.hometv.R;

import obfuse3.obfuse.StringPool;

public class MoviesFragment_ViewBinding implements Unbinder {
    private MoviesFragment target;

    public MoviesFragment_ViewBinding(MoviesFragment target, View source) {
        this.target = target;
        target.mMoviesRV = Utils.findRequiredViewAsType(source, R.id.rv_movies, StringPool.XWgQEg(), RecyclerView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.pac_content, StringPool.lbPhiB(), RadioGroup.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, StringPool.FFyx(), SearchView.class);
    }

    @Override
    public void unbind() {
        MoviesFragment target = this.target;
        // Nulling target first means a second unbind throws. Clearing the fields stops the
        // fragment from holding views after release.
        if (target == null) throw new IllegalStateException(StringPool.DOCY());
        this.target = null;

        target.mMoviesRV = null;
        target.radioGroup = null;
        target.searchView = null;
    }
}
