/*
 * Looks up the four spinners by id into the fragment's fields and clears them on unbind. Each
 * lookup throws if its id is absent or names a view of another type, so the layout must hold all
 * four.
 */
package com.melmeren.hometv.fragment;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.maven.hometv.R;

import obfuse3.obfuse.StringPool;

public class PlayerFragment_ViewBinding implements Unbinder {
    private PlayerFragment target;

    public PlayerFragment_ViewBinding(PlayerFragment target, View source) {
        this.target = target;
        target.mLiveSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_live, StringPool.RxSyr(), Spinner.class);
        target.mMoviesSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_movies, StringPool.supxoC(), Spinner.class);
        target.mSeriesSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_series, StringPool.dDlj(), Spinner.class);
        target.mOnDemandSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_ondemand, StringPool.nJaFAzARU(), Spinner.class);
    }

    @Override
    public void unbind() {
        PlayerFragment target = this.target;
        // With target already null, a repeat unbind throws. Otherwise the fields are cleared so
        // the fragment keeps no views after release.
        if (target == null) throw new IllegalStateException(StringPool.qNEm());
        this.target = null;

        target.mLiveSpinner = null;
        target.mMoviesSpinner = null;
        target.mSeriesSpinner = null;
        target.mOnDemandSpinner = null;
    }
}
