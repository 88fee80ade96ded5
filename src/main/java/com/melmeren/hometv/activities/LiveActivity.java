/*
 * Runs a live-TV screen with a category list, a channel list and an ExoPlayer view that plays the
 * chosen channel. Categories and channels arrive as LiveData from view models. A channel is chosen
 * by list click, D-pad up or down, or digits typed on the remote, and every route ends in
 * playChannel. playChannel asks for a password when the channel is locked; otherwise startPlayback
 * builds a fresh player and showChannelInfo shows a banner, with EPG data fetched over Retrofit a
 * moment later. Long presses open popups that favorite, lock or reorder items, and each change is
 * written back through the view models and as ChannelState records. A single Handler runs the
 * timed tasks stored in the shared channelSwitchTask and epgLoadTask fields.
 */
package com.melmeren.hometv.activities;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.google.android.exoplayer2.util.Util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import api.ApiService;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;

import base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import category.CategoryViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.maven.hometv.R;
import com.melmeren.hometv.QuickPlayerApp;
import com.melmeren.hometv.adapter.LiveAdapter;
import com.melmeren.hometv.adapter.LiveCatAdapter;
import com.melmeren.hometv.remote.RetroConfection;
import com.melmeren.hometv.utils.TrackSelectionDialog;

import factory.ViewModelFactory;

import helpers.AccessHelper;
import helpers.PrefUtils;
import helpers.UrlBuilder;

import state.StateViewModel;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import live.LiveViewModel;

import model.Category;
import model.ChannelItem;
import model.ChannelState;

import obfuse3.obfuse.StringPool;

import response.EpgResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import dagger.android.AndroidInjection;

import com.google.android.exoplayer2.offline.DownloadRequest;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Holds the screen's list positions, typed digits, popups and player objects, all driven from view
 * callbacks, Handler posts and LiveData observers.
 */
public class LiveActivity extends BaseActivity {
    /**
     * Positions in this list are the indices held in channelIndex; typed channel numbers are these
     * positions plus one.
     */
    @BindView(R.id.channels_rv)
    ListView channelsRV;
    /**
     * Positions in this list are the indices held in categoryIndex.
     */
    @BindView(R.id.packages_rv)
    ListView packagesRV;
    @BindView(R.id.player_view)
    PlayerView playerView;
    @BindView(R.id.channel_name)
    TextView mChannelName;
    @BindView(R.id.channel_group)
    TextView mChannelGroup;
    @BindView(R.id.channel_img)
    ImageView mChannelImage;
    @BindView(R.id.menu_layout)
    ConstraintLayout menuLayout;
    @BindView(R.id.epg_title)
    TextView epgTitle;
    @BindView(R.id.epg_desc)
    TextView epgDescription;
    @BindView(R.id.epg_start)
    TextView epgStart;
    @BindView(R.id.epg_stop)
    TextView epgEnd;
    @BindView(R.id.channel_details)
    ConstraintLayout channelDetailsLayout;
    @BindView(R.id.menu_layout_2)
    ConstraintLayout menuLayout2;
    @BindView(R.id.search_input)
    SearchView searchView;
    /**
     * Shows position plus one of the channel in the banner, so index 0 appears as channel 1.
     */
    @BindView(R.id.channel_number)
    TextView mChannelNumber;
    /**
     * Shows the digits typed so far, or a fixed message when the number is past the end of the
     * list.
     */
    @BindView(R.id.search_txt1)
    TextView search_key;
    /**
     * Enabled and disabled by updateSelectTracksButton as the player is built, changes state or is
     * released.
     */
    @BindView(R.id.select_tracks_button)
    Button selectTracksButton;

    /**
     * Text field inside the SearchView, looked up in setupSearch; hideSearch writes to it, so
     * setupSearch must run first.
     */
    EditText searchText;
    /**
     * Index into channelAdapter of the current channel; the D-pad handlers wrap it around both
     * ends of the list.
     */
    private int channelIndex = 0;
    /**
     * Index into categoryAdapter; onCreate sets it to 1, and loadCategories lowers it to the last
     * index when the list is shorter.
     */
    private int categoryIndex = 0;
    /**
     * Built on the thread that creates the activity, the main thread, so every posted task may
     * touch views.
     */
    private Handler handler = new Handler();
    /**
     * Shared by the digit timer, the banner auto-hide and the D-pad right handler; each assignment
     * replaces the runnable, so removeCallbacks only cancels the one stored last.
     */
    private Runnable channelSwitchTask;

    private PopupWindow channelSettingsPopup;
    private PopupWindow categorySettingsPopup;
    Button categoryUpButton;
    Button categoryDownButton;
    Button channelLockButton;
    Button categoryLockButton;
    Button favoriteButton;
    private LiveAdapter channelAdapter;
    private LiveCatAdapter categoryAdapter;
    private LiveViewModel channelViewModel;
    private StateViewModel stateViewModel;
    private ApiService apiService;
    /**
     * Delayed EPG request for the channel shown last; showChannelInfo cancels it and stores a new
     * one.
     */
    private Runnable epgLoadTask;

    /**
     * Number of one-second ticks since the last accepted digit; resetNumberInput sets it back to
     * 0.
     */
    private int numberInputCount;
    /**
     * Digits typed so far, parsed with Integer.parseInt when each digit arrives and again when the
     * switch fires.
     */
    private String channelNumberInput = StringPool.y();
    /**
     * Lets the first channel list delivered after creation start playback once; after that, list
     * updates only refill the adapter.
     */
    private boolean initialChannelPending = true;

    /**
     * Passed to ViewModelProviders for the channel, category and state view models.
     */
    ViewModelFactory viewModelFactory;
    private CategoryViewModel categoryViewModel;

    //Exoplayer
    private SimpleExoPlayer player;
    /**
     * Rebuilt in startPlayback before createMediaSource reads it, so createMediaSource must not be
     * called before a player exists.
     */
    DataSource.Factory dataSourceFactory;
    private DefaultTrackSelector trackSelector;
    /**
     * Keeps track choices across player rebuilds: releasePlayer saves them from the old selector
     * and startPlayback applies them to the new one.
     */
    private DefaultTrackSelector.Parameters trackSelectionParams;
    private MediaSource mediaSource;
    /**
     * Set while the track dialog is open so a second click cannot open another; cleared when the
     * dialog is dismissed.
     */
    private boolean selectTracksPending;

