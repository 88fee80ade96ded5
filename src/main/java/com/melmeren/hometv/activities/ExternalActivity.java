/*
 * Shows a category list beside a channel list and plays a chosen channel by handing a stream URL
 * to an external player app, with remote-control keys for browsing and for typing channel numbers.
 * onCreate wires the view models and adapters, observeCategories loads the categories, and
 * loadChannels then fills the channel list. Every play request goes through playChannel, then
 * openChannel, then one of the two player launchers. Lock, favorite and category-order changes are
 * made on the adapters' items and saved through view models, including as ChannelState records.
 * Typed digits build up in channelNumber, and a handler-driven chain plays that number once input
 * pauses.
 */
package com.melmeren.hometv.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import dagger.android.AndroidInjection;

import base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import category.CategoryViewModel;

import com.maven.hometv.R;
import com.melmeren.hometv.adapter.LiveAdapter;
import com.melmeren.hometv.adapter.LiveCatAdapter;

import factory.ViewModelFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import live.LiveViewModel;

import model.Category;
import model.ChannelItem;
import model.ChannelState;

import obfuse3.obfuse.StringPool;

import state.StateViewModel;

import helpers.AccessHelper;
import helpers.PrefUtils;
import helpers.UrlBuilder;

/**
 * Injected and bound fields stay null until AndroidInjection.inject and ButterKnife.bind run in
 * onCreate. The view models, adapters, popups and gesture detector are also created there, so
 * every handler below relies on onCreate having finished.
 */
public class ExternalActivity extends BaseActivity {
    /**
     * Every ViewModelProviders lookup in onCreate passes this factory, so injection has to happen
     * before those lookups.
     */
    @Inject
    ViewModelFactory viewModelFactory;
    @BindView(R.id.mainRoot)
    ConstraintLayout mainRoot;
    /**
     * Its visibility decides how keys are handled. While it is hidden, dispatchKeyEvent treats
     * arrows, Enter and digits as zapping commands; while it is shown, those keys reach the
     * focused list instead.
     */
    @BindView(R.id.menuLayout)
    ConstraintLayout menuLayout;
    @BindView(R.id.channelsRV)
    ListView channelsRV;
    @BindView(R.id.packagesRV)
    ListView packagesRV;
    private LiveViewModel channelViewModel;
    private StateViewModel stateViewModel;
    private CategoryViewModel categoryViewModel;
    private LiveAdapter channelAdapter;
    private LiveCatAdapter categoryAdapter;
    /**
     * Each popup is built once in initChannelSettings or initCategorySettings and reused; its
     * buttons get new click listeners every time it is shown.
     */
    private PopupWindow channelSettingsPopup;
    private PopupWindow categorySettingsPopup;
    @BindView(R.id.search_key)
    TextView search_key;
    /**
     * Holds the digits typed so far, one appended per key press, and parsed as a one-based channel
     * number. It is reset after a channel opens, when the number is out of range, and after a
     * correct channel password.
     */
    private String channelNumber = StringPool.UUum();
    /**
     * A Handler built without a looper binds to the thread that constructs it, which here is the
     * main thread. Posted digit ticks therefore run on the UI thread and can update search_key.
     */
    private Handler handler = new Handler();

    /**
     * Counts the one-second ticks since the last digit. scheduleDigitSelection increments it and
     * runDigitSelectionNow resets it.
     */
    private int digitPressCount;
    /**
     * Kept in a field so that the next digit and onDestroy can cancel the pending tick with
     * removeCallbacks.
     */
    private Runnable digitSelectRunnable;
    /**
     * selectedChannelIndex indexes the channel adapter's current list and is shared by the arrow
     * keys, digits, clicks and showMenu; it goes back to 0 whenever another category is opened.
     * selectedCategoryIndex picks which category observeCategories loads when the category list
     * changes.
     */
    private int selectedChannelIndex = 0, selectedCategoryIndex = 0;
    private GestureDetector gestureDetector;
    /**
     * Cleared after the first channel list arrives from either observer in loadChannels, so only
     * that first list plays its selected channel automatically.
     */
    private boolean autoPlayFirst = true; // أول تحميل -> فعّل التشغيل التلقائي


    /**
     * favoriteButton and channelLockButton come from the channel popup layout; the other three
     * come from the category popup layout.
     */
    Button favoriteButton, channelLockButton, categoryLockButton, upButton, downButton;

    /**
     * Read in onCreate with 2 as the default. openChannel uses MX Player when the value is 2 and
     * VLC for any other value.
     */
    private int playerType;

    /**
     * An unset preference counts as empty, like a stored empty string, and sends callers to
     * password creation.
     */
    private boolean isPasswordEmpty() {
        return PrefUtils.prefs.getString(StringPool.PrXjqueSw(), "").length() == 0;
    }

