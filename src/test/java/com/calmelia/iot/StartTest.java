/*
 * Launching the main screen with no devices in Cloud shows the empty view and hides the device
 * list.
 */
package com.calmelia.iot;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.calmelia.iot.ui.activity.MainActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsEmptyViewWithoutDevices() {
        MainActivity main = start(MainActivity.class, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_main_empty).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lv_main_dev).getVisibility());
    }
}