    /**
     * One static manager shared by every instance of this activity in the process; onCreate
     * installs it as the default CookieHandler.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static {
        // With this policy, cookies are accepted only from the server that sent the response.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Asks for the stored password before playing a locked channel; on a match it runs the same
     * steps playChannel runs for an unlocked channel, and in every case the dialog closes after
     * the button is pressed.
     */
    private void promptChannelPassword(ChannelItem channel, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_enter_password, null);
        EditText passwordInput = dialogView.findViewById(R.id.password);
        // Focus alone, for example from the D-pad, does not raise the keyboard; only a click on
        // the field calls showKeyboard.
        passwordInput.setShowSoftInputOnFocus(false);
        passwordInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });
        Button enterPassword = dialogView.findViewById(R.id.enter_password);
// Set the view for the dialog
        builder.setView(dialogView);
// Create and show the AlertDialog
        final AlertDialog dialog = builder.create();
        // A transparent window background lets the inflated layout supply the dialog's look.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the keyboard hidden when the dialog opens, which matches the click-only keyboard
        // set up above.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
        enterPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String password = passwordInput.getText().toString();
                // The stored password is read on each press, so a password created meanwhile is
                // used at once; a missing key gives the empty default.
                String savedPassword = PrefUtils.prefs.getString(StringPool.TETT(), "");

                // An empty entry is always rejected, so with no stored password nothing matches.
                if (!password.isEmpty() && password.equals(savedPassword)) {
                    startPlayback(channel);  // Start the channel playback
                    showChannelInfo(position);
                    hideMenus();  // Hide the menus
                    // Clears the typed digits so a later digit starts a new number.
                    channelNumberInput = StringPool.ldpkcw();

                    // When the channel came from search results, closing the search and loading
                    // the channel's own category brings the normal list back.
                    if (isSearchVisible()) {
                        hideSearch();
                        loadChannels(channel.getCategoryId());
                    }
                } else {
                    StringPool.lPGTVGv();
                    // A wrong entry shows a toast and the dialog still closes below, so the user
                    // must select the channel again to retry.
                    showToast("Senha incorreta");
                }
                // Close the dialog
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks for the stored password before opening a locked category; on a match it performs the
     * same steps onPackageItemClick performs for an unlocked category.
     */
    private void promptCategoryPassword(Category category, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_enter_password, null);
        EditText passwordInput = dialogView.findViewById(R.id.password);
        passwordInput.setShowSoftInputOnFocus(false);
        passwordInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });
        Button enterPassword = dialogView.findViewById(R.id.enter_password);
// Set the view for the dialog
        builder.setView(dialogView);
// Create and show the AlertDialog
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
        enterPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String password = passwordInput.getText().toString();
                String savedPassword = PrefUtils.prefs.getString(StringPool.kbP(), "");

                if (!password.isEmpty() && password.equals(savedPassword)) {
                    // Switching category always starts at the first channel of the new list.
                    categoryIndex = position;
                    channelIndex = 0;
                    // Loads asynchronously; the observer in loadChannels refills the adapter when
                    // the list arrives.
                    loadChannels(category.getId());
                    onChannelChanged();
                    channelsRV.requestFocus();
                    channelsRV.setSelection(0);
                } else {
                    StringPool.e();
                    showToast("Senha incorreta");
                }
                // Close the dialog
                dialog.dismiss();
            }
        });
    }

    /**
     * Clears a category's lock after the right password; the settings popup closes only on
     * success, while the password dialog closes either way.
     */
    private void promptUnlockCategory(Category category) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_enter_password, null);
        EditText passwordInput = dialogView.findViewById(R.id.password);
        passwordInput.setShowSoftInputOnFocus(false);
        passwordInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });
        Button enterPassword = dialogView.findViewById(R.id.enter_password);
// Set the view for the dialog
        builder.setView(dialogView);
// Create and show the AlertDialog
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
        enterPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String password = passwordInput.getText().toString();
                String savedPassword = PrefUtils.prefs.getString(StringPool.XfHE(), "");

                if (!password.isEmpty() && password.equals(savedPassword)) {
                    // The flag is changed on the object first, and lockCategory then saves that
                    // object's state.
                    category.setLocked(false);
                    lockCategory(category);
                    // Closing the popup after success means the lock button's label is refreshed
                    // the next time it opens.
                    categorySettingsPopup.dismiss();
                } else {
                    StringPool.rTpeRg();
                    showToast("Senha incorreta");
                }
                // Close the dialog
                dialog.dismiss();
            }
        });
    }

    /**
     * Clears a channel's lock after the right password, saves it through saveChannel and closes
     * the channel popup; a wrong entry leaves the popup open.
     */
    private void promptUnlockChannel(ChannelItem channel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_enter_password, null);
        EditText passwordInput = dialogView.findViewById(R.id.password);
        passwordInput.setShowSoftInputOnFocus(false);

        passwordInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });

        Button enterPassword = dialogView.findViewById(R.id.enter_password);
// Set the view for the dialog
        builder.setView(dialogView);
