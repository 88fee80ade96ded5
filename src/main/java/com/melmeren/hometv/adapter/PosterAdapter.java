package com.melmeren.hometv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.maven.hometv.R;

import java.util.List;

/**
 * A grid of poster cards, as in SeriesAdapter: title and poster of each item, clicks reported to
 * the listener by position.
 */
public abstract class PosterAdapter<T> extends RecyclerView.Adapter<PosterAdapter.PosterViewHolder> {
    private final Context context;
    private final OnItemClickListener listener;
    private List<T> items;

    protected PosterAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    protected abstract String getTitle(T item);

    protected abstract String getPosterUrl(T item);

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public PosterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PosterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_item, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull PosterViewHolder holder, int position) {
        T item = items.get(position);
        holder.title.setText(getTitle(item));
        RequestOptions options = new RequestOptions().centerCrop().override(300, 250)
                .placeholder(R.drawable.no_image).error(R.drawable.no_image);
        Glide.with(context).load(getPosterUrl(item)).apply(options).into(holder.poster);
    }

    public static class PosterViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView poster;

        PosterViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            title = itemView.findViewById(R.id.movie_name);
            poster = itemView.findViewById(R.id.iv_poster);
            itemView.setOnClickListener(v -> listener.onItemClick(v, getAdapterPosition()));
            itemView.setOnFocusChangeListener((v, hasFocus) -> title.setSelected(hasFocus));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
