/*
 * Shared Robolectric base for the app tests. Before each test the Cloud and cache are emptied. The
 * main looper is paused, so every helper that starts an activity, clicks or answers a dialog idles
 * it afterwards for posted work to run. Other helpers read the latest dialog or toast, toggle
 * network state, and set up owned or shared devices through the same SDK calls the app uses. The
 * list helpers reach the next screen through the intents that taps start.
 */
package com.calmelia.iot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calmelia.iot.ui.activity.DevDetailActivity;
import com.calmelia.iot.ui.activity.MainActivity;
import com.calmelia.iotsdk.api.HttpAgent;
import com.calmelia.iotsdk.api.SkySDK;
import com.calmelia.iotsdk.app.fragment.NetErrDlgFragment;
import com.calmelia.iotsdk.cache.CacheHelper;
import com.calmelia.iotsdk.entity.jo.DevJo;
import com.calmelia.iotsdk.standin.Cloud;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Shared set-up: an empty cloud, and helpers to run the paused main looper and answer dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetCloud() {
        // Both must be reset, or devices and cached data from one test leak into the next.
        Cloud.reset();
        CacheHelper.getInstance().clear();
    }

    protected static void idle() {
        // With a paused looper, posted tasks and callbacks run only when the test idles it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long ms) {
        // Also moves the looper clock forward, so delayed tasks due within ms run, such as the
        // smart link and its timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup drives the activity through create, start, resume and visible before the looper is
        // idled.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return c.get();
    }

    protected static void click(View v) {
        v.performClick();
        idle();
    }

    /** The latest dialog while it shows, else null. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so helpers never act on one that has closed.
        return d != null && d.isShowing() ? d : null;
    }

    protected static String dialogTitle() {
        return String.valueOf(shadowOf((AlertDialog) dialog()).getTitle());
    }

    protected static void cancelNetworkDialog(FragmentActivity activity) {
        // Finds the network error dialog by its fragment tag and presses its negative button.
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(NetErrDlgFragment.FRAG_TAG);
        ((AlertDialog) f.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    protected static String dialogText() {
        TextView msg = dialog().findViewById(android.R.id.message);
        // Returns an empty string for dialogs with no message view, such as list dialogs.
        return msg != null ? msg.getText().toString() : "";
    }

    protected static void clickDialogButton(int which) {
        Dialog d = dialog();
        // Covers both the framework and support AlertDialog types the app shows.
        Button b = d instanceof AlertDialog ? ((AlertDialog) d).getButton(which)
                : ((android.support.v7.app.AlertDialog) d).getButton(which);
        b.performClick();
        idle();
    }

    /** The items of the latest list dialog (action sheets and pickers). */
    protected static ListView dialogList() {
        Dialog d = dialog();
        return d instanceof AlertDialog ? ((AlertDialog) d).getListView()
                : ((android.support.v7.app.AlertDialog) d).getListView();
    }

    protected static void pickItem(int position) {
        ListView list = dialogList();
        // Passes a real row view from the adapter so click listeners that read the view receive
        // one.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection; otherwise a connected WiFi network.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** A device set up through smart link and bound to this user as master, then powered on. */
    protected static Cloud.Device ownDevice(String mac, int productType) {
        Context ctx = RuntimeEnvironment.getApplication();
        Cloud.deviceWaitingForSetup(mac, productType);
        // Passes the mac as target, the same path the app uses to reconnect a device; the
        // callbacks are empty because the test checks the cloud afterwards.
        SkySDK.smartLink(ctx, "HomeWiFi", "", mac, new SkySDK.SmartLinkCallback() {
            public void onLinked(String m, int type) {
            }

            public void onFailed(String errMsg) {
            }
        });
        // Lets the link finish before the bind, which needs the device set up.
        idleFor(SkySDK.SMART_LINK_MS);
        DevJo jo = new DevJo();
        jo.device_mac = mac;
        // Loading resource 0 and a null listener: the bind's reply is not checked here.
        HttpAgent.bindDev(ctx, jo, 0, null);
        idle();
        // Reports a sensor value so the device counts as powered on.
        Cloud.sensorReport(mac, "pw", "1");
        return Cloud.byMac(mac);
    }

    /** Another user's online device, bound to this user as a share user. */
    protected static Cloud.Device sharedDevice(String id, String name) {
        Cloud.Device d = Cloud.otherUsersDevice(id, name);
        DevJo jo = new DevJo();
        jo.device_id = id;
        // USER_SHARE binds this user to another owner's device as a share user.
        jo.user_state = DevJo.USER_SHARE;
        HttpAgent.bindDev(RuntimeEnvironment.getApplication(), jo, 0, null);
        idle();
        return d;
    }

    protected static MainActivity startList() {
        return start(MainActivity.class, null);
    }

    /** Taps the device row at index on the list, and returns the intent that the tap started. */
    protected static Intent tapRow(MainActivity main, int index) {
        ListView lv = main.findViewById(R.id.lv_main_dev);
        // Position 0 of the list is not a device row, so device index 0 is position 1.
        lv.performItemClick(null, index + 1, index + 1);
        idle();
        return next(main);
    }

    protected static DevDetailActivity openDetail(int index) {
        return start(DevDetailActivity.class, tapRow(startList(), index));
    }

    protected static Intent next(Activity activity) {
        // Robolectric removes the intent it returns, so a second call yields the next one, or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
