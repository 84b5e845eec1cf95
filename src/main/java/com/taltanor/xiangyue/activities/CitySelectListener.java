/*
 * Turns the three column indexes of a region picker into one place id and passes it to the
 * PickerCallback. The provinces array is walked from province to city to area, stopping at the
 * first object that lacks the next key, so the reported id comes from the deepest level reached.
 */
package com.taltanor.xiangyue.activities;

import com.bigkoo.pickerview.OptionsPopupWindow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CitySelectListener implements OptionsPopupWindow.OnOptionsSelectListener {
    final JSONArray provinces;
    final XYEditProfileActivity.PickerCallback listener;
    final XYEditProfileActivity activity;

    CitySelectListener(XYEditProfileActivity activity, JSONArray provinces, XYEditProfileActivity.PickerCallback listener) {
        this.activity = activity;
        this.provinces = provinces;
        this.listener = listener;
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        // Example: option1 picks a province that has "cities" and option2 a city without "areas";
        // onPick gets that city's id and option3 is ignored.
        try {
            JSONObject province = this.provinces.getJSONObject(option1);
            if (!province.has("cities")) {
                this.listener.onPick(province.getInt("id"));
            } else {
                JSONObject city = province.getJSONArray("cities").getJSONObject(option2);
                if (!city.has("areas")) {
                    this.listener.onPick(city.getInt("id"));
                } else {
                    JSONObject area = city.getJSONArray("areas").getJSONObject(option3);
                    this.listener.onPick(area.getInt("id"));
                }
            }
            return;
        }
        catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }
}
