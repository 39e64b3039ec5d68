/*
 * Unit tests for the air purifier state model's codecs, the factory that picks a model by product
 * type, and the weather value object's merge rules. Device reports are lists of key::value
 * strings, and decode turns varargs into the JSONArray that mcuDecoder takes. JSON encoding,
 * copying and update are checked together because they follow the same field rules.
 */
package com.calmelia.iot.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calmelia.iotsdk.entity.jo.PmJo;
import com.calmelia.iotsdk.entity.jo.WeatherJo;
import com.calmelia.iotsdk.entity.jo.WeatherPmJo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The device state codecs, the product factory and the weather merges. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    /**
     * Returns the decoder's result, which is false when the report as a whole is rejected.
     */
    private static boolean decode(McuDataAirpal d, String... entries) {
        return d.mcuDecoder(new JSONArray(Arrays.asList(entries)));
    }

    @Test
    public void mcuCoderSendsOnlySetFieldsWithinCommandRanges() throws Exception {
        McuDataAirpal d = new McuDataAirpal();
        d.power = true;
        d.childLock = false;
        d.mode = McuDataAirpal.MODE_SAVING;
        d.timer = 12;
        d.fanSpeed = 5;
        // Fields left null are not sent, and entries come out in the order pw, lc, mo, tm, fa.
        assertEquals("[\"pw::1\",\"lc::0\",\"mo::3\",\"tm::12\",\"fa::5\"]", d.mcuCoder().toString());
        // Timer 30, fan speed 6 and mode 9 lie outside the command ranges. Those three entries are
        // dropped while the other two are still sent.
        d.timer = 30;
        d.fanSpeed = 6;
        d.mode = 9;
        assertEquals("[\"pw::1\",\"lc::0\"]", d.mcuCoder().toString());
    }

    @Test
    public void mcuDecoderReadsFixedWidthSensorFieldsAndIgnoresBadValues() {
        McuDataAirpal d = new McuDataAirpal();
        // The unknown key xx is skipped without failing the report.
        assertTrue(decode(d, "pw::1", "th::2545", "pm::0352", "fi::15003", "tm::720", "fa::3", "mo::2", "xx::1"));
        // th 2545 splits into temperature 25 and humidity 45. pm 0352 splits into pm 35 and level
        // 2. fi 15003 splits into 1500 hours and level 3.
        assertEquals(25, d.getTemperature());
        assertEquals(45, d.getHumidity());
        assertEquals(35, d.getPm25());
        assertEquals(2, d.getPm25Level());
        assertEquals(1500, d.getFilterRemainTime());
        assertEquals(3, d.getFilterRemainLevel());
        assertEquals(720, d.getTimer());
        // Out-of-range or non-numeric values are skipped one by one and the old values stay, yet
        // the report still counts as decoded.
        assertTrue(decode(d, "tm::721", "fa::6", "pw::x", "mo::7", "th::ab"));
        assertEquals(720, d.getTimer());
        assertEquals(3, d.getFanSpeed());
        assertTrue(d.isPowerOn());
        assertEquals(McuDataAirpal.MODE_SLEEP, d.getMode());
        assertEquals(25, d.getTemperature());
    }

    @Test
    public void entryWithoutDelimiterRejectsTheWholeReportButBadFilterKeepsEarlierEntries() {
        McuDataAirpal d = new McuDataAirpal();
        // An entry without the :: delimiter rejects the whole report, so the earlier pw entry is
        // not applied either.
        assertFalse(decode(d, "pw::1", "uv"));
        assertNull(d.power);
        // A malformed filter value fails the report, but the io entry before it has already been
        // applied.
        assertFalse(decode(d, "io::1", "fi::12"));
        assertTrue(d.isAnionOn());
        assertEquals(-1, d.getFilterRemainTime());
        // A plain string instead of a JSONArray is refused.
        assertFalse(d.mcuDecoder("pw::1"));
    }

    @Test
    public void jsonRoundTripPadsFieldsAndUpdateMergesOnlyReportedFields() throws Exception {
        McuDataAirpal d = new McuDataAirpal();
        // Leading zeros must survive encoding, so th, pm and fi come back at their fixed widths.
        decode(d, "pw::1", "th::0545", "pm::0052", "fi::00804", "mo::1");
        JSONObject json = d.jsonEncoder();
        assertEquals("0545", json.getString("th"));
        assertEquals("0052", json.getString("pm"));
        assertEquals("00804", json.getString("fi"));
        // The copy constructor gives an identical encoding, compared here as strings.
        McuDataAirpal copy = new McuDataAirpal(d);
        assertEquals(json.toString(), copy.jsonEncoder().toString());

        McuDataAirpal report = new McuDataAirpal();
        report.power = false;
        // update takes only the fields the report set, here power, and keeps mode and temperature.
        // Fields never reported stay unknown, as UV off and fan speed -1 show.
        copy.update(report);
        assertFalse(copy.isPowerOn());
        assertEquals(McuDataAirpal.MODE_AUTO, copy.getMode());
        assertEquals(5, copy.getTemperature());
        assertFalse(copy.isUVOn());
        assertEquals(-1, copy.getFanSpeed());
    }

    @Test
    public void jsonEncoderLeavesOutHalfKnownPairsAndDecoderReportsSuccess() throws Exception {
        McuDataAirpal d = new McuDataAirpal();
        decode(d, "pw::1", "pm::0357");
        // Temperature without humidity leaves th half known, so th is not written; the pm pair
        // from 0357 is left out as well.
        d.temperature = 25;
        JSONObject json = d.jsonEncoder();
        assertFalse(json.has("pm"));
        assertFalse(json.has("th"));
        McuDataAirpal copy = new McuDataAirpal();
        // The decoder accepts JSON without those keys and still restores power.
        assertTrue(copy.jsonDecoder(json));
        assertTrue(copy.isPowerOn());
    }

    @Test
    public void factoryMakesTheModelForProductsOneAndFourOnly() {
        McuDataFactory f = new McuDataFactory();
        assertTrue(f.makeMcuData(1) instanceof McuDataAirpal);
        assertTrue(f.makeMcuData(4) instanceof McuDataAirpal);
        // Other product numbers, such as 2, give null.
        assertNull(f.makeMcuData(2));
    }

    @Test
    public void pm25LevelsAndLabels() {
        // Each pair is a pm value and its expected level. 35, 75, 150 and 250 close levels 0, 1, 3
        // and 4; 80 gives level 2; negative values fall in level 0.
        int[][] levels = {{-5, 0}, {35, 0}, {36, 1}, {75, 1}, {80, 2}, {116, 3}, {150, 3}, {151, 4}, {250, 4}, {251, 5}, {999, 5}};
        for (int[] l : levels) assertEquals("pm " + l[0], l[1], WeatherPmVo.calcPm25Level(l[0]));
        WeatherPmVo vo = new WeatherPmVo();
        // Each value sits at the top of its band except 251, the first value of the last band.
        // fromJo on the same object replaces the pm each time.
        String[][] labels = {{"35", "优"}, {"75", "良"}, {"115", "轻度污染"}, {"150", "中度污染"}, {"250", "重度污染"}, {"251", "严重污染"}};
        for (String[] l : labels) {
            PmJo pm = new PmJo();
            pm.pm2_5 = l[0];
            vo.fromJo(pm);
            assertEquals(l[1], vo.getPm25Info());
        }
    }

    @Test
    public void weatherMergesKeepFieldsTheSourceLacksOrCannotParse() {
        WeatherPmJo jo = new WeatherPmJo();
        jo.temperature = "21";
        jo.humidity = "40";
        jo.pm = "120";
        jo.weather_cond = "晴";
        WeatherPmVo vo = new WeatherPmVo(jo);
        // pm 120 falls in the 116 to 150 band, level 3.
        assertEquals(3, vo.pm25lv);

        WeatherPmJo next = new WeatherPmJo();
        // A non-numeric temperature and a missing humidity both keep the earlier values, while the
        // new pm 30 resets the level to 0.
        next.temperature = "warm";
        next.pm = "30";
        vo.fromJo(next);
        assertEquals(21, vo.temperature);
        assertEquals(40, vo.humidity);
        assertEquals(0, vo.pm25lv);
        assertEquals("晴", vo.weatherCondition);

        PmJo bad = new PmJo();
        // A pm that cannot be parsed keeps 30.
        bad.pm2_5 = "n/a";
        vo.fromJo(bad);
        assertEquals(30, vo.pm25);

        WeatherJo w = new WeatherJo();
        w.l1 = "18";
        // An empty l2 keeps humidity at 40, while l1 of 18 updates the temperature.
        w.l2 = "";
        vo.fromJo(w);
        assertEquals(18, vo.temperature);
        assertEquals(40, vo.humidity);
        w.l1 = "x";
        // A non-numeric l1 throws NumberFormatException and leaves the temperature at 18.
        try {
            vo.fromJo(w);
            throw new AssertionError("a non-numeric l1 throws");
        } catch (NumberFormatException expected) {
            assertEquals(18, vo.temperature);
        }
    }
}