    /**
     * Cancels a pending chain, resets the tick count and starts a new chain. The first run always
     * reschedules, because the count is 0.
     */
    private void runDigitSelectionNow() {
        // Removing the pending tick first keeps a single chain alive. Without it, every digit
        // would add another chain, and the shared count would advance several times per second.
        handler.removeCallbacks(digitSelectRunnable);
        digitPressCount = 0;
        digitSelectRunnable = this::selectChannelByNumber;
        // The run is synchronous, so a count of 0 goes straight to scheduleDigitSelection and the
        // first tick lands one second after the digit.
        digitSelectRunnable.run();
    }

    /**
     * With one chain pending, the count goes 1, 2, 3, 4 on successive one-second ticks. The
     * channel plays on the fourth tick after the last digit, and the chain ends there, also when the
     * number was cleared meanwhile. A new digit resets the count, which restarts the wait.
     */
    private void selectChannelByNumber() {
        if (digitPressCount > 3 && !channelNumber.isEmpty()) {
            // The typed number is one-based, so typing 1 then 2 gives "12", which selects index
            // 11.
            int position = Integer.parseInt(channelNumber) - 1;
            if (position >= 0 && position < channelAdapter.getCount()) {
                search_key.setVisibility(View.GONE);
                selectedChannelIndex = position;
                playChannel(position);
            } else {
                // An index outside the list ends up here. For example, a typed "0" passes the key
                // handler's range check, because -1 is not greater than count minus 1; the chain
                // runs, and here the number is cleared and hidden without playing.
                channelNumber = StringPool.CEoXWlZC();
                search_key.setVisibility(View.GONE);
            }
        } else if (digitPressCount <= 3) {
            scheduleDigitSelection();
        }
    }

    /**
     * Turns flings on the activity into four-direction swipe callbacks; onTouchEvent feeds it
     * every touch event.
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // For the down event, onTouchEvent returns this value, so the down is reported as
            // consumed and the detector can follow the gesture through to onFling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger displacement picks the axis, so a diagonal fling counts as one
                // direction only. Example: dx -150, dy 40 and velocityX -300 give a horizontal
                // fling; both values exceed 100 and dx is negative, so onSwipeLeft runs.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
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
            return result;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return true;
        }
    }

    /**
     * The four swipe hooks have empty bodies, so a recognised fling is consumed without any
     * visible effect.
     */
    public void onSwipeRight() {

    }

    public void onSwipeLeft() {

    }

    public void onSwipeUp() {

    }

    public void onSwipeDown() {

    }


    /**
     * Saves a new password into preferences under the key from StringPool.hUzvspPx(). The checks
     * run in order: both fields non-empty, both at least 5 characters, then equal. Each failure
     * shows its own toast and leaves the dialog open. Example: "1234" twice fails the length
     * check, and "12345" with "12346" fails the equality check.
     */
    public void showCreatePasswordDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View customLayout = getLayoutInflater().inflate(R.layout.dialog_new_password, null);

        TextView title = customLayout.findViewById(R.id.dialog_title);
        title.setText(getResources().getString(R.string.create_pass));

        EditText pass = customLayout.findViewById(R.id.password);
        EditText confirmPass = customLayout.findViewById(R.id.confirm_password);
        // keep the soft keyboard from opening on focus
        pass.setShowSoftInputOnFocus(false);
        confirmPass.setShowSoftInputOnFocus(false);
        // Focus no longer opens the keyboard, so a tap on either field opens it explicitly.
        pass.setOnClickListener(v -> showSoftKeyboard(v));
        confirmPass.setOnClickListener(v -> showSoftKeyboard(v));

