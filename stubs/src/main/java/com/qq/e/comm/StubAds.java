// Stand-in for the GDT ad SDK's server (GDT cannot be had here): an in-process inventory of ads per pos id.
// The host or a test serves ads with serve(); each load takes up to its count of them.
package com.qq.e.comm;

import com.qq.e.comm.util.AdError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replaces the ad server with static per-pos-id lists; take copies up to count ads without
 * removing any, so every load sees the same served ads.
 */
public class StubAds {
    /** The code of a load that finds no ad. */
    public static final int NO_AD = 5004;

    private static final Map<String, List<JSONObject>> inventory = new HashMap<>();

    /** Sets the ads served for a pos id; none clears it. */
    public static void serve(String posId, JSONObject... ads) {
        inventory.put(posId, new ArrayList<>(Arrays.asList(ads)));
    }

    /** Up to count of the ads served for the pos id. */
    public static List<JSONObject> take(String posId, int count) {
        List<JSONObject> ads = inventory.get(posId);
        if (ads == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(ads.subList(0, Math.min(count, ads.size())));
    }

    public static AdError noAd(String posId) {
        return new AdError(NO_AD, "no ad served for pos id " + posId);
    }

    /** The strings of a JSON array of the ad, empty when it has none. */
    public static List<String> strings(JSONObject ad, String key) {
        List<String> values = new ArrayList<>();
        JSONArray array = ad.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            values.add(array.optString(i));
        }
        return values;
    }
}
