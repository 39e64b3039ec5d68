package com.calmelia.iotsdk.standin;

import com.calmelia.iotsdk.api.SkySDK;
import com.calmelia.iotsdk.entity.McuData;
import com.calmelia.iotsdk.entity.jo.DevJo;
import com.calmelia.iotsdk.entity.jo.WeatherPmJo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the IoT cloud and the air purifiers it links to, kept in memory in this process. HttpAgent and
 * SkySDK answer from these records; only the app's own calls and the set-up calls below change them.
 */
public class Cloud {
    /** The signed-in user of this stand-in. */
    public static final String USER = "13800000000";
    /** The user that owns devices made by {@link #otherUsersDevice}. */
    public static final String OTHER_USER = "13900000000";

    public static class Device {
        public String id;
        public String mac;
        public String name;
        public int productType;
        public String province;
        public String city;
        public String district;
        public boolean lock;
        public boolean online;
        public boolean waiting;
        public String master;
        public final Set<String> shareUsers = new LinkedHashSet<>();
        public McuData state;

        public boolean isBoundTo(String user) {
            return user.equals(master) || shareUsers.contains(user);
        }

        public DevJo toJo(String user) {
            DevJo jo = new DevJo();
            jo.device_id = id;
            jo.device_mac = mac;
            jo.device_name = name;
            jo.user_state = user.equals(master) ? DevJo.USER_MASTER : DevJo.USER_SHARE;
            jo.lock = lock;
            jo.online = online;
            jo.product_id = productType;
            jo.province = province;
            jo.city = city;
            jo.district = district;
            jo.master_mobile = master;
            return jo;
        }
    }

    /** A shared device that a user lost: unbound by its master, or taken by another master. */
    public static class ErrorRecord {
        public String user;
        public String deviceId;
        public int bindStatus;
        public String masterMobile;
    }

    public static final Map<String, Device> DEVICES = new LinkedHashMap<>();
    public static final List<ErrorRecord> ERRORS = new ArrayList<>();
    public static final Map<String, WeatherPmJo> WEATHER = new LinkedHashMap<>();
    private static int sNextId = 1;

    public static Device byId(String id) {
        return id != null ? DEVICES.get(id) : null;
    }

    public static Device byMac(String mac) {
        for (Device d : DEVICES.values()) {
            if (d.mac.equals(mac)) return d;
        }
        return null;
    }

    public static void addError(String user, Device d, int bindStatus, String masterMobile) {
        ErrorRecord e = new ErrorRecord();
        e.user = user;
        e.deviceId = d.id;
        e.bindStatus = bindStatus;
        e.masterMobile = masterMobile;
        ERRORS.add(e);
    }

    public static void dropErrors(String user, String deviceId) {
        for (Iterator<ErrorRecord> it = ERRORS.iterator(); it.hasNext(); ) {
            ErrorRecord e = it.next();
            if (e.user.equals(user) && e.deviceId.equals(deviceId)) it.remove();
        }
    }

    public static String weatherKey(String province, String city, String district) {
        return (province != null ? province : "") + (city != null ? city : "") + (district != null ? district : "");
    }

    /** Applies entries of the device's own "key::value" format to its state, as the device does. */
    private static void apply(Device d, String... entries) {
        d.state.mcuDecoder(new JSONArray(java.util.Arrays.asList(entries)));
    }

    // ---- set-up calls for tries and tests ----

    /** A device powered up and waiting for WiFi setup; an existing device with this mac goes back to waiting. */
    public static Device deviceWaitingForSetup(String mac, int productType) {
        Device d = byMac(mac);
        if (d == null) {
            d = new Device();
            d.id = String.valueOf(sNextId++);
            d.mac = mac;
            d.productType = productType;
            d.state = SkySDK.makeMcuData(productType);
            apply(d, "pw::0", "mo::0", "fa::1", "tm::0", "lc::0", "uv::0", "io::0");
            DEVICES.put(d.id, d);
        }
        d.waiting = true;
        setOnline(mac, false);
        return d;
    }

    /** A sensor report of the device: "th" temperature+humidity, "pm" PM2.5+level, "fi" filter hours+level. */
    public static void sensorReport(String mac, String key, String value) {
        Device d = byMac(mac);
        apply(d, key + "::" + value);
        SkySDK.pushIfConnected(d);
    }

    public static void setOnline(String mac, boolean online) {
        Device d = byMac(mac);
        d.online = online;
        SkySDK.pushIfConnected(d);
    }

    /** An online, powered-up device of another user, who can share it with this user. */
    public static Device otherUsersDevice(String id, String name) {
        Device d = deviceWaitingForSetup("mac-" + id, 1);
        DEVICES.remove(d.id);
        d.id = id;
        d.name = name;
        d.waiting = false;
        d.online = true;
        d.master = OTHER_USER;
        DEVICES.put(id, d);
        return d;
    }

    /** Another user takes a share of a device. */
    public static void shareWith(String deviceId, String user) {
        byId(deviceId).shareUsers.add(user);
    }

    /** The master of a device shared with this user unbinds it. */
    public static void masterUnbinds(String deviceId) {
        Device d = byId(deviceId);
        for (String user : d.shareUsers) addError(user, d, DevJo.BIND_UNBIND, d.master);
        d.master = null;
    }

    /** Another user binds, as master, a device shared with this user. */
    public static void otherUserTakes(String deviceId, String user) {
        Device d = byId(deviceId);
        for (String shareUser : d.shareUsers) addError(shareUser, d, DevJo.BIND_REMASTER, user);
        d.master = user;
    }

    public static void weather(String province, String city, String district, String temperature, String humidity, String pm) {
        WeatherPmJo jo = new WeatherPmJo();
        jo.temperature = temperature;
        jo.humidity = humidity;
        jo.pm = pm;
        WEATHER.put(weatherKey(province, city, district), jo);
    }

    public static void reset() {
        DEVICES.clear();
        ERRORS.clear();
        WEATHER.clear();
        sNextId = 1;
        SkySDK.disconnectAll();
    }
}
