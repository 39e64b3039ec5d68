/*
 * Holds air purifier state and converts it between two wire forms: a JSON array of "key::value"
 * strings (mcuCoder/mcuDecoder) and a flat JSON object with the same short keys and string values
 * (jsonEncoder/jsonDecoder). Every field is a nullable wrapper where null means unknown. Encoders
 * skip null fields, and decoders assign a field only when its incoming text is recognised and in
 * range, so repeated decodes merge into the same object. mcuCoder writes only the four switches,
 * mode, timer and fan speed. The decoders also read temperature/humidity, PM2.5 and filter values
 * packed as fixed-width digit strings.
 */
package com.calmelia.iot.model;

import com.calmelia.iotsdk.entity.McuData;

import java.io.Serializable;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class McuDataAirpal extends McuData implements Serializable {
	/**
	 * Wrappers rather than primitives, so that "not reported" is distinct from false or 0; each
	 * encoder tests for null before writing.
	 */
	public Boolean power;
	public Boolean childLock;
	public Boolean uv;
	public Boolean anion;
	public Integer fanSpeed;

	/**
	 * Same null-means-unknown rule; mode holds one of the MODE_ constants whenever a decoder set
	 * it.
	 */
	public Integer timer;
	public Integer mode;
	public Integer temperature;
	public Integer humidity;
	public Integer pm25;
	public Integer pm25Level;
	public Integer filterRemainTime;
	public Integer filterRemainLevel;
	
	/**
	 * Mode codes; the decoders map the VALUE_MODE_ strings to these and the encoders map them
	 * back, so each constant must keep its paired string.
	 */
	public static final int MODE_MANUAL = 0;
	public static final int MODE_AUTO   = 1;
	public static final int MODE_SLEEP  = 2;
	public static final int MODE_SAVING = 3;
	
	public static final int VALUE_TIMER_OFF = 0;
	/**
	 * Decoders accept timers up to this limit, while mcuCoder only sends 0 to VALUE_TIMER_CMD_MAX,
	 * so a decoded timer of 30 is kept but not sent again by mcuCoder.
	 */
	private static final int VALUE_TIMER_STAT_MAX = 720;
	public static final int VALUE_TIMER_CMD_MAX = 12;
	public static final int VALUE_FANSPEED_OFF = 0;
	public static final int VALUE_FANSPEED_MAX = 5;
	public static final int VALUE_FILTER_REMAIN_TIME_MAX = 2000;
	public static final int VALUE_FILTER_REMAIN_LEVEL_MAX = 6;
	/**
	 * Upper bounds checked when unpacking readings; they fit the two, two, three and one digit
	 * slices the decoders cut.
	 */
	private static final int VALUE_TEMP_MAX = 99;
	private static final int VALUE_HUM_MAX  = 99;
	private static final int VALUE_PM25_MAX = 999;
	private static final int VALUE_PM25_LEVEL_MAX = 6;
	
	
	/**
	 * Short keys shared by both wire forms; the "th", "fi" and "pm" keys are read by both decoders
	 * and written by jsonEncoder but never by mcuCoder.
	 */
	private static final String KEY_POWER = "pw";
	private static final String KEY_CHILDLOCK = "lc";
	private static final String KEY_UV = "uv";
	private static final String KEY_ANION = "io";
	private static final String KEY_TIMER = "tm";
	private static final String KEY_MODE        = "mo";
	private static final String VALUE_MODE_MANUAL = "0";
	private static final String VALUE_MODE_AUTO   = "1";
	private static final String VALUE_MODE_SLEEP  = "2";
	private static final String VALUE_MODE_SAVING = "3";
	private static final String KEY_TEMPHUM = "th";
	private static final String KEY_FILTERTIME = "fi";
	private static final String KEY_FANSPEED = "fa";
	private static final String KEY_PM25 = "pm";

	/**
	 * String.split treats this as a regular expression, but "::" has no special characters, so it
	 * splits literally.
	 */
	private static final String KV_DELIMITER = "::";
	private static final String VALUE_ON_STATE = "1";
	private static final String VALUE_OFF_STATE = "0";

	public McuDataAirpal() {
		super();
	}
	public McuDataAirpal(McuData data) {
		super(data);
	}
	
	public boolean isPowerOn() {
		return checkBoolean(this.power);
	}
	public boolean isChildLock() {
		return checkBoolean(this.childLock);
	}
	public boolean isUVOn() {
		return checkBoolean(this.uv);
	}
	public boolean isAnionOn() {
		return checkBoolean(this.anion);
	}
	public int getTimer() {
		return checkInteger(this.timer);
	}
	public int getMode() {
		return checkInteger(this.mode);
	}
	public int getFanSpeed() {
		return checkInteger(fanSpeed);
	}
	
	public int getTemperature() {
		return checkInteger(temperature);
	}
	public int getHumidity() {
		return checkInteger(humidity);
	}
	public int getPm25() {
		return checkInteger(pm25);
	}
	public int getPm25Level() {
		return checkInteger(pm25Level);
	}
	public int getFilterRemainTime() {
		return checkInteger(filterRemainTime);
	}
	public int getFilterRemainLevel() {
		return checkInteger(filterRemainLevel);
	}
	
	/**
	 * Emits entries such as "pw::1" or "fa::3" for each non-null setting; a mode outside the four
	 * constants, a timer outside 0 to 12 or a fan speed outside 0 to 5 is left out.
	 */
	@Override
	public JSONArray mcuCoder() {
		JSONArray dataArray = new JSONArray();
		if (null != power) {
			if (power) {
				dataArray.put(KEY_POWER+KV_DELIMITER+VALUE_ON_STATE);
			} else {
				dataArray.put(KEY_POWER+KV_DELIMITER+VALUE_OFF_STATE);
			}
		}
		if (null != childLock) {
			if (childLock) {
				dataArray.put(KEY_CHILDLOCK+KV_DELIMITER+VALUE_ON_STATE);
			} else {
				dataArray.put(KEY_CHILDLOCK+KV_DELIMITER+VALUE_OFF_STATE);
			}
		}
		if (null != uv) {
			if (uv) {
				dataArray.put(KEY_UV+KV_DELIMITER+VALUE_ON_STATE);
			} else {
				dataArray.put(KEY_UV+KV_DELIMITER+VALUE_OFF_STATE);
			}
		}
		if (null != anion) {
			if (anion) {
				dataArray.put(KEY_ANION+KV_DELIMITER+VALUE_ON_STATE);
			} else {
				dataArray.put(KEY_ANION+KV_DELIMITER+VALUE_OFF_STATE);
			}
		}
		if (null != mode) {
			switch (mode) {
			case MODE_MANUAL:
				dataArray.put(KEY_MODE+KV_DELIMITER+VALUE_MODE_MANUAL);
				break;
			case MODE_AUTO:
				dataArray.put(KEY_MODE+KV_DELIMITER+VALUE_MODE_AUTO);
				break;
			case MODE_SLEEP:
				dataArray.put(KEY_MODE+KV_DELIMITER+VALUE_MODE_SLEEP);
				break;
			case MODE_SAVING:
				dataArray.put(KEY_MODE+KV_DELIMITER+VALUE_MODE_SAVING);
				break;
			}
		}
		if (null != timer && timer >= VALUE_TIMER_OFF && timer <= VALUE_TIMER_CMD_MAX) {
			dataArray.put(KEY_TIMER+KV_DELIMITER+timer);
		}
		if (null != fanSpeed && fanSpeed >= VALUE_FANSPEED_OFF && fanSpeed <= VALUE_FANSPEED_MAX) {
			dataArray.put(KEY_FANSPEED+KV_DELIMITER+fanSpeed);
		}
		
		return dataArray;
	}

	/**
	 * Returns true only for a JSONArray whose entries all split and parse; any other object
	 * returns false with no field changed.
	 */
	@Override
	public boolean mcuDecoder(Object obj) {
		try {
			if (obj instanceof JSONArray) {
				JSONArray mcuData = (JSONArray)obj;
				int dataNum = mcuData.length();
				String[] data = new String[mcuData.length()];
				for (int i = 0; i < dataNum; i++) {
					data[i] = mcuData.getString(i);
				}

				// Data decoder
				String[] kv_temp;
				// Every entry is split before any field is assigned, so an entry without "::"
				// makes kv_temp[1] throw here and the outer catch returns false with the object
				// untouched; text after a second "::" is dropped.
				String[][] kv = new String[dataNum][2];
				for (int i = 0; i < dataNum; i++) {
					kv_temp = data[i].split(KV_DELIMITER);
					kv[i][0] = kv_temp[0];
					kv[i][1] = kv_temp[1];
				}
				// Entries are applied in array order, so a repeated key overwrites the earlier
				// value; unknown keys and unrecognised values leave fields as they were.
				for (int i = 0; i < dataNum; i++) {
					if (kv[i][0].equals(KEY_POWER)) {
						if (kv[i][1].equals(VALUE_ON_STATE)) {
							this.power = true;
						} else if (kv[i][1].equals(VALUE_OFF_STATE)) {
							this.power = false;
						}
					} else if (kv[i][0].equals(KEY_CHILDLOCK)) {
						if (kv[i][1].equals(VALUE_ON_STATE)) {
							this.childLock = true;
						} else if (kv[i][1].equals(VALUE_OFF_STATE)) {
							this.childLock = false;
						}
					} else if (kv[i][0].equals(KEY_UV)) {
						if (kv[i][1].equals(VALUE_ON_STATE)) {
							this.uv = true;
						} else if (kv[i][1].equals(VALUE_OFF_STATE)) {
							this.uv = false;
						}
					} else if (kv[i][0].equals(KEY_ANION)) {
						if (kv[i][1].equals(VALUE_ON_STATE)) {
							this.anion = true;
						} else if (kv[i][1].equals(VALUE_OFF_STATE)) {
							this.anion = false;
						}
					} else if (kv[i][0].equals(KEY_MODE)) {
						if (kv[i][1].equals(VALUE_MODE_MANUAL)) {
							this.mode = MODE_MANUAL;
						} else if (kv[i][1].equals(VALUE_MODE_AUTO)) {
							this.mode = MODE_AUTO;
						} else if (kv[i][1].equals(VALUE_MODE_SAVING)) {
							this.mode = MODE_SAVING;
						} else if (kv[i][1].equals(VALUE_MODE_SLEEP)) {
							this.mode = MODE_SLEEP;
						}
					} else if (kv[i][0].equals(KEY_TIMER)) {
						// A non-numeric value is caught here, so only this entry is skipped and
						// the loop continues.
						try {
							int _timer =  Integer.valueOf(kv[i][1]);
							if (_timer >= VALUE_TIMER_OFF && _timer <= VALUE_TIMER_STAT_MAX) {
								this.timer = _timer;
							}
						} catch (Exception ee) {
							ee.printStackTrace();
						}
					} else if (kv[i][0].equals(KEY_FANSPEED)) {
						try {
							int _fanspeed =  Integer.valueOf(kv[i][1]);
							if (_fanspeed >= VALUE_FANSPEED_OFF && _fanspeed <= VALUE_FANSPEED_MAX) {
								this.fanSpeed = _fanspeed;
							}
						} catch (Exception ee) {
							ee.printStackTrace();
						}
					} else if (kv[i][0].equals(KEY_TEMPHUM)) {
						// Four digits, temperature then humidity: "th::2545" gives 25 and 45; a
						// value shorter than four characters throws before either assignment, so
						// both stay unchanged.
						try {
							int _temp =  Integer.valueOf(kv[i][1].substring(0, 2));
							int _hum =  Integer.valueOf(kv[i][1].substring(2, 4));
							if (_temp <= VALUE_TEMP_MAX) this.temperature = _temp;
							if (_hum <= VALUE_HUM_MAX)   this.humidity = _hum;
						} catch (Exception ee) {
							ee.printStackTrace();
						}
					} else if (kv[i][0].equals(KEY_PM25)) {
						// Three PM2.5 digits then one level digit: "pm::0853" gives pm25 85 and
						// level 3.
						try {
							int _pmv =  Integer.valueOf(kv[i][1].substring(0, 3));
							int _pmlv =  Integer.valueOf(kv[i][1].substring(3, 4));
							if (_pmv <= VALUE_PM25_MAX) this.pm25 = _pmv;
							if (_pmlv <= VALUE_PM25_LEVEL_MAX) this.pm25Level = _pmlv;
						} catch (Exception ee) {
							ee.printStackTrace();
						}
					} else if (kv[i][0].equals(KEY_FILTERTIME)) {
						// Four digits of remaining time then one level digit: "fi::15003" gives
						// 1500 and level 3; only the level is range-checked.
						int _remainTime =  Integer.valueOf(kv[i][1].substring(0, 4));
						int _remainLevel =  Integer.valueOf(kv[i][1].substring(4, 5));
						this.filterRemainTime = _remainTime;
						if (_remainLevel <= VALUE_FILTER_REMAIN_LEVEL_MAX) this.filterRemainLevel = _remainLevel;
					}
				}
				
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Produces string values under the same keys, for example {"pw":"1","fa":"3","th":"2545"};
	 * unlike mcuCoder it writes timer and fan speed without range checks and adds the packed
	 * reading fields.
	 */
	@Override
	public JSONObject jsonEncoder() throws JSONException {
		JSONObject json = new JSONObject();
		DecimalFormat df = new DecimalFormat();
		if (null != power) {
			if (power) {
				json.put(KEY_POWER, VALUE_ON_STATE);
			} else {
				json.put(KEY_POWER, VALUE_OFF_STATE);
			}
		}
		if (null != childLock) {
			if (childLock) {
				json.put(KEY_CHILDLOCK, VALUE_ON_STATE);
			} else {
				json.put(KEY_CHILDLOCK, VALUE_OFF_STATE);
			}
		}
		if (null != uv) {
			if (uv) {
				json.put(KEY_UV, VALUE_ON_STATE);
			} else {
				json.put(KEY_UV, VALUE_OFF_STATE);
			}
		}
		if (null != anion) {
			if (anion) {
				json.put(KEY_ANION, VALUE_ON_STATE);
			} else {
				json.put(KEY_ANION, VALUE_OFF_STATE);
			}
		}
		if (null != mode) {
			switch (mode) {
			case MODE_MANUAL:
				json.put(KEY_MODE, VALUE_MODE_MANUAL);
				break;
			case MODE_AUTO:
				json.put(KEY_MODE, VALUE_MODE_AUTO);
				break;
			case MODE_SLEEP:
				json.put(KEY_MODE, VALUE_MODE_SLEEP);
				break;
			case MODE_SAVING:
				json.put(KEY_MODE, VALUE_MODE_SAVING);
				break;
			}
			json.put(KEY_MODE, mode+"");
		}
		if (null != timer) {
			json.put(KEY_TIMER, timer+"");
		}
		if (null != fanSpeed) {
			json.put(KEY_FANSPEED, fanSpeed+"");
		}
		// Each pair shares one fixed-width value, so it is written only when both halves are known.
		if (null != temperature && null != humidity) {
			// Pattern "00" pads to at least two digits, so temperature 5 and humidity 45 become
			// "0545", the width the decoders slice.
			df.applyPattern("00");
			json.put(KEY_TEMPHUM, df.format(temperature)+df.format(humidity));
		}
		if (null != pm25 && null != pm25Level) {
			// pm25 85 with level 3 gives "0853"; the level is appended as is, so it must be one
			// digit for the decoders' fixed offsets.
			df.applyPattern("000");
			json.put(KEY_PM25, df.format(pm25)+pm25Level);
		}
		if (null != filterRemainTime && null != filterRemainLevel) {
			// filterRemainTime 1500 with level 3 gives "15003".
			df.applyPattern("0000");
			json.put(KEY_FILTERTIME, df.format(filterRemainTime)+filterRemainLevel);
		}
		return json;
	}
	
	/**
	 * Applies the same parsing and range rules as mcuDecoder, but each field is assigned as soon
	 * as its key is handled rather than after a full pre-split.
	 */
	@Override
	public boolean jsonDecoder(JSONObject json) throws JSONException {
		// These locals shadow the fields of the same names, so every assignment below needs this.
		// to reach the field; a missing key yields null.
		String power = json.optString(KEY_POWER,null);
		String childLock = json.optString(KEY_CHILDLOCK,null);
		String uv = json.optString(KEY_UV,null);
		String anion = json.optString(KEY_ANION,null);
		String mode = json.optString(KEY_MODE, null);
		String fanspeed = json.optString(KEY_FANSPEED, null);
		String timer = json.optString(KEY_TIMER, null);
		String tempHum = json.optString(KEY_TEMPHUM, null);
		String pm25 = json.optString(KEY_PM25, null);
		String filterTime = json.optString(KEY_FILTERTIME, null);
		
		try {
			if (null != power) {
				if (power.equals(VALUE_ON_STATE)) {
					this.power = true;
				} else if (power.equals(VALUE_OFF_STATE)) {
					this.power = false;
				}
			}
			if (null != childLock) {
				if (childLock.equals(VALUE_ON_STATE)) {
					this.childLock = true;
				} else if (childLock.equals(VALUE_OFF_STATE)) {
					this.childLock = false;
				}
			}
			if (null != uv) {
				if (uv.equals(VALUE_ON_STATE)) {
					this.uv = true;
				} else if (uv.equals(VALUE_OFF_STATE)) {
					this.uv = false;
				}
			}
			if (null != anion) {
				if (anion.equals(VALUE_ON_STATE)) {
					this.anion = true;
				} else if (anion.equals(VALUE_OFF_STATE)) {
					this.anion = false;
				}
			}
			if (null != mode) {
				if (mode.equals(VALUE_MODE_MANUAL)) {
					this.mode = MODE_MANUAL;
				} else if (mode.equals(VALUE_MODE_AUTO)) {
					this.mode = MODE_AUTO;
				} else if (mode.equals(VALUE_MODE_SLEEP)) {
					this.mode = MODE_SLEEP;
				} else if (mode.equals(VALUE_MODE_SAVING)) {
					this.mode = MODE_SAVING;
				}
			}
			if (null != fanspeed) {
				try {
					int _fanspeed =  Integer.valueOf(fanspeed);
					if (_fanspeed >= VALUE_FANSPEED_OFF && _fanspeed <= VALUE_FANSPEED_MAX) {
						this.fanSpeed = _fanspeed;
					}
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
			if (null != timer) {
				try {
					int _timer =  Integer.valueOf(timer);
					if (_timer >= VALUE_TIMER_OFF && _timer <= VALUE_TIMER_STAT_MAX) {
						this.timer = _timer;
					}
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
			if (null != tempHum) {
				try {
					int _temp =  Integer.valueOf(tempHum.substring(0, 2));
					int _hum =  Integer.valueOf(tempHum.substring(2, 4));
					if (_temp <= VALUE_TEMP_MAX) this.temperature = _temp;
					if (_hum <= VALUE_HUM_MAX)   this.humidity = _hum;
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
			if (null != pm25) {
				try {
					int _pmv =  Integer.valueOf(pm25.substring(0, 3));
					int _pmlv =  Integer.valueOf(pm25.substring(3, 4));
					if (_pmv <= VALUE_PM25_MAX) this.pm25 = _pmv;
					if (_pmlv <= VALUE_PM25_LEVEL_MAX) this.pm25Level = _pmlv;
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
			if (null != filterTime) {
				// Like in mcuDecoder, this parse has no inner catch, so a failure skips only the
				// filter fields, which are handled last, and the method returns false.
				int _remainTime =  Integer.valueOf(filterTime.substring(0, 4));
				int _remainLevel =  Integer.valueOf(filterTime.substring(4, 5));
				this.filterRemainTime = _remainTime;
				if (_remainLevel <= VALUE_FILTER_REMAIN_LEVEL_MAX) this.filterRemainLevel = _remainLevel;
			}
			return true;
		} catch (Exception e) {
			
		}
		return false;
	}
	
}
