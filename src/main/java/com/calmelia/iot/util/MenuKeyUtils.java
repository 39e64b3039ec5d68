/*
 * Reads system resource values by name from the android package, returning 0 or false when the
 * platform does not define them.
 */
package com.calmelia.iot.util;

import android.content.Context;
import android.content.res.Resources;

public class MenuKeyUtils {
    /** 状态栏高度（像素），取不到时为0 */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, which gives a height of 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** 设备是否有虚拟导航键 */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // Both a missing resource and a false value count as no navigation bar.
        return id > 0 && res.getBoolean(id);
    }
}
