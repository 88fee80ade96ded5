/*
 * Connects ExternalActivity to its layout. The constructor looks up five views by id into the
 * activity's fields and sends the item clicks and long clicks of both lists to the activity;
 * unbind undoes this. The constructor needs the layout already in source, and unbind may run only
 * once.
 */
package com.melmeren.hometv.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.maven.hometv.R;

/**
 * Binds ExternalActivity's views and wires its clicks, as butterknife-compiler would. Every view is required,
 * so a layout without one of these ids fails the bind.
 */
public class ExternalActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here is what makes a repeated unbind throw.
     */
    private ExternalActivity target;
    /**
     * The two list views are kept here so unbind can remove their listeners after the activity's
     * fields are already null.
     */
    private View viewChannelsRV;
    private View viewPackagesRV;

    public ExternalActivity_ViewBinding(final ExternalActivity target, View source) {
        this.target = target;
        View view;
        target.mainRoot = Utils.findRequiredViewAsType(source, R.id.mainRoot, "field 'mainRoot'", ConstraintLayout.class);
        target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menuLayout, "field 'menuLayout'", ConstraintLayout.class);
        // The description names the field and both methods, so a missing id reports everything
        // that depended on it.
        view = Utils.findRequiredView(source, R.id.channelsRV, "field 'channelsRV', method 'onChannelItemClick', and method 'onLongChannelItemClick'");
        // castView checks that the view is a ListView; any other view type under this id fails the
        // bind here.
        target.channelsRV = Utils.castView(view, R.id.channelsRV, "field 'channelsRV'", ListView.class);
        // The listeners below pass on only the list and the position; the row view and row id are
        // dropped, so the activity's handlers work from the adapter position.
        viewChannelsRV = view;
        ((AdapterView<?>) view).setOnItemClickListener((parent, row, position, id) -> target.onChannelItemClick(parent, position));
        ((AdapterView<?>) view).setOnItemLongClickListener((parent, row, position, id) -> target.onLongChannelItemClick(parent, position));
        view = Utils.findRequiredView(source, R.id.packagesRV, "field 'packagesRV', method 'onPackageItemClick', and method 'onLongCategoryItemClick'");
        target.packagesRV = Utils.castView(view, R.id.packagesRV, "field 'packagesRV'", ListView.class);
        viewPackagesRV = view;
        ((AdapterView<?>) view).setOnItemClickListener((parent, row, position, id) -> target.onPackageItemClick(parent, position));
        ((AdapterView<?>) view).setOnItemLongClickListener((parent, row, position, id) -> target.onLongCategoryItemClick(parent, position));
        // search_key gets no listener, so unbind only has to clear the field.
        target.search_key = Utils.findRequiredViewAsType(source, R.id.search_key, "field 'search_key'", TextView.class);
    }

    @Override
    public void unbind() {
        ExternalActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainRoot = null;
        target.menuLayout = null;
        target.channelsRV = null;
        target.packagesRV = null;
        target.search_key = null;

        ((AdapterView<?>) viewChannelsRV).setOnItemClickListener(null);
        ((AdapterView<?>) viewChannelsRV).setOnItemLongClickListener(null);
        viewChannelsRV = null;
        ((AdapterView<?>) viewPackagesRV).setOnItemClickListener(null);
        ((AdapterView<?>) viewPackagesRV).setOnItemLongClickListener(null);
        viewPackagesRV = null;
    }
}
