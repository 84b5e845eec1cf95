/*
 * Tests the city code that IpUtils parses from a lookup response, keeps in the shared preferences
 * and reloads, and the names and China range check that CityDirectory gives for six-digit codes.
 */
package com.taltanor.xiangyue.util;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.taltanor.xiangyue.AppTestBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** IpUtils' city code (parsed, saved, fetched) and CityDirectory's names and range. */
public class CityCodeTest extends AppTestBase {

    @Test
    public void parsesTheMoreSpecificCode() throws Exception {
        // city_id wins over region_id when both are present, region_id alone is used when it is
        // the only one, and a response without a data object yields 0.
        assertEquals(330106, IpUtils.parseCityCode(new JSONObject("{\"data\":{\"city_id\":330106,\"region_id\":330000}}")));
        assertEquals(330000, IpUtils.parseCityCode(new JSONObject("{\"data\":{\"region_id\":330000}}")));
        assertEquals(0, IpUtils.parseCityCode(new JSONObject("{\"city_id\":330106}")));
    }

    @Test
    public void usesTheSavedCodeElseFetchesAndSavesIt() {
        SharedPreferences prefs = ContextHolder.context.getSharedPreferences("shared", 0);
        // A saved code reaches the callback at once, inside the loadCityCode call, and the settle
        // below shows that no fetched code follows it.
        prefs.edit().putInt(IpUtils.PLACE_ID_KEY, 110105).commit();
        List<Integer> codes = new ArrayList<>();
        IpUtils.loadCityCode(ContextHolder.context, codes::add);
        assertEquals(List.of(110105), codes);
        settle();
        assertEquals(List.of(110105), codes);

        codes.clear();
        prefs.edit().remove(IpUtils.PLACE_ID_KEY).commit();
        IpUtils.loadCityCode(ContextHolder.context, codes::add);
        // With nothing saved, the code arrives later from a fetch, is reported exactly once and is
        // written back under PLACE_ID_KEY.
        waitFor(() -> !codes.isEmpty());
        settle();
        assertEquals(List.of(CITY), codes);
        assertEquals(CITY, prefs.getInt(IpUtils.PLACE_ID_KEY, 0));

        codes.clear();
        // A missing response and one that is not JSON each report 0.
        new CityCodeResponseHandler(prefs.edit(), codes::add).onGetResult(null, null);
        new CityCodeResponseHandler(prefs.edit(), codes::add).onGetResult("<html>", null);
        assertEquals(List.of(0, 0), codes);
    }

    @Test
    public void namesCodesInRange() {
        CityDirectory cities = CityDirectory.getInstance();
        assertEquals("浙江省", cities.getProvinceName(330106));
        assertEquals("浙江省杭州市", cities.getFullName(330106));
        assertEquals("浙江省杭州市", cities.getFullName(330100));
        assertEquals("浙江省", cities.getFullName(330000));
        assertEquals("北京市朝阳区", cities.getFullName(110105));
        assertNull(cities.getProvinceName(990000));
        assertNull(cities.getFullName(0));
        assertTrue(cities.isInChinaRange(110000));
        // Codes of other lengths fail, and so does 990000, which has no province name above.
        for (int code : new int[]{0, 99999, 1000000, 990000}) {
            assertFalse(cities.isInChinaRange(code));
        }
    }
}
