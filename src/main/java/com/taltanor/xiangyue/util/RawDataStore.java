package com.taltanor.xiangyue.util;

import com.taltanor.xiangyue.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Option lists of the profile questions, from res/raw/options.json:
 * {"f": {key: [{"name": ...}, ...], ...}, "m": {...}}, with the keys "character", "interset",
 * "xueli", "work" and "hunyin".
 */
public class RawDataStore {
    private static RawDataStore instance;

    private JSONObject data;

    public static synchronized RawDataStore getInstance() {
        if (instance == null) {
            instance = new RawDataStore();
        }
        return instance;
    }

    private JSONObject getData() {
        if (data == null) {
            try {
                data = new JSONObject(FileUtils.readRawText(R.raw.options));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return data;
    }

    /**
     * The options under key for the sex: "f" reads the female lists, any other value the male
     * ones (as XYUserProfile.displaySex treats it).
     */
    public JSONArray getJsonArray(String sexValue, String key) {
        return getData().optJSONObject("f".equals(sexValue) ? "f" : "m").optJSONArray(key);
    }
}
