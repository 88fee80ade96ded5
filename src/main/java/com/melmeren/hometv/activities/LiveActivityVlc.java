/*
 * Plays live TV channels through libVLC on a screen that holds a category list, a channel list and
 * a details overlay. Categories load once from CategoryViewModel, and each category list picks a
 * category whose channels are observed from LiveViewModel; the first channel emission starts
 * playback on its own. Remote keys in dispatchKeyEvent switch channels, open the menu, or build a
 * typed channel number that a delayed Handler chain commits. That same Handler slot,
 * pendingRunnable, also drives the 8000 ms auto-hide of the details overlay. Locks, favourites and
 * category order are written both to the owning view model and to StateViewModel as ChannelState
 * records, and a password saved in PrefUtils gates locked items.
 */
package com.melmeren.hometv.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import api.ApiService;

import base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import category.CategoryViewModel;

import live.LiveViewModel;

import com.bumptech.glide.Glide;
import com.maven.hometv.R;
import com.melmeren.hometv.adapter.LiveAdapter;
import com.melmeren.hometv.adapter.LiveCatAdapter;
import com.melmeren.hometv.remote.RetroConfection;

import dagger.android.AndroidInjection;

import factory.ViewModelFactory;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import model.Category;
import model.ChannelItem;
import model.ChannelState;

import obfuse3.obfuse.StringPool;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.DisplayManager;
import org.videolan.libvlc.util.VLCVideoLayout;

import response.EpgResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import state.StateViewModel;

import helpers.AccessHelper;
import helpers.PrefUtils;
import helpers.UrlBuilder;

import com.bumptech.glide.request.RequestOptions;

public class LiveActivityVlc extends BaseActivity {
    private static final String TAG = LiveActivityVlc.class.getName();

    /**
     * Cookie store shared across the process, created once when the class loads.
     * ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent them.
     * onCreate installs it as the default CookieHandler.
     */
    private static final CookieManager cookieManager;

    static {
        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
    /**
     * Set by AndroidInjection.inject in onCreate, which must run before any ViewModelProviders
     * call that passes this factory.
     */
    @Inject
    ViewModelFactory viewModelFactory;
    @BindView(R.id.channels)
    ListView channelsRV;
    @BindView(R.id.packages)
    ListView packagesRV;
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.splash_progress)
    ProgressBar loadingProgress;
    @BindView(R.id.root_view)
    View mRootView;
    @BindView(R.id.channel_details_layout)
    ConstraintLayout channelDetailsLayout;
    @BindView(R.id.menu_layout)
    ConstraintLayout menuLayout;
    @BindView(R.id.menu_layout2)
    ConstraintLayout menuLayout2;
    @BindView(R.id.channel_logo)
    ImageView mChannelImage;
    @BindView(R.id.channel_number)
    TextView mChannelNumber;
    @BindView(R.id.channel_name)
    TextView mChannelName;
    @BindView(R.id.channel_group)
    TextView mChannelGroup;
    @BindView(R.id.epg_start)
    TextView epgStart;
    @BindView(R.id.epg_end)
    TextView epgEnd;
    @BindView(R.id.epg_title)
    TextView epgTitle;
    @BindView(R.id.epg_description)
    TextView epgDescription;
    @BindView(R.id.select_tracks)
    Button selectTracksButton;
    @BindView(R.id.video)
    VLCVideoLayout mVideoLayout;
    /**
     * Overlay that echoes the channel number being typed on the remote. The first digit shows it,
     * and it is hidden again when the number is applied or rejected.
     */
    @BindView(R.id.and_key)
    TextView search_key;
    /**
     * libVlc, mediaPlayer and vout are created in onCreate and released in onDestroy, and every
     * playback method assumes they exist.
     */
    private LibVLC libVlc = null;
    private MediaPlayer mediaPlayer = null;
    /**
     * Retrofit service built from RetroConfection in onCreate, used here only by loadEpg.
     */
    private ApiService apiService;
    private LiveViewModel liveViewModel;
    private CategoryViewModel categoryViewModel;
    private StateViewModel stateViewModel;
    /**
     * Position in channelAdapter of the current channel. Key navigation, list clicks, number entry
     * and the autoplay in loadChannels all share it; categoryIndex below is the matching position
     * in categoryAdapter.
     */
    private int channelIndex = 0;
    private int categoryIndex = 0;
    /**
     * Digits typed so far for direct channel selection. Each digit key appends to it, it is parsed
     * with Integer.parseInt, and it is replaced with a StringPool value after a channel plays or
     * an entry falls out of range.
     */
    private String channelNumberInput = StringPool.TSJcPXk();
    private GestureDetector gestureDetector;
    /**
     * Created during construction on the main thread, so its posts run on the UI thread where the
     * views and the player are touched.
     */
    private Handler handler = new Handler();
    /**
     * One slot for a single timed task: either the number-entry commit or the details auto-hide.
     * Whichever was stored last replaces the other, and removeCallbacks on this field cancels
     * whatever it holds at that moment.
     */
    private Runnable pendingRunnable;
    /**
     * Both popups are built once in onCreate. The buttons below are looked up from their layouts
     * and get fresh listeners every time a menu opens.
     */
    private PopupWindow channelSettingsPopup;
    private PopupWindow categorySettingsPopup;
    private LiveAdapter channelAdapter;
    private LiveCatAdapter categoryAdapter;
    /**
     * Stays true until a channel list emission starts playChannel without throwing. From then on,
     * list changes no longer start playback on their own.
     */
    private boolean autoPlayPending = true;
    Button favoriteButton;
    Button channelLockButton;
    Button categoryLockButton;
    Button categoryUpButton;
    Button categoryDownButton;
    /**
     * Last Media handed to mediaPlayer, null until something has played; onStart reads it to
     * decide whether to reattach the views and resume.
     */
    private Media media;
    public DisplayManager displayManager;
    private IVLCVout vout;

    /**
     * Counts the delayed reruns of applyChannelNumberInput since the last digit.
     * commitChannelNumber resets it to 0 and scheduleChannelNumberCommit raises it.
     */
    private int retryCount;

