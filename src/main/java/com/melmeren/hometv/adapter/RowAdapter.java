package com.melmeren.hometv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.maven.hometv.R;

import java.util.ArrayList;
import java.util.List;

/** A ListView list of live_item rows; the live lists of channels and categories. */
abstract class RowAdapter<T> extends BaseAdapter {
    private final Context context;
    protected List<T> items = new ArrayList<>();

    RowAdapter(Context context) {
        this.context = context;
    }

    protected abstract void bind(View row, T item, int position);

    void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** Null for a position outside the list. */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) row = LayoutInflater.from(context).inflate(R.layout.live_item, parent, false);
        bind(row, items.get(position), position);
        return row;
    }
}
