package com.melmeren.hometv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.maven.hometv.R;

import java.util.List;

import model.ChannelItem;

/** The channel list: each row shows the channel's number and name and marks favourites and locks. */
public class LiveAdapter extends RowAdapter<ChannelItem> {

    public LiveAdapter(Context context) {
        super(context);
    }

    public void setChannels(List<ChannelItem> channels) {
        setItems(channels);
    }

    public ChannelItem getChannel(int position) {
        return getItem(position);
    }

    @Override
    protected void bind(View row, ChannelItem channel, int position) {
        ((TextView) row.findViewById(R.id.item_number)).setText(String.valueOf(position + 1));
        ((TextView) row.findViewById(R.id.item_name)).setText(channel.getName());
        row.findViewById(R.id.item_favorite).setVisibility(channel.isFavorite() ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.item_lock).setVisibility(channel.isLocked() ? View.VISIBLE : View.GONE);
    }
}
