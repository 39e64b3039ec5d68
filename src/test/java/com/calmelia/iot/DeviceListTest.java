/*
 * Checks the main device list: rows built from sensor reports and weather data, how those rows
 * follow later pushes, the dialogs raised for lost shares and offline devices, and the menu, back
 * and no-network paths. Each test seeds Cloud records and network state before starting the list,
 * because the screen reads them at start. Pushes sent afterwards show up only once the looper is
 * idled. Row lookups go through rowText, which skips the list header.
 */
package com.calmelia.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calmelia.iot.ui.activity.DevDetailActivity;
import com.calmelia.iot.ui.activity.MainActivity;
import com.calmelia.iot.ui.activity.MoreActivity;
import com.calmelia.iot.ui.activity.SmartLinkActivity;
import com.calmelia.iot.ui.adapter.MainDevAdapter;
import com.calmelia.iotsdk.entity.po.LocationPo;
import com.calmelia.iotsdk.persist.SPHelper;
import com.calmelia.iotsdk.standin.Cloud;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The device list and its alerts. */
public class DeviceListTest extends AppTestBase {

    /**
     * Child 0 of the list is the header view, so device index i sits at child i + 1. getChildAt
     * counts only laid-out children, so this helper reaches visible rows only.
     */
    private static TextView rowText(MainActivity main, int index, int id) {
        ListView lv = main.findViewById(R.id.lv_main_dev);
        return lv.getChildAt(index + 1).findViewById(id);
    }

    @Test
    public void rowsShowIndoorAndOutdoorAirAndFollowPushes() {
        ownDevice("mac-1", 1);
        // th 2545 is 25 degrees and 45 percent humidity. pm 0802 is 80 with level 2. fi 15003 is
        // 1500 hours with level 3, shown as 1500h.
        Cloud.sensorReport("mac-1", "th", "2545");
        Cloud.sensorReport("mac-1", "pm", "0802");
        Cloud.sensorReport("mac-1", "fi", "15003");
        // Outdoor pm 288 lies above 250, the top band, so the row reads 严重污染.
        Cloud.weather("北京市", "北京市", null, "3", "30", "288");
        MainActivity main = startList();

        assertEquals(main.getString(R.string.default_dev_name), rowText(main, 0, R.id.tv_dev_name).getText().toString());
        // Indoor 80 falls in the 76 to 115 band, which gives 轻度污染.
        assertEquals("80", rowText(main, 0, R.id.tv_in_pm25).getText().toString());
        assertEquals("轻度污染", rowText(main, 0, R.id.tv_in_quality).getText().toString());
        assertEquals("1500h", rowText(main, 0, R.id.tv_filter).getText().toString());
        assertEquals("288", rowText(main, 0, R.id.tv_out_pm25).getText().toString());
        assertEquals("严重污染", rowText(main, 0, R.id.tv_out_air_quality).getText().toString());

        // A power-off push hides the indoor block and shows the power-off text. Going offline
        // afterwards replaces that text with the offline one.
        Cloud.sensorReport("mac-1", "pw", "0");
        idle();
        assertEquals("已关机", rowText(main, 0, R.id.tv_dev_error).getText().toString());
        assertEquals(View.GONE, rowText(main, 0, R.id.tv_in_pm25).getRootView().findViewById(R.id.rl_indoor).getVisibility());
        Cloud.setOnline("mac-1", false);
        idle();
        assertEquals("已离线", rowText(main, 0, R.id.tv_dev_error).getText().toString());
    }

