package com.melmeren.hometv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.maven.hometv.R;

import java.util.ArrayList;
import java.util.List;

import model.ChannelItem;

/** The channel list: each row shows the channel's number and name and marks favourites and locks. */
public class LiveAdapter extends BaseAdapter {
    private final Context context;
    private List<ChannelItem> channels = new ArrayList<>();

    public LiveAdapter(Context context) {
        this.context = context;
    }

    public void setChannels(List<ChannelItem> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    /** Null for a position outside the list. */
    public ChannelItem getChannel(int position) {
        return position >= 0 && position < channels.size() ? channels.get(position) : null;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) row = LayoutInflater.from(context).inflate(R.layout.live_item, parent, false);
        ChannelItem channel = channels.get(position);
        ((TextView) row.findViewById(R.id.item_number)).setText(String.valueOf(position + 1));
        ((TextView) row.findViewById(R.id.item_name)).setText(channel.getName());
        row.findViewById(R.id.item_favorite).setVisibility(channel.isFavorite() ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.item_lock).setVisibility(channel.isLocked() ? View.VISIBLE : View.GONE);
        return row;
    }
}
