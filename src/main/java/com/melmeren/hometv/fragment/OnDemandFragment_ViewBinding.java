/*
 * Finds the fragment's item grid by id, stores it, and clears it on unbind. The lookup throws if
 * the view is absent or of another type.
 */
package com.melmeren.hometv.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.maven.hometv.R;

import obfuse3.obfuse.StringPool;

public class OnDemandFragment_ViewBinding implements Unbinder {
    private OnDemandFragment target;

    public OnDemandFragment_ViewBinding(OnDemandFragment target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.movies_list_recycler, StringPool.qlCK(), RecyclerView.class);
    }

    @Override
    public void unbind() {
        OnDemandFragment target = this.target;
        // target is nulled before the field is cleared, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException(StringPool.Kcrsvmay());
        this.target = null;

        target.mRecyclerView = null;
    }
}