// Create and show the AlertDialog
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
        enterPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String password = passwordInput.getText().toString();
                String savedPassword = PrefUtils.prefs.getString(StringPool.azqv(), "");

                if (!password.isEmpty() && password.equals(savedPassword)) {
                    // Must be set before saveChannel, which copies isLocked into the stored
                    // ChannelState.
                    channel.setLocked(false);
                    saveChannel(channel);
                    channelSettingsPopup.dismiss();
                } else {
                    StringPool.RbNlUm();
                    showToast("Senha incorreta");
                }
                dialog.dismiss();  // Close the dialog
            }
        });
    }

    /**
     * Builds the media source for a stream address, preferring a downloaded copy when the app's
     * download tracker holds a request for this exact URI.
     */
    private MediaSource createMediaSource(Uri uri) {
        DownloadRequest downloadRequest = ((QuickPlayerApp) getApplication()).getDownloadTracker().getDownloadRequest(uri);
        if (downloadRequest != null) {
            return DownloadHelper.createMediaSource(downloadRequest, dataSourceFactory);
        }
        // Util.inferContentType decides by the URI's path ending, so a stream address with no
        // known DASH, SmoothStreaming or HLS ending falls to TYPE_OTHER and is played as a
        // progressive stream.
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return
                        new DashMediaSource.Factory(dataSourceFactory)
                                .createMediaSource(uri);
            case C.TYPE_SS:
                return
                        new SsMediaSource.Factory(dataSourceFactory)
                                .createMediaSource(uri);
            case C.TYPE_HLS:
                return
                        new HlsMediaSource.Factory(dataSourceFactory)
                                .createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default:
                // An unknown type throws; when startPlayback is reached through playChannel, its
                // catch block swallows this and playback does not start.
                throw new IllegalStateException(StringPool.mqu() + type);
        }
    }

    /**
     * Fetches the program guide for one stream asynchronously and fills the four EPG fields from
     * the first listing only; a failure or an empty list leaves the placeholder text that
     * showChannelInfo wrote.
     */
    private void loadEpg(String streamId) {
        String epgUrl = UrlBuilder.buildEpgUrl(streamId);

        apiService.getEpg(epgUrl).enqueue(new Callback<EpgResponse>() {
            @Override
            public void onResponse(Call<EpgResponse> call, Response<EpgResponse> response) {
                // Retrofit gives a null body for unsuccessful responses, so those are ignored like
                // an empty listing.
                if (response.body() != null && response.body().getListings().size() > 0) {
                    String start = response.body().getListings().get(0).getStart();
                    String format = StringPool.CFcdi();
                    // Start and end times are reformatted by SplashScreen.formatDate with one
                    // fixed format string.
                    epgStart.setText(SplashScreen.formatDate(start, format));
                    epgEnd.setText(SplashScreen.formatDate(response.body().getListings().get(0).getEnd(), format));
                    // Title and description arrive Base64-encoded; the decoded bytes become text
                    // with the platform default charset.
                    byte[] title = Base64.decode(response.body().getListings().get(0).getTitle(), Base64.DEFAULT);
                    epgTitle.setText(new String(title));
                    byte[] desc = Base64.decode(response.body().getListings().get(0).getDescription(), Base64.DEFAULT);
                    epgDescription.setText(new String(desc));
                }
            }

            @Override
            public void onFailure(Call<EpgResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Both panels are hidden together; isMenuVisible checks only menuLayout, so the two must be
     * shown and hidden as a pair.
     */
    private void hideMenus() {
        menuLayout.setVisibility(View.GONE);
        menuLayout2.setVisibility(View.GONE);
    }

    /**
     * Clears the query so the field is empty next time and shows the category list again, which
     * showSearch hid.
     */
    private void hideSearch() {
        searchView.setVisibility(View.GONE);
        searchText.setText(StringPool.qSBBhliqP());
        searchView.clearFocus();
        packagesRV.setVisibility(View.VISIBLE);
    }

    /**
     * Built once from onCreate; the button listeners are attached later in showCategoryOptions
     * because they need the pressed position.
     */
    private void setupCategoryPopup() {
        LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.category_settings, null, false);
        // The last argument makes the popup focusable, so it takes key events and the back key
        // dismisses it.
        categorySettingsPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        categorySettingsPopup.setOutsideTouchable(true);
        categorySettingsPopup.setTouchable(true);
        categorySettingsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        categoryLockButton = popupView.findViewById(R.id.btn_lock);
        categoryUpButton = popupView.findViewById(R.id.button_up);
        categoryDownButton = popupView.findViewById(R.id.button_down);
    }

    /**
     * Built once from onCreate; showChannelOptions attaches the listeners for the channel that was
     * long-pressed.
     */
    private void setupChannelPopup() {
        LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.channel_settings, null, false);
        channelSettingsPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        channelSettingsPopup.setOutsideTouchable(true);
        channelSettingsPopup.setTouchable(true);
        channelSettingsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        favoriteButton = popupView.findViewById(R.id.btn_favorite);
        channelLockButton = popupView.findViewById(R.id.btn_lock);
    }

    /**
     * Styles the SearchView's inner text field and icons and wires its submit action; a non-empty
     * query shows search results in the channel list, and an empty one reloads the current
     * category.
     */
    private void setupSearch() {
        searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(getResources().getColor(R.color.white_color));
        searchText.setHintTextColor(getResources().getColor(R.color.grey_light));
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is allowed on focus only once the user has clicked the field.
                searchText.setShowSoftInputOnFocus(true);
                showKeyboard(v);
            }
        });
