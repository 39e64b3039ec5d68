package com.calmelia.iotsdk.entity.jo;

import java.io.Serializable;

/**
 * Stand-in for the cloud's device record as sent to this user. user_state "0" is the master, "1" a share user;
 * bind_status 0 normal, 1 unbound by its master, 2 taken by another master.
 */
public class DevJo implements Serializable {
    public static final String USER_MASTER = "0";
    public static final String USER_SHARE = "1";
    public static final int BIND_NORMAL = 0;
    public static final int BIND_UNBIND = 1;
    public static final int BIND_REMASTER = 2;

    public String device_id;
    public String device_mac;
    public String device_name;
    public String user_state;
    public boolean lock;
    public boolean online;
    public int product_id;
    public String province;
    public String city;
    public String district;
    public int bind_status;
    public String master_mobile;
}
