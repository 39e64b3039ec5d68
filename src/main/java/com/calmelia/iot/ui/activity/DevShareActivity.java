/*
 * Builds the share QR code for one device from two intent extras. setupData reads the id and name,
 * falling back to a default name, and initView, which BaseActivity runs after setupData, encodes
 * the text with ZXing into a square bitmap shown in the layout.
 */
package com.calmelia.iot.ui.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmelia.iot.R;
import com.calmelia.iot.app.base.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.HashMap;
import java.util.Map;

/**
 * 共享设备：显示"id;name;秒级时间戳"的二维码，供对方在5分钟内扫描添加。
 */
public class DevShareActivity extends BaseActivity {
    public static final String EXTRA_DEV_ID = "extra.dev.id";
    public static final String EXTRA_DEV_NAME = "extra.dev.name";
    /**
     * Width and height of the QR bitmap in pixels.
     */
    private static final int QR_SIZE = 600;

    private String mDevId;
    private String mDevName;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dev_share;
    }

    @Override
    protected void setupData() {
        super.setupData();
        mDevId = getIntent().getStringExtra(EXTRA_DEV_ID);
        mDevName = getIntent().getStringExtra(EXTRA_DEV_NAME);
        // A device never renamed has no name; share it under the name the device list shows.
        if (TextUtils.isEmpty(mDevName)) {
            mDevName = getString(R.string.default_dev_name);
        }
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_share_dev_name)).setText(mDevName);
        // The timestamp is in whole seconds: for example 12,345,678 ms becomes 12345, the form the
        // scanner side compares against its expiry window.
        String content = mDevId + BaseDeviceActivity.DELIMITER + mDevName + BaseDeviceActivity.DELIMITER
                + System.currentTimeMillis() / 1000;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Without the UTF-8 hint, ZXing encodes text as ISO-8859-1, and a Chinese device name
        // would not survive the round trip.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BarcodeEncoder encoder = new BarcodeEncoder();
            ((ImageView) findViewById(R.id.iv_share_qrcode)).setImageBitmap(
                    encoder.createBitmap(encoder.encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints)));
        } catch (WriterException e) {
            // On failure the image stays empty and only a toast is shown; the activity stays open.
            Toast.makeText(this, "二维码生成失败", Toast.LENGTH_SHORT).show();
        }
    }
}
