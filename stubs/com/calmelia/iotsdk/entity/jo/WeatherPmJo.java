package com.calmelia.iotsdk.entity.jo;

import java.io.Serializable;

/** Stand-in for the cloud's weather and PM2.5 answer for one location. */
public class WeatherPmJo implements Serializable {
    public String temperature;
    public String humidity;
    public String pm;
    public String wind_direct;
    public String wind_power;
    public String weather_cond;
}
