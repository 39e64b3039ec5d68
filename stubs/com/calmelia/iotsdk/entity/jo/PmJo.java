package com.calmelia.iotsdk.entity.jo;

import java.io.Serializable;

/** Stand-in for the cloud's PM2.5 record. */
public class PmJo implements Serializable {
    public String pm2_5;
}
