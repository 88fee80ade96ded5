/*
 * Settings screen: checks for an app update, changes the local password, toggles the run-on-start
 * preference and resets the app. Each button is wired with ButterKnife onClick bindings after
 * onCreateView binds the layout. The stored password, read with a fixed default when none is
 * saved, gates both the password change and the reset. A confirmed reset clears stored values and
 * the database and restarts at the splash screen.
 */
package com.melmeren.hometv.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.maven.hometv.R;
import com.melmeren.hometv.activities.SplashScreen;
import com.melmeren.hometv.database.AppDatabase;

import helpers.ApkInstaller;
import helpers.PrefUtils;

import java.util.HashMap;
import java.util.Map;

import obfuse3.obfuse.StringPool;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class UserSettingsFragment extends Fragment {

    @BindView(R.id.et_OldPass)
    EditText mOldPassword;
    @BindView(R.id.et_newPass)
    EditText mPassword;
    @BindView(R.id.et_ConformPass)
    EditText mConfirmPassword;
    @BindView(R.id.pb_loader_checkUpdate)
    ProgressBar mLoading;
    @BindView(R.id.runonstart)
    CheckBox mRunOnStartCheckBox;
    @BindView(R.id.save_button)
    Button mSaveButton;

    /**
     * Created with the fragment's thread looper and used only to hide the loader after a delay.
     */
    private Handler handler = new Handler();

    /**
     * Posts a form request with a fixed app name and version, then shows either an update prompt
     * or the server's message, depending on the status field of the JSON reply.
     */
    @OnClick(R.id.btn_checkUpdate)
    public void checkUpdate() {
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The queue is made anew for each click, so it is stopped as soon as a reply or an
                // error arrives.
                requestQueue.stop();
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String status = json.optString(StringPool.qEr());
                        // Only this status value opens the update dialog; any other status shows
                        // the reply's message field as a long toast.
                        if (status.equals(StringPool.WgFvsTH())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            LayoutInflater inflater = getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.dialog_message, null);
                            Button yesButton = dialogView.findViewById(R.id.yes_button);
                            Button cancelButton = dialogView.findViewById(R.id.cancel_button);
                            TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
                            TextView dialogText = dialogView.findViewById(R.id.dialog_text);
                            yesButton.setText(getResources().getString(R.string.update));
                            dialogText.setText(getResources().getString(R.string.update_message));
                            dialogTitle.setText(getResources().getString(R.string.update_message_title));
                            builder.setView(dialogView);
                            final AlertDialog dialog = builder.create();
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                            yesButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    // The download URL is read from the same JSON reply when the
                                    // user confirms.
                                    startUpdate(json.optString(StringPool.rxLbXdD()));
                                }
                            });
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            Toast.makeText(getContext(), json.optString(StringPool.UiOdSy()), Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.getMessage();
                        e.printStackTrace();
                    }
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only stop the queue; no message is shown.
                requestQueue.stop();
            }
        };
        StringRequest postRequest = new StringRequest(Request.Method.POST, StringPool.XHQY(),
                responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put(StringPool.CChHzW(), "hometv");
                params.put(StringPool.KwpoTn(), "7.3");
                return params;
            }
        };
        requestQueue.add(postRequest);
    }

    /**
     * Each password box opens the keyboard itself when clicked.
     */
    @OnClick(R.id.et_ConformPass)
    public void onConfirmPasswordClicked(View view) {
        showKeyboard(view);
    }

    @OnClick(R.id.et_newPass)
    public void onNewPasswordClicked(View view) {
        showKeyboard(view);
    }

    @OnClick(R.id.et_OldPass)
    public void onOldPasswordClicked(View view) {
        showKeyboard(view);
    }

    /**
     * A blank stored password skips the prompt and goes straight to the reset dialog; since the
     * fallback default is not blank, a missing value still asks for a password.
     */
    @OnClick(R.id.btn_resetApp)
    public void onResetAppClicked() {
        SharedPreferences pref = PrefUtils.prefs;
        String password = pref.getString(StringPool.kQzKLh(), "12345");
        if (password.isEmpty()) {
            showResetDialog();
        } else {
            showPasswordDialog();
        }
    }

    /**
     * Asks for the password before a reset; only an entry that is non-empty and equal to the
     * stored value opens the reset dialog.
     */
    private void showPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_enter_password, null);
        EditText password = dialogView.findViewById(R.id.password);
        Button enterPassword = dialogView.findViewById(R.id.enter_password);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        enterPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String editedPassword = password.getText().toString();
                SharedPreferences pref = PrefUtils.prefs;
                String savedPassword = pref.getString(StringPool.hMCgJeGhP(), "12345");
                if (!editedPassword.isEmpty() && editedPassword.equals(savedPassword)) {
                    showResetDialog();
                } else {
                    StringPool.lUtbX();
                    showToast("Senha incorreta");
                }
                // The prompt is closed on both outcomes, so a wrong entry needs another click on
                // reset to try again.
                dialog.dismiss();
            }
        });
    }

    private void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_user_settings, container, false);
        ButterKnife.bind(this, rootView);
        setupRunOnStart();
        return rootView;
    }

    /**
     * Sets the checkbox from the stored flag (false when unset) and writes the new state back on
     * every click.
     */
    private void setupRunOnStart() {
        boolean runOnStart = PrefUtils.prefs.getBoolean(StringPool.qUWwgUSzX(), false);
        if (runOnStart) {
            mRunOnStartCheckBox.setChecked(true);
        } else {
            mRunOnStartCheckBox.setChecked(false);
        }
        mRunOnStartCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = mRunOnStartCheckBox.isChecked();
                PrefUtils.putBoolean(StringPool.UBxmHWbR(), checked);
            }
        });
        // Gives initial focus to the save button rather than one of the password boxes.
        mSaveButton.requestFocus();
    }

    private void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(StringPool.mwkGSrF());
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    private void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loader, hands the URL to the installer and hides the loader after 10 seconds
     * (10000 ms) whatever the install outcome.
     */
    private void startUpdate(String downloadUrl) {
        showLoading();
        ApkInstaller apkInstaller = new ApkInstaller(getActivity());
        apkInstaller.install(downloadUrl);
        handler.postDelayed(this::hideLoading, 10000L);
    }

    /**
     * On confirm, clears four stored strings and a stored long, empties all database tables, then
     * opens the splash screen and finishes the current activity.
     */
    public void showResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_message, null);
        Button yesButton = dialogView.findViewById(R.id.yes_button);
        Button cancelButton = dialogView.findViewById(R.id.cancel_button);
        TextView dialogTitle = dialogView.findViewById(R.id.dialog_title);
        TextView dialogText = dialogView.findViewById(R.id.dialog_text);
        yesButton.setText(getResources().getString(R.string.reset));
        dialogText.setText(getResources().getString(R.string.reset_text));
        dialogTitle.setText(getResources().getString(R.string.reset_app));
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefUtils.putString(StringPool.lFNT(), null);
                PrefUtils.putString(StringPool.QftkFQ(), null);
                PrefUtils.putString(StringPool.hUijmQDM(), null);
                PrefUtils.putString(StringPool.g(), null);
                PrefUtils.putLong(StringPool.LnFwbA(), 0L);
                // clearAllTables empties every table but keeps the schema.
                AppDatabase appDatabase = AppDatabase.getInstance(getContext());
                appDatabase.clearAllTables();
                dialog.dismiss();
                // The activity is finished after starting the splash screen, so back does not
                // return to the reset screen.
                Intent mainIntent = new Intent(getActivity(), SplashScreen.class);
                startActivity(mainIntent);
                getActivity().finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    public void showToast(String message) {
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Checks run in order: old password, both new fields non-empty, both at least 5 characters,
     * then equality; the first failing check picks the toast.
     */
    @OnClick(R.id.save_button)
    public void savePassword() {
        String password = mPassword.getText().toString();
        String confirmPassword = mConfirmPassword.getText().toString();
        String oldPassword = mOldPassword.getText().toString();
        // With no saved password, the old password must equal the fixed default.
        if (PrefUtils.prefs.getString(StringPool.Xl(), "12345").equals(oldPassword)) {
            if (!password.isEmpty() && !confirmPassword.isEmpty()) {
                // Example: new and confirm both four characters long pass the empty check but fail
                // here and show the length message, so nothing is saved.
                if (password.length() >= 5 && confirmPassword.length() >= 5) {
                    if (password.equals(confirmPassword)) {
                        showToast(getString(R.string.password_saved));
                        mOldPassword.setText(StringPool.dyHTTjWiR());
                        mPassword.setText(StringPool.dyHTTjWiR());
                        mConfirmPassword.setText(StringPool.dyHTTjWiR());
                        PrefUtils.putString(StringPool.Xl(), password);
                    } else showToast(getString(R.string.pass_must_be_same));
                } else showToast(getString(R.string.pass_only_5_digits));
            } else showToast(getString(R.string.pass_not_empty));
        } else showToast(getString(R.string.wrong_old_password));
    }

}
