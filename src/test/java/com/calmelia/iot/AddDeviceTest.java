/*
 * Tests adding devices against the in-memory Cloud. The new-device path goes from the toolbar add
 * sheet through the one-time warning into SmartLinkActivity and ends bound as master. The share
 * path draws the QR code from DevShareActivity, decodes its bitmap, and feeds the text back
 * through the list's scan request. Other cases check an empty SSID, a setup timeout, malformed
 * codes and an expired code. Helpers from AppTestBase run the paused main looper after every
 * action, so each assertion sees the settled state.
 */
package com.calmelia.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.calmelia.iot.ui.activity.DevShareActivity;
import com.calmelia.iot.ui.activity.MainActivity;
import com.calmelia.iot.ui.activity.QRCodeCaptureActivity;
import com.calmelia.iot.ui.activity.SmartLinkActivity;
import com.calmelia.iotsdk.api.SkySDK;
import com.calmelia.iotsdk.entity.po.ConfigPo;
import com.calmelia.iotsdk.persist.SPHelper;
import com.calmelia.iotsdk.standin.Cloud;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

/** Adding a new device through WiFi setup, and a shared one by QR code. */
public class AddDeviceTest extends AppTestBase {

    /**
     * Opens the add sheet, picks an item and returns the intent that the pick started.
     */
    private static Intent addSheetPick(MainActivity main, int item) {
        click(main.findViewById(R.id.btn_toolbar_add));
        pickItem(item);
        return next(main);
    }

    private static void linkWifi(Activity link, String ssid) {
        ((EditText) link.findViewById(R.id.et_wifi_ssid)).setText(ssid);
        click(link.findViewById(R.id.btn_smart_link_start));
        // Advances the paused looper by the SDK's link time so the link callback has run before
        // the test checks results.
        idleFor(SkySDK.SMART_LINK_MS);
    }

    /** Scans text through the app's own scan request, as the scanner would answer it. */
    private static void scan(MainActivity main, String text) {
        // Item 1 of the add sheet is the scan entry; the returned intent is the scan request
        // itself.
        Intent scanIntent = addSheetPick(main, 1);
        assertEquals(QRCodeCaptureActivity.class.getName(), scanIntent.getComponent().getClassName());
        // Answers the scan request as the scanner would, with the text under the SCAN_RESULT
        // extra.
        shadowOf(main).receiveResult(scanIntent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        idleFor(200);
    }

    @Test
    public void newDeviceWarnsOnceThenSetsUpWifiAndBindsAsMaster() {
        Cloud.deviceWaitingForSetup("mac-new", 4);
        MainActivity main = startList();
        click(main.findViewById(R.id.btn_toolbar_add));
        pickItem(0);
        // The first add shows the unbind warning; confirming it stores the notice flag, so it is
        // shown only once.
        assertEquals("您一旦添加设备，原用户将自动被解绑", dialogText());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", SPHelper.doRead(main, ConfigPo.class).noticeAddDeviceFlag);
        Intent bind = next(main);
        assertEquals(SmartLinkActivity.class.getName(), bind.getComponent().getClassName());

        Activity link = start(SmartLinkActivity.class, bind);
        linkWifi(link, "HomeWiFi");
        assertTrue(link.isFinishing());
        assertEquals(Cloud.USER, Cloud.byMac("mac-new").master);

        MainActivity list = startList();
        // Two rows for one device: tapRow below offsets device indexes by one, because position 0
        // is not a device row.
        assertEquals(2, ((ListView) list.findViewById(R.id.lv_main_dev)).getCount());
        // With the flag stored, a second add goes straight to SmartLinkActivity with no warning.
        Intent again = addSheetPick(list, 0);
        assertEquals(SmartLinkActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void wifiSetupRefusesEmptySsidAndReconnectsTargetDevice() {
        ownDevice("mac-1", 1);
        Cloud.deviceWaitingForSetup("mac-1", 1);
        Activity link = start(SmartLinkActivity.class, new Intent().putExtra("TARGET_MAC", "mac-1"));
        // " " is trimmed to empty, so the link never starts and the device stays offline.
        linkWifi(link, " ");
        assertEquals("请输入WiFi名称", toast());
        assertFalse(Cloud.byMac("mac-1").online);

        linkWifi(link, "HomeWiFi");
        assertTrue(Cloud.byMac("mac-1").online);
        assertTrue(link.isFinishing());
    }

    @Test
    public void wifiSetupWithNoWaitingDeviceFailsAfterTimeout() {
        Activity link = start(SmartLinkActivity.class, new Intent());
        linkWifi(link, "HomeWiFi");
        // No device is waiting, so only after the timeout does the failure dialog appear, and the
        // screen stays open.
        idleFor(SkySDK.SMART_LINK_TIMEOUT_MS);
        assertEquals("未发现待配置的设备，请确认设备已进入配网状态", dialogText());
        assertFalse(link.isFinishing());
    }

    @Test
    public void sharedQrCodeScannedFromTheListBindsAsShareUser() throws Exception {
        Cloud.otherUsersDevice("42", "客厅净化器");
        DevShareActivity share = start(DevShareActivity.class,
                new Intent().putExtra("extra.dev.id", "42").putExtra("extra.dev.name", "客厅净化器"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_share_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // Decodes the shown bitmap so the test checks the encoded text, not only that an image
        // exists.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertTrue(text.startsWith("42;客厅净化器;"));

        MainActivity main = startList();
        scan(main, text);
        assertEquals("是否要添加设备\"客厅净化器\"", dialogText());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Cloud.byId("42").shareUsers.contains(Cloud.USER));
        // Subtracts the row at position 0, leaving exactly one device row.
        assertEquals(1, ((ListView) main.findViewById(R.id.lv_main_dev)).getCount() - 1);

        // Scanning the same code again is refused with an already-bound toast.
        scan(main, text);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("您已绑定过该设备", toast());
    }

    @Test
    public void badAndExpiredCodesAreRefused() {
        Cloud.otherUsersDevice("42", "客厅净化器");
        MainActivity main = startList();
        // Each case is refused: too few fields, too many fields, a non-numeric timestamp, and a
        // timestamp far in the future.
        for (String bad : new String[]{"42;name", "42;a;b;1", "42;name;soon", "42;name;99999999999"}) {
            scan(main, bad);
            assertEquals(bad, main.getString(R.string.toast_error_barcode), toast());
        }
        // A timestamp 400 seconds old is past the five-minute window of 300 seconds, so it gets
        // the expired message.
        scan(main, "42;客厅净化器;" + (System.currentTimeMillis() / 1000 - 400));
        assertEquals(main.getString(R.string.toast_error_barcode_expired), toast());
        assertFalse(Cloud.byId("42").isBoundTo(Cloud.USER));
    }
}
