package com.taltanor.xiangyue.activities;

import android.app.ProgressDialog;

import com.taltanor.xiangyue.client.models.XYUser;
import com.taltanor.xiangyue.util.IpUtils;

/**
 * Registers with the chosen age and gender once the city code is known. Registering joins the
 * matchmaker service; the alert after registration offers to keep or to leave it.
 */
class RegisterAgeCallback implements IpUtils.CityCodeCallback {
    final XYRegisterActivity activity;
    final String gender;
    final ProgressDialog dialog;

    RegisterAgeCallback(XYRegisterActivity activity, String gender, ProgressDialog dialog) {
        this.activity = activity;
        this.gender = gender;
        this.dialog = dialog;
    }

    @Override
    public void onCityCodeLoaded(int cityCode) {
        XYUser.register(this.activity.age, this.gender, true, cityCode, new RegisterResultCallback(this));
    }
}
