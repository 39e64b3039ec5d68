package com.calmelia.iot.tryout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calmelia.iot.R;
import com.calmelia.iot.ui.activity.MainActivity;
import com.calmelia.iot.ui.activity.SmartLinkActivity;
import com.calmelia.iotsdk.standin.Cloud;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: launches MainActivity under Robolectric against the stand-ins of stubs/, prints
 * what the list screen shows and saves a PNG of it. With -Dtryout.devices=true a device is first set up
 * through the app's own WiFi-setup screen, and reports its sensors.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        // Exit status 0 only when every test passed and 1 otherwise, so a shell running this
        // command can see the outcome; failure traces are printed just before.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Cloud.reset();
        // Boolean.getBoolean reads a system property, so this branch runs only when
        // -Dtryout.devices equals "true", ignoring case; any other value or none skips straight to
        // MainActivity.
        if (Boolean.getBoolean("tryout.devices")) {
            String mac = "A0:B1:C2:D3:E4:F5";
            Cloud.deviceWaitingForSetup(mac, 1);
            Activity link = Robolectric.buildActivity(SmartLinkActivity.class).setup().get();
            ((EditText) link.findViewById(R.id.et_wifi_ssid)).setText("HomeWiFi");
            link.findViewById(R.id.btn_smart_link_start).performClick();
            // Advances the main looper's clock by two seconds so the work posted by the start
            // click runs before the sensor and weather records are added.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Cloud.sensorReport(mac, "pw", "1");
            Cloud.sensorReport(mac, "th", "2450");
            Cloud.sensorReport(mac, "pm", "0421");
            Cloud.sensorReport(mac, "fi", "15003");
            Cloud.weather("北京市", "北京市", null, "3", "30", "85");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() takes the activity through create, start and resume; the extra second lets
        // answers posted to the main looper, such as HttpAgent's, arrive before the tree is
        // printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = main.getWindow().getDecorView();
        System.out.println("== " + main.getString(R.string.app_name) + " ==");
        print(root);
        // The bitmap takes the decor view's laid-out size; with the NATIVE graphics mode set on
        // the class, draw renders real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; FileOutputStream throws if no
        // target folder exists there.
        File png = new File("target/main-list.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk: a view that is not VISIBLE prunes its whole subtree, because children are
     * reached only through the ViewGroup branch. Every TextView subclass, buttons and edit texts
     * included, prints its text, and empty ones are skipped.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
        }
    }
}
