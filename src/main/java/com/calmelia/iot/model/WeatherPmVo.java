/*
 * Gathers temperature, humidity, PM2.5 and wind/weather text from several SDK carrier objects into
 * one serializable view object. Each constructor hands its source to a fromJo or fromPo overload,
 * and those overwrite a field only when the source supplies a non-empty value, so calling them in
 * turn merges sources. Whenever pm25 is parsed, pm25lv is recomputed through calcPm25Level. Int
 * fields stay 0 until some source sets them.
 */
package com.calmelia.iot.model;

import android.text.TextUtils;

import com.calmelia.iotsdk.entity.jo.PmJo;
import com.calmelia.iotsdk.entity.jo.WeatherJo;
import com.calmelia.iotsdk.entity.jo.WeatherPmJo;
import com.calmelia.iotsdk.entity.po.WeatherPmPo;

import java.io.Serializable;

public class WeatherPmVo implements Serializable{
	public String city;
	public int temperature;
	public int humidity;
	public int pm25;
	public int pm25lv;
	public String weatherCondition;
	public String windPower;
	public String windDirect;

	public WeatherPmVo() {

	}
	public WeatherPmVo(WeatherJo wjo) {
		fromJo(wjo);
	}
	public WeatherPmVo(PmJo pjo) {
		fromJo(pjo);
	}
	public WeatherPmVo(WeatherJo wjo, PmJo pjo) {
		fromJo(wjo, pjo);
	}
	public WeatherPmVo(WeatherPmJo wpJo) {
		fromJo(wpJo);
	}
	public WeatherPmVo(WeatherPmPo wpPo) {
		fromPo(wpPo);
	}
	public void fromJo(WeatherJo wjo) {
		fromJo(wjo, null);
	}
	public void fromJo(PmJo pjo) {
		fromJo(null, pjo);
	}
	/**
	 * Either argument may be null. The l1 and l2 parses have no catch, so non-numeric text throws
	 * NumberFormatException to the caller before the PM value is read.
	 */
	public void fromJo(WeatherJo wjo, PmJo pjo) {
		if (wjo != null) {
			if (wjo.l1 != null && !wjo.l1.equals("")) this.temperature = Integer.parseInt(wjo.l1);
        	if (wjo.l2 != null && !wjo.l2.equals("")) this.humidity = Integer.parseInt(wjo.l2);
		}
		if (pjo != null && !TextUtils.isEmpty(pjo.pm2_5)) {
			try {
				// pm25 is assigned only after a successful parse, so a bad value leaves both pm25
				// and pm25lv unchanged.
				this.pm25 = Integer.parseInt(pjo.pm2_5);
				this.pm25lv = calcPm25Level(this.pm25);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Highest value calcPm25Level returns.
	 */
	public static final int MAX_PM_LEVEL = 5;
	/**
	 * Bands are 0–35 → 0, 36–75 → 1, 76–115 → 2, 116–150 → 3, 151–250 → 4, and above 250 → 5,
	 * so 80 gives 2.
	 * Negative input gives 0.
	 */
	public static int calcPm25Level(int pmNum) {
		int pmLevel = 0;
		if (pmNum >= 0) {
			if (pmNum <= 35) {
				pmLevel = 0;
			} else if (pmNum <= 75) {
				pmLevel = 1;
			} else if (pmNum <= 115) {
				pmLevel = 2;
			} else if (pmNum <= 150) {
				pmLevel = 3;
			} else if (pmNum <= 250) {
				pmLevel = 4;
			} else {
				pmLevel = 5;
			}

		}
		return pmLevel;
	}

	/**
	 * Uses the same cut points as calcPm25Level.
	 */
	public String getPm25Info() {
		// A negative pm25 falls in the first band, just as calcPm25Level gives it level 0.
		String info = "优";
		if (this.pm25 <= 35) {
			info = "优";
		} else if (this.pm25 <= 75) {
			info = "良";
		} else if (this.pm25 <= 115) {
			info = "轻度污染";
		} else if (this.pm25 <= 150) {
			info = "中度污染";
		} else if (this.pm25 <= 250) {
			info = "重度污染";
		} else {
			info = "严重污染";
		}
		return info;
	}

	/**
	 * Each numeric field is parsed in its own try, so one bad value still lets the others apply;
	 * empty text fields never clear values already held.
	 */
	public void fromJo(WeatherPmJo wpJo) {
		if (wpJo != null) {
			if (!TextUtils.isEmpty(wpJo.temperature)) {
				try {
					this.temperature = Integer.parseInt(wpJo.temperature);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			if (!TextUtils.isEmpty(wpJo.humidity)) {
				try {
					this.humidity = Integer.parseInt(wpJo.humidity);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			if (!TextUtils.isEmpty(wpJo.pm)) {
				try {
					this.pm25 = Integer.parseInt(wpJo.pm);
					this.pm25lv = calcPm25Level(this.pm25);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			if (!TextUtils.isEmpty(wpJo.wind_direct)) {
				this.windDirect = wpJo.wind_direct;
			}
			if (!TextUtils.isEmpty(wpJo.wind_power)) {
				this.windPower = wpJo.wind_power;
			}
			if (!TextUtils.isEmpty(wpJo.weather_cond)) {
				this.weatherCondition = wpJo.weather_cond;
			}
		}
	}

	/**
	 * Same rules as fromJo(WeatherPmJo), reading the stored form's fields.
	 */
	public void fromPo(WeatherPmPo wpPo) {
		if (wpPo != null) {
			if (!TextUtils.isEmpty(wpPo.temperature)) {
				try {
					this.temperature = Integer.parseInt(wpPo.temperature);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			if (!TextUtils.isEmpty(wpPo.humidity)) {
				try {
					this.humidity = Integer.parseInt(wpPo.humidity);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			if (!TextUtils.isEmpty(wpPo.pm25)) {
				try {
					this.pm25 = Integer.parseInt(wpPo.pm25);
					this.pm25lv = calcPm25Level(this.pm25);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			if (!TextUtils.isEmpty(wpPo.wind_direct)) {
				this.windDirect = wpPo.wind_direct;
			}
			if (!TextUtils.isEmpty(wpPo.wind_power)) {
				this.windPower = wpPo.wind_power;
			}
			if (!TextUtils.isEmpty(wpPo.weather_cond)) {
				this.weatherCondition = wpPo.weather_cond;
			}
		}
	}
}