// Set the icon of the close button
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_white_24dp);
// Set the icon of the search button
        ImageView searchButton = searchView.findViewById(R.id.search_button);
        searchButton.setImageResource(R.drawable.ic_search_white_24dp);
        // Expands the field at once, then drops focus so it does not take input when the screen
        // opens.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!query.isEmpty()) {
                    channelViewModel.search(query);
                    // Removing earlier observers first means repeated searches leave a single
                    // observer writing results into the adapter.
                    channelViewModel.getSearchResults().removeObservers(LiveActivity.this);
                    channelViewModel.getSearchResults().observe(LiveActivity.this, new Observer<List<ChannelItem>>() {
                        @Override
                        public void onChanged(List<ChannelItem> channelItems) {
                            channelAdapter.setChannels(channelItems);
                        }
                    });
                } else loadChannels(categoryAdapter.getCategory(categoryIndex).getId());
                // Returning false lets the SearchView carry out its default submit behavior as
                // well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * Plays one channel by throwing away any existing player and building a new one; since
     * releasePlayer always leaves player null, the block below runs on every call.
     */
    private void startPlayback(ChannelItem channel) {
        releasePlayer();
        if (player == null) {
            //exo player
            String extension = StringPool.Pa();
            // The stream address is the channel's stream id plus a fixed suffix, joined to a fixed
            // base by UrlBuilder.
            String streamName = channel.getStreamId().toString() + extension;
            String streamType = StringPool.nd();
            Uri streamUri = Uri.parse(UrlBuilder.buildStreamUrl(streamType, streamName));
            // The user agent string is built by ExoPlayer's Util from the app and a fixed name.
            dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, StringPool.WedtcCkSi()));
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            RenderersFactory renderersFactory = ((QuickPlayerApp) getApplication()).buildRenderersFactory(true);
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            // Applies the track choices saved when the previous player was released, or the
            // defaults set in onCreate.
            trackSelector.setParameters(trackSelectionParams);
            player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).build();
            // The listener retries on errors and refreshes the track button on each state change.
            player.addListener(new PlayerListener());
            player.setPlayWhenReady(true);
            // When AccessHelper.isAllowed is false, the player is still built and prepared, but it
            // is not attached to playerView.
            if (AccessHelper.isAllowed(this)) {
                playerView.setPlayer(player);
            }
            // No on-screen controls; remote keys are handled in dispatchKeyEvent.
            playerView.setUseController(false);
            playerView.setErrorMessageProvider(new PlayerErrorProvider());
            playerView.setKeepScreenOn(true);
            // FILL stretches the video to the view; setVideoAspectSize cycles onward from this
            // mode.
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            mediaSource = createMediaSource(streamUri);
            // With playWhenReady already true, playback begins as soon as enough data is buffered.
            player.prepare(mediaSource);
            updateSelectTracksButton();
        }
    }

    /**
     * Checks only the first panel; showMenus and hideMenus keep both panels in the same state.
     */
    private boolean isMenuVisible() {
        return menuLayout.getVisibility()==View.VISIBLE;
    }

    /**
     * A missing key counts as no password, like a stored empty string.
     */
    private boolean isPasswordEmpty(){
        return PrefUtils.prefs.getString(StringPool.LlEmVhSA(), "").length()==0;
    }

    private boolean isSearchVisible() {
        return searchView.getVisibility()==View.VISIBLE;
    }

    /**
     * Used as the delayed task queued by the D-pad right handler.
     */
    private void hideChannelDetails() {
        channelDetailsLayout.setVisibility(View.GONE);
    }

    /**
     * Runs once a second after a digit. While the counter is three or less it adds one and reposts
     * itself, so the switch happens on the fifth run, about four seconds after the last digit; that
     * run ends the chain, also when the input was cleared meanwhile. The typed text is 1-based:
     * "12" selects index 11.
     */
    private void handleNumberInput() {
        // Integer.parseInt is safe here because only digit keys add to the text, and the empty
        // check covers input cleared by a play or an out-of-range entry.
        if (numberInputCount > 3 && !channelNumberInput.isEmpty()) {
            int channelNumber = Integer.parseInt(channelNumberInput) - 1;
            // Only a number inside the list switches channel. Any other (0 or too large) clears
            // the typed input and hides the indicator.
            if (channelNumber >= 0 && channelNumber < channelAdapter.getCount()) {
                search_key.setVisibility(View.GONE);
                channelIndex = channelNumber;
                onChannelChanged();
                // playChannel may open the password prompt instead of playing when the channel is
                // locked.
                playChannel(channelIndex);
            } else {
                channelNumberInput = StringPool.PKx();
                search_key.setVisibility(View.GONE);
            }
        } else if (numberInputCount <= 3) {
            incrementNumberInput();
        }
    }

    /**
     * Dismiss callback of the track dialog, so a later click may open it again.
     */
    private void onSelectTracksDismissed(DialogInterface dialogInterface) {
        selectTracksPending = false;
    }


    /**
     * No stored password opens the create-password dialog first; a locked category asks for the
     * password to unlock; an unlocked one is locked at once without asking.
     */
    private void onCategoryLockClick(int position, View view) {
        if (isPasswordEmpty())
            showCreatePasswordDialog();
        else if (categoryAdapter.getCategory(position).isLocked())
            promptUnlockCategory(categoryAdapter.getCategory(position));
        else {  // Lock the category and save it
            categoryAdapter.getCategory(position).setLocked(true);
            lockCategory(categoryAdapter.getCategory(position));
            categorySettingsPopup.dismiss();
        }
    }

    /**
     * Looks up the stream id of the channel at this index and passes it to loadEpg.
     */
    private void loadEpgForChannel(int channelIndex) {
        loadEpg(channelAdapter.getChannel(channelIndex).getStreamId().toString());
    }

    private void hideChannelInfo() {
        channelDetailsLayout.setVisibility(View.GONE);
    }

    /**
     * Flips the favorite flag, saves it through saveChannel and closes the popup, so the next
     * opening shows the new label.
     */
    private void toggleFavorite(ChannelItem channel, View view) {
        channel.setFavorite(!channel.isFavorite());
        saveChannel(channel);
        channelSettingsPopup.dismiss();
    }

    /**
     * Same three-way rule as onCategoryLockClick: create a password first, unlock only with the
     * password, lock without one.
     */
    private void onChannelLockClick(ChannelItem channel, View view) {
        if (isPasswordEmpty()) {
            showCreatePasswordDialog();
        } else {
            if (channel.isLocked()) {
                promptUnlockChannel(channel); // Prompt user for password
            } else {  // Lock the channel and save it
                channel.setLocked(true);
                saveChannel(channel);
                channelSettingsPopup.dismiss();
            }
        }
    }

    /**
     * Restarts the count at 0 and runs the task at once; that first run posts the next one-second
     * tick through incrementNumberInput.
     */
    private void resetNumberInput() {
        numberInputCount = 0;
        channelSwitchTask = () -> handleNumberInput();
        channelSwitchTask.run();
    }

    /**
     * Every path that chooses a channel passes through here; any exception while starting playback
     * is caught and ignored, leaving the banner and menus unchanged.
     */
    private void playChannel(int channelIndex) {
        ChannelItem selectedChannel = channelAdapter.getChannel(channelIndex);
        // Null from the adapter, for example before a list has arrived, means nothing happens.
        if (selectedChannel != null) {
            try {
                if (!selectedChannel.isLocked()) {
                    startPlayback(selectedChannel); // Start the channel playback
                    showChannelInfo(channelIndex);
                    hideMenus();    // Hide the menus
                    // Clears typed digits so they cannot combine with the next number.
                    channelNumberInput = StringPool.mfMZbZjJ();
                    if (isSearchVisible()) {
                        hideSearch();
                        loadChannels(selectedChannel.getCategoryId());
                    }
                } else {
                    promptChannelPassword(selectedChannel, channelIndex);
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Order matters: the track parameters are read while the selector still exists, then the
     * player is freed and all three fields are cleared so startPlayback and onStart see no player.
     */
    private void releasePlayer() {
        if (player != null) {
            saveTrackSelectionParams();
            player.release();
            player = null;
            mediaSource = null;
            trackSelector = null;
        }
    }

    /**
     * Attached to each new player in startPlayback.
     */
    private class PlayerListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updateSelectTracksButton();
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // Retries with the same media source on every reported error.
            player.retry();
        }

        @Override
        public void onPositionDiscontinuity(int playbackState) {
            // Retries only when the player still holds an error at the position jump.
            if (player.getPlayerError() != null) {
                player.retry();
            }
        }
    }

    /**
     * postAtTime expects a time on the uptimeMillis clock, so one second after now is uptimeMillis
     * plus 1000.
     */
    private void incrementNumberInput() {
        numberInputCount++;
        long currentTime = SystemClock.uptimeMillis();
        long targetTime = currentTime + 1000;
        handler.postAtTime(channelSwitchTask, targetTime);
    }

    /**
     * Called by GestureListener.onFling for an upward swipe; the body is empty, so the swipe is
     * only consumed.
     */
    public void onSwipeUp() {

    }

    /**
     * Called by onFling for a downward swipe; empty body.
     */
    public void onSwipeDown() {

    }

    /**
     * Called by onFling for a rightward swipe; empty body.
     */
    public void onSwipeRight() {

    }

    /**
     * Called by onFling for a leftward swipe; empty body.
     */
    public void onSwipeLeft() {

    }


    /**
     * Fed from onTouchEvent; a tap toggles the menus and a fling is sorted into one of four
     * swipes.
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Distance in pixels along the dominant axis; velocity below is in pixels per second.
         */
        private static final int SWIPE_DISTANCE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets the detector keep tracking the gesture, which it
            // needs to report taps and flings.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A single tap shows the menus when hidden and hides them when shown.
            if (!isMenuVisible())
                showMenus();
            else {
                hideMenus();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger movement picks the axis. Example: diffX -150, diffY 40, velocityX
                // -800 is horizontal; both values pass 100 and diffX is negative, so onSwipeLeft
                // runs and the result is true.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeDown();
                    } else {
                        onSwipeUp();
                    }
                    result = true;
                }

            } catch (Exception exception) {
                exception.getMessage();
                exception.printStackTrace();
            }
            // False when no threshold was passed, so the touch falls through to
            // super.onTouchEvent.
            return result;
        }
    }

    /**
     * Empty; callers run it after changing channelIndex or the category.
     */
    private void onChannelChanged() {
    }


    /**
     * Reloads the channel list for a category; one fixed id selects the all-channels source, and
     * any other id loads that category's channels.
     */
    private void loadChannels(String categoryId) {
        boolean isAll = false;
        // This comparison runs before the try block, so categoryId must not be null.
        if (categoryId.equals(StringPool.QZAlyy()))
            isAll = true;
        try {
            if (isAll) {
                channelViewModel.loadAllChannels();
                // Dropping earlier observers keeps a single observer per LiveData even though this
                // method runs on every category change.
                channelViewModel.getAllChannels().removeObservers(this);
                channelViewModel.getAllChannels().observe(this,new Observer<List<ChannelItem>>() {
                        @Override
                        public void onChanged(List<ChannelItem> channelItems) {
                            channelAdapter.setChannels(channelItems);
                            // Each delivery puts the selection at the top, points D-pad left at
                            // the category list and focuses the channel list.
                            channelsRV.setSelectionAfterHeaderView();
                            channelsRV.setNextFocusLeftId(R.id.packages_rv);
                            channelsRV.requestFocus();
                            // Only the first delivery after creation starts playback, using
                            // channelIndex as set in onCreate.
                            if (initialChannelPending) {
                                playChannel(channelIndex);
                                initialChannelPending = false;
                            }
                        }
                    });
            } else {
                channelViewModel.loadChannels(categoryId);
                channelViewModel.getChannels().removeObservers(this);
                channelViewModel.getChannels().observe(this,new Observer<List<ChannelItem>>() {
                        @Override
                        public void onChanged(List<ChannelItem> channelItems) {
                            channelAdapter.setChannels(channelItems);
                            channelsRV.setSelectionAfterHeaderView();
                            channelsRV.setNextFocusLeftId(R.id.packages_rv);
                            channelsRV.requestFocus();
                            if (initialChannelPending) {
                                playChannel(channelIndex);
                                initialChannelPending = false;
                            }
                        }
                    });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts the category load and observes the result; the observer is attached once, from
     * onCreate, so no earlier observers need removing.
     */
    private void loadCategories() {
        categoryViewModel.loadCategories();
        categoryViewModel.getCategories().observe(this,new Observer<List<Category>>() {
                    @Override
                    public void onChanged(List<Category> categoryItems) {
                        categoryAdapter.setCategories(categoryItems);
                        // Each delivery of categories reloads the channels of the category at
                        // categoryIndex, or of "All" when it stands alone.
                        categoryIndex = Math.min(categoryIndex, categoryItems.size() - 1);
                        loadChannels(categoryAdapter.getCategory(categoryIndex).getId());
                    }
                });
    }

    /**
     * setContentView must come before ButterKnife.bind so the views exist, and injection runs
     * before the view models are fetched through the factory.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        AndroidInjection.inject(this);
        ButterKnife.bind(this);
        // Initialize ApiService
        apiService = RetroConfection.getClient().create(ApiService.class);
        CookieHandler currentHandler = CookieHandler.getDefault();
        // Compares references, so a recreated activity does not reinstall the same manager.
        if (currentHandler != cookieManager)
            CookieHandler.setDefault(cookieManager);
        try {
            channelIndex = 0;
            // The screen opens at the first channel of the category at index 1.
            categoryIndex = 1;
        } catch (Exception e) {
        }
        // Default track parameters for the first player; later values come from releasePlayer.
        trackSelectionParams = new DefaultTrackSelector.ParametersBuilder().build();
        channelViewModel = ViewModelProviders.of(this, viewModelFactory).get(LiveViewModel.class);
        // categoryViewModel is assigned only when AccessHelper.isAllowed returns true.
        if (AccessHelper.isAllowed(this))
            categoryViewModel = ViewModelProviders.of(this, viewModelFactory).get(CategoryViewModel.class);
        stateViewModel = ViewModelProviders.of(this, viewModelFactory).get(StateViewModel.class);
        channelAdapter = new LiveAdapter(this);
        categoryAdapter = new LiveCatAdapter(this);
        channelsRV.setAdapter(channelAdapter);
        packagesRV.setAdapter(categoryAdapter);
        gestureDetector = new GestureDetector(this, new GestureListener());
        // LiveData delivers only once the activity is started, so the popups and search below are
        // set up before the first category list arrives.
        loadCategories();
        setupChannelPopup();
        setupCategoryPopup();
        setupSearch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Up to API 23 the player is released in onPause, later in onStop
    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onResume();
            }
        }
        // The player is null after each release and before the first list arrives, so this
        // rebuilds playback of the current channel on every start.
        if (player == null) playChannel(channelIndex);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    /**
     * Shows the popup centered over the player, sets labels from the channel's current flags and
     * rebinds both buttons to this channel, replacing the previous channel's listeners.
     */
    private void showChannelOptions(ChannelItem channel) {
        channelSettingsPopup.showAtLocation(playerView, Gravity.CENTER, 0, 0);
        if (channel.isFavorite())
            favoriteButton.setText(getResources().getString(R.string.remove_fav));
        else
            favoriteButton.setText(getResources().getString(R.string.add_fav));
// Locked
        if (channel.isLocked())
            channelLockButton.setText(getResources().getString(R.string.remove_lock));
        else
            channelLockButton.setText(getResources().getString(R.string.add_lock));
        favoriteButton.setOnClickListener(v -> toggleFavorite(channel, v));
        channelLockButton.setOnClickListener(v -> onChannelLockClick(channel, v));
    }

    /**
     * Returning true consumes the long click, so the item click does not also fire.
     */
    @OnItemLongClick(R.id.channels_rv)
    public boolean onLongChannelItemClick(AdapterView<?> parent, int pos) {
        showChannelOptions(channelAdapter.getChannel(pos));
        return true;
    }

    /**
     * Returning true consumes the long click; the popup works on the pressed position.
     */
    @OnItemLongClick(R.id.packages_rv)
    public boolean onLongCategoryItemClick(AdapterView<?> parent, int pos) {
        showCategoryOptions(pos);
        return true;
    }

    /**
     * A one-element array lets the anonymous listeners update the captured position. Example: Up
     * at position 3 moves the item to 2 and sets the index to 2; a second Up moves it to 1, and
     * Lock then acts on position 1.
     */
    private void showCategoryOptions(int position) {
        int[] categoryPosition = new int[1];
        categoryPosition[0] = position;
        categorySettingsPopup.showAtLocation(playerView, Gravity.CENTER, 0, 0);
        categoryUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Move the item up unless it's already at the top
                if (categoryPosition[0] > 0) {
                    categoryAdapter.moveUp(categoryPosition[0]);
                    categoryPosition[0]--;
                    // The whole order is saved after each single move.
                    saveCategoryOrder();
                    packagesRV.setSelection(categoryPosition[0]);
                }
            }
        });
        categoryDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Move the item down unless it's already at the bottom
                if (categoryPosition[0] < categoryAdapter.getCount() - 1) {
                    categoryAdapter.moveDown(categoryPosition[0]);
                    categoryPosition[0]++;
                    saveCategoryOrder();
                    packagesRV.setSelection(categoryPosition[0]);
                }
            }
        });
