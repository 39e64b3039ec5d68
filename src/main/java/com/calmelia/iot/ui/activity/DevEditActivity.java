/*
 * Shows an edit form for one device, passed in as a serialized DevVo, and sends the edited details
 * to the server. setupData reads the DevVo from the launching intent, and it is saved and restored
 * across recreation. On a fresh create the edit fragment is built from the device's DevJo form;
 * when the fragment submits, an update request runs and a success dialog closes the screen.
 */
package com.calmelia.iot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.calmelia.iot.R;
import com.calmelia.iot.app.base.BaseActivity;
import com.calmelia.iot.model.DevVo;
import com.calmelia.iot.ui.fragment.EditDevDetailFragment;
import com.calmelia.iotsdk.api.HttpAgent;
import com.calmelia.iotsdk.entity.jo.DevJo;
import com.calmelia.iotsdk.http.HttpResp;
import com.calmelia.iotsdk.util.DialogUtils;

public class DevEditActivity extends BaseActivity implements EditDevDetailFragment.Listener {
    /**
     * Key for the DevVo in both the launching intent and the saved-state bundle.
     */
    public static final String EXTRA_DEV_VO = "share.dev.vo";
    private DevVo mDevVo;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dev_edt;
    }

    @Override
    protected void setupData() {
        super.setupData();

        Intent intent = getIntent();
        mDevVo = (DevVo)intent.getSerializableExtra(EXTRA_DEV_VO);
    }

    @Override
    protected void saveData(Bundle outState) {
        outState.putSerializable(EXTRA_DEV_VO, mDevVo);
    }

    @Override
    protected void restoreData(Bundle savedInstanceState) {
        mDevVo = (DevVo)savedInstanceState.getSerializable(EXTRA_DEV_VO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on a fresh start; without a DevVo the container stays empty.
        if(savedInstanceState == null && mDevVo != null) {
            EditDevDetailFragment fragment = EditDevDetailFragment.newInstance(mDevVo.toJo());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.vg_dev_content, fragment, EditDevDetailFragment.FRAG_TAG);
            ft.commit();
        }


    }

    @Override
    public void onSubmitNewDevInfo(DevJo dev) {
        // On failure the server's message is shown and the screen stays open, so the user can
        // submit again.
        HttpAgent.updateDevInfo(this, dev, R.string.loading_text, new HttpResp.HttpRespListener() {
            @Override
            public void onGotResp(HttpResp resp) {
                if(resp.success) {
                    DialogUtils.showDialog(DevEditActivity.this,
                            "修改设备成功",
                            true,
                            new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                } else {
                    DialogUtils.showDialog(DevEditActivity.this, resp.errMsg, false);
                }
            }
        });
    }
}
