package com.melmeren.hometv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.maven.hometv.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Category;

/** The category list: each row shows the name and marks a locked category. */
public class LiveCatAdapter extends BaseAdapter {
    private final Context context;
    private List<Category> categories = new ArrayList<>();

    public LiveCatAdapter(Context context) {
        this.context = context;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    public List<Category> getCategories() {
        return categories;
    }

    /** Null for a position outside the list. */
    public Category getCategory(int position) {
        return position >= 0 && position < categories.size() ? categories.get(position) : null;
    }

    /** Swaps the category with the one above it. */
    public void moveUp(int position) {
        Collections.swap(categories, position, position - 1);
        notifyDataSetChanged();
    }

    /** Swaps the category with the one below it. */
    public void moveDown(int position) {
        Collections.swap(categories, position, position + 1);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) row = LayoutInflater.from(context).inflate(R.layout.live_item, parent, false);
        Category category = categories.get(position);
        row.findViewById(R.id.item_number).setVisibility(View.GONE);
        row.findViewById(R.id.item_favorite).setVisibility(View.GONE);
        ((TextView) row.findViewById(R.id.item_name)).setText(category.getName());
        row.findViewById(R.id.item_lock).setVisibility(category.isLocked() ? View.VISIBLE : View.GONE);
        return row;
    }
}
