/*
 * Drives the device detail screen's toolbar action sheet and share button, then checks both the
 * screens they open and the changes they make to the Cloud device records. Each test seeds Cloud
 * first and then opens the detail screen for list row 0, so the screen reads the seeded state. The
 * menu helper bundles the sequence most tests use: open the sheet, pick a row, return the next
 * started intent. The item helper reads one row label, so tests can check labels that change with
 * device state.
 */
package com.calmelia.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmelia.iot.ui.activity.DevDetailActivity;
import com.calmelia.iot.ui.activity.DevEditActivity;
import com.calmelia.iot.ui.activity.DevShareActivity;
import com.calmelia.iot.ui.activity.ManageDevShareActivity;
import com.calmelia.iot.ui.activity.SmartLinkActivity;
import com.calmelia.iot.ui.view.RefreshListView;
import com.calmelia.iotsdk.standin.Cloud;

import org.junit.Test;

/** The detail screen's action sheet and share button. */
public class DetailMenuTest extends AppTestBase {

    /**
     * Returns the intent that the picked row starts. For rows that only raise a dialog, such as
     * lock and unbind, callers ignore the result and handle the dialog next.
     */
    private static Intent menu(DevDetailActivity detail, int item) {
        click(detail.findViewById(R.id.btn_toolbar_menu));
        pickItem(item);
        return next(detail);
    }

    /**
     * String.valueOf lets a non-String adapter item be compared by its text. Positions follow the
     * sheet order, so on a master's sheet position 3 is the lock row.
     */
    private static String item(int position) {
        return String.valueOf(dialogList().getAdapter().getItem(position));
    }

    @Test
    public void masterSheetHasSixItemsAndOpensShareAndWifiScreens() {
        // Product type 1 with MAC mac-1. The device has no name, which is why the share screen
        // later shows the default device name.
        ownDevice("mac-1", 1);
        DevDetailActivity detail = openDetail(0);
        click(detail.findViewById(R.id.btn_toolbar_menu));
        // A master sees six rows; a share user sees two, as the share-user test checks.
        assertEquals(6, dialogList().getAdapter().getCount());
        assertEquals("设备锁定", item(3));
        // Row 2 opens the share screen, which carries the Cloud device id rather than the MAC.
        pickItem(2);
        Intent share = next(detail);
        assertEquals(DevShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(Cloud.byMac("mac-1").id, share.getStringExtra("extra.dev.id"));
        TextView shareName = start(DevShareActivity.class, share).findViewById(R.id.tv_share_dev_name);
        assertEquals(detail.getString(R.string.default_dev_name), shareName.getText().toString());

        // Row 5 opens Wi-Fi setup, which is keyed by MAC in the TARGET_MAC extra rather than by
        // id.
        Intent wifi = menu(detail, 5);
        assertEquals(SmartLinkActivity.class.getName(), wifi.getComponent().getClassName());
        assertEquals("mac-1", wifi.getStringExtra("TARGET_MAC"));
    }

    @Test
    public void editSavesNameAndLocationThenCloses() {
        ownDevice("mac-1", 1);
        // Row 0 opens the edit screen; its intent is started directly so the form can be filled.
        Activity edit = start(DevEditActivity.class, menu(openDetail(0), 0));
        ((EditText) edit.findViewById(R.id.et_dev_name)).setText("卧室");
        ((EditText) edit.findViewById(R.id.et_dev_city)).setText("杭州市");
        // Submitting shows the success dialog but leaves the screen open until the dialog is
        // confirmed.
        click(edit.findViewById(R.id.btn_dev_submit));
        assertEquals("修改设备成功", dialogText());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());
        assertEquals("卧室", Cloud.byMac("mac-1").name);
        assertEquals("杭州市", Cloud.byMac("mac-1").city);
    }

