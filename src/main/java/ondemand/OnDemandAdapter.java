/*
 * Shows catch-up channels on the shared poster-card adapter by giving each card the channel name
 * as its title and the channel logo address as its image; clicks go to the listener passed in.
 */
package ondemand;

import android.content.Context;

import com.melmeren.hometv.adapter.PosterAdapter;

import model.ChannelItem;

/** The catch-up channels as cards: name and logo. */
public class OnDemandAdapter extends PosterAdapter<ChannelItem> {

    public OnDemandAdapter(Context context, OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    protected String getTitle(ChannelItem channel) {
        return channel.getName();
    }

    @Override
    protected String getPosterUrl(ChannelItem channel) {
        return channel.getStreamIcon();
    }
}
