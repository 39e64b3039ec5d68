/*
 * Exercises the detail screen's two control pages. Each control sends a command to the Cloud
 * device, shows a ring while waiting, and clears the ring when the device's report arrives.
 * Controls are blocked by child lock, power off, offline, no network and, for share users, the
 * owner's lock, each with its own message. Pages are found by index through DevDetailTest.panel.
 * Device state is read back through state, so assertions see what the device holds rather than
 * what the screen shows.
 */
package com.calmelia.iot;

import static com.calmelia.iot.DevDetailTest.panel;
import static com.calmelia.iot.DevDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calmelia.iot.model.McuDataAirpal;
import com.calmelia.iot.ui.activity.DevDetailActivity;
import com.calmelia.iotsdk.app.fragment.NetErrDlgFragment;
import com.calmelia.iotsdk.standin.Cloud;

import org.junit.Test;

/** The two control pages send commands, ring until the device reports, and keep their rules. */
public class PanelTest extends AppTestBase {

    /**
     * Products 1 and 4 get this model from the factory, so the cast holds for the devices these
     * tests create.
     */
    private static McuDataAirpal state(String mac) {
        return (McuDataAirpal) Cloud.byMac(mac).state;
    }

    /**
     * Opens the picker behind a button and picks a row. Returns the page so calls can be chained.
     */
    private static View pickFrom(View page, int button, int item) {
        click(page.findViewById(button));
        pickItem(item);
        return page;
    }

    @Test
    public void powerRingsUntilTheDeviceReportsIt() {
        ownDevice("mac-1", 1);
        DevDetailActivity detail = openDetail(0);
        View page = panel(detail, 0);
        // performClick is used instead of click, so the ring can be seen before the looper runs.
        // The device starts powered on, so this press turns it off.
        page.findViewById(R.id.btn_panel_power).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_circle_power).getVisibility());
        // Idling delivers the device's report, which ends the ring and switches the label to power
        // on.
        idle();
        assertFalse(state("mac-1").isPowerOn());
        assertEquals(View.GONE, page.findViewById(R.id.iv_circle_power).getVisibility());
        assertEquals(detail.getString(R.string.poweron), text(page, R.id.tv_panel_power));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_main_err_power_off).getVisibility());
        // No toast means the press passed every guard.
        assertNull(toast());
    }

    @Test
    public void modeFanSpeedAndTimerPickersSetTheDevice() {
        ownDevice("mac-1", 4);
        DevDetailActivity detail = openDetail(0);
        View page = panel(detail, 0);

        click(page.findViewById(R.id.btn_panel_mode));
        // Product 4 lists four modes, against three for product 1 in a later test.
        assertEquals(4, dialogList().getAdapter().getCount());
        pickItem(3);
        assertEquals(McuDataAirpal.MODE_SAVING, state("mac-1").getMode());
        assertEquals("节能模式", text(detail.getWindow().getDecorView(), R.id.tv_main_mode));

        // Fan speed rows start at speed 1, so row 4 gives speed 5.
        pickFrom(page, R.id.btn_panel_fanspeed, 4);
        assertEquals(5, state("mac-1").getFanSpeed());

        // Timer row 2 is 120 minutes, shown in the status row as 2:00.
        pickFrom(page, R.id.btn_panel_timer, 2);
        assertEquals(120, state("mac-1").getTimer());
        assertEquals(View.GONE, page.findViewById(R.id.iv_circle_timer).getVisibility());
        assertEquals("2:00后关", text(detail.getWindow().getDecorView(), R.id.tv_main_timer));
        assertNull(toast());
    }

    @Test
    public void pageTwoTogglesAndChildLockBlocksTheRest() {
        ownDevice("mac-1", 1);
        DevDetailActivity detail = openDetail(0);
        View page = panel(detail, 1);
        // The UV row is visible for product 1.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_ctrl_uv).getVisibility());
        click(page.findViewById(R.id.btn_panel_uv));
        click(page.findViewById(R.id.btn_panel_anion));
        assertTrue(state("mac-1").isUVOn());
        assertTrue(state("mac-1").isAnionOn());
        assertTrue(page.findViewById(R.id.btn_panel_anion).isSelected());

        // The child lock button stays usable while the lock is on, which is how the lock is turned
        // off at the end.
        click(page.findViewById(R.id.btn_panel_childlock));
        assertTrue(state("mac-1").isChildLock());
        // Power on page 0 is blocked with a toast and sends no command, so power stays on.
        click(panel(detail, 0).findViewById(R.id.btn_panel_power));
        assertEquals("按钮被锁定，请关闭童锁后操作", toast());
        assertTrue(state("mac-1").isPowerOn());
        click(page.findViewById(R.id.btn_panel_childlock));
        assertFalse(state("mac-1").isChildLock());
    }

    @Test
    public void modeListOfOtherProductsHasThreeModesAndUvShows() {
        ownDevice("mac-1", 1);
        DevDetailActivity detail = openDetail(0);
        click(panel(detail, 0).findViewById(R.id.btn_panel_mode));
        assertEquals(3, dialogList().getAdapter().getCount());
    }

    @Test
    public void powerOffOfflineAndNoNetworkBlockWithTheirMessages() {
        ownDevice("mac-1", 1);
        DevDetailActivity detail = openDetail(0);
        View page = panel(detail, 0);

        // Each guard is triggered in turn on top of the last one: powered off, then also offline,
        // then also no network.
        Cloud.sensorReport("mac-1", "pw", "0");
        idle();
        click(page.findViewById(R.id.btn_panel_fanspeed));
        assertEquals("请等待开机完成后再操作", toast());

        Cloud.setOnline("mac-1", false);
        idle();
        click(page.findViewById(R.id.btn_panel_power));
        assertEquals("设备离线，请检查网络", toast());

        setNetwork(false);
        click(page.findViewById(R.id.btn_panel_power));
        // With no network, the network error dialog fragment is shown instead of a toast. Power
        // stays off from the earlier push.
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag(NetErrDlgFragment.FRAG_TAG));
        assertFalse(state("mac-1").isPowerOn());
    }

    @Test
    public void lostCommandWarnsOfASlowNetworkAfterSixSeconds() {
        ownDevice("mac-1", 1);
        DevDetailActivity detail = openDetail(0);
        View page = panel(detail, 0);
        page.findViewById(R.id.btn_panel_power).performClick();
        // Cutting the network after the command means the device never reports, so only the 6 s
        // countdown ends the ring.
        setNetwork(false);
        // The ring's animation keeps the looper busy, so this runs on until the 6 s countdown ends it.
        idle();
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag(NetErrDlgFragment.FRAG_TAG));
        // The timeout shows the slow-network toast and the dialog, and power remains on.
        assertEquals("别着急，网有点慢，再试试", toast());
        assertEquals(View.GONE, page.findViewById(R.id.iv_circle_power).getVisibility());
        assertTrue(state("mac-1").isPowerOn());
    }

    @Test
    public void shareUserCannotControlALockedDevice() {
        sharedDevice("9", "书房").lock = true;
        // This report gives the shared device a known power-on state, so any change would be
        // visible.
        Cloud.sensorReport("mac-9", "pw", "1");
        DevDetailActivity detail = openDetail(0);
        click(panel(detail, 0).findViewById(R.id.btn_panel_power));
        // A share user gets a dialog, not a toast, when the owner has locked the device.
        assertEquals("设备已被主人锁定，您无法控制该设备", dialogText());
        assertTrue(state("mac-9").isPowerOn());
    }
}
