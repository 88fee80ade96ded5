/*
 * Assigns the six text views of the user info fragment from its inflated layout and clears them on
 * unbind.
 */
package com.melmeren.hometv.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.maven.hometv.R;

import obfuse3.obfuse.StringPool;

public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  /**
   * Every lookup is required, so a layout lacking any of these ids, or holding another view type
   * under one, fails here and not later.
   */
  public UserInfoFragment_ViewBinding(UserInfoFragment target, View source) {
    this.target = target;

    target.mUserCode = Utils.findRequiredViewAsType(source, R.id.tv_userCode, StringPool.vraAXW(), TextView.class);
    target.mExpireDate = Utils.findRequiredViewAsType(source, R.id.tv_expireDate, StringPool.WMf(), TextView.class);
    target.mCreateDate = Utils.findRequiredViewAsType(source, R.id.tv_createDate, StringPool.zHPM(), TextView.class);
    target.mIsTrial = Utils.findRequiredViewAsType(source, R.id.tv_isTrial, StringPool.Uk(), TextView.class);
    target.mMacAddress = Utils.findRequiredViewAsType(source, R.id.tv_macAddress, StringPool.LEBgwhtLr(), TextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, StringPool.iGTCm(), TextView.class);
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    // Guards against a second unbind; the target reference is dropped first and then each bound
    // field is set to null.
    if (target == null) throw new IllegalStateException(StringPool.LoJTxW());
    this.target = null;

    target.mUserCode = null;
    target.mExpireDate = null;
    target.mCreateDate = null;
    target.mIsTrial = null;
    target.mMacAddress = null;
    target.mVersion = null;
  }
}
