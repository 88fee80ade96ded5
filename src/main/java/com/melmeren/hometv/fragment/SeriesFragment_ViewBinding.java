/*
 * Looks up the series fragment's three bound views in its inflated layout, assigns them to its
 * fields, and nulls them again on unbind.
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

public class SeriesFragment_ViewBinding implements Unbinder {
  private SeriesFragment target;

  /**
   * Each lookup fails with an exception if the id is missing from the layout or the view has a
   * different type.
   */
  public SeriesFragment_ViewBinding(SeriesFragment target, View source) {
    this.target = target;

    target.mSeriesRV = Utils.findRequiredViewAsType(source, R.id.rv_movies, StringPool.GQpqkVOR(), RecyclerView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.pac_content, StringPool.DPnXxYRh(), RadioGroup.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, StringPool.wItP(), SearchView.class);
  }

  /**
   * A second call throws, because the first call clears the stored target.
   */
  @Override
  public void unbind() {
    SeriesFragment target = this.target;
    if (target == null) throw new IllegalStateException(StringPool.dEKB());
    this.target = null;

    target.mSeriesRV = null;
    target.radioGroup = null;
    target.searchView = null;
  }
}
