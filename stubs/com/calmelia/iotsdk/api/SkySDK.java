package com.calmelia.iotsdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calmelia.iotsdk.entity.CmdInfo;
import com.calmelia.iotsdk.entity.DevInfo;
import com.calmelia.iotsdk.entity.ErrorInfo;
import com.calmelia.iotsdk.entity.McuData;
import com.calmelia.iotsdk.standin.Cloud;
import com.calmelia.iotsdk.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the device SDK's link to the devices: commands reach the simulated devices of {@link Cloud}
 * through the product's own wire format, and status pushes come back on the main looper.
 */
public class SkySDK {
    public static final long SMART_LINK_MS = 1000;
    public static final long SMART_LINK_TIMEOUT_MS = 10000;

    public static abstract class Callback {
        public abstract void onSendDevCmdResult(CmdInfo cmd, boolean success, ErrorInfo error);

        public abstract void onRecvDevStatus(DevInfo devInfo);
    }

    public interface SmartLinkCallback {
        void onLinked(String mac, int productType);

        void onFailed(String errMsg);
    }

    private static final List<Callback> CALLBACKS = new ArrayList<>();
    /** Macs of the devices this phone is linked to, after the bound list arrived. */
    private static final Set<String> CONNECTED = new LinkedHashSet<>();
    private static McuData.IFactory sFactory;
    private static Context sContext;

    public static void setMcuDataFactory(McuData.IFactory factory) {
        sFactory = factory;
    }

    public static McuData makeMcuData(int productType) {
        if (sFactory == null) throw new IllegalStateException("no McuData factory registered");
        return sFactory.makeMcuData(productType);
    }

    public static void startSDK(Context context) {
        sContext = context.getApplicationContext();
    }

    /** Linked online devices push their current status. */
    public static void resumeSDK(Context context) {
        sContext = context.getApplicationContext();
        for (String mac : CONNECTED) {
            Cloud.Device d = Cloud.byMac(mac);
            if (d != null && d.online) post(d);
        }
    }

    public static void pauseSDK() {
    }

    public static void addCallback(Callback callback) {
        if (!CALLBACKS.contains(callback)) CALLBACKS.add(callback);
    }

    public static void removeCallback(Callback callback) {
        CALLBACKS.remove(callback);
    }

    /** Links to the bound devices; each online one pushes its status once. */
    public static void connect(List<Cloud.Device> devices) {
        for (Cloud.Device d : devices) {
            CONNECTED.add(d.mac);
            if (d.online) post(d);
        }
    }

    public static void disconnect(String mac) {
        CONNECTED.remove(mac);
    }

    public static void disconnectAll() {
        CONNECTED.clear();
        CALLBACKS.clear();
    }

    public static void pushIfConnected(Cloud.Device d) {
        if (CONNECTED.contains(d.mac)) post(d);
    }

    private static void post(final Cloud.Device d) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                McuData data = makeMcuData(d.productType);
                data.update(d.state);
                DevInfo<McuData> info = new DevInfo<>(d.mac, d.id, d.online, data);
                for (Callback cb : new ArrayList<>(CALLBACKS)) cb.onRecvDevStatus(info);
            }
        });
    }

    /** The device takes the timer in hours and reports it in minutes. */
    public static void sendCmdToDevice(final CmdInfo cmd) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ErrorInfo error = null;
                Cloud.Device d = cmd.getDevMac() != null ? Cloud.byMac(cmd.getDevMac()) : Cloud.byId(cmd.getDevId());
                if (sContext == null || !NetworkUtils.isNetworkAvailable(sContext)) {
                    error = new ErrorInfo(ErrorInfo.TYPE_NO_NETWORK);
                } else if (d == null) {
                    error = new ErrorInfo(ErrorInfo.TYPE_DEV_UNKNOWN);
                } else if (!d.online) {
                    error = new ErrorInfo(ErrorInfo.TYPE_DEV_OFFLINE);
                } else {
                    try {
                        JSONArray in = cmd.getData() != null ? cmd.getData().mcuCoder() : new JSONArray(cmd.getCmdValue());
                        JSONArray applied = new JSONArray();
                        for (int i = 0; i < in.length(); i++) {
                            String entry = in.getString(i);
                            if (entry.startsWith("tm::")) {
                                entry = "tm::" + Integer.parseInt(entry.substring(4)) * 60;
                            }
                            applied.put(entry);
                        }
                        if (!d.state.mcuDecoder(applied)) error = new ErrorInfo(ErrorInfo.TYPE_BAD_CMD);
                    } catch (JSONException | RuntimeException e) {
                        error = new ErrorInfo(ErrorInfo.TYPE_BAD_CMD);
                    }
                }
                for (Callback cb : new ArrayList<>(CALLBACKS)) cb.onSendDevCmdResult(cmd, error == null, error);
                if (error == null) post(d);
            }
        });
    }

    /** WiFi setup: the waiting device (the one with targetMac, when given) joins and comes online. */
    public static void smartLink(Context context, String ssid, String password, final String targetMac,
                                 final SmartLinkCallback callback) {
        Cloud.Device found = null;
        for (Cloud.Device d : Cloud.DEVICES.values()) {
            if (d.waiting && (targetMac == null || d.mac.equals(targetMac))) {
                found = d;
                break;
            }
        }
        final Cloud.Device d = found;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (d == null) {
                    callback.onFailed("未发现待配置的设备，请确认设备已进入配网状态");
                } else {
                    d.waiting = false;
                    Cloud.setOnline(d.mac, true);
                    callback.onLinked(d.mac, d.productType);
                }
            }
        }, d == null ? SMART_LINK_TIMEOUT_MS : SMART_LINK_MS);
    }
}
