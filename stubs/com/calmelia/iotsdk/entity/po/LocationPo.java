package com.calmelia.iotsdk.entity.po;

import java.io.Serializable;

/** Stand-in for the SDK's saved location of the phone. */
public class LocationPo implements Serializable {
    public String province;
    public String city;
    public String district;
}
