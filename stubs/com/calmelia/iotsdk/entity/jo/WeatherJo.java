package com.calmelia.iotsdk.entity.jo;

import java.io.Serializable;

/** Stand-in for the cloud's weather record: l1 temperature, l2 humidity. */
public class WeatherJo implements Serializable {
    public String l1;
    public String l2;
}
