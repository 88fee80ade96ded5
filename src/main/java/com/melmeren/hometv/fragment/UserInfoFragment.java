/*
 * Shows account details held in shared preferences in a fragment made of text views. onCreateView
 * inflates the layout, binds the views and fills them at once.
 */
package com.melmeren.hometv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.maven.hometv.R;

import helpers.PrefUtils;

import obfuse3.obfuse.StringPool;

public class UserInfoFragment extends Fragment {

    @BindView(R.id.tv_userCode)
    TextView mUserCode;
    @BindView(R.id.tv_expireDate)
    TextView mExpireDate;
    @BindView(R.id.tv_createDate)
    TextView mCreateDate;
    @BindView(R.id.tv_isTrial)
    TextView mIsTrial;
    @BindView(R.id.tv_macAddress)
    TextView mMacAddress;
    @BindView(R.id.tv_version)
    TextView mVersion;

    /**
     * Fills the text views from stored preference values; the user code label gets fixed text, and
     * the version label gets a fixed string from the pool.
     */
    public void populateInfo() {
        PrefUtils.getString(StringPool.VU());
        mUserCode.setText("Home tv");
        mExpireDate.setText(PrefUtils.getString(StringPool.tSGv()));
        mCreateDate.setText(PrefUtils.getString(StringPool.hSa()));
        mIsTrial.setText(PrefUtils.getString(StringPool.CPVeXgUuq()));
        mVersion.setText(StringPool.QHx());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_user_info, container, false);
        // Binding must come before populateInfo, since the text view fields are null until
        // ButterKnife assigns them.
        ButterKnife.bind(this, rootView);
        populateInfo();
        return rootView;
    }


}
