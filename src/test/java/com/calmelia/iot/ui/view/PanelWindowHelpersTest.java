package com.calmelia.iot.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import com.calmelia.iot.AppTestBase;
import com.calmelia.iot.R;
import com.calmelia.iot.model.DevVo;
import com.calmelia.iot.model.McuDataAirpal;
import com.calmelia.iot.ui.activity.MoreActivity;
import com.calmelia.iotsdk.api.SkySDK;
import com.calmelia.iotsdk.standin.Cloud;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The fan speed, mode and timer popups over an activity. */
public class PanelWindowHelpersTest extends AppTestBase {
    private MoreActivity host;
    private View parent;
    private DevVo<McuDataAirpal> dev;
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test and only
     * gathers that test's callbacks.
     */
    private final List<Integer> sent = new ArrayList<>();

    @Before
    public void setUpDevice() {
        Cloud.Device d = ownDevice("mac-1", 4);
        // A timer reading of 150: the timer test expects the popup to show "2", and 12 hours later
        // reach the device as 720, so the reading is in minutes and the popup shows whole hours.
        Cloud.sensorReport("mac-1", "tm", "150");
        host = start(MoreActivity.class, null);
        SkySDK.startSDK(host);
        parent = host.getWindow().getDecorView();
        dev = new DevVo<>(d.toJo(Cloud.USER));
        dev.data = new McuDataAirpal(d.state);
    }

    /**
     * Reads the Cloud's copy of the device rather than dev.data, so asserts see what the send path
     * changed on the device itself.
     */
    private McuDataAirpal state() {
        return (McuDataAirpal) Cloud.byMac("mac-1").state;
    }

    @Test
    public void fanSpeedSnapsToStepsAndOkSendsThePickedSpeed() {
        PanelFanspeedWindowHelper fan = new PanelFanspeedWindowHelper();
        fan.showWindow(parent, host, dev, sent::add);
        assertTrue(fan.isShow());
        assertEquals(0, fan.sbFanspeedSet.getProgress());
        assertEquals(Color.parseColor("#3cb1e1"), fan.tvFanspeedL1.getCurrentTextColor());

        // Progress 17 is expected to come back as 20, a step value, and level 1 then loses its
        // highlight colour (#3cb1e1 to #81858a).
        fan.sbFanspeedSet.setProgress(17);
        assertEquals(20, fan.sbFanspeedSet.getProgress());
        assertEquals(Color.parseColor("#81858a"), fan.tvFanspeedL1.getCurrentTextColor());
        // Tapping the level-5 label overrides the slider: OK then sends 5 once, closes the popup
        // and sets the device's fan speed to 5.
        click(fan.tvFanspeedL5);
        click(fan.btnFanspeedOk);
        assertEquals(List.of(5), sent);
        assertFalse(fan.isShow());
        assertEquals(5, state().getFanSpeed());
    }

    @Test
    public void modeOkNeedsAPickAndSavingShowsForProductFour() {
        PanelModeWindowHelper mode = new PanelModeWindowHelper();
        // Even with mode 7 already in the data, OK with no tap in the popup counts as no pick: a
        // toast, the popup stays open and nothing is sent.
        dev.data.mode = 7;
        mode.showWindow(parent, host, dev, sent::add);
        assertEquals(View.VISIBLE, mode.btnModeSaving.getVisibility());
        click(mode.btnModeOk);
        assertEquals("还没有选择模式哦", toast());
        assertTrue(mode.isShow());
        assertTrue(sent.isEmpty());

        // After picking sleep, OK sends MODE_SLEEP once, the device mode follows and the popup
        // closes.
        click(mode.btnModeSleep);
        click(mode.btnModeOk);
        assertEquals(List.of(McuDataAirpal.MODE_SLEEP), sent);
        assertEquals(McuDataAirpal.MODE_SLEEP, state().getMode());
        assertFalse(mode.isShow());
    }

    @Test
    public void timerShowsHoursAndStaysWithinZeroToTwelve() {
        PanelTimerWindowHelper timer = new PanelTimerWindowHelper();
        timer.showWindow(parent, host, dev, sent::add);
        assertEquals("2", timer.tvTimerValue.getText().toString());
        assertEquals("定时关机已开启", timer.tvTimerState.getText().toString());
        // From 2, eleven taps on add: ten of them reach 12, and the eleventh is refused with a
        // toast, so 12 is the upper bound.
        for (int i = 0; i < 11; i++) click(timer.btnTimerAdd);
        assertEquals("不能再加了哦!", toast());
        assertEquals("12", timer.tvTimerValue.getText().toString());
        click(timer.btnTimerOk);
        assertEquals(List.of(12), sent);
        // sent gets the hour count 12, while the device stores 12 × 60 = 720 minutes.
        assertEquals(720, state().getTimer());

        timer.showWindow(parent, host, dev, sent::add);
        // Reopening reads dev.data again, still 150 minutes, so it starts at 2, not at the
        // device's 12: two taps reach 0, and the third is refused, which is why the toast comes
        // after only three.
        click(timer.btnTimerMinus);
        click(timer.btnTimerMinus);
        click(timer.btnTimerMinus);
        assertEquals("不能再减了哦!", toast());
        assertEquals("关闭定时", timer.tvTimerState.getText().toString());
        // Cancel closes without sending, so the device keeps the 720 set by the earlier OK.
        click(timer.btnTimerCancel);
        assertFalse(timer.isShow());
        assertEquals(720, state().getTimer());
    }
}