// Locked
        if (categoryAdapter.getCategory(position).isLocked())
            categoryLockButton.setText(getResources().getString(R.string.remove_lock));
        else
            categoryLockButton.setText(getResources().getString(R.string.add_lock));
        // Reads the array at click time, so locking follows the item after any moves.
        categoryLockButton.setOnClickListener(v -> onCategoryLockClick(categoryPosition[0], v));
    }

    /**
     * Shows the banner for the channel at this position and clears the EPG fields; the guide
     * request waits 1.5 seconds and the banner hides after 8, and since pending tasks are
     * cancelled first, fast zapping sends only the last channel's request.
     */
    private void showChannelInfo(int position) {
        channelDetailsLayout.setVisibility(View.GONE);
        // This cancels whatever channelSwitchTask holds now: a pending banner hide, a D-pad right
        // hide or a digit tick.
        handler.removeCallbacks(channelSwitchTask);
        handler.removeCallbacks(epgLoadTask);
        int channelNumber = position + 1;
        // A fixed locale keeps number formatting independent of the device locale.
        mChannelNumber.setText(String.format(Locale.ENGLISH, StringPool.faq(), channelNumber));
        mChannelName.setText(channelAdapter.getChannel(position).getName());
        // Uses the current category's name even when the channel came from search results.
        mChannelGroup.setText(categoryAdapter.getCategory(categoryIndex).getName());
        String image = channelAdapter.getChannel(position).getStreamIcon();
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.no_image).error(R.drawable.no_image).centerCrop();
        // Glide loads with the application context; a missing or failed image shows no_image.
        Glide.with(getApplicationContext()).load(image).apply(options).into(mChannelImage);
        channelDetailsLayout.setVisibility(View.VISIBLE);
        epgLoadTask = () -> loadEpgForChannel(position);
        String emptyEpg = StringPool.cwNcuYW();
        epgStart.setText(emptyEpg);
        epgEnd.setText(emptyEpg);
        epgTitle.setText(emptyEpg);
        epgDescription.setText(emptyEpg);
        // The banner hide below reuses channelSwitchTask, so a later digit or D-pad right replaces
        // it.
        handler.postDelayed(epgLoadTask, 1500);
        channelSwitchTask = () -> hideChannelInfo();
        handler.postDelayed(channelSwitchTask, 8000);
    }

    private void showKeyboard(View v) {
        // Gets the input method service by name; the null check skips the request when none is
        // returned.
        InputMethodManager imm = (InputMethodManager) getSystemService(StringPool.rTTpjBLS());
        if (imm != null) imm.showSoftInput(v, 0);
    }

    /**
     * An unlocked category opens at once at its first channel; a locked one needs the stored
     * password.
     */
    @OnItemClick(R.id.packages_rv)
    public void onPackageItemClick(AdapterView<?> parent, int position) {
        Category category = categoryAdapter.getCategory(position);
        if (!category.isLocked()) {
            categoryIndex = position;
            channelIndex = 0;
            loadChannels(category.getId());
            onChannelChanged();
            channelsRV.requestFocus();
            channelsRV.setSelection(0);
        } else {
            // With no stored password a locked category cannot be opened; the user is asked to
            // create one first.
            if (!isPasswordEmpty()) promptCategoryPassword(category, position);
            else showCreatePasswordDialog();
        }
    }

    /**
     * Saves a new password only when both fields are filled, each has at least 5 characters and
     * they match; otherwise a toast explains and the dialog stays open. Example: 1234 twice fails
     * the length test.
     */
    public void showCreatePasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_new_password, null);
        TextView title = dialogView.findViewById(R.id.dialog_title);
        title.setText(getResources().getString(R.string.create_pass));
        EditText passwordEditText = dialogView.findViewById(R.id.password);
        EditText confirmPasswordEditText = dialogView.findViewById(R.id.confirm_password);
        passwordEditText.setShowSoftInputOnFocus(false);
        confirmPasswordEditText.setShowSoftInputOnFocus(false);
        passwordEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });
        confirmPasswordEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(v);
            }
        });
        Button confirmPassword = dialogView.findViewById(R.id.save_password);
