/*
 * Lists on-demand items in a horizontally scrolling grid and plays a clicked item with the player
 * chosen in preferences. onCreate injects the factory. onViewCreated builds the view model, the
 * adapter and the grid, starts loading items, and reads the player type once. A click builds a
 * stream URL for the item. It then either opens an in-app player activity with extras or hands the
 * URL to an installed external app. When that app is absent, a dialog offers to fetch it.
 */
package com.melmeren.hometv.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.maven.hometv.R;
import com.melmeren.hometv.activities.VodActivity;
import com.melmeren.hometv.activities.VodVlcActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import live.LiveViewModel;

import ondemand.OnDemandAdapter;

import obfuse3.obfuse.StringPool;

import dagger.android.support.AndroidSupportInjection;

import factory.ViewModelFactory;

import base.BaseFragment;

import model.ChannelItem;

import helpers.PrefUtils;
import helpers.UrlBuilder;

public class OnDemandFragment extends BaseFragment implements OnDemandAdapter.OnItemClickListener {

    private LiveViewModel viewModel;
    private OnDemandAdapter adapter;
    /**
     * Player choice read from preferences in onViewCreated, default 1. Values 0 and 1 pick in-app
     * activities; 2 and any other value pick an external app.
     */
    private int playerType;

    @BindView(R.id.movies_list_recycler)
    RecyclerView mRecyclerView;

    @Inject
    ViewModelFactory viewModelFactory;

    private void showDownloadDialog(String appName, String packageName) {


        // The app name fills the format argument of the download_msg string.
        String dialogMsg = getString(R.string.download_msg, appName);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        final View layoutView = getLayoutInflater().inflate(R.layout.dialog_message, null);

        final Button yesButton = layoutView.findViewById(R.id.yes_button);
        final Button cancelButton = layoutView.findViewById(R.id.cancel_button);
        final TextView dialogTitle = layoutView.findViewById(R.id.dialog_title);
        final TextView dialogText = layoutView.findViewById(R.id.dialog_text);

        yesButton.setText(getResources().getString(R.string.download));
        cancelButton.setText(getResources().getString(R.string.cancel));
        dialogText.setText(dialogMsg);

        dialogTitle.setText(getResources().getString(R.string.important));

        dialogBuilder.setView(layoutView);
        // The dialog is built from the custom layout. Yes leaves it open while the new activity
        // starts; Cancel dismisses it.
        final AlertDialog alertDialog = dialogBuilder.create();

        alertDialog.show();

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action and the address prefix come from StringPool, and the package name is
                // appended to form the URI for that app.
                String action = StringPool.PPgiKym();
                try {
                    startActivity(new Intent(
                            action, Uri.parse(StringPool.phXWDM() + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    // fall back to the second address form
                    startActivity(new Intent(
                            action, Uri.parse(StringPool.aKG() + packageName)));
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    private String buildStreamUrl(String streamId, String streamType) {
        // The window covers the last 23 hours: the duration is 23 hours in minutes, 1380, and the
        // start is now minus 23 hours. If now is 20:00, the start is 21:00 the day before.
        String duration = String.valueOf(TimeUnit.HOURS.toMinutes(23));

        long timeStampNow = Calendar.getInstance(TimeZone.getTimeZone(StringPool.vXyAm()))
                .getTime()
                .getTime();

        Date date = new Date((timeStampNow - TimeUnit.HOURS.toMillis(23)));
        CharSequence start = DateFormat.format(StringPool.KzjZnn(), date);
        String streamStart = start.toString();

        // UrlBuilder assembles the id, start, duration and type; every caller in this class passes
        // "m3u8" as the type.
        return UrlBuilder.build(streamId, streamStart, duration, streamType);
    }

    private boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean appInstalled;

        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, and
            // that is the only path that returns false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    private void observeVods() {
        // Loading starts before observing, and the observer hands every list it receives to the
        // adapter.
        viewModel.loadVods();
        viewModel.getVods().observe(this, new Observer<List<ChannelItem>>() {
            @Override
            public void onChanged(List<ChannelItem> vods) {
                adapter.setItems(vods);
            }
        });
    }

    private void openWithExternalPlayer(Uri source) {
        Intent intent = new Intent(StringPool.eigI());
        intent.setDataAndType(source, StringPool.uEPIz());
        // setPackage limits intent resolution to that one package, so no chooser is offered.
        intent.setPackage(StringPool.XbllH());
        startActivity(intent);
    }

    private void openWithVlc(Uri source) {

        Intent vlcIntent = new Intent(StringPool.yAGYNm());
        String vlcPackage = StringPool.uF();
        vlcIntent.setPackage(vlcPackage);
        // setDataAndTypeAndNormalize lower-cases the URI scheme and the MIME type before setting
        // them. setComponent then addresses one activity class in that package directly.
        vlcIntent.setDataAndTypeAndNormalize(source, StringPool.FsORm());
        vlcIntent.setComponent(new ComponentName(vlcPackage, StringPool.zd()));
        startActivity(vlcIntent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ondemand;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(LiveViewModel.class);

        setupRecyclerView();
        observeVods();

        // Read once here, so a preference change takes effect the next time this view is created.
        playerType = PrefUtils.prefs.getInt(StringPool.aOUIq(), 1);
    }

    public void setupRecyclerView() {
        adapter = new OnDemandAdapter(getActivity(), this);
        // With HORIZONTAL orientation, a span of 3 means three rows that scroll sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),
                3, GridLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent;

        String urlKey = StringPool.bC();
        String titleKey = StringPool.lxcOqkTG();
        String typeKey = StringPool.Kg();

        // Only cases 0 and 1 reach the extras below. The external-app branches return early,
        // whether the app opened or the dialog appeared.
        switch (playerType) {
            case 0:
                intent = new Intent(getActivity(), VodVlcActivity.class);
                break;
            case 1:
                intent = new Intent(getActivity(), VodActivity.class);
                break;
            case 2:
                // In both external branches, the same StringPool value is the package checked and
                // the package offered in the dialog.
                if (isPackageInstalled(getActivity(), StringPool.yzwlFObsw())) {
                    openWithExternalPlayer(Uri.parse(buildStreamUrl(
                            String.valueOf(adapter.getItem(position)
                                    .getStreamId()), "m3u8")));
                    return;
                } else {
                    showDownloadDialog(getString(R.string.mx_player),
                            StringPool.yzwlFObsw());
                    return;
                }
            default:
                if (isPackageInstalled(getActivity(), StringPool.pYjTJmNE())) {
                    openWithVlc(Uri.parse(buildStreamUrl(
                            String.valueOf(adapter.getItem(position)
                                    .getStreamId()), "m3u8")));
                    return;
                } else {
                    showDownloadDialog(getString(R.string.vlc_player),
                            StringPool.pYjTJmNE());
                    return;
                }
        }
        // Extras for the in-app players: a fixed "onDemand" type, the item name, its icon under
        // "image", and the stream URL, each read again from the adapter by position.
        intent.putExtra(typeKey, "onDemand");
        intent.putExtra(titleKey, adapter.getItem(position).getName());
        intent.putExtra("image", adapter.getItem(position).getStreamIcon());
        intent.putExtra(urlKey, buildStreamUrl(
                String.valueOf(adapter.getItem(position)
                        .getStreamId()), "m3u8"));
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before onViewCreated, which needs viewModelFactory.
        AndroidSupportInjection.inject(this);
    }
}