    @Test
    public void recycledRowOfADeviceWithoutStatusKeepsNoOtherDevicesText() {
        ownDevice("mac-1", 1);
        ownDevice("mac-2", 1);
        // Putting mac-1 offline gives row 0 an error text that a recycled view could carry over.
        Cloud.setOnline("mac-1", false);
        ListView lv = startList().findViewById(R.id.lv_main_dev);
        MainDevAdapter adapter = (MainDevAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // Builds row 0 without a convertView, then passes that same view back for row 1. Row 1's
        // data is cleared, so there is no status to overwrite the old error text.
        View row = adapter.getView(0, null, lv);
        adapter.getItem(1).data = null;
        assertEquals("", ((TextView) adapter.getView(1, row, lv).findViewById(R.id.tv_dev_error)).getText().toString());
    }

    @Test
    public void weatherComesFromTheDeviceLocationElseTheSavedLocation() {
        Cloud.Device d = ownDevice("mac-1", 1);
        ownDevice("mac-2", 1);
        // Only mac-1 gets its own province and city. mac-2 falls back to the location saved
        // through SPHelper.
        d.province = "广东省";
        d.city = "广州市";
        Cloud.weather("广东省", "广州市", null, "25", "70", "20");
        LocationPo loc = new LocationPo();
        loc.province = "上海市";
        loc.city = "上海市";
        SPHelper.doSave(RuntimeEnvironment.getApplication(), loc);
        Cloud.weather("上海市", "上海市", null, "10", "50", "50");
        MainActivity main = startList();

        // Row 0 shows Guangzhou's pm 20 and row 1 Shanghai's pm 50, so each row resolves its
        // location separately.
        assertEquals("广州市", rowText(main, 0, R.id.tv_city_name).getText().toString());
        assertEquals("20", rowText(main, 0, R.id.tv_out_pm25).getText().toString());
        assertEquals("50", rowText(main, 1, R.id.tv_out_pm25).getText().toString());
    }

    @Test
    public void lostSharesGetOneDialogEachAndConfirmingCancelsThem() {
        sharedDevice("7", "客厅");
        sharedDevice("8", "卧室");
        // Two ways of losing a share: the master unbinds device 7, and another user takes device
        // 8.
        Cloud.masterUnbinds("7");
        Cloud.otherUserTakes("8", "13700000000");
        MainActivity main = startList();

        // One dialog is showing per lost share, so two here.
        assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        // The front dialog is the one for device 8, and it names the user who took the device.
        assertEquals("设备\"卧室\"已被用户\"13700000000\"占用，您已被解绑", dialogText());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // After one confirmation the error list is empty and neither device is still bound to this
        // user.
        assertTrue(Cloud.ERRORS.isEmpty());
        assertFalse(Cloud.byId("7").isBoundTo(Cloud.USER));
        assertFalse(Cloud.byId("8").isBoundTo(Cloud.USER));
    }

    @Test
    public void offlineDeviceTapOffersRefreshAndWifiSetup() {
        ownDevice("mac-1", 1);
        Cloud.setOnline("mac-1", false);
        MainActivity main = startList();

        // tapRow gives null here, so the tap started no screen and raised a dialog instead.
        assertNull(tapRow(main, 0));
        assertEquals("设备已离线", dialogTitle());
        // The positive button leads to Wi-Fi setup for the offline device's MAC.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent setup = next(main);
        assertEquals(SmartLinkActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals("mac-1", setup.getStringExtra("TARGET_MAC"));
    }

    @Test
    public void onlineDeviceTapOpensTheDetail() {
        ownDevice("mac-1", 1);
        Intent detail = tapRow(startList(), 0);
        assertEquals(DevDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the device as a serializable extra rather than as an id.
        assertNotNull(detail.getSerializableExtra(DevDetailActivity.EXTRA_DEV_VO));
    }

    @Test
    public void menuButtonOpensMoreAndBackShowsExitHint() {
        MainActivity main = startList();
        click(main.findViewById(R.id.btn_toolbar_menu));
        MoreActivity more = start(MoreActivity.class, next(main));
        click(more.findViewById(R.id.tv_more_share));
        Intent chooser = next(more);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // A first back press shows a hint, checked after 500 ms, asking for a second press to exit
        // the app.
        main.onBackPressed();
        idleFor(500);
        assertEquals("再按一次退出" + main.getString(R.string.app_name), dialogTitle());
    }

    @Test
    public void noNetworkShowsPanelWhoseRefreshReloads() {
        ownDevice("mac-1", 1);
        // Starting with no network raises a network dialog. It is cancelled so the panel behind it
        // can be checked.
        setNetwork(false);
        MainActivity main = startList();
        cancelNetworkDialog(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_main_network).getVisibility());

        // Refresh hides the panel and shows the list again once the network is back.
        setNetwork(true);
        click(main.findViewById(R.id.btn_network_refresh));
        assertEquals(View.GONE, main.findViewById(R.id.rl_main_network).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lv_main_dev).getVisibility());
    }
}
