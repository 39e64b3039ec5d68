/*
 * Runs WiFi setup through SkySDK.smartLink with the entered SSID and password. The TARGET_MAC
 * extra, read in setupData, chooses the mode. With a mac, the device is only reconnected and the
 * screen closes on success. Without one, the mac reported by the link callback is bound to this
 * user as master through HttpAgent.bindDev. A loading dialog covers the link step, and every
 * outcome either finishes the activity or shows an error dialog while the screen stays open.
 */
package com.calmelia.iot.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calmelia.iot.R;
import com.calmelia.iot.app.base.BaseActivity;
import com.calmelia.iotsdk.api.HttpAgent;
import com.calmelia.iotsdk.api.SkySDK;
import com.calmelia.iotsdk.entity.jo.DevJo;
import com.calmelia.iotsdk.http.HttpResp;
import com.calmelia.iotsdk.util.DialogUtils;

/**
 * 配置WiFi。带TARGET_MAC时为该设备重新配网；不带时（添加新设备）配网后把发现的设备绑定为主人。
 */
public class SmartLinkActivity extends BaseActivity {
    public static final String EXTRA_TARGET_MAC = "TARGET_MAC";

    private String mTargetMac;
    private EditText mEtSsid;
    private EditText mEtPassword;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_smart_link;
    }

    @Override
    protected void setupData() {
        super.setupData();
        // Null when the extra is absent, and null is what selects the add-new-device path in
        // onLinked.
        mTargetMac = getIntent().getStringExtra(EXTRA_TARGET_MAC);
    }

    @Override
    protected void initView() {
        mEtSsid = findViewById(R.id.et_wifi_ssid);
        mEtPassword = findViewById(R.id.et_wifi_password);
        findViewById(R.id.btn_smart_link_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick();
            }
        });
    }

    private void onStartClick() {
        // The SSID is trimmed, so a blank entry such as " " counts as empty; the password is
        // passed as typed, because spaces may be part of it.
        String ssid = mEtSsid.getText().toString().trim();
        if (TextUtils.isEmpty(ssid)) {
            Toast.makeText(this, "请输入WiFi名称", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both onLinked and onFailed dismiss this dialog, so it never outlives the link attempt.
        showLoadingDialog("正在配置网络，请稍候…");
        SkySDK.smartLink(this, ssid, mEtPassword.getText().toString(), mTargetMac, new SkySDK.SmartLinkCallback() {
            @Override
            public void onLinked(String mac, int productType) {
                dismissDialog();
                // Reconnecting a known device needs no bind call; the device already belongs to
                // the user.
                if (mTargetMac != null) {
                    Toast.makeText(SmartLinkActivity.this, "网络配置成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // The mac comes from the device that answered the link, not from user input.
                    bindDevice(mac);
                }
            }

            @Override
            public void onFailed(String errMsg) {
                dismissDialog();
                DialogUtils.showDialog(SmartLinkActivity.this, errMsg, false);
            }
        });
    }

    private void bindDevice(String mac) {
        DevJo jo = new DevJo();
        jo.device_mac = mac;
        // Only the mac and master role are sent; the cloud fills in the rest of the record.
        jo.user_state = DevJo.USER_MASTER;
        HttpAgent.bindDev(this, jo, R.string.loading_bind, new HttpResp.HttpRespListener() {
            @Override
            public void onGotResp(HttpResp resp) {
                if (resp.success) {
                    Toast.makeText(SmartLinkActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // The activity stays open on a failed bind, so the user can run setup again.
                    DialogUtils.showDialog(SmartLinkActivity.this, resp.errMsg, false);
                }
            }
        });
    }
}
