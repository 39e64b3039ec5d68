/*
 * Copies a weather answer under a key; null copies nothing.
 */
package com.calmelia.iotsdk.entity.po;

import com.calmelia.iotsdk.entity.jo.WeatherPmJo;

import java.io.Serializable;

/** Stand-in for the SDK's cached weather and PM2.5 of one location key. */
public class WeatherPmPo implements Serializable {
    public String key;
    public String temperature;
    public String humidity;
    public String pm25;
    public String wind_direct;
    public String wind_power;
    public String weather_cond;

    public WeatherPmPo(WeatherPmJo jo, String key) {
        this.key = key;
        if (jo != null) {
            temperature = jo.temperature;
            humidity = jo.humidity;
            pm25 = jo.pm;
            wind_direct = jo.wind_direct;
            wind_power = jo.wind_power;
            weather_cond = jo.weather_cond;
        }
    }
}