// Set the view for the dialog
        builder.setView(dialogView);
// Create and show the AlertDialog
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
        // Focus goes to the first field, but the keyboard waits for a click because soft input on
        // focus is off.
        passwordEditText.requestFocus();
        confirmPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordEditText.getText().toString();
                String confirmPassword = confirmPasswordEditText.getText().toString();
                if (!password.isEmpty() && !confirmPassword.isEmpty()) {
                    if (password.length() < 5 || confirmPassword.length() < 5)
                        showToast(getString(R.string.pass_only_5_digits));
                    else if (!password.equals(confirmPassword))
                        showToast(getString(R.string.pass_must_be_same));
                    else {
                        showToast(getString(R.string.password_saved));
                        // Stored through PrefUtils.putString, and the dialog closes only after a
                        // successful save.
                        PrefUtils.putString(StringPool.q(), password);
                        dialog.dismiss();
                    }
                } else
                    showToast(getString(R.string.pass_not_empty));
            }
        });
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both panels appear, and the channel list gets focus, scrolled to the current channel.
     */
    private void showMenus() {
        menuLayout.setVisibility(View.VISIBLE);
        menuLayout2.setVisibility(View.VISIBLE);
        channelsRV.requestFocus();
        channelsRV.setSelection(channelIndex);
        channelsRV.smoothScrollToPosition(channelIndex);
    }

    /**
     * The category list is hidden while searching; hideSearch shows it again.
     */
    private void showSearch() {
        searchView.setVisibility(View.VISIBLE);
        searchView.requestFocus();
        packagesRV.setVisibility(View.GONE);
    }

    /**
     * Created in onCreate before any touch can arrive.
     */
    private GestureDetector gestureDetector;

    /**
     * Back closes the search first, then the menus, and only then releases the player and
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (isSearchVisible())
            hideSearch();
        else if (isMenuVisible())
            hideMenus();
        else {
            if (playerView != null) releasePlayer();
            finish();
        }
    }

    /**
     * Touches not consumed by child views reach this method; the detector gets them first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Be sure to call the superclass implementation
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Handles key-down events only; key-up events and keys not consumed here go to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                if (isSearchVisible()) {
                    hideSearch();
                    return true;
                }
                if (isMenuVisible()) {
                    hideMenus();
                    return true;
                }
                if (playerView != null) releasePlayer();
                finish();
            }
            else if ((KeyEvent.KEYCODE_ENTER == event.getKeyCode()) ||
                    (KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode())) {
                // When the menus are already shown, the key passes on so the focused list handles
                // it as a click.
                if (!isMenuVisible()) {
                    showMenus();
                    return true;
                }
            }
            else if (KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode()) {
                // With menus and banner hidden, D-pad right shows the banner for 8 seconds,
                // replacing whatever channelSwitchTask held.
                if (!isMenuVisible() && channelDetailsLayout.getVisibility()==View.GONE) {
                    channelDetailsLayout.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(channelSwitchTask);
                    channelSwitchTask = () -> hideChannelDetails();
                    handler.postDelayed(channelSwitchTask, 8000);
                }
            }
            // This is a new if statement, so D-pad right reaches it after the block above; left or
            // right on the channel list moves focus to the category list.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ||
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Handle left or right press
                if (channelsRV.isFocused())
                    packagesRV.requestFocus();
            }
            else if (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()) {
                // Up moves to the next channel and wraps. Example: with 10 channels, index 9
                // becomes 0.
                if (!isMenuVisible()) {
                    if (channelIndex == channelAdapter.getCount() - 1)
                        channelIndex = 0;
                    else
                        channelIndex++;
                    playChannel(channelIndex);
                    onChannelChanged();
                    return true;
                }
            }
            else if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    // Down wraps the other way. Example: with 10 channels, index 0 becomes 10 and
                    // then 9.
                    if (channelIndex == 0)
                        channelIndex = channelAdapter.getCount();
                    channelIndex--;
                    playChannel(channelIndex);
                    onChannelChanged();
                    return true;
                }
            }
            StringPool.WbZqFcV();
            // The ten digit branches follow one pattern: only with menus hidden, show the
            // indicator, append this key's piece to the typed text, check the range and consume
            // the key.
            if (KeyEvent.KEYCODE_0 == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE)
                        search_key.setVisibility(View.VISIBLE);
                    channelNumberInput +=  StringPool.UzovJYnv();
                    search_key.setText(channelNumberInput);
                    // The typed text is read as a 1-based channel number. If it is too large, the
                    // message is shown, no timer starts and the text is cleared, so the next digit
                    // starts a new number.
                    int enteredIndex = Integer.parseInt(channelNumberInput) - 1;
                    // Example: with 25 channels, typed text 30 gives index 29, which is past the
                    // last index 24.
                    if (enteredIndex > channelAdapter.getCount() - 1) {
                        search_key.setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a ");
                        channelNumberInput = StringPool.PKx();
                    } else
                        resetNumberInput();
                    return true;
                }
            }
            else if (KeyEvent.KEYCODE_1 == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE) {
                        search_key.setVisibility(View.VISIBLE);
                    }
                    channelNumberInput += StringPool.jAgOp();
                    search_key.setText(channelNumberInput);
                    int enteredIndex = Integer.parseInt(channelNumberInput) - 1;
                    if (enteredIndex  > channelAdapter.getCount() - 1) {
                        search_key.setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a ");
                        channelNumberInput = StringPool.PKx();
                    } else
                        resetNumberInput();
                    return true;
                }
            }
            else if (KeyEvent.KEYCODE_2 == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE)
                        search_key.setVisibility(View.VISIBLE);
                    channelNumberInput += StringPool.OmJd();
                    search_key.setText(channelNumberInput);
                    int enteredIndex = Integer.parseInt(channelNumberInput) - 1;
                    if (enteredIndex > channelAdapter.getCount() - 1) {
                        search_key.setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a ");
                        channelNumberInput = StringPool.PKx();
                    } else
                        resetNumberInput();
                    return true;
                }
            }
            else if (KeyEvent.KEYCODE_3 == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE)
                        search_key.setVisibility(View.VISIBLE);
                    channelNumberInput += StringPool.aIuaA();
                    search_key.setText(channelNumberInput);
                    int enteredIndex = Integer.parseInt(channelNumberInput) - 1;
                    if (enteredIndex > channelAdapter.getCount() - 1) {
                        search_key.setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a ");
                        channelNumberInput = StringPool.PKx();
                    } else
                        resetNumberInput();
                    return true;
                }
            }
            else if (KeyEvent.KEYCODE_4 == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE)
                        search_key.setVisibility(View.VISIBLE);
                    channelNumberInput += StringPool.DBN();
                    search_key.setText(channelNumberInput);
                    int enteredIndex = Integer.parseInt(channelNumberInput) - 1;
                    if (enteredIndex > channelAdapter.getCount() - 1) {
                        search_key.setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a ");
                        channelNumberInput = StringPool.PKx();
                    } else
                        resetNumberInput();
                    return true;
                }
            }
            else if (KeyEvent.KEYCODE_5 == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE)
                        search_key.setVisibility(View.VISIBLE);
                    channelNumberInput += StringPool.ePxN();
                    search_key.setText(channelNumberInput);
                    int enteredIndex = Integer.parseInt(channelNumberInput) - 1;
                    if (enteredIndex > channelAdapter.getCount() - 1) {
                        search_key.setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a ");
                        channelNumberInput = StringPool.PKx();
                    } else
                        resetNumberInput();
                    return true;
                }
            }
            else if (KeyEvent.KEYCODE_6 == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE)
                        search_key.setVisibility(View.VISIBLE);
                    channelNumberInput += StringPool.sxkaMiBbR();
                    search_key.setText(channelNumberInput);
                    int enteredIndex = Integer.parseInt(channelNumberInput) - 1;
                    if (enteredIndex > channelAdapter.getCount() - 1) {
                        search_key.setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a ");
                        channelNumberInput = StringPool.PKx();
                    } else
                        resetNumberInput();
                    return true;
                }
            }
            else if (KeyEvent.KEYCODE_7 == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE)
                        search_key.setVisibility(View.VISIBLE);
                    channelNumberInput += StringPool.HHZ();
                    search_key.setText(channelNumberInput);
                    int enteredIndex = Integer.parseInt(channelNumberInput) - 1;
                    if (enteredIndex > channelAdapter.getCount() - 1) {
                        search_key.setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a ");
                        channelNumberInput = StringPool.PKx();
                    } else
                        resetNumberInput();
                    return true;
                }
            }
            else if (KeyEvent.KEYCODE_8 == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE)
                        search_key.setVisibility(View.VISIBLE);
                    channelNumberInput += StringPool.CvdtNHZ();
                    search_key.setText(channelNumberInput);
                    int enteredIndex = Integer.parseInt(channelNumberInput) - 1;
                    if (enteredIndex > channelAdapter.getCount() - 1) {
                        search_key.setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a ");
                        channelNumberInput = StringPool.PKx();
                    } else
                        resetNumberInput();
                    return true;
                }
            }
            else if (KeyEvent.KEYCODE_9 == event.getKeyCode()) {
                if (!isMenuVisible()) {
                    if (search_key.getVisibility() == View.GONE)
                        search_key.setVisibility(View.VISIBLE);
                    channelNumberInput += StringPool.Cj();
                    search_key.setText(channelNumberInput);
                    int enteredIndex = Integer.parseInt(channelNumberInput) - 1;
                    if (enteredIndex > channelAdapter.getCount() - 1) {
                        search_key.setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a ");
                        channelNumberInput = StringPool.PKx();
                    } else
                        resetNumberInput();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * A click plays the clicked position of the list as shown, which is also the search result
     * list while searching.
     */
    @OnItemClick(R.id.channels_rv)
    public void onChannelItemClick(AdapterView<?> parent, int position) {
        channelIndex = position;
        onChannelChanged();
        playChannel(channelIndex);
    }

    /**
     * Opens the search field and hides the categories.
     */
    @OnClick(R.id.search_button)
    public void onSearchButtonClick() {
        showSearch();
    }

    /**
     * Enabled only while a player exists and TrackSelectionDialog.willHaveContent accepts the
     * current selector.
     */
    private void updateSelectTracksButton() {
        selectTracksButton.setEnabled(
                player != null && TrackSelectionDialog.willHaveContent(trackSelector));
    }

    @OnClick(R.id.select_tracks_button)
    public void setSelectTracksButtonClick(View view) {
        // Three guards: the click comes from this button, no dialog is already open and the
        // selector has something to show.
        if (view == selectTracksButton && !selectTracksPending && TrackSelectionDialog.willHaveContent(trackSelector)) {
            selectTracksPending = true;
            TrackSelectionDialog.createForTrackSelector(
                            trackSelector,selectTracksDialog -> onSelectTracksDismissed(selectTracksDialog))
                    .show(getSupportFragmentManager(), null);
        }
    }

    @OnClick(R.id.video_size)
    public void setVideoAspectSize() {
        int aspectRatio = playerView.getResizeMode();
        // Cycles through the resize modes in order and wraps from RESIZE_MODE_ZOOM, the highest,
        // back to RESIZE_MODE_FIT. From FILL, set when playback starts, the next tap gives ZOOM.
        if (aspectRatio == AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        else
            playerView.setResizeMode(aspectRatio + 1);
    }

    /**
     * Updates the category in its view model and saves a state record; for categories the third
     * argument is always true and the last is 2, while saveChannel passes the favorite flag and 1.
     */
    private void lockCategory(Category category) {
        categoryViewModel.updateCategory(category);
        ChannelState categoryState = new ChannelState(category.getId(),
                category.getPosition(), true, category.isLocked(), 2);
        stateViewModel.saveState(categoryState);
        // Redraws the category list so lock icons follow the new flag.
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Updates the channel in its view model and saves a state keyed by the stream id as text,
     * carrying the favorite and lock flags.
     */
    private void saveChannel(ChannelItem channel) {
        channelViewModel.updateChannel(channel);
        ChannelState channelState = new ChannelState(channel.getStreamId().toString(), channel.getPosition(),
                channel.isFavorite(), channel.isLocked(), 1);
        stateViewModel.saveState(channelState);
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * Saves every category's place as its index in the adapter's list after a move. Example: A, B,
     * C with C moved up gives A at 0, C at 1, B at 2.
     */
    private void saveCategoryOrder() {
        List<ChannelState> channelStateList = new ArrayList<>();
        List<Category> categories = categoryAdapter.getCategories();
        for (int i = 0; i < categories.size(); i++) {
            ChannelState categoryState = new ChannelState(categories.get(i).getId(),
                    i, true, categories.get(i).isLocked(), 2);
            channelStateList.add(categoryState);
        }
        // All states are saved in one call rather than one per category.
        stateViewModel.saveStates(channelStateList);
        // Copies the saved position and lock flag back into the matching categories by id, then
        // sends the whole list to the category view model.
        for (ChannelState state : channelStateList) {
            for (Category item : categories) {
                if (state.getId().equals(item.getId())) {
                    item.setPosition(state.getPosition());
                    item.setLocked(state.isLocked());
                }
            }
        }
        categoryViewModel.updateCategories(categories);
    }

    /**
     * Does nothing when no player has been built, leaving the earlier parameters in place.
     */
    private void saveTrackSelectionParams() {
        if (trackSelector != null)
            trackSelectionParams = trackSelector.getParameters();
    }

    /**
     * Only a renderer error gets specific text. Every other error shows error_generic, and the
     * first value of the pair is always 0.
     */
    private class PlayerErrorProvider implements ErrorMessageProvider<ExoPlaybackException> {
        @Override
        public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
            // Starts with the generic text; only the decoder-initialization branch below replaces
            // it.
            String errorStringId = getString(R.string.error_generic);
            // Renderer error
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    MediaCodecInfo decoderInfo = decoderInitializationException.codecInfo;
                    // Without codec info the text depends on the cause. A DecoderQueryException
                    // cause gives error_querying_decoders. Otherwise secureDecoderRequired picks
                    // the secure or plain no-decoder text, which names the MIME type.
                    if (decoderInfo == null) {
                        if (cause.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorStringId = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorStringId = getString(R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorStringId = getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        // With codec info present, the text names the decoder that failed to
                        // start.
                        errorStringId = getString(R.string.error_instantiating_decoder, decoderInfo.name);
                    }
                }
            }
            return Pair.create(0, errorStringId);
        }
    }
}
