/*
 * Opens the activity's city picker and routes the chosen code to a WorkCitySelectCallback, which
 * updates the work city and the location field.
 */
package com.taltanor.xiangyue.activities;

import android.view.View;

class WorkCityPickerClickListener implements View.OnClickListener {
    final XYEditProfileActivity activity;

    WorkCityPickerClickListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showCityPicker(new WorkCitySelectCallback(this));
    }
}
