package com.calmelia.iot.app.base;

import android.app.Application;

import com.calmelia.iot.model.McuDataFactory;
import com.calmelia.iot.ui.activity.MoreActivity;
import com.calmelia.iot.ui.activity.SmartLinkActivity;
import com.calmelia.iotsdk.api.SkySDK;

/**
 * Hands the product's state factory to the SDK, and names the screens the list opens.
 */
public class MainApplication extends Application {
    /** 更多 */
    public static final Class<?> MORE_ACTIVITY = MoreActivity.class;
    /** 添加新设备：先配置WiFi，再绑定 */
    public static final Class<?> BIND_ACTIVITY = SmartLinkActivity.class;

    @Override
    public void onCreate() {
        super.onCreate();
        SkySDK.setMcuDataFactory(new McuDataFactory());
    }
}