    @Test
    public void manageSharesListsUsersAndCancelsOne() {
        Cloud.Device d = ownDevice("mac-1", 1);
        // Two share users added in this order, so the list shows 13700000000 first.
        Cloud.shareWith(d.id, "13700000000");
        Cloud.shareWith(d.id, "13600000000");
        Activity manage = start(ManageDevShareActivity.class, menu(openDetail(0), 1));
        RefreshListView list = manage.findViewById(R.id.lv_share_users);
        // The list carries a header view, so data rows are the count minus the headers.
        assertEquals(2, list.getCount() - list.getHeaderViewsCount());

        // Position 1 is the first data row because the header takes position 0. Confirming removes
        // 13700000000 and leaves 13600000000.
        list.performItemClick(null, 1, 1);
        idle();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[13600000000]", d.shareUsers.toString());
        assertEquals(1, list.getCount() - list.getHeaderViewsCount());

        // A share added after the list has loaded appears only once the list reloads.
        Cloud.shareWith(d.id, "13500000000");
        // A drag at x 10 from y 0 down to y 1000 is a pull-to-refresh gesture. The reload brings
        // the data row count from 1 to 2.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1000}, {MotionEvent.ACTION_UP, 1000}}) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, step[0], 10, step[1], 0));
        }
        idle();
        assertEquals(2, list.getCount() - list.getHeaderViewsCount());
    }

    @Test
    public void masterLocksThenUnlocks() {
        ownDevice("mac-1", 1);
        DevDetailActivity detail = openDetail(0);
        // Row 3 asks for confirmation before locking.
        menu(detail, 3);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("加锁成功", dialogText());
        assertTrue(Cloud.byMac("mac-1").lock);

        click(detail.findViewById(R.id.btn_toolbar_menu));
        // After locking, the same row reads as unlock, so the sheet labels follow the device's
        // lock flag.
        assertEquals("设备解锁", item(3));
        pickItem(3);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("解锁成功", dialogText());
        assertFalse(Cloud.byMac("mac-1").lock);
    }

    @Test
    public void masterUnbindsInTwoStepsUnlessLocked() {
        Cloud.Device d = ownDevice("mac-1", 1);
        Cloud.shareWith(d.id, "13700000000");
        // With the lock set before the screen opens, unbind refuses with a titled dialog instead
        // of asking to confirm, and the master stays unchanged.
        d.lock = true;
        DevDetailActivity detail = openDetail(0);
        menu(detail, 4);
        assertEquals(detail.getString(R.string.dev_unbind_locked), dialogTitle());
        assertEquals(Cloud.USER, d.master);

        d.lock = false;
        // A new detail screen is opened after the lock is cleared, and the unbind runs from that
        // screen.
        DevDetailActivity again = openDetail(0);
        menu(again, 4);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(again.getString(R.string.success_unbind), dialogText());
        // The screen closes after a delay, so the clock is advanced by 1.5 s before isFinishing is
        // checked.
        idleFor(1500);
        assertTrue(again.isFinishing());
        assertNull(d.master);
        // Unbinding as master leaves an error entry that names the share user.
        assertEquals("13700000000", Cloud.ERRORS.get(0).user);
    }

    @Test
    public void shareUserSheetHasTwoItemsAndUnbindsInOneStep() {
        // Device id 9, named 书房, is owned by another user and shared with this one.
        sharedDevice("9", "书房");
        DevDetailActivity detail = openDetail(0);
        click(detail.findViewById(R.id.btn_toolbar_menu));
        assertEquals(2, dialogList().getAdapter().getCount());
        // For a share user, row 0 is unbind and needs a single confirmation, with no lock check.
        pickItem(0);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        idleFor(1500);
        assertTrue(detail.isFinishing());
        assertFalse(Cloud.byId("9").isBoundTo(Cloud.USER));
        // Only this user's binding is removed; the device keeps OTHER_USER as master.
        assertEquals(Cloud.OTHER_USER, Cloud.byId("9").master);
    }

    @Test
    public void shareButtonHandsTheAppLinkToTheChooser() {
        ownDevice("mac-1", 1);
        DevDetailActivity detail = openDetail(0);
        // Unlike the menu rows, the share button hands text to the system chooser rather than
        // opening an app screen.
        click(detail.findViewById(R.id.btn_toolbar_share));
        Intent chooser = next(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("我正在使用空气净化器"));
    }
}
