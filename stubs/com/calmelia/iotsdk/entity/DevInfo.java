package com.calmelia.iotsdk.entity;

import org.json.JSONException;

/** Stand-in for the device SDK's status push: one device's address, link state and full state. */
public class DevInfo<T extends McuData> {
    private final String mac;
    private final String id;
    private final DevNetStat netStat;
    private final T devData;

    public DevInfo(String mac, String id, boolean access, T devData) {
        this.mac = mac;
        this.id = id;
        this.netStat = new DevNetStat(access);
        this.devData = devData;
    }

    public String getMac() { return mac; }
    public String getId() { return id; }
    public DevNetStat getDevNetStat() { return netStat; }
    public T getDevData() { return devData; }

    public String getJson() {
        try {
            return devData != null ? devData.jsonEncoder().toString() : null;
        } catch (JSONException e) {
            return null;
        }
    }

    public static class DevNetStat {
        private final boolean access;

        public DevNetStat(boolean access) {
            this.access = access;
        }

        public boolean isAccess() { return access; }
    }
}
