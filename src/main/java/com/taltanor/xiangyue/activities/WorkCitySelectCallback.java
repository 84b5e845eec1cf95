/*
 * Receives a city code from the edit-profile city picker and records it as the profile's work
 * city.
 */
package com.taltanor.xiangyue.activities;

class WorkCitySelectCallback extends XYEditProfileActivity.PickerCallback {
    final WorkCityPickerClickListener parent;

    WorkCitySelectCallback(WorkCityPickerClickListener parent) {
        // PickerCallback is an inner class of the activity
        parent.activity.super();
        this.parent = parent;
    }

    @Override
    public void onPick(int workCityCode) {
        this.parent.activity.profile.workCityCode = workCityCode;
        // The field shows displayLocation() rather than a stored name, so the text is read from
        // the profile after the code is set.
        this.parent.activity.locationView.setText(this.parent.activity.profile.displayLocation());
    }
}
