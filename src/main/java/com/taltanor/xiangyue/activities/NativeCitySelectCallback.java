/*
 * Receives a city code from the edit-profile city picker and records it as the profile's native
 * city. Its full name is looked up in CityDirectory and stored alongside it.
 */
package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.util.CityDirectory;

class NativeCitySelectCallback extends XYEditProfileActivity.PickerCallback {
    final NativeCityPickerClickListener parent;

    NativeCitySelectCallback(NativeCityPickerClickListener parent) {
        // PickerCallback is an inner class of the activity
        parent.activity.super();
        this.parent = parent;
    }

    @Override
    public void onPick(int nativeCityCode) {
        this.parent.activity.profile.nativeCityCode = nativeCityCode;
        // The name is derived from the code, so code and text stay consistent. The view then shows
        // the stored name.
        this.parent.activity.profile.nativePlace = CityDirectory.getInstance().getFullName(nativeCityCode);
        this.parent.activity.nativePlaceView.setText(this.parent.activity.profile.nativePlace);
    }
}
