package com.calmelia.iot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.calmelia.iotsdk.cache.CacheHelper;
import com.calmelia.iotsdk.standin.Cloud;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Shared set-up: an empty cloud, and helpers to run the paused main looper and answer dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetCloud() {
        Cloud.reset();
        CacheHelper.getInstance().clear();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return c.get();
    }

    protected static void click(View v) {
        v.performClick();
        idle();
    }

    protected static AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    protected static void clickDialogButton(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    /** Picks an item of the latest list dialog (action sheets and pickers). */
    protected static void pickItem(int position) {
        ListView list = dialog().getListView();
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
