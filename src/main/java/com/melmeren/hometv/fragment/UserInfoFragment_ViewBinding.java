package com.melmeren.hometv.fragment;

import android.view.View;
import android.widget.TextView;

import binding.ViewFinder;

import butterknife.Unbinder;

import com.maven.hometv.R;

import obfuse3.obfuse.StringPool;

public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  public UserInfoFragment_ViewBinding(UserInfoFragment target, View source) {
    this.target = target;

    target.mUserCode = ViewFinder.find(source, R.id.tv_userCode, StringPool.vraAXW(), TextView.class);
    target.mExpireDate = ViewFinder.find(source, R.id.tv_expireDate, StringPool.WMf(), TextView.class);
    target.mCreateDate = ViewFinder.find(source, R.id.tv_createDate, StringPool.zHPM(), TextView.class);
    target.mIsTrial = ViewFinder.find(source, R.id.tv_isTrial, StringPool.Uk(), TextView.class);
    target.mMacAddress = ViewFinder.find(source, R.id.tv_macAddress, StringPool.LEBgwhtLr(), TextView.class);
    target.mVersion = ViewFinder.find(source, R.id.tv_version, StringPool.iGTCm(), TextView.class);
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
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
