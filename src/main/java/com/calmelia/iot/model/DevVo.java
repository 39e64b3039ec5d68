/*
 * Converts between the cloud's DevJo record and the device object the screens use. fromJo copies
 * fields in and maps user_state and bind_status to a master flag and an enum, toJo writes them
 * back, and fromDevInfo takes only id and mac from a state push. The data and weatherVo fields are
 * never touched by these conversions, so callers fill them separately. The class is Serializable
 * so it can travel in fragment arguments.
 */
package com.calmelia.iot.model;

import com.calmelia.iotsdk.entity.DevInfo;
import com.calmelia.iotsdk.entity.McuData;
import com.calmelia.iotsdk.entity.jo.DevJo;

import java.io.Serializable;

/**
 * One bound device as the screens show it: the cloud's record, the last state the device reported and the
 * outdoor weather of its location.
 */
public class DevVo<MCUDATA extends McuData> implements Serializable {

    /**
     * toJo writes the constant's position (NORMAL 0, UNBIND 1, REMASTER 2), so reordering these
     * constants changes the number sent back.
     */
    public enum BindStatus { NORMAL, UNBIND, REMASTER }

    public String id;
    public String mac;
    public String name;
    public int productId;
    public boolean isMaster;
    public boolean isLock;
    public boolean isOnline;
    public MCUDATA data;
    public WeatherPmVo weatherVo;
    public BindStatus bindStatus = BindStatus.NORMAL;
    public String masterMobile;
    /**
     * The location is set only through fromJo and read through the getters.
     */
    private String province;
    private String city;
    private String district;

    public DevVo() {
    }

    public DevVo(DevJo jo) {
        fromJo(jo);
    }

    public void fromJo(DevJo jo) {
        // A null record leaves every field as it was.
        if (jo == null) {
            return;
        }
        id = jo.device_id;
        mac = jo.device_mac;
        name = jo.device_name;
        productId = jo.product_id;
        // Any user_state other than USER_MASTER, including null, reads as a share user.
        isMaster = DevJo.USER_MASTER.equals(jo.user_state);
        isLock = jo.lock;
        isOnline = jo.online;
        province = jo.province;
        city = jo.city;
        district = jo.district;
        masterMobile = jo.master_mobile;
        // Unknown bind_status values fall back to NORMAL, so a value read in may not be the one
        // written out.
        switch (jo.bind_status) {
            case DevJo.BIND_UNBIND: bindStatus = BindStatus.UNBIND; break;
            case DevJo.BIND_REMASTER: bindStatus = BindStatus.REMASTER; break;
            default: bindStatus = BindStatus.NORMAL; break;
        }
    }

    public DevJo toJo() {
        DevJo jo = new DevJo();
        jo.device_id = id;
        jo.device_mac = mac;
        jo.device_name = name;
        jo.product_id = productId;
        // A non-master device is always written back as USER_SHARE, whatever user_state it was
        // read with.
        jo.user_state = isMaster ? DevJo.USER_MASTER : DevJo.USER_SHARE;
        jo.lock = isLock;
        jo.online = isOnline;
        jo.province = province;
        jo.city = city;
        jo.district = district;
        jo.master_mobile = masterMobile;
        jo.bind_status = bindStatus.ordinal();
        return jo;
    }

    /** 状态推送只带地址，网络状态和数据由调用者合并 */
    public void fromDevInfo(DevInfo devInfo) {
        if (devInfo != null) {
            mac = devInfo.getMac();
            id = devInfo.getId();
        }
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
