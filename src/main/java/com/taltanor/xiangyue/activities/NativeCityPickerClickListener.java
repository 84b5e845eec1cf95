/*
 * Opens the activity's city picker and routes the chosen code to a NativeCitySelectCallback, which
 * fills in the native place fields.
 */
package com.taltanor.xiangyue.activities;

import android.view.View;

class NativeCityPickerClickListener implements View.OnClickListener {
    final XYEditProfileActivity activity;

    NativeCityPickerClickListener(XYEditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showCityPicker(new NativeCitySelectCallback(this));
    }
}
