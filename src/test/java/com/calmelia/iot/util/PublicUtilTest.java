package com.calmelia.iot.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calmelia.iot.AppTestBase;
import com.calmelia.iot.R;
import com.calmelia.iot.model.DevVo;
import com.calmelia.iot.model.McuDataAirpal;
import com.calmelia.iot.ui.activity.MoreActivity;
import com.calmelia.iotsdk.api.SkySDK;
import com.calmelia.iotsdk.standin.Cloud;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Base64;

/** The shared helpers the screens call. */
public class PublicUtilTest extends AppTestBase {

    /**
     * Image bytes in Base64, decoded and served by the local server below, so that getHttpBitmap
     * has real PNG data to decode.
     */
    private static final String ONE_PIXEL_PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGNgYPj/HwADAgH/eL9GtQAAAABJRU5ErkJggg==";

    @Test
    public void commandsOfShareUsersStopAtTheOwnersLock() {
        Cloud.Device d = ownDevice("mac-1", 1);
        MoreActivity host = start(MoreActivity.class, null);
        SkySDK.startSDK(host);
        DevVo<McuDataAirpal> dev = new DevVo<>(d.toJo(Cloud.USER));
        McuDataAirpal off = new McuDataAirpal();
        off.power = false;

        // A share user on a locked device: both the object command and the JSON string command are
        // refused, so the lock dialog shows and the device keeps power on and UV off.
        dev.isMaster = false;
        dev.isLock = true;
        PublicUtil.doSendCommand(host, dev, off);
        idle();
        assertEquals("设备已被主人锁定，您无法控制该设备", dialogText());
        assertTrue(((McuDataAirpal) d.state).isPowerOn());

        PublicUtil.doSendCommand(host, dev, "[\"uv::1\"]");
        idle();
        assertFalse(((McuDataAirpal) d.state).isUVOn());

        // isLock is still true, but as master the lock does not apply: both commands reach the
        // device, so power goes off and UV comes on.
        dev.isMaster = true;
        PublicUtil.doSendCommand(host, dev, off);
        PublicUtil.doSendCommand(host, dev, "[\"uv::1\"]");
        idle();
        assertFalse(((McuDataAirpal) d.state).isPowerOn());
        assertTrue(((McuDataAirpal) d.state).isUVOn());
    }

    @Test
    public void compareVersionCodeIsTrueOnlyWhenNewer() {
        // Parts are compared as numbers, not text, so 10 beats 9. Equal versions are false, as is
        // a shorter prefix ("1.2" against "1.2.1"), while "1.3.0" beats "1". With a non-numeric
        // part, "2.0" still beats "1.x", but "1.a" is not newer than "1.0".
        assertTrue(PublicUtil.compareVersionCode("1.2.10", "1.2.9"));
        assertFalse(PublicUtil.compareVersionCode("1.2.9", "1.2.10"));
        assertFalse(PublicUtil.compareVersionCode("1.2", "1.2"));
        assertFalse(PublicUtil.compareVersionCode("1.2", "1.2.1"));
        assertTrue(PublicUtil.compareVersionCode("1.3.0", "1"));
        assertTrue(PublicUtil.compareVersionCode("2.0", "1.x"));
        assertFalse(PublicUtil.compareVersionCode("1.a", "1.0"));
    }

    @Test
    public void versionNameAndDoubleClickGuards() throws InterruptedException {
        MoreActivity more = start(MoreActivity.class, null);
        assertEquals("1.0.0", PublicUtil.getVerName(more));
        assertEquals("当前版本：1.0.0", ((android.widget.TextView) more.findViewById(R.id.tv_more_version)).getText().toString());
        // The first call of each guard arms it, whatever it returns, and a second call right after
        // counts as a double click; after 650ms both pass again, so the test expects their window
        // to be shorter than that.
        PublicUtil.isFastDoubleClick();
        assertTrue(PublicUtil.isFastDoubleClick());
        PublicUtil.isFastDoubleButtonClick();
        assertTrue(PublicUtil.isFastDoubleButtonClick());
        Thread.sleep(650); // the guards read the wall clock
        assertFalse(PublicUtil.isFastDoubleClick());
        assertFalse(PublicUtil.isFastDoubleButtonClick());
    }

    @Test
    public void networkCheckShowsADialogWhenOffline() {
        MoreActivity more = start(MoreActivity.class, null);
        assertTrue(PublicUtil.NetWorkStatus(more));
        // The same check passed one line earlier, so only the changed connectivity makes it return
        // false and raise the dialog.
        setNetwork(false);
        assertFalse(PublicUtil.NetWorkStatus(more));
        assertEquals(more.getString(R.string.netSataus), dialogText());
    }

    @Test
    public void httpBitmapIsFetchedOrNull() throws Exception {
        // Input that is not a URL is expected to give null, not an exception.
        assertNull(PublicUtil.getHttpBitmap("not a url"));
        byte[] png = Base64.getDecoder().decode(ONE_PIXEL_PNG);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", ex -> {
            // The length is sent up front as png.length; closing the body ends the exchange.
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        try {
            assertNotNull(PublicUtil.getHttpBitmap("http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png"));
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void losingFocusHidesTheKeyboard() {
        MoreActivity more = start(MoreActivity.class, null);
        EditText et = new EditText(more);
        ((android.view.ViewGroup) more.findViewById(R.id.tv_more_share).getParent()).addView(et);
        PublicUtil.setFocusChange(et);
        InputMethodManager imm = (InputMethodManager) more.getSystemService(Context.INPUT_METHOD_SERVICE);
        et.requestFocus();
        imm.showSoftInput(et, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // tv_more_share is made focusable in touch mode so that it can take focus; the EditText
        // then loses it, and the listener set by setFocusChange is expected to hide the keyboard.
        more.findViewById(R.id.tv_more_share).setFocusableInTouchMode(true);
        more.findViewById(R.id.tv_more_share).requestFocus();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
