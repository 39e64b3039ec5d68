/*
 * Hosts the screen that manages the users a device is shared with. It takes the device id from the
 * launching intent, keeps it across recreation, and places a ManageShareListFragment for that id
 * in the content container.
 */
package com.calmelia.iot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.calmelia.iot.R;
import com.calmelia.iot.app.base.BaseActivity;
import com.calmelia.iot.ui.fragment.ManageShareListFragment;

/**
 * 管理设备分享用户
 */
public class ManageDevShareActivity extends BaseActivity {

    /**
     * Used both as the intent extra key and as the saved-state key for the device id.
     */
    public static final String EXTRA_DEV_ID = "share.dev.id";

    private String mDevId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share_manage;
    }

    @Override
    protected void setupData() {
        super.setupData();

        Intent intent = getIntent();
        mDevId = intent.getStringExtra(EXTRA_DEV_ID);
    }

    @Override
    protected void saveData(Bundle outState) {
        outState.putString(EXTRA_DEV_ID, mDevId);
    }

    @Override
    protected void restoreData(Bundle savedInstanceState) {
        mDevId = savedInstanceState.getString(EXTRA_DEV_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation; after recreation the fragment manager restores the existing
        // fragment, and replacing it again would discard its state. mDevId must already be set at
        // this point.
        if (savedInstanceState == null) {
            ManageShareListFragment fragment = ManageShareListFragment.newInstance(mDevId);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.vg_dev_content, fragment, ManageShareListFragment.FRAG_TAG);
            ft.commit();
        }
    }
}
