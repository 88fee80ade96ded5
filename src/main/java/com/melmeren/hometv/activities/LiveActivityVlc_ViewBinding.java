/*
 * Connects LiveActivityVlc to its layout. The constructor fills nineteen activity fields by id,
 * sends clicks and long clicks of the channel and category lists to the activity, and makes the
 * info view call onSearchButtonClick. unbind nulls those fields, detaches every listener and
 * forgets the target, so it can run only once. The ids differ from the field names, for example
 * channelsRV under R.id.channels and search_key under R.id.and_key, so layout edits must keep the
 * ids.
 */
package com.melmeren.hometv.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.maven.hometv.R;

import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * Binds LiveActivityVlc's views and wires its clicks, as butterknife-compiler would. Every view is required,
 * so a layout without one of these ids fails the bind.
 */
public class LiveActivityVlc_ViewBinding implements Unbinder {
    /**
     * Cleared at the start of unbind; a null here means the bindings are gone, and a second unbind
     * throws.
     */
    private LiveActivityVlc target;
    /**
     * viewChannels, viewPackages and viewInfo keep the clickable views themselves, because the
     * activity's fields are nulled before the listeners are removed, and the info view has no
     * field at all.
     */
    private View viewChannels;
    private View viewPackages;
    private View viewInfo;

    public LiveActivityVlc_ViewBinding(final LiveActivityVlc target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws if R.id.channels is missing; its message lists the field and
        // both click methods that depend on it.
        view = Utils.findRequiredView(source, R.id.channels, "field 'channelsRV', method 'onChannelItemClick', and method 'onLongChannelItemClick'");
        // The view is looked up once and then cast, so the same object fills channelsRV and
        // carries the listeners.
        target.channelsRV = Utils.castView(view, R.id.channels, "field 'channelsRV'", ListView.class);
        // The listeners below forward only the list and the tapped position to the activity; the
        // row view and row id are discarded.
        viewChannels = view;
        ((AdapterView<?>) view).setOnItemClickListener((parent, row, position, id) -> target.onChannelItemClick(parent, position));
        ((AdapterView<?>) view).setOnItemLongClickListener((parent, row, position, id) -> target.onLongChannelItemClick(parent, position));
        // The category list is wired the same way as the channel list, with its own pair of
        // handlers.
        view = Utils.findRequiredView(source, R.id.packages, "field 'packagesRV', method 'onPackageItemClick', and method 'onLongCategoryItemClick'");
        target.packagesRV = Utils.castView(view, R.id.packages, "field 'packagesRV'", ListView.class);
        viewPackages = view;
        ((AdapterView<?>) view).setOnItemClickListener((parent, row, position, id) -> target.onPackageItemClick(parent, position));
        ((AdapterView<?>) view).setOnItemLongClickListener((parent, row, position, id) -> target.onLongCategoryItemClick(parent, position));
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
        // loadingProgress comes from R.id.splash_progress, and mRootView is checked only as a
        // plain View, so any view type with id root_view is accepted.
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.splash_progress, "field 'loadingProgress'", ProgressBar.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", View.class);
        target.channelDetailsLayout = Utils.findRequiredViewAsType(source, R.id.channel_details_layout, "field 'channelDetailsLayout'", ConstraintLayout.class);
        target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menuLayout'", ConstraintLayout.class);
        target.menuLayout2 = Utils.findRequiredViewAsType(source, R.id.menu_layout2, "field 'menuLayout2'", ConstraintLayout.class);
        target.mChannelImage = Utils.findRequiredViewAsType(source, R.id.channel_logo, "field 'mChannelImage'", ImageView.class);
        target.mChannelNumber = Utils.findRequiredViewAsType(source, R.id.channel_number, "field 'mChannelNumber'", TextView.class);
        target.mChannelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'mChannelName'", TextView.class);
        target.mChannelGroup = Utils.findRequiredViewAsType(source, R.id.channel_group, "field 'mChannelGroup'", TextView.class);
        target.epgStart = Utils.findRequiredViewAsType(source, R.id.epg_start, "field 'epgStart'", TextView.class);
        target.epgEnd = Utils.findRequiredViewAsType(source, R.id.epg_end, "field 'epgEnd'", TextView.class);
        target.epgTitle = Utils.findRequiredViewAsType(source, R.id.epg_title, "field 'epgTitle'", TextView.class);
        target.epgDescription = Utils.findRequiredViewAsType(source, R.id.epg_description, "field 'epgDescription'", TextView.class);
        target.selectTracksButton = Utils.findRequiredViewAsType(source, R.id.select_tracks, "field 'selectTracksButton'", Button.class);
        // mVideoLayout must be a VLCVideoLayout; another view class under R.id.video fails the
        // cast and so the whole bind.
        target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideoLayout'", VLCVideoLayout.class);
        target.search_key = Utils.findRequiredViewAsType(source, R.id.and_key, "field 'search_key'", TextView.class);
        // R.id.info is looked up only for its click; it is held in viewInfo alone so unbind can
        // detach it.
        view = Utils.findRequiredView(source, R.id.info, "method 'onSearchButtonClick'");
        viewInfo = view;
        // The click ignores which view was pressed and calls onSearchButtonClick with no
        // arguments.
        view.setOnClickListener(clicked -> target.onSearchButtonClick());
    }

    @Override
    public void unbind() {
        LiveActivityVlc target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All nineteen fields are nulled first; the listeners can still be removed afterwards
        // because they are reached through the saved views, not through the activity.
        target.channelsRV = null;
        target.packagesRV = null;
        target.searchView = null;
        target.loadingProgress = null;
        target.mRootView = null;
        target.channelDetailsLayout = null;
        target.menuLayout = null;
        target.menuLayout2 = null;
        target.mChannelImage = null;
        target.mChannelNumber = null;
        target.mChannelName = null;
        target.mChannelGroup = null;
        target.epgStart = null;
        target.epgEnd = null;
        target.epgTitle = null;
        target.epgDescription = null;
        target.selectTracksButton = null;
        target.mVideoLayout = null;
        target.search_key = null;

        ((AdapterView<?>) viewChannels).setOnItemClickListener(null);
        ((AdapterView<?>) viewChannels).setOnItemLongClickListener(null);
        viewChannels = null;
        ((AdapterView<?>) viewPackages).setOnItemClickListener(null);
        ((AdapterView<?>) viewPackages).setOnItemLongClickListener(null);
        viewPackages = null;
        // The saved reference is the only path to the info view, so its listener is removed here
        // and the reference dropped.
        viewInfo.setOnClickListener(null);
        viewInfo = null;
    }
}
