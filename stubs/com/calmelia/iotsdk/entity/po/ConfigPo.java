package com.calmelia.iotsdk.entity.po;

import java.io.Serializable;

/** Stand-in for the SDK's saved app settings. */
public class ConfigPo implements Serializable {
    public String noticeAddDeviceFlag;
}
