package com.melmeren.hometv.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.maven.hometv.R;

/**
 * Binds UserSettingsFragment's views and wires its clicks, as butterknife-compiler would. Every view is required,
 * so a layout without one of these ids fails the bind.
 */
public class UserSettingsFragment_ViewBinding implements Unbinder {
    private UserSettingsFragment target;
    private View viewEtOldPass;
    private View viewEtNewPass;
    private View viewEtConformPass;
    private View viewSaveButton;
    private View viewBtnCheckUpdate;
    private View viewBtnResetApp;

    public UserSettingsFragment_ViewBinding(final UserSettingsFragment target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.et_OldPass, "field 'mOldPassword', and method 'onOldPasswordClicked'");
        target.mOldPassword = Utils.castView(view, R.id.et_OldPass, "field 'mOldPassword'", EditText.class);
        viewEtOldPass = view;
        view.setOnClickListener(clicked -> target.onOldPasswordClicked(clicked));
        view = Utils.findRequiredView(source, R.id.et_newPass, "field 'mPassword', and method 'onNewPasswordClicked'");
        target.mPassword = Utils.castView(view, R.id.et_newPass, "field 'mPassword'", EditText.class);
        viewEtNewPass = view;
        view.setOnClickListener(clicked -> target.onNewPasswordClicked(clicked));
        view = Utils.findRequiredView(source, R.id.et_ConformPass, "field 'mConfirmPassword', and method 'onConfirmPasswordClicked'");
        target.mConfirmPassword = Utils.castView(view, R.id.et_ConformPass, "field 'mConfirmPassword'", EditText.class);
        viewEtConformPass = view;
        view.setOnClickListener(clicked -> target.onConfirmPasswordClicked(clicked));
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.pb_loader_checkUpdate, "field 'mLoading'", ProgressBar.class);
        target.mRunOnStartCheckBox = Utils.findRequiredViewAsType(source, R.id.runonstart, "field 'mRunOnStartCheckBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.save_button, "field 'mSaveButton', and method 'savePassword'");
        target.mSaveButton = Utils.castView(view, R.id.save_button, "field 'mSaveButton'", Button.class);
        viewSaveButton = view;
        view.setOnClickListener(clicked -> target.savePassword());
        view = Utils.findRequiredView(source, R.id.btn_checkUpdate, "method 'checkUpdate'");
        viewBtnCheckUpdate = view;
        view.setOnClickListener(clicked -> target.checkUpdate());
        view = Utils.findRequiredView(source, R.id.btn_resetApp, "method 'onResetAppClicked'");
        viewBtnResetApp = view;
        view.setOnClickListener(clicked -> target.onResetAppClicked());
    }

    @Override
    public void unbind() {
        UserSettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOldPassword = null;
        target.mPassword = null;
        target.mConfirmPassword = null;
        target.mLoading = null;
        target.mRunOnStartCheckBox = null;
        target.mSaveButton = null;

        viewEtOldPass.setOnClickListener(null);
        viewEtOldPass = null;
        viewEtNewPass.setOnClickListener(null);
        viewEtNewPass = null;
        viewEtConformPass.setOnClickListener(null);
        viewEtConformPass = null;
        viewSaveButton.setOnClickListener(null);
        viewSaveButton = null;
        viewBtnCheckUpdate.setOnClickListener(null);
        viewBtnCheckUpdate = null;
        viewBtnResetApp.setOnClickListener(null);
        viewBtnResetApp = null;
    }
}