    /**
     * Right or wrong, the dialog closes after one attempt. An empty entry is always rejected, so
     * with no stored password nothing matches.
     */
    private void promptPasswordForChannel(int channelIndex) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LiveActivityVlc.this);
        View popupView = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText passwordInput = popupView.findViewById(R.id.password);
        Button enterPasswordButton = popupView.findViewById(R.id.enter_password);
        builder.setView(popupView);
        // The dialog has no buttons of its own: the inflated layout's enter button checks the
        // entry and dismisses it.
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        enterPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredPassword = passwordInput.getText().toString();
                String savedPassword = PrefUtils.prefs.getString(StringPool.QmIUqmem(), "");
                if (!enteredPassword.isEmpty() && enteredPassword.equals(savedPassword)) {
                    // Password entered correctly, play the channel
                    playChannelAt(channelIndex);
                    showChannelDetails(channelIndex);
                    hideMenu();
                    // Replaces the typed-number buffer with its reset value, so a later digit
                    // starts a new number.
                    channelNumberInput = StringPool.n();
                } else {
                    StringPool.Ke();
                    showToast("Senha incorreta");
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Gate for opening a locked category. A matching password selects the category exactly as
     * onPackageItemClick does for an unlocked one, but the lock itself stays, so the next open
     * asks again. Any other entry only shows a toast.
     */
    private void promptPasswordForCategory(Category category, int categoryIndex) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LiveActivityVlc.this);
        View popupView = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText passwordInput = popupView.findViewById(R.id.password);
        Button enterPasswordButton = popupView.findViewById(R.id.enter_password);
        builder.setView(popupView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        enterPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredPassword = passwordInput.getText().toString();
                String savedPassword = PrefUtils.prefs.getString(StringPool.CbAcZ(), "");
                if (!enteredPassword.isEmpty() && enteredPassword.equals(savedPassword)) {
                    // Password entered correctly, select the category and show channels
                    LiveActivityVlc.this.categoryIndex = categoryIndex;
                    channelIndex = 0;
                    loadChannels(category.getId());
                    onChannelSelectionChanged();
                    channelsRV.requestFocus();
                    channelsRV.setSelection(0);
                } else {
                    StringPool.ZSIvpGj();
                    showToast("Senha incorreta");
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Clears a category's lock once the password matches: the flag is reset, saveCategoryState
     * persists it and the category popup closes. A wrong entry leaves both the lock and the popup
     * as they were.
     */
    private void promptPasswordToUnlockCategory(Category category) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LiveActivityVlc.this);
        View popupView = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText passwordInput = popupView.findViewById(R.id.password);
        Button enterPasswordButton = popupView.findViewById(R.id.enter_password);
        builder.setView(popupView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        enterPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredPassword = passwordInput.getText().toString();
                String savedPassword = PrefUtils.prefs.getString(StringPool.qKVfx(), "");
                if (!enteredPassword.isEmpty() && enteredPassword.equals(savedPassword)) {
                    // Password entered correctly, remove the lock
                    category.setLocked(false);
                    saveCategoryState(category);
                    categorySettingsPopup.dismiss();
                } else {
                    StringPool.nMetkyzd();
                    showToast("Senha incorreta");
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as the category unlock, applied to one channel: on a match the flag is cleared,
     * saveChannelState persists it and the channel popup closes. On a mismatch only the toast
     * appears.
     */
    private void promptPasswordToUnlockChannel(ChannelItem channel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LiveActivityVlc.this);
        View popupView = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText passwordInput = popupView.findViewById(R.id.password);
        Button enterPasswordButton = popupView.findViewById(R.id.enter_password);
        builder.setView(popupView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        enterPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredPassword = passwordInput.getText().toString();
                String savedPassword = PrefUtils.prefs.getString(StringPool.cVT(), "");
                if (!enteredPassword.isEmpty() && enteredPassword.equals(savedPassword)) {
                    // Password entered correctly, remove the lock
                    channel.setLocked(false);
                    saveChannelState(channel);
                    channelSettingsPopup.dismiss();
                } else {
                    StringPool.QeM();
                    showToast("Senha incorreta");
                }
                alertDialog.dismiss();

            }
        });
    }

    /**
     * Fills the four EPG fields for one stream id. Each field is first set to a placeholder so the
     * previous channel's programme is not shown while the request runs. Only the first listing in
     * the response is used.
     */
    private void loadEpg(String streamId) {
        String placeholder = StringPool.TAEy();
        epgStart.setText(placeholder);
        epgEnd.setText(placeholder);
        epgTitle.setText(placeholder);
        epgDescription.setText(placeholder);

        // The request is asynchronous. On Android, Retrofit delivers onResponse and onFailure on
        // the main thread, which lets the callback write to the TextViews directly.
        apiService.getEpg(UrlBuilder.buildEpgUrl(streamId))
                .enqueue(new Callback<EpgResponse>() {
                    @Override
                    public void onResponse(Call<EpgResponse> call, Response<EpgResponse> response) {
                        if (response.body() != null) {
                            // A null body or an empty listing leaves the placeholders showing.
                            if (response.body().getListings().size() > 0) {
                                String dateFormat = StringPool.SedcfSzP();
                                epgStart.setText(SplashScreen.formatDate(response.body().getListings().get(0).getStart(), dateFormat));
                                epgEnd.setText(SplashScreen.formatDate(response.body().getListings().get(0).getEnd(), dateFormat));
                                // Title and description arrive Base64-encoded. They are decoded to
                                // bytes and then turned into text with the platform default
                                // charset, which is UTF-8 on Android.
                                byte[] titleDecode = Base64.decode(response.body().getListings().get(0).getTitle(), Base64.DEFAULT);
                                epgTitle.setText(new String(titleDecode));
                                byte[] decode = Base64.decode(response.body().getListings().get(0).getDescription(), Base64.DEFAULT);
                                epgDescription.setText(new String(decode));
                            }
                        }
                    }

                    // Failed requests are ignored, so the placeholders stay up.
                    @Override
                    public void onFailure(Call<EpgResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * The view is touched only when its state actually changes, since the buffering listener calls
     * this on every buffering event.
     */
    private void hideLoading() {
        if (loadingProgress.getVisibility() == View.VISIBLE) loadingProgress.setVisibility(View.GONE);
    }

    /**
     * Both menu halves are hidden together. isMenuVisible looks only at menuLayout, so showMenu
     * and this method keep menuLayout2 in step with it.
     */
    private void hideMenu() {
        menuLayout.setVisibility(View.GONE);
        menuLayout2.setVisibility(View.GONE);
    }

    /**
     * Undoes showSearch: the query text and focus are cleared and the category list comes back,
     * because the search field and packagesRV take turns on screen. searchEditText must already be
     * set by setupSearchView.
     */
    private void hideSearch() {
        searchView.setVisibility(View.GONE);
        this.searchEditText.setText(StringPool.LXfCaBT());
        searchView.clearFocus();
        packagesRV.setVisibility(View.VISIBLE);
    }

    /**
     * Built once in onCreate. The last constructor argument makes the popup focusable, so remote
     * keys reach its buttons. showCategoryMenu assigns the buttons' listeners on each opening.
     */
    private void initCategorySettings() {
        View view = getLayoutInflater().inflate(R.layout.category_settings, null, false);
        categorySettingsPopup = new PopupWindow(
                view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        categorySettingsPopup.setOutsideTouchable(true);
        categorySettingsPopup.setTouchable(true);
        categorySettingsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        categoryLockButton = view.findViewById(R.id.btn_lock);
        categoryUpButton = view.findViewById(R.id.button_up);
        categoryDownButton = view.findViewById(R.id.button_down);
    }

    /**
     * Same construction as the category popup. showChannelMenu sets the favourite and lock
     * listeners each time it opens for a channel.
     */
    private void initChannelSettings() {
        View view = getLayoutInflater().inflate(R.layout.channel_settings, null, false);
        channelSettingsPopup = new PopupWindow(
                view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        channelSettingsPopup.setOutsideTouchable(true);
        channelSettingsPopup.setTouchable(true);
        channelSettingsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        favoriteButton = view.findViewById(R.id.btn_favorite);
        channelLockButton = view.findViewById(R.id.btn_lock);
    }

    /**
     * Text field inside the SearchView, looked up in setupSearchView; hideSearch depends on it
     * being set first.
     */
    EditText searchEditText;

    /**
     * Gives the SearchView's internal text field and icons white text and white icons, and wires
     * query submission to the channel list.
     */
    private void setupSearchView() {
        searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white_color));
        searchEditText.setHintTextColor(getResources().getColor(R.color.grey_light));

        ImageView closeButton = this.searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_white_24dp);

        ImageView searchButtonImage = this.searchView.findViewById(R.id.search_button);
        searchButtonImage.setImageResource(R.drawable.ic_search_white_24dp);

        // setIconified(false) keeps the field expanded, so it is ready as soon as showSearch makes
        // it visible. clearFocus stops it from taking focus and the keyboard at startup.
        this.searchView.setIconified(false);
        this.searchView.clearFocus();
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                // A non-empty query goes to the view model and its results fill the channel list.
                // The earlier observer is removed first so that repeated searches do not stack
                // observers that each write to the adapter.
                if (!query.isEmpty()) {
                    liveViewModel.search(query);
                    liveViewModel.getSearchResults().removeObservers(LiveActivityVlc.this);
                    liveViewModel.getSearchResults().observe(LiveActivityVlc.this, new Observer<List<ChannelItem>>() {
                        @Override
                        public void onChanged(List<ChannelItem> channelItems) {
                            channelAdapter.setChannels(channelItems);
                        }
                    });
                } else {
                    // An empty submit puts the current category's channels back in the list.
                    loadChannels(categoryAdapter.getCategory(categoryIndex).getId());
                }
                // Returning false lets SearchView run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * Starts a channel and installs the player's event listener. Only the autoplay in loadChannels
     * calls it, and playChannelAt relies on the listener installed here while it swaps media. It
     * also attaches the video output, which playChannelAt does not do.
     */
    private void playChannel(ChannelItem channel) {
        // The stream URL is built from the stream id plus a fixed suffix and a fixed first
        // argument, both from StringPool, in the same way as in playChannelAt.
        final String target = channel.getStreamId().toString()+StringPool.iPtYo() ;
        Uri uri = Uri.parse(UrlBuilder.buildStreamUrl(StringPool.ulWWSteC(), target));

        mediaPlayer.setEventListener(new MediaPlayer.EventListener() {
            @Override
            public void onEvent(MediaPlayer.Event event) {
                switch (event.type) {
                    // While buffering, the player is held paused and the spinner is shown. Only an
                    // event reporting 100 percent hides the spinner and resumes play. Example:
                    // events at 30 and 70 keep it paused with the spinner up, and the event at 100
                    // restarts playback.
                    case MediaPlayer.Event.Buffering:
                        if(mediaPlayer.isPlaying()) mediaPlayer.pause();
                        if(event.getBuffering() >= 100.0f) {
                            hideLoading();
                            mediaPlayer.play();
                        }else showLoading();
                        break;
                    // On a playback error the player is stopped and the spinner removed, so the
                    // spinner does not stay up over a dead stream; the user has to pick a channel
                    // again.
                    case MediaPlayer.Event.EncounteredError:
                        mediaPlayer.stop();
                        hideLoading();
                        StringPool.mG();
                        Toast.makeText(
                                LiveActivityVlc.this,
                                "Erro na reprodu\u00e7\u00e3o",
                                Toast.LENGTH_LONG
                        ).show();
                        break;
                }
            }
        });

        // A new Media is made for every play, and the field then points at the latest one.
        media = new Media(libVlc, uri);
        mediaPlayer.setMedia(media);

        // Start playing the stream
        mediaPlayer.play();

        // Attach the video output to the VLCVideoLayout
        attachVideoOutput();
    }

    /**
     * Many key branches in dispatchKeyEvent act only while this returns false. With the menu open,
     * those keys are left to the lists.
     */
    private boolean isMenuVisible() {
        return menuLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * True when no password is stored, or an empty one.
     */
    private boolean hasNoPassword() {
        return PrefUtils.prefs.getString(StringPool.vXqYbaq(), "").length() == 0;
    }

    /**
     * Visibility of the SearchView serves as the search-mode flag, read by the back handling and
     * by playChannelAt.
     */
    private boolean isSearchVisible() {
        return searchView.getVisibility() == View.VISIBLE;
    }

    /**
     * Posted through pendingRunnable by the DPAD_RIGHT branch of dispatchKeyEvent.
     */
    private void hideChannelDetails() {
        channelDetailsLayout.setVisibility(View.GONE);
    }

    /**
     * Each run that doesn't apply the input raises retryCount through scheduleChannelNumberCommit,
     * so this branch is reached only after four delayed reruns. Example: input "12" gives index
     * 11, which plays when the adapter holds at least 12 channels; otherwise (also for "0") the
     * input is cleared and the overlay hidden. That run ends the chain either way.
     */
    private void applyChannelNumberInput() {
        // A run with retryCount above 3 and an empty buffer neither applies nor schedules
        // anything, so the chain stops without any effect.
        if (retryCount > 3 && !channelNumberInput.isEmpty()) {
            // Convert the input to an integer index
            int index = Integer.parseInt(channelNumberInput) - 1;

            // Check if the index is within the range of the channel list
            if (index >= 0 && index < channelAdapter.getCount()) {
                search_key.setVisibility(View.GONE);
                channelIndex = index; // Update the channel index
                onChannelSelectionChanged();
                // playChannelAt calls showChannelDetails, which replaces pendingRunnable with the
                // details hide task, so the commit chain cannot fire again.
                playChannelAt(channelIndex); // Play the new channel
            } else {
                // Reset the input
                channelNumberInput = StringPool.JuteH();
                search_key.setVisibility(View.GONE);
            }
        } else if (retryCount <= 3) {
            // Schedule the next commit with a delay
            scheduleChannelNumberCommit();
        }
    }

    /**
     * Lock toggle for a category from its settings popup. Without a saved password the user is
     * sent to create one and nothing changes. Locking needs no password, while unlocking goes
     * through promptPasswordToUnlockCategory.
     */
    private void onCategoryLockClick(int categoryIndex, View v) {
        if (hasNoPassword()) {
            showCreatePasswordDialog();
        } else {
            if (categoryAdapter.getCategory(categoryIndex).isLocked()) {
                promptPasswordToUnlockCategory(categoryAdapter.getCategory(categoryIndex));
            } else {
                categoryAdapter.getCategory(categoryIndex).setLocked(true);
                saveCategoryState(categoryAdapter.getCategory(categoryIndex));
                categorySettingsPopup.dismiss();
            }
        }
    }

    /**
     * Posted by showChannelDetails 8000 ms after it makes the overlay visible.
     */
    private void hideChannelDetailsLater() {
        channelDetailsLayout.setVisibility(View.GONE);
    }

    /**
     * Flips the favourite flag, persists it through both stores and closes the channel popup.
     */
    private void toggleFavorite(ChannelItem channel, View v) {
        channel.setFavorite(!channel.isFavorite());
        saveChannelState(channel);
        channelSettingsPopup.dismiss();
    }

    /**
     * Same rules as onCategoryLockClick, for one channel: a password must exist first, locking is
     * immediate, and unlocking asks for the password.
     */
    private void toggleChannelLock(ChannelItem channel, View v) {
        if (hasNoPassword()) {
            showCreatePasswordDialog();
        } else {
            if (channel.isLocked()) {
                promptPasswordToUnlockChannel(channel);
            } else {
                channel.setLocked(true);
                saveChannelState(channel);
                channelSettingsPopup.dismiss();
            }
        }
    }

    /**
     * Each digit restarts the commit cycle: the pending run is cancelled, retryCount goes back to 0
     * and the check runs at once, then reruns every 1000 ms until retryCount exceeds 3. The switch
     * happens on the fifth run, about 4 s after the last key press.
     */
    private void commitChannelNumber() {
        // Whatever pendingRunnable holds is cancelled here, including a scheduled details hide.
        handler.removeCallbacks(pendingRunnable);
        retryCount = 0;
        pendingRunnable = () -> applyChannelNumberInput();
        pendingRunnable.run();
    }

    /**
     * Main path for switching channels. An unlocked channel gets the details overlay, the menu is
     * hidden, the player's media is swapped and played, and search mode is left. A locked channel
     * opens the password prompt instead. A null channel from the adapter does nothing.
     */
    private void playChannelAt(int channelIndex) {
        ChannelItem channel = channelAdapter.getChannel(channelIndex);
        if (channel != null) {
            if (!channel.isLocked()) {
                final String target = channel.getStreamId().toString()+StringPool.YbMRKjFj();
                Uri uri = Uri.parse(UrlBuilder.buildStreamUrl(StringPool.IMQrJmMr(), target));
                // showChannelDetails also cancels any pending number commit and starts the 8000 ms
                // hide.
                showChannelDetails(channelIndex);
                hideMenu();
                // Create a new Media object with the channel's URL
                media = new Media(libVlc, uri);
                // The event listener and the attached views set up by playChannel stay in effect;
                // only the media changes.
                mediaPlayer.setMedia(media);
                mediaPlayer.play();
                channelNumberInput = StringPool.s();
                // The adapter was holding search results, so after a pick from search the list is
                // refilled with the channel's own category.
                if (isSearchVisible()) {
                    hideSearch();
                    loadChannels(channel.getCategoryId());
                }
            }
            else {
                promptPasswordForChannel(channelIndex);
            }
        }
    }

    /**
     * Posts the same pendingRunnable again, 1000 ms from now on the uptime clock that Handler
     * uses. After four such posts retryCount is 4 and the next run applies the number.
     */
    private void scheduleChannelNumberCommit() {
        retryCount++;
        long delayMillis = 1000;
        handler.postAtTime(pendingRunnable, SystemClock.uptimeMillis() + delayMillis);
    }

    private void onChannelSelectionChanged() {
    }

    /**
     * Fills the channel list for one category id. A fixed id from StringPool selects every channel
     * through loadAllChannels, and any other id loads that category alone. In both branches the
     * load is requested before observing, and this activity's earlier observer on the same
     * LiveData is removed so that reselecting does not add another writer to the adapter.
     */
    private void loadChannels(String categoryId) {
        if (categoryId.equals(StringPool.Xeho())) {
            // Exceptions from requesting the load or registering the observer are swallowed,
            // leaving the list as it was.
            try {
                liveViewModel.loadAllChannels();
                liveViewModel.getAllChannels().removeObservers(this);
                liveViewModel.getAllChannels().observe(this, new Observer<List<ChannelItem>>() {
                    @Override
                    public void onChanged(List<ChannelItem> channelItems) {
                        channelAdapter.setChannels(channelItems);
                        // Every emission resets the selection to the top, points left-focus at the
                        // category list and takes focus, so a refreshed list is browsed from its
                        // first item.
                        channelsRV.setSelectionAfterHeaderView();
                        channelsRV.setNextFocusLeftId(R.id.packages);
                        channelsRV.requestFocus();
                        // channelIndex is set to 0 in onCreate, so the first list autoplays its
                        // first channel. An exception from playChannel is swallowed with the flag
                        // still true.
                        if (autoPlayPending) {
                            try {
                                playChannel(channelAdapter.getChannel(channelIndex));
                                autoPlayPending = false; // Reset the flag after starting playback
                            } catch (Exception ignored) {

                            }
                        }
                    }
                });
            } catch (Exception ignored) {

            }
        } else {
            liveViewModel.loadChannels(categoryId);
            liveViewModel.getChannels().removeObservers(this);
            liveViewModel.getChannels().observe(this, new Observer<List<ChannelItem>>() {
                @Override
                public void onChanged(List<ChannelItem> channelItems) {

                    channelAdapter.setChannels(channelItems);
                    channelsRV.setSelectionAfterHeaderView();
                    channelsRV.setNextFocusLeftId(R.id.packages);
                    channelsRV.requestFocus();
                    if (autoPlayPending) {
                        try {
                            playChannel(channelAdapter.getChannel(channelIndex));
                            // As in the all-channels branch, a failed start is tried again on the
                            // next emission.
                            autoPlayPending = false; // Reset the flag after starting playback
                        } catch (Exception ignored) {

                        }
                    }
                }
            });
        }
    }

    /**
     * Called once, from onCreate, so a single observer serves the whole life of the activity.
     */
    private void loadCategories() {
        categoryViewModel.loadCategories();
        categoryViewModel.getCategories().observe(this, new Observer<List<Category>>() {
            @Override
            public void onChanged(List<Category> categoryItems) {
                categoryAdapter.setCategories(categoryItems);
                // categoryIndex starts at 1 (set in onCreate), so the first load uses the category
                // at position 1, or "All" when it stands alone. Every new category list also reloads
                // that category's channels.
                categoryIndex = Math.min(categoryIndex, categoryItems.size() - 1);
                loadChannels(categoryAdapter.getCategory(categoryIndex).getId());
            }
        });
    }

    /**
     * Applies libVLC's scale mode. attachVideoOutput passes SURFACE_FILL so the picture fills the
     * layout.
     */
    private void setScaleType(MediaPlayer.ScaleType scaleType) {
        mediaPlayer.setVideoScale(scaleType);

    }

    /**
     * Opens the category popup, centred on the root view, for one list position. The position sits
     * in a one-element array because the click lambdas can only capture an effectively final
     * variable, yet they must follow the category as it moves. Example: opened on position 3,
     * pressing Up twice moves it to 1, and the lock button then acts on position 1.
     */
    private void showCategoryMenu(final int index) {
        final int[] categoryPosition = {index};
        categorySettingsPopup.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
        categoryUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up is ignored at position 0 and Down at the last position, so a move never
                // leaves the list. Each move rewrites every position through saveCategoryOrder and
                // keeps the moved item selected.
                if (categoryPosition[0] > 0) {
                    categoryAdapter.moveUp(categoryPosition[0]);
                    --categoryPosition[0];
                    saveCategoryOrder();
                    packagesRV.setSelection(categoryPosition[0]);
                }
            }
        });
        categoryDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (categoryPosition[0] < categoryAdapter.getCount() - 1) {
                    categoryAdapter.moveDown(categoryPosition[0]);
                    ++categoryPosition[0];
                    saveCategoryOrder();
                    packagesRV.setSelection(categoryPosition[0]);
                }
            }
        });

        // The lock label reflects the category at the position the popup was opened on, read at
        // opening time.
        if (categoryAdapter.getCategory(index).isLocked()) {
            categoryLockButton.setText(getResources().getString(R.string.remove_lock));
        } else categoryLockButton.setText(getResources().getString(R.string.add_lock));
        categoryLockButton.setOnClickListener(v -> onCategoryLockClick(categoryPosition[0], v));
    }

    /**
     * Refreshes and shows the details overlay for channelIndex, then starts the EPG request and an
     * 8000 ms auto-hide. Because both tasks share pendingRunnable, it also cancels any pending
     * number commit.
     */
    private void showChannelDetails(int channelIndex) {
        channelDetailsLayout.setVisibility(View.GONE);
        handler.removeCallbacks(pendingRunnable);
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale. channelIndex + 1 makes
        // the shown number 1-based, matching the numbers typed on the remote.
        mChannelNumber.setText(String.format(Locale.ENGLISH, StringPool.OLsLFmbCk(), channelIndex + 1));
        mChannelName.setText(channelAdapter.getChannel(channelIndex).getName());
        // The group label comes from the currently selected category, not from the channel.
        mChannelGroup.setText(categoryAdapter.getCategory(categoryIndex).getName());
        String url = channelAdapter.getChannel(channelIndex).getStreamIcon();
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .centerCrop();
        // Glide loads through the application context, so the request is not tied to this
        // activity's lifecycle. no_image covers both the loading and the failed state.
        Glide.with(getApplicationContext())
                .load(url).apply(options).into(mChannelImage);

        channelDetailsLayout.setVisibility(View.VISIBLE);
        loadEpg(channelAdapter.getChannel(channelIndex).getStreamId().toString());
        pendingRunnable = () -> hideChannelDetailsLater();
        handler.postDelayed(pendingRunnable, 8000);
    }

    /**
     * Opens the channel popup for one channel. Labels come from the channel's current flags, and
     * the listeners are replaced on every opening so they act on this channel.
     */
    private void showChannelMenu(final ChannelItem channel) {
        channelSettingsPopup.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
        if (channel.isFavorite()) {
            favoriteButton.setText(getResources().getString(R.string.remove_fav));
        } else favoriteButton.setText(getResources().getString(R.string.add_fav));
        if (channel.isLocked()) {
            channelLockButton.setText(getResources().getString(R.string.remove_lock));
        } else channelLockButton.setText(getResources().getString(R.string.add_lock));
        favoriteButton.setOnClickListener(v -> toggleFavorite(channel, v));
        channelLockButton.setOnClickListener(v -> toggleChannelLock(channel, v));
    }

    private void showLoading() {
        if (loadingProgress.getVisibility() == View.GONE) loadingProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Shows both menu halves and moves focus and selection to the current channel, so the remote
     * carries on from it.
     */
    private void showMenu() {
        menuLayout.setVisibility(View.VISIBLE);
        menuLayout2.setVisibility(View.VISIBLE);
        channelsRV.requestFocus();
        channelsRV.setSelection(channelIndex);
        channelsRV.smoothScrollToPosition(channelIndex);
    }

    /**
     * Search takes the place of the category list on screen; hideSearch reverses this.
     */
    private void showSearch() {
        searchView.setVisibility(View.VISIBLE);
        searchView.requestFocus();
        packagesRV.setVisibility(View.GONE);
    }

    /**
     * Connects the player to the VLCVideoLayout with subtitles enabled and a SurfaceView rather
     * than a TextureView; these are the two booleans of attachViews. It also keeps the screen
     * awake while the root view is shown and fills the layout with the picture.
     */
    @TargetApi(17)
    private void attachVideoOutput() {
        mediaPlayer.attachViews(mVideoLayout, displayManager ,true,false);

        mRootView.setKeepScreenOn(true);
        setScaleType(MediaPlayer.ScaleType.SURFACE_FILL);
    }

    /**
     * Persists a category in two places: the category view model and a ChannelState record. The
     * record's last argument is 2 here and 1 in saveChannelState, and its third argument is always
     * true for categories. notifyDataSetChanged then redraws the list.
     */
    private void saveCategoryState(Category category) {
        categoryViewModel.updateCategory(category);
        ChannelState categoryState = new ChannelState(category.getId(), category.getPosition(), true,
                category.isLocked(), 2);
        stateViewModel.saveState(categoryState);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Channel counterpart of saveCategoryState. The record's id is the stream id as text, and it
     * carries the favourite and lock flags.
     */
    private void saveChannelState(ChannelItem channel) {
        liveViewModel.updateChannel(channel);
        ChannelState state = new ChannelState(channel.getStreamId().toString(), channel.getPosition(),
                channel.isFavorite(), channel.isLocked(), 1);
        stateViewModel.saveState(state);
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * Turns the adapter's current order into stored positions: each category's position becomes
     * its list index. With four categories they get 0, 1, 2 and 3, whatever they held before. The
     * states are saved in one batch, copied back onto the Category objects by id, and pushed to
     * the category view model.
     */
    private void saveCategoryOrder() {
        List<ChannelState> states = new ArrayList<>();
        List<Category> categories = categoryAdapter.getCategories();
        for (int i = 0; i < categories.size(); i++) {
            states.add(new ChannelState(categories.get(i).getId(), i, true,
                    categories.get(i).isLocked(), 2));
        }
        stateViewModel.saveStates(states);
        // The states were built from categories in the same order, so for distinct ids the i-th
        // state matches the i-th category.
        for (ChannelState newState: states) {
            for (Category category: categories) {
                if (newState.getId().equals(category.getId())) {
                    category.setPosition(newState.getPosition());
                    category.setLocked(newState.isLocked());
                }
            }
        }
        categoryViewModel.updateCategories(categories);
    }


    public void onSwipeDown() {

    }

    public void onSwipeLeft() {

    }

    public void onSwipeRight() {

    }

    public void onSwipeUp() {

    }

    /**
     * Central remote-control handler. Only ACTION_DOWN events are examined. Branches that return
     * true consume the key; everything else, including every key-up event, goes to super so the
     * lists and popups get normal focus navigation.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            // With search and menu hidden, Back calls onBackPressed and does not return, so the
            // event runs through the later checks and into super.dispatchKeyEvent.
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                if (isSearchVisible()) {
                    hideSearch();
                    return true;
                }
                if (isMenuVisible()) {
                    hideMenu();
                    return true;
                }
                onBackPressed();
            }
            // Enter or centre opens the menu only while it is hidden. With the menu open, the key
            // reaches the list and becomes an item click.
            if ((KeyEvent.KEYCODE_ENTER == event.getKeyCode() || KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode())
                    && !isMenuVisible()) {
                showMenu();
                return true;
            }

            // Show the channel details for a while
            if ((KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode())
                    && !isMenuVisible() && channelDetailsLayout.getVisibility() == View.GONE) {
                // This branch does not return, so the key still reaches the focus check below and
                // super. Replacing pendingRunnable here also cancels a pending number commit.
                channelDetailsLayout.setVisibility(View.VISIBLE);
                handler.removeCallbacks(pendingRunnable);
                pendingRunnable = () -> hideChannelDetails();
                handler.postDelayed(pendingRunnable, 8000);
            }

            // Allow DPAD_LEFT and DPAD_RIGHT to move focus from channels to packages
            if ((KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode() || KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode()) && channelsRV.isFocused()) {
                packagesRV.requestFocus();
            }

            if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode() && !isMenuVisible()) {
                // Decrement the channel index, wrapping to the last item
                channelIndex = (channelIndex == 0) ? channelAdapter.getCount() - 1 : channelIndex - 1;
                // Example with 10 channels: Down at index 0 gives 9, and Up at index 9 gives 0.
                // Both play through playChannelAt, so locked channels still ask for the password.
                playChannelAt(channelIndex);
                onChannelSelectionChanged();
                return true;
            }

            if (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode() && !isMenuVisible()) {
                // Increment the channel index, wrapping to the first item
                channelIndex = (channelIndex == channelAdapter.getCount() - 1) ? 0 : channelIndex + 1;
                playChannelAt(channelIndex);
                onChannelSelectionChanged();
                return true;
            }

            StringPool.pci();
            // All ten digit keys follow this pattern, and only while the menu is hidden. The typed
            // number is 1-based, so it is out of range once it exceeds the channel count. Example:
            // with 50 channels, "50" is committed as index 49, while "51" only shows the message,
            // starts no commit and is cleared, so the next digit starts a new number.
            if (KeyEvent.KEYCODE_0 == event.getKeyCode() && !isMenuVisible()) {
                // The first digit reveals the number overlay; later digits find it visible and
                // only update its text.
                if (search_key.getVisibility() == View.GONE) search_key.setVisibility(View.VISIBLE);
                channelNumberInput += StringPool.llw();
                search_key.setText(channelNumberInput);
                // Check if the input is within the range of the channel list
                if (Integer.parseInt(channelNumberInput) - 1 > channelAdapter.getCount() - 1) {
                    // Input is out of range
                    search_key.setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a ");
                    channelNumberInput = StringPool.JuteH();
                } else {
                    // Commit the input, retrying with a delay
                    commitChannelNumber();
                }
                // Digit keys are consumed whether they are committed or rejected, so they never
                // reach the lists.
                return true;
            }

            if (KeyEvent.KEYCODE_1 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) search_key.setVisibility(View.VISIBLE);
                channelNumberInput += StringPool.FOOMJ();
                search_key.setText(channelNumberInput);
                // Check if the input is within the range of the channel list
                if (Integer.parseInt(channelNumberInput) - 1 > channelAdapter.getCount() - 1) {
                    // Input is out of range
                    search_key.setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a ");
                    channelNumberInput = StringPool.JuteH();
                } else {
                    // Commit the input, retrying with a delay
                    commitChannelNumber();
                }
                return true;
            }

            if (KeyEvent.KEYCODE_2 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) search_key.setVisibility(View.VISIBLE);
                channelNumberInput += StringPool.mF();
                search_key.setText(channelNumberInput);
                // Check if the input is within the range of the channel list
                if (Integer.parseInt(channelNumberInput) - 1 > channelAdapter.getCount() - 1) {
                    // Input is out of range
                    search_key.setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a ");
                    channelNumberInput = StringPool.JuteH();
                } else {
                    // Commit the input, retrying with a delay
                    commitChannelNumber();
                }
                return true;
            }

            if (KeyEvent.KEYCODE_3 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) search_key.setVisibility(View.VISIBLE);
                channelNumberInput += StringPool.DiNhfpETf();
                search_key.setText(channelNumberInput);
                // Check if the input is within the range of the channel list
                if (Integer.parseInt(channelNumberInput) - 1 > channelAdapter.getCount() - 1) {
                    // Input is out of range
                    search_key.setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a ");
                    channelNumberInput = StringPool.JuteH();
                } else {
                    // Commit the input, retrying with a delay
                    commitChannelNumber();
                }
                return true;
            }

            if (KeyEvent.KEYCODE_4 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) search_key.setVisibility(View.VISIBLE);
                channelNumberInput += StringPool.HsR();
                search_key.setText(channelNumberInput);
                // Check if the input is within the range of the channel list
                if (Integer.parseInt(channelNumberInput) - 1 > channelAdapter.getCount() - 1) {
                    // Input is out of range
                    search_key.setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a ");
                    channelNumberInput = StringPool.JuteH();
                } else {
                    // Commit the input, retrying with a delay
                    commitChannelNumber();
                }
                return true;
            }

            if (KeyEvent.KEYCODE_5 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) search_key.setVisibility(View.VISIBLE);
                channelNumberInput += StringPool.uqwK();
                search_key.setText(channelNumberInput);
                // Check if the input is within the range of the channel list
                if (Integer.parseInt(channelNumberInput) - 1 > channelAdapter.getCount() - 1) {
                    // Input is out of range
                    search_key.setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a ");
                    channelNumberInput = StringPool.JuteH();
                } else {
                    // Commit the input, retrying with a delay
                    commitChannelNumber();
                }
                return true;
            }

            if (KeyEvent.KEYCODE_6 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) search_key.setVisibility(View.VISIBLE);
                channelNumberInput += StringPool.bDRwWws();
                search_key.setText(channelNumberInput);
                // Check if the input is within the range of the channel list
                if (Integer.parseInt(channelNumberInput) - 1 > channelAdapter.getCount() - 1) {
                    // Input is out of range
                    search_key.setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a ");
                    channelNumberInput = StringPool.JuteH();
                } else {
                    // Commit the input, retrying with a delay
                    commitChannelNumber();
                }
                return true;
            }

            if (KeyEvent.KEYCODE_7 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) search_key.setVisibility(View.VISIBLE);
                channelNumberInput += StringPool.skWqbTMK();
                search_key.setText(channelNumberInput);
                // Check if the input is within the range of the channel list
                if (Integer.parseInt(channelNumberInput) - 1 > channelAdapter.getCount() - 1) {
                    // Input is out of range
                    search_key.setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a ");
                    channelNumberInput = StringPool.JuteH();
                } else {
                    // Commit the input, retrying with a delay
                    commitChannelNumber();
                }
                return true;
            }

            if (KeyEvent.KEYCODE_8 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) search_key.setVisibility(View.VISIBLE);
                channelNumberInput += StringPool.yVLcNQ();
                search_key.setText(channelNumberInput);
                // Check if the input is within the range of the channel list
                if (Integer.parseInt(channelNumberInput) - 1 > channelAdapter.getCount() - 1) {
                    // Input is out of range
                    search_key.setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a ");
                    channelNumberInput = StringPool.JuteH();
                } else {
                    // Commit the input, retrying with a delay
                    commitChannelNumber();
                }
                return true;
            }

            if (KeyEvent.KEYCODE_9 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) search_key.setVisibility(View.VISIBLE);
                channelNumberInput += StringPool.jRkiH();
                search_key.setText(channelNumberInput);
                // Check if the input is within the range of the channel list
                if (Integer.parseInt(channelNumberInput) - 1 > channelAdapter.getCount() - 1) {
                    // Input is out of range
                    search_key.setText("\u0644\u0627 \u062a\u0648\u062c\u062f \u0628\u064a\u0627\u0646\u0627\u062a ");
                    channelNumberInput = StringPool.JuteH();
                } else {
                    // Commit the input, retrying with a delay
                    commitChannelNumber();
                }
                return true;
            }

        }
        // Key-up events and any key not consumed above end here.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Asks for a new password twice and saves it only when both fields are non-empty, at least 5
     * characters long and equal. Each failed check shows a toast and returns with the dialog still
     * open. Example: "1234" twice gets the length message, "12345" and "12346" get the mismatch
     * message, and "12345" twice is saved. Only the length is checked, not which characters are
     * used.
     */
    public void showCreatePasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LiveActivityVlc.this);
        View popupView = getLayoutInflater().inflate(R.layout.dialog_new_password, null);
        TextView title = popupView.findViewById(R.id.dialog_title);
        title.setText(getResources().getString(R.string.create_pass));
        EditText passwordInput = popupView.findViewById(R.id.password);
        EditText confirmPasswordInput = popupView.findViewById(R.id.confirm_password);
        Button saveButton = popupView.findViewById(R.id.save_password);

        builder.setView(popupView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        // Focus goes to the first field so typing can start at once.
        passwordInput.requestFocus();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordInput.getText().toString();
                String confirmPassword = confirmPasswordInput.getText().toString();
                if (!password.isEmpty() && !confirmPassword.isEmpty()) {
                    if (password.length() >= 5 && confirmPassword.length() >= 5) {
                        if (!password.equals(confirmPassword)) {
                            showToast(getString(R.string.pass_must_be_same));
                            return;
                        }

                        // Password created successfully
                        showToast(getString(R.string.password_saved));
                        // Stored through PrefUtils.putString under a StringPool key, and the
                        // dialog closes only on this path.
                        PrefUtils.putString(StringPool.LdoQGHML(), password);
                        alertDialog.dismiss();
                    } else {
                        showToast(getString(R.string.pass_only_5_digits));
                    }
                } else {
                    showToast(getString(R.string.pass_not_empty));
                }
            }
        });
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Back steps out one layer at a time: search first, then the menu, and only then does it stop
     * playback and close the screen.
     */
    @Override
    public void onBackPressed() {
        if(isSearchVisible()) hideSearch();
        else if(isMenuVisible()) hideMenu();
        else {
            if(mediaPlayer != null) mediaPlayer.stop();
            finish();
        }
    }

    /**
     * Selecting a list item plays it through playChannelAt, so locks and search handling apply
     * just as they do for key navigation.
     */
    @OnItemClick(R.id.channels)
    public void onChannelItemClick(AdapterView<?> adapterView, int position) {
        channelIndex = position;
        onChannelSelectionChanged();
        playChannelAt(channelIndex);
    }

    /**
     * Order matters here. Injection must come before the ViewModelProviders calls that use
     * viewModelFactory, and ButterKnife must bind the views before anything touches them. The
     * player, adapters and popups must exist before loadCategories, whose observer fills the
     * adapters and may start playback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_vlc);
        AndroidInjection.inject(this);
        ButterKnife.bind(this);
        apiService = RetroConfection.getClient().create(ApiService.class);
        // The shared cookie manager is installed as the default only when it is not already there,
        // so recreating the activity keeps a single cookie store.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        ArrayList<String> options = new ArrayList<>();
        options.add(StringPool.IEMyzK());
        // Initialize the DisplayManager (required)
        displayManager = new DisplayManager(this, null, false, false, false);

        // Initialize LibVLC
        libVlc = new LibVLC(this, options);

        // Initialize MediaPlayer
        mediaPlayer = new MediaPlayer(libVlc);
        // Kept for onPause and onDestroy, which detach the video views through it.
        vout = mediaPlayer.getVLCVout();
        try {
            channelIndex = 0;
            categoryIndex = 1;
        } catch (Exception ignored) {

        }

        liveViewModel = ViewModelProviders.of(this, viewModelFactory).get(LiveViewModel.class);
        // categoryViewModel is created only when AccessHelper.isAllowed returns true.
        if (AccessHelper.isAllowed(this))
            categoryViewModel = ViewModelProviders.of(this, viewModelFactory).get(CategoryViewModel.class);
        stateViewModel = ViewModelProviders.of(this, viewModelFactory).get(StateViewModel.class);
        channelAdapter = new LiveAdapter(this);
        categoryAdapter = new LiveCatAdapter(this);
        channelsRV.setAdapter(channelAdapter);

        packagesRV.setAdapter(categoryAdapter);
        // Touches that child views do not take reach onTouchEvent, and from there this detector.
        gestureDetector = new GestureDetector(this, new FlingGestureListener());

        initChannelSettings();
        initCategorySettings();
        setupSearchView();
        loadCategories();
    }

    /**
     * The player is released before the LibVLC instance it was built on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mediaPlayer != null) {
            mediaPlayer.release();
            vout.detachViews();
            libVlc.release();
        }
    }

    /**
     * Returning true consumes the long press, so no item click follows it.
     */
    @OnItemLongClick(R.id.packages)
    public boolean onLongCategoryItemClick(AdapterView<?> adapterView, int position) {
        showCategoryMenu(position);
        return true;
    }

    @OnItemLongClick(R.id.channels)
    public boolean onLongChannelItemClick(AdapterView<?> adapterView, int position) {
        showChannelMenu(channelAdapter.getChannel(position));
        return true;
    }

    /**
     * An unlocked category becomes current at once with channel 0 selected. A locked one asks for
     * the password, or asks for a new password when none is saved.
     */
    @OnItemClick(R.id.packages)
    public void onPackageItemClick(AdapterView<?> adapterView, int position) {
        Category category = categoryAdapter.getCategory(position);
        if(!category.isLocked()) {
            categoryIndex = position;
            channelIndex = 0;
            loadChannels(category.getId());
            onChannelSelectionChanged();
            channelsRV.requestFocus();
            channelsRV.setSelection(0);
        } else {
            if(!hasNoPassword()) {
                promptPasswordForCategory(category, position);
            }
            else showCreatePasswordDialog();
        }
    }

    /**
     * Pauses and detaches only when something is playing. onStop stops and detaches without that
     * check.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            vout.detachViews();

        }
    }

    @OnClick(R.id.info)
    public void onSearchButtonClick() {
        showSearch();
    }

    @Override
    protected void onStart() {
        // On the very first start media is still null, so nothing plays until the autoplay in
        // loadChannels.
        super.onStart();
        // Back from onStop: the views go back on and the stopped channel plays again.
        if (media != null) {
            attachVideoOutput();
            mediaPlayer.play();
        }
    }

    /**
     * Stopping rather than pausing drops the stream, and onStart later plays the Media still held
     * in the field.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mediaPlayer.stop();
        mediaPlayer.getVLCVout().detachViews();

    }

    /**
     * The gesture detector gets first pick, and only touches it does not claim go to the default
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event))
            return true;

        return super.onTouchEvent(event);
    }

    /**
     * Turns touches on the screen into menu toggles and swipe callbacks.
     */
    private final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Claiming the down event lets the detector treat the sequence as handled and go on to
         * report taps and flings.
         */
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        /**
         * A single tap shows the menu when it is hidden and hides it when it is shown.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if(!isMenuVisible()) showMenu();
            else hideMenu();
            return true;
        }

        /**
         * The axis with the larger travel decides the direction, and a swipe needs more than 100
         * px of travel and more than 100 px/s of speed on that axis. Example: diffX = -150, diffY
         * = 40, velocityX = -800 picks the horizontal axis, passes both limits and calls
         * onSwipeLeft. With diffX = 90 the distance check fails and the method returns false.
         */
        @Override
        public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
            boolean result = false;

            try {
                float diffY = moveEvent.getY() - downEvent.getY();
                float diffX = moveEvent.getX() - downEvent.getX();

                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (!(Math.abs(diffX) > 100 && Math.abs(velocityX) > 100)) {
                        return result;
                    }
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                } else {
                    if (!(Math.abs(diffY) > 100 && Math.abs(velocityY) > 100)) {
                        return result;
                    }
                    if (diffY > 0) {
                        onSwipeDown();
                    } else {
                        onSwipeUp();
                    }
                }

                result = true;
            } catch (Exception exception) {
                // Any exception is printed and the fling reported as unhandled.
                exception.getMessage();
                exception.printStackTrace();
            }

            return result;

        }

    }
}
