package com.calmelia.iot.consts;

import com.calmelia.iot.R;

/**
 * One entry per air quality level, 优 to 严重污染, in the order of R.array.aqi_list.
 */
public class ResMapConsts {
    public static final String[] AQI_COLOR_STR_VALUE = {
            "#00E400", "#FFFF00", "#FF7E00", "#FF0000", "#99004C", "#7E0023"
    };
    public static final int[] AQI_COLOR_IMG = {
            R.drawable.aqi_level_0, R.drawable.aqi_level_1, R.drawable.aqi_level_2,
            R.drawable.aqi_level_3, R.drawable.aqi_level_4, R.drawable.aqi_level_5
    };
}
