/*
 * Connects LiveActivity to its layout. The constructor fills seventeen fields by id, sends clicks
 * and long clicks of the channel and category lists to the activity, and gives the track, search
 * and aspect buttons click handlers. unbind nulls the fields, detaches each listener through the
 * saved views and clears the target, so a second call throws.
 */
package com.melmeren.hometv.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.maven.hometv.R;

/**
 * Binds LiveActivity's views and wires its clicks, as butterknife-compiler would. Every view is required,
 * so a layout without one of these ids fails the bind.
 */
public class LiveActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; its null state is what the repeat check tests.
     */
    private LiveActivity target;
    /**
     * The five saved views let unbind remove listeners after the activity's fields are already
     * null; viewSearchButton and viewVideoSize have no activity field at all.
     */
    private View viewChannelsRv;
    private View viewPackagesRv;
    private View viewSelectTracksButton;
    private View viewSearchButton;
    private View viewVideoSize;

    public LiveActivity_ViewBinding(final LiveActivity target, View source) {
        this.target = target;
        View view;
        // Ids and field names differ here, for example channels_rv for channelsRV, epg_stop for
        // epgEnd and search_txt1 for search_key, so the layout ids are what must stay fixed.
        view = Utils.findRequiredView(source, R.id.channels_rv, "field 'channelsRV', method 'onChannelItemClick', and method 'onLongChannelItemClick'");
        target.channelsRV = Utils.castView(view, R.id.channels_rv, "field 'channelsRV'", ListView.class);
        // The listeners below hand the activity only the list and the tapped position; the row
        // view and row id are dropped.
        viewChannelsRv = view;
        ((AdapterView<?>) view).setOnItemClickListener((parent, row, position, id) -> target.onChannelItemClick(parent, position));
        ((AdapterView<?>) view).setOnItemLongClickListener((parent, row, position, id) -> target.onLongChannelItemClick(parent, position));
        // The category list is wired like the channel list, so the activity sees one pair of
        // handlers per list.
        view = Utils.findRequiredView(source, R.id.packages_rv, "field 'packagesRV', method 'onPackageItemClick', and method 'onLongCategoryItemClick'");
        target.packagesRV = Utils.castView(view, R.id.packages_rv, "field 'packagesRV'", ListView.class);
        viewPackagesRv = view;
        ((AdapterView<?>) view).setOnItemClickListener((parent, row, position, id) -> target.onPackageItemClick(parent, position));
        ((AdapterView<?>) view).setOnItemLongClickListener((parent, row, position, id) -> target.onLongCategoryItemClick(parent, position));
        // playerView must be an ExoPlayer PlayerView; another view class under R.id.player_view
        // fails the cast and the whole bind.
        target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", PlayerView.class);
        target.mChannelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'mChannelName'", TextView.class);
        target.mChannelGroup = Utils.findRequiredViewAsType(source, R.id.channel_group, "field 'mChannelGroup'", TextView.class);
        target.mChannelImage = Utils.findRequiredViewAsType(source, R.id.channel_img, "field 'mChannelImage'", ImageView.class);
        target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menuLayout'", ConstraintLayout.class);
        target.epgTitle = Utils.findRequiredViewAsType(source, R.id.epg_title, "field 'epgTitle'", TextView.class);
        target.epgDescription = Utils.findRequiredViewAsType(source, R.id.epg_desc, "field 'epgDescription'", TextView.class);
        target.epgStart = Utils.findRequiredViewAsType(source, R.id.epg_start, "field 'epgStart'", TextView.class);
        target.epgEnd = Utils.findRequiredViewAsType(source, R.id.epg_stop, "field 'epgEnd'", TextView.class);
        target.channelDetailsLayout = Utils.findRequiredViewAsType(source, R.id.channel_details, "field 'channelDetailsLayout'", ConstraintLayout.class);
        target.menuLayout2 = Utils.findRequiredViewAsType(source, R.id.menu_layout_2, "field 'menuLayout2'", ConstraintLayout.class);
        // searchView is the appcompat SearchView, so the layout has to use that class rather than
        // the platform one.
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchView'", SearchView.class);
        target.mChannelNumber = Utils.findRequiredViewAsType(source, R.id.channel_number, "field 'mChannelNumber'", TextView.class);
        target.search_key = Utils.findRequiredViewAsType(source, R.id.search_txt1, "field 'search_key'", TextView.class);
        // selectTracksButton is both a field and a click source; its listener passes the clicked
        // view on to setSelectTracksButtonClick.
        view = Utils.findRequiredView(source, R.id.select_tracks_button, "field 'selectTracksButton', and method 'setSelectTracksButtonClick'");
        target.selectTracksButton = Utils.castView(view, R.id.select_tracks_button, "field 'selectTracksButton'", Button.class);
        viewSelectTracksButton = view;
        view.setOnClickListener(clicked -> target.setSelectTracksButtonClick(clicked));
        // search_button and video_size are wired only for clicks, and their handlers take no
        // arguments, so the clicked view is dropped.
        view = Utils.findRequiredView(source, R.id.search_button, "method 'onSearchButtonClick'");
        viewSearchButton = view;
        view.setOnClickListener(clicked -> target.onSearchButtonClick());
        view = Utils.findRequiredView(source, R.id.video_size, "method 'setVideoAspectSize'");
        viewVideoSize = view;
        view.setOnClickListener(clicked -> target.setVideoAspectSize());
    }

    @Override
    public void unbind() {
        LiveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields can be nulled before the listeners are detached because the detaching below goes
        // through the saved views, not through the activity.
        target.channelsRV = null;
        target.packagesRV = null;
        target.playerView = null;
        target.mChannelName = null;
        target.mChannelGroup = null;
        target.mChannelImage = null;
        target.menuLayout = null;
        target.epgTitle = null;
        target.epgDescription = null;
        target.epgStart = null;
        target.epgEnd = null;
        target.channelDetailsLayout = null;
        target.menuLayout2 = null;
        target.searchView = null;
        target.mChannelNumber = null;
        target.search_key = null;
        target.selectTracksButton = null;

        ((AdapterView<?>) viewChannelsRv).setOnItemClickListener(null);
        ((AdapterView<?>) viewChannelsRv).setOnItemLongClickListener(null);
        viewChannelsRv = null;
        ((AdapterView<?>) viewPackagesRv).setOnItemClickListener(null);
        ((AdapterView<?>) viewPackagesRv).setOnItemLongClickListener(null);
        viewPackagesRv = null;
        // Each click view is detached and dropped in turn, so the binding keeps no reference into
        // the layout afterwards.
        viewSelectTracksButton.setOnClickListener(null);
        viewSelectTracksButton = null;
        viewSearchButton.setOnClickListener(null);
        viewSearchButton = null;
        viewVideoSize.setOnClickListener(null);
        viewVideoSize = null;
    }
}
