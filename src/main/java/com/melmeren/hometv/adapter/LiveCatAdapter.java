package com.melmeren.hometv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.maven.hometv.R;

import java.util.Collections;
import java.util.List;

import model.Category;

/** The category list: each row shows the name and marks a locked category. */
public class LiveCatAdapter extends RowAdapter<Category> {

    public LiveCatAdapter(Context context) {
        super(context);
    }

    public void setCategories(List<Category> categories) {
        setItems(categories);
    }

    public List<Category> getCategories() {
        return items;
    }

    public Category getCategory(int position) {
        return getItem(position);
    }

    /** Swaps the category with the one above it. */
    public void moveUp(int position) {
        Collections.swap(items, position, position - 1);
        notifyDataSetChanged();
    }

    /** Swaps the category with the one below it. */
    public void moveDown(int position) {
        Collections.swap(items, position, position + 1);
        notifyDataSetChanged();
    }

    @Override
    protected void bind(View row, Category category, int position) {
        row.findViewById(R.id.item_number).setVisibility(View.GONE);
        row.findViewById(R.id.item_favorite).setVisibility(View.GONE);
        ((TextView) row.findViewById(R.id.item_name)).setText(category.getName());
        row.findViewById(R.id.item_lock).setVisibility(category.isLocked() ? View.VISIBLE : View.GONE);
    }
}
