/*
 * Shows a bottom options picker of province names when the match-location view is clicked. Each
 * click reads the "name" of every entry in the CityDirectory city array into a list, hands the
 * list to the picker and shows it at the bottom of the activity's matchLocationView. It then
 * registers a MatchLocationSelectListener that gets the same list, so a chosen index can be mapped
 * back to a name.
 */
package com.taltanor.xiangyue.activities;

import android.view.Gravity;
import android.view.View;

import com.taltanor.xiangyue.util.CityDirectory;

import java.util.ArrayList;

import org.json.JSONException;

class MatchLocationPickerClickListener implements View.OnClickListener {

    final XYEditProfileActivity activity;

    MatchLocationPickerClickListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        com.bigkoo.pickerview.OptionsPopupWindow picker = new com.bigkoo.pickerview.OptionsPopupWindow(activity);
        // Province names shown in the picker
        final ArrayList<String> provinces = new ArrayList<String>();
        for(int i=0; i < CityDirectory.getInstance().getCityArray().length(); i++){
            try {
                // An entry whose "name" can't be read is logged and skipped, so the picker shows
                // only the names that could be read.
                provinces.add(CityDirectory.getInstance().getCityArray().getJSONObject(i).getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        picker.setPicker(provinces);

        picker.showAtLocation(activity.matchLocationView, Gravity.BOTTOM, 0, 0);
        picker.setOnoptionsSelectListener(new MatchLocationSelectListener(this,provinces ));
    }
}
