/*
 * City-code callback for XYMainTabActivity whose onCityCodeLoaded ignores the placeId it receives.
 */
package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.util.IpUtils;

class MainTabCallback implements IpUtils.CityCodeCallback {
    final XYMainTabActivity activity;

    MainTabCallback(XYMainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCityCodeLoaded(int placeId) {
    }
}