        Button saveBtn = customLayout.findViewById(R.id.save_password);
        builder.setView(customLayout);
        AlertDialog dialog = builder.create();
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
        // Focus moves to the first field after show, so a remote user starts typing there.
        pass.requestFocus();
        saveBtn.setOnClickListener(v -> {
            String p1 = pass.getText().toString();
            String p2 = confirmPass.getText().toString();
            if (!p1.isEmpty() && !p2.isEmpty()) {
                if (p1.length() >= 5 && p2.length() >= 5) {
                    if (p1.equals(p2)) {
                        showToast(getString(R.string.password_saved));
                        PrefUtils.putString(StringPool.hUzvspPx(), p1);
                        dialog.dismiss();
                    } else {
                        showToast(getString(R.string.pass_must_be_same));
                    }

                } else {
                    showToast(getString(R.string.pass_only_5_digits));
                }
            } else {
                showToast(getString(R.string.pass_not_empty));
            }
        });
    }


    /**
     * Only key-down events are examined; key-up events and unmatched keys go to super. Each branch
     * that acts returns true so that super never sees the key. All branches except Back require
     * the menu to be hidden.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                finish();
            }

            if ((KeyEvent.KEYCODE_ENTER == event.getKeyCode() ||
                    KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode()) && !isMenuVisible()) {
                showMenu();
                return true;
            }

            // Down moves to the previous index and wraps from the top to the last channel. With 5
            // channels, index 0 becomes 5 and then 4, while index 3 becomes 2.
            if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode() && !isMenuVisible()) {
                int index = selectedChannelIndex;
                if (index == 0) {
                    index = channelAdapter.getCount();
                }
                index--;
                selectedChannelIndex = index;
                playChannel(selectedChannelIndex);
                return true;
            }

            if (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode() && !isMenuVisible()) {
                // Up moves to the next index and wraps from the last channel to the first. With 5
                // channels, 4 becomes 0 and 1 becomes 2.
                if (selectedChannelIndex == channelAdapter.getCount() - 1) {
                    selectedChannelIndex = 0;
                } else {
                    selectedChannelIndex++;
                }
                playChannel(selectedChannelIndex);
                return true;
            }

            int keyCode = event.getKeyCode();
            StringPool.zMeedx();
            // The ten digit branches differ only in the key code and the StringPool value
            // appended. Example with 50 channels: typing 5 gives 5, which is in range and restarts
            // the chain; typing 7 next gives 57, which is greater than 50, so the number is
            // cleared and no chain is scheduled.
            if (KeyEvent.KEYCODE_0 == keyCode && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumber += StringPool.C();
                search_key.setText(channelNumber);
                // Integer.parseInt throws NumberFormatException if the accumulated text is not a
                // valid int, for example past 2147483647. When the number exceeds the channel
                // count, only the no-data text is shown, nothing is scheduled and the number is
                // cleared, so the next digit starts a new one.
                if (Integer.parseInt(channelNumber) - 1 > channelAdapter.getCount() - 1) {
                    search_key.setText("لا توجد بيانات ");
                    channelNumber = StringPool.CEoXWlZC();
                } else {
                    runDigitSelectionNow();
                }
                return true;

            }
            if (KeyEvent.KEYCODE_1 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumber += StringPool.VqXzAr();
                search_key.setText(channelNumber);
                if (Integer.parseInt(channelNumber) - 1 > channelAdapter.getCount() - 1) {
                    search_key.setText("لا توجد بيانات ");
                    channelNumber = StringPool.CEoXWlZC();
                } else {
                    runDigitSelectionNow();
                }
                return true;

            }
            if (KeyEvent.KEYCODE_2 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumber += StringPool.uHqa();
                search_key.setText(channelNumber);
                if (Integer.parseInt(channelNumber) - 1 > channelAdapter.getCount() - 1) {
                    search_key.setText("لا توجد بيانات ");
                    channelNumber = StringPool.CEoXWlZC();
                } else {
                    runDigitSelectionNow();
                }
                return true;

            }
            if (KeyEvent.KEYCODE_3 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumber += StringPool.lXoCcHFL();
                search_key.setText(channelNumber);
                if (Integer.parseInt(channelNumber) - 1 > channelAdapter.getCount() - 1) {
                    search_key.setText("لا توجد بيانات ");
                    channelNumber = StringPool.CEoXWlZC();
                } else {
                    runDigitSelectionNow();
                }
                return true;

            }
            if (KeyEvent.KEYCODE_4 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumber += StringPool.ZVYgyc();
                search_key.setText(channelNumber);
                if (Integer.parseInt(channelNumber) - 1 > channelAdapter.getCount() - 1) {
                    search_key.setText("لا توجد بيانات ");
                    channelNumber = StringPool.CEoXWlZC();
                } else {
                    runDigitSelectionNow();
                }
                return true;

            }
            if (KeyEvent.KEYCODE_5 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumber += StringPool.OXLVNcBWN();
                search_key.setText(channelNumber);
                if (Integer.parseInt(channelNumber) - 1 > channelAdapter.getCount() - 1) {
                    search_key.setText("لا توجد بيانات ");
                    channelNumber = StringPool.CEoXWlZC();
                } else {
                    runDigitSelectionNow();
                }
                return true;

            }
            if (KeyEvent.KEYCODE_6 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumber += StringPool.ykoj();
                search_key.setText(channelNumber);
                if (Integer.parseInt(channelNumber) - 1 > channelAdapter.getCount() - 1) {
                    search_key.setText("لا توجد بيانات ");
                    channelNumber = StringPool.CEoXWlZC();
                } else {
                    runDigitSelectionNow();
                }
                return true;

            }
            if (KeyEvent.KEYCODE_7 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumber += StringPool.MP();
                search_key.setText(channelNumber);
                if (Integer.parseInt(channelNumber) - 1 > channelAdapter.getCount() - 1) {
                    search_key.setText("لا توجد بيانات ");
                    channelNumber = StringPool.CEoXWlZC();
                } else {
                    runDigitSelectionNow();
                }
                return true;

            }
            if (KeyEvent.KEYCODE_8 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumber += StringPool.o();
                search_key.setText(channelNumber);
                if (Integer.parseInt(channelNumber) - 1 > channelAdapter.getCount() - 1) {
                    search_key.setText("لا توجد بيانات ");
                    channelNumber = StringPool.CEoXWlZC();
                } else {
                    runDigitSelectionNow();
                }
                return true;

            }
            if (KeyEvent.KEYCODE_9 == event.getKeyCode() && !isMenuVisible()) {
                if (search_key.getVisibility() == View.GONE) {
                    search_key.setVisibility(View.VISIBLE);
                }
                channelNumber += StringPool.uuVHDlXm();
                search_key.setText(channelNumber);
                if (Integer.parseInt(channelNumber) - 1 > channelAdapter.getCount() - 1) {
                    search_key.setText("لا توجد بيانات ");
                    channelNumber = StringPool.CEoXWlZC();
                } else {
                    runDigitSelectionNow();
                }
                return true;

            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The tapped channel becomes current, so later arrow keys and showMenu continue from it.
     */
    @OnItemClick(R.id.channelsRV)
    public void onChannelItemClick(AdapterView<?> adapterView, int position) {
        selectedChannelIndex = position;
        playChannel(position);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call advances the tick count and posts the current runnable one second ahead on the
     * uptime clock that postAtTime uses. selectChannelByNumber calls this again on each tick until
     * the count passes 3.
     */
    private void scheduleDigitSelection() {
        digitPressCount++;
        long postTime = SystemClock.uptimeMillis() + 1000;
        handler.postAtTime(digitSelectRunnable, postTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending digit tick, so a chain cannot touch views or play a channel after
        // the activity is destroyed.
        handler.removeCallbacks(digitSelectRunnable);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returning true marks the long press as handled, so the list does not also deliver a click
     * that would play the channel.
     */
    @OnItemLongClick(R.id.channelsRV)
    public boolean onLongChannelItemClick(AdapterView<?> adapterView, int position) {
        showChannelSettings(channelAdapter.getChannel(position));
        return true;
    }

    /**
     * Used when playChannel meets a locked channel. The entry is compared with the preference read
     * from the key StringPool.nxpGXOMfN(). A match opens the channel and resets the typed number.
     * The dialog is dismissed after either outcome, so every attempt needs a new dialog.
     */
    private void showChannelPasswordDialog(ChannelItem channel, int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View customLayout = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText pass = customLayout.findViewById(R.id.password);
        // keep the soft keyboard from opening on focus
        pass.setShowSoftInputOnFocus(false);
        pass.setOnClickListener(v -> showSoftKeyboard(v));
        Button enterBtn = customLayout.findViewById(R.id.enter_password);
        builder.setView(customLayout);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
        enterBtn.setOnClickListener(v -> {
            String p1 = pass.getText().toString();
            String savedPass = PrefUtils.prefs.getString(StringPool.nxpGXOMfN(), "");
            if (!p1.isEmpty() && p1.equals(savedPass)) {
                openChannel(channel);
                channelNumber = StringPool.uozSzEI();
            } else {
                StringPool.zNRGN();
                showToast("Senha incorreta");
            }
            dialog.dismiss();
        });
    }

    /**
     * Works like the channel password dialog but reads the key StringPool.CBsZ(). On a match it
     * opens the category just as an unlocked tap does: it stores the position, resets the channel
     * index to 0, loads the channels and focuses the top of the list.
     */
    private void showCategoryPasswordDialog(Category category, int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View customLayout = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText pass = customLayout.findViewById(R.id.password);
        // keep the soft keyboard from opening on focus
        pass.setShowSoftInputOnFocus(false);
        pass.setOnClickListener(v -> showSoftKeyboard(v));
        Button enterBtn = customLayout.findViewById(R.id.enter_password);
        builder.setView(customLayout);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
        enterBtn.setOnClickListener(v -> {
            String p1 = pass.getText().toString();
            String savedPass = PrefUtils.prefs.getString(StringPool.CBsZ(), "");
            if (!p1.isEmpty() && p1.equals(savedPass)) {
                selectedCategoryIndex = position;
                selectedChannelIndex = 0;
                loadChannels(category.getId());
                channelsRV.requestFocus();
                channelsRV.setSelection(0);
            } else {
                StringPool.jlQgNCV();
                showToast("Senha incorreta");
            }
            dialog.dismiss();
        });
    }

    /**
     * On a correct password it clears the lock on the item, saves it through setCategoryLocked and
     * closes the category popup. On a wrong one only the toast shows, and the popup stays open.
     */
    private void showUnlockCategoryDialog(Category category) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View customLayout = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText pass = customLayout.findViewById(R.id.password);
        // keep the soft keyboard from opening on focus
        pass.setShowSoftInputOnFocus(false);
        pass.setOnClickListener(v -> showSoftKeyboard(v));
        Button enterBtn = customLayout.findViewById(R.id.enter_password);
        builder.setView(customLayout);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        enterBtn.setOnClickListener(v -> {
            String p1 = pass.getText().toString();
            String savedPass = PrefUtils.prefs.getString(StringPool.YURjLW(), "");
            if (!p1.isEmpty() && p1.equals(savedPass)) {
                category.setLocked(false);
                setCategoryLocked(category);
                categorySettingsPopup.dismiss();
            } else {
                StringPool.uODNUzAk();
                showToast("Senha incorreta");
            }
            dialog.dismiss();
        });
    }

    /**
     * On a correct password it clears the lock, and updateChannel saves the change and refreshes
     * the rows before the channel popup closes.
     */
    private void showUnlockChannelDialog(ChannelItem channel) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View customLayout = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
        EditText pass = customLayout.findViewById(R.id.password);
        // keep the soft keyboard from opening on focus
        pass.setShowSoftInputOnFocus(false);
        pass.setOnClickListener(v -> showSoftKeyboard(v));
        Button enterBtn = customLayout.findViewById(R.id.enter_password);
        builder.setView(customLayout);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
        enterBtn.setOnClickListener(v -> {
            String p1 = pass.getText().toString();
            String savedPass = PrefUtils.prefs.getString(StringPool.x(), "");
            if (!p1.isEmpty() && p1.equals(savedPass)) {
                channel.setLocked(false);
                updateChannel(channel);
                channelSettingsPopup.dismiss();
            } else {
                StringPool.mtKUPG();
                showToast("Senha incorreta");
            }
            dialog.dismiss();
        });
    }

    /**
     * Tapping an unlocked category opens it right away. A locked one needs the password, and when
     * none is stored the create-password dialog opens instead, leaving the current category in
     * place.
     */
    @OnItemClick(R.id.packagesRV)
    public void onPackageItemClick(AdapterView<?> adapterView, int position) {
        Category category = categoryAdapter.getCategory(position);
        if (!category.isLocked()) {
            selectedCategoryIndex = position;
            selectedChannelIndex = 0;
            loadChannels(category.getId());
            channelsRV.requestFocus();
            channelsRV.setSelection(0);
        } else {
            if (!isPasswordEmpty()) {
                showCategoryPasswordDialog(category, position);

            } else {
                showCreatePasswordDialog();
            }
        }
    }

    @OnItemLongClick(R.id.packagesRV)
    public boolean onLongCategoryItemClick(AdapterView<?> adapterView, int position) {
        // Opens the popup for reordering or locking the category at this position.
        showCategorySettings(position);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the gesture detector first. Default Activity handling runs only when the
        // detector reports the event as not handled.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A null channel is ignored. A locked channel asks for the password instead of playing.
     * An exception from opening the player shows a playback error.
     */
    private void playChannel(int position) {
        ChannelItem channel = channelAdapter.getChannel(position);
        try {
            if (channel != null) {
                if (!channel.isLocked()) {
                    openChannel(channel);
                    // The typed number is reset only after a successful open, so the next digit
                    // starts a new number.
                    channelNumber = StringPool.z();
                } else {
                    showChannelPasswordDialog(channel, position);
                }
            }
        } catch (Exception e) {
            showToast(getString(R.string.error_generic));
        }

    }

    /**
     * Targets the player by package, with an action, data URI and MIME type taken from StringPool.
     * When reached through playChannel, an ActivityNotFoundException from startActivity is caught
     * there and shown as the generic error toast.
     */
    private void playWithMxPlayer(Uri videoUri) {
        Intent mxIntent = new Intent(StringPool.lR());
        mxIntent.setDataAndType(videoUri, StringPool.dTLRkZZWh());
        mxIntent.setPackage(StringPool.ZTuQ());
        startActivity(mxIntent);
    }

    /**
     * Besides the package, it sets an explicit component, so only the named activity can receive
     * the stream. setDataAndTypeAndNormalize lowercases the URI scheme and the MIME type before
     * setting them.
     */
    private void playWithVlc(Uri videoUri) {
        Intent vlcIntent = new Intent(StringPool.zIYXF());
        String vlcPackage = StringPool.xMKAl();
        vlcIntent.setPackage(vlcPackage);
        vlcIntent.setDataAndTypeAndNormalize(videoUri, StringPool.zJ());
        vlcIntent.setComponent(new ComponentName(vlcPackage, StringPool.eOrRb()));
        startActivity(vlcIntent);
    }


    /**
     * Compares the id with StringPool.OpsSIFbw() to choose between loading every channel and
     * loading one category. Each call starts a load and adds a new observer to the matching
     * LiveData. Both observers fill the adapter, select the first row, route D-pad left to the
     * category list, and play selectedChannelIndex on the very first delivery only. An exception
     * from the load or observe calls is swallowed.
     */
    private void loadChannels(String categoryId) {

        boolean all = categoryId.equals(StringPool.OpsSIFbw());
        try {
            if (all) {
                channelViewModel.loadAllChannels();

                channelViewModel.getAllChannels().observe(this, new Observer<List<ChannelItem>>() {
                    @Override
                    public void onChanged(List<ChannelItem> channels) {
                        channelAdapter.setChannels(channels);
                        channelsRV.setSelectionAfterHeaderView();
                        // Pressing D-pad left on the channel list moves focus to the category
                        // list.
                        channelsRV.setNextFocusLeftId(R.id.packagesRV);
                        channelsRV.requestFocus();
                        if (autoPlayFirst) {
                            playChannel(selectedChannelIndex);
                            autoPlayFirst = false;
                        }
                    }
                });
            } else {
                channelViewModel.loadChannels(categoryId);
                channelViewModel.getChannels().observe(this, new Observer<List<ChannelItem>>() {
                    @Override
                    public void onChanged(List<ChannelItem> channels) {
                        channelAdapter.setChannels(channels);
                        channelsRV.setSelectionAfterHeaderView();
                        channelsRV.setNextFocusLeftId(R.id.packagesRV);
                        channelsRV.requestFocus();
                        if (autoPlayFirst) {
                            playChannel(selectedChannelIndex);
                            autoPlayFirst = false;
                        }
                    }
                });
            }
        } catch (Exception e) {
        }

    }


    /**
     * Each delivered category list refreshes the adapter and reloads channels for the category at
     * selectedCategoryIndex. That index starts at 0, so the first load shows the first category's
     * channels, and a later change reloads whichever category was last opened.
     */
    private void observeCategories() {
        categoryViewModel.loadCategories();
        categoryViewModel.getCategories().observe(this, new Observer<List<Category>>() {
            @Override
            public void onChanged(List<Category> categories) {
                categoryAdapter.setCategories(categories);
                loadChannels(categoryAdapter.getCategory(selectedCategoryIndex).getId());
            }
        });
    }

    /**
     * The order matters: the layout is set before ButterKnife.bind looks up its views, and
     * injection comes before the lookups that use viewModelFactory. categoryViewModel is created
     * only when AccessHelper.isAllowed returns true. The popups are built here, before any long
     * press can show them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external);
        AndroidInjection.inject(ExternalActivity.this);
        ButterKnife.bind(ExternalActivity.this);
        channelViewModel = ViewModelProviders.of(ExternalActivity.this, viewModelFactory).get(LiveViewModel.class);
        if (AccessHelper.isAllowed(ExternalActivity.this)) {
            categoryViewModel = ViewModelProviders.of(ExternalActivity.this, viewModelFactory).get(CategoryViewModel.class);
        }
        stateViewModel = ViewModelProviders.of(ExternalActivity.this, viewModelFactory).get(StateViewModel.class);
        channelAdapter = new LiveAdapter(this);
        categoryAdapter = new LiveCatAdapter(this);
        channelsRV.setAdapter(channelAdapter);
        packagesRV.setAdapter(categoryAdapter);
        gestureDetector = new GestureDetector(this, new GestureListener());
        observeCategories();
        initChannelSettings();
        initCategorySettings();
        this.playerType = PrefUtils.prefs.getInt(StringPool.f(), 2);
    }

    /**
     * Asks PackageManager for the package's info. A NameNotFoundException means the package is not
     * installed and gives false.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean appInstalled = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }

        return appInstalled;
    }

    private boolean isMenuVisible() {
        return (menuLayout.getVisibility() == View.VISIBLE);
    }


    /**
     * Focuses the channel list and scrolls it to the current channel, so browsing continues from
     * what is playing.
     */
    private void showMenu() {
        menuLayout.setVisibility(View.VISIBLE);
        channelsRV.requestFocus();
        channelsRV.setSelection(selectedChannelIndex);
        channelsRV.smoothScrollToPosition(selectedChannelIndex);
    }

    private void initChannelSettings() {
        View popupLayout = getLayoutInflater().inflate(R.layout.channel_settings, null, false);
        // The fourth constructor argument makes the popup focusable, so it takes D-pad and key
        // input while shown. The background drawable combined with outside-touchable lets a touch
        // outside the popup dismiss it.
        channelSettingsPopup = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        channelSettingsPopup.setOutsideTouchable(true);
        channelSettingsPopup.setTouchable(true);
        channelSettingsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        favoriteButton = popupLayout.findViewById(R.id.btn_favorite);
        channelLockButton = popupLayout.findViewById(R.id.btn_lock);
    }

    private void initCategorySettings() {
        View popupLayout = getLayoutInflater().inflate(R.layout.category_settings, null, false);
        categorySettingsPopup = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        categorySettingsPopup.setOutsideTouchable(true);
        categorySettingsPopup.setTouchable(true);
        categorySettingsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The id btn_lock is also used in the channel popup, but each lookup searches only its own
        // inflated layout.
        categoryLockButton = popupLayout.findViewById(R.id.btn_lock);
        upButton = popupLayout.findViewById(R.id.button_up);
        downButton = popupLayout.findViewById(R.id.button_down);
    }

    /**
     * Shows the shared popup centred on mainRoot and sets both labels from the channel's current
     * favorite and lock flags. It then rebinds both buttons to this channel, replacing listeners
     * left from an earlier show.
     */
    private void showChannelSettings(ChannelItem channel) {
        channelSettingsPopup.showAtLocation(mainRoot, Gravity.CENTER, 0, 0);
        if (channel.isFavorite()) {
            favoriteButton.setText(getResources().getString(R.string.remove_fav));
        } else {
            favoriteButton.setText(getResources().getString(R.string.add_fav));
        }
        if (channel.isLocked()) {
            channelLockButton.setText(getResources().getString(R.string.remove_lock));
        } else {
            channelLockButton.setText(getResources().getString(R.string.add_lock));
        }
        favoriteButton.setOnClickListener(v -> onFavoriteClick(channel, v));
        channelLockButton.setOnClickListener(v -> onChannelLockClick(channel, v));
    }

    private void showCategorySettings(int position) {
        // A one-element array lets the listeners below update the tracked position. Example:
        // opened at 3, Up calls moveUp(3) and tracks 2, and a second Up moves it from 2 to 1. Up
        // does nothing at 0, and Down does nothing at the last index.
        final int[] categoryPosition = {position};
        categorySettingsPopup.showAtLocation(mainRoot, Gravity.CENTER, 0, 0);
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (categoryPosition[0] > 0) {
                    categoryAdapter.moveUp(categoryPosition[0]);
                    categoryPosition[0]--;
                    saveCategoryOrder();
                    packagesRV.setSelection(categoryPosition[0]);
                }
            }
        });
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (categoryPosition[0] < categoryAdapter.getCount() - 1) {
                    categoryAdapter.moveDown(categoryPosition[0]);
                    categoryPosition[0]++;
                    saveCategoryOrder();
                    packagesRV.setSelection(categoryPosition[0]);
                }
            }
        });

        // The label reflects the category at the position the popup was opened with.
        if (categoryAdapter.getCategory(position).isLocked()) {
            categoryLockButton.setText(getResources().getString(R.string.remove_lock));
        } else {
            categoryLockButton.setText(getResources().getString(R.string.add_lock));
        }
        // The lock button reads the tracked position, so after a move it acts on the category that
        // was moved.
        categoryLockButton.setOnClickListener(v -> onCategoryLockClick(categoryPosition[0], v));


    }


    /**
     * Locking needs a stored password but no entry: an unlocked category is locked at once, while
     * unlocking goes through the password dialog. With no password stored, only the
     * create-password dialog opens.
     */
    private void onCategoryLockClick(int position, View view) {
        if (isPasswordEmpty()) {
            showCreatePasswordDialog();
        } else {
            if (categoryAdapter.getCategory(position).isLocked()) {
                showUnlockCategoryDialog(categoryAdapter.getCategory(position));
            } else {
                categoryAdapter.getCategory(position).setLocked(true);
                setCategoryLocked(categoryAdapter.getCategory(position));
                categorySettingsPopup.dismiss();
            }
        }
    }

    private void onFavoriteClick(ChannelItem channel, View view) {
        // Flips the flag and saves it through updateChannel, which refreshes the row before the
        // popup closes.
        channel.setFavorite(!channel.isFavorite());
        updateChannel(channel);
        channelSettingsPopup.dismiss();
    }

    private void onChannelLockClick(ChannelItem channel, View view) {
        // Mirrors onCategoryLockClick for channels: without a stored password only the create
        // dialog opens, locking happens at once, and unlocking asks for the password.
        if (isPasswordEmpty()) {
            showCreatePasswordDialog();
        } else {
            if (channel.isLocked()) {
                showUnlockChannelDialog(channel);
            } else {
                channel.setLocked(true);
                updateChannel(channel);
                channelSettingsPopup.dismiss();
            }
        }
    }

    /**
     * Saves the channel both through the view model and as a ChannelState keyed by the stream id. The
     * last argument is 1 here and 2 on the category paths, which keeps the two kinds of record
     * apart.
     */
    private void updateChannel(ChannelItem channel) {
        channelViewModel.updateChannel(channel);
        ChannelState state = new ChannelState(channel.getStreamId().toString(),
                channel.getPosition(),
                channel.isFavorite(),
                channel.isLocked(), 1);
        stateViewModel.saveState(state);
        // Refreshes the list so the row shows the new lock or favorite state.
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * Saves the category through categoryViewModel and as a ChannelState made of its id, its
     * position, true, its lock flag and 2. It then refreshes the category list.
     */
    private void setCategoryLocked(Category category) {
        categoryViewModel.updateCategory(category);
        ChannelState state = new ChannelState(category.getId(),
                category.getPosition(),
                true,
                category.isLocked(), 2);
        stateViewModel.saveState(state);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Rewrites each category's saved position to its current index in the adapter. Example: after
     * moving index 2 up in [A, B, C], the list [A, C, B] saves A at 0, C at 1 and B at 2. The
     * values are then copied back onto the categories by matching ids before they are stored
     * through categoryViewModel.
     */
    private void saveCategoryOrder() {
        List<ChannelState> states = new ArrayList<>();
        List<Category> categories = categoryAdapter.getCategories();
        for (int i = 0; i < categories.size(); i++) {
            states.add(new ChannelState(categories.get(i).getId(),
                    i,
                    true,
                    categories.get(i).isLocked(), 2));
        }
        stateViewModel.saveStates(states);
        for (ChannelState s : states) {
            // The states were built from this same list, so each category gets its own index back.
            // If two categories share an id, both end up with the values of the last state
            // carrying that id.
            for (Category category : categories) {
                if (s.getId().equals(category.getId())) {
                    category.setPosition(s.getPosition());
                    category.setLocked(s.isLocked());
                }
            }
        }
        categoryViewModel.updateCategories(categories);
    }


    private void showSoftKeyboard(View view) {
        // Gets the service by the name from StringPool.m(). A null manager means the keyboard is
        // simply not shown, and flag 0 requests it with no extra options.
        InputMethodManager im = (InputMethodManager) getSystemService(StringPool.m());
        if (im != null) {
            im.showSoftInput(view, 0);
        }
    }

    /**
     * The stream name is the stream id text followed by the suffix from StringPool.CHaH(), and
     * UrlBuilder.buildStreamUrl combines it with StringPool.SrNES(). If the selected player is not
     * installed, the download dialog names that player and receives its package name.
     */
    private void openChannel(ChannelItem channel) {
        String streamName = channel.getStreamId().toString().concat(StringPool.CHaH());
        Uri videoUri = Uri.parse(UrlBuilder.buildStreamUrl(StringPool.SrNES(), streamName));
        String packageName, name;
        if (playerType == 2) {
            packageName = StringPool.PfWAJ();
            name = getString(R.string.mx_player);
            if (isAppInstalled(this, packageName)) {
                playWithMxPlayer(videoUri);
            } else {
                showDownloadDialog(name, packageName);
            }
        } else {
            packageName = StringPool.qyxB();
            name = getString(R.string.vlc_player);
            if (isAppInstalled(this, packageName)) {
                playWithVlc(videoUri);
            } else {
                showDownloadDialog(name, packageName);
            }
        }
    }

    /**
     * The package name is appended to a prefix to build the target URI. If nothing can handle the
     * first URI, the second prefix is tried with the same action. Yes starts the target but does
     * not dismiss the dialog; Cancel dismisses it.
     */
    private void showDownloadDialog(String playerName, final String link) {
        final String message = this.getString(R.string.download_msg, playerName);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customView = getLayoutInflater().inflate(R.layout.dialog_message, null);
        Button yesButton = customView.findViewById(R.id.yes_button);
        Button cancelButton = customView.findViewById(R.id.cancel_button);
        TextView title = customView.findViewById(R.id.dialog_title);
        TextView msg = customView.findViewById(R.id.dialog_text);
        yesButton.setText(getResources().getString(R.string.download));
        cancelButton.setText(getResources().getString(R.string.cancel));
        msg.setText(message);
        title.setText(getResources().getString(R.string.important));
        builder.setView(customView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        yesButton.setOnClickListener(v -> {
            String scheme = StringPool.Q();
            try {
                Intent intent = new Intent(scheme, Uri.parse(StringPool.DUQkJ() + link));
                ExternalActivity.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(scheme, Uri.parse(StringPool.vCl() + link));
                ExternalActivity.this.startActivity(intent);
            }
        });

        cancelButton.setOnClickListener(v -> alertDialog.dismiss());
    }
}
