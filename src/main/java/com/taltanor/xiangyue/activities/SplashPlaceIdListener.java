package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.util.DebugLog;
import com.taltanor.xiangyue.util.IpUtils;

/**
 * Only logs the resolved place id for the splash screen; no field is updated here.
 */
class SplashPlaceIdListener implements IpUtils.CityCodeCallback {
    SplashPlaceIdListener(XYSplashActivity activity) {
    }

    @Override
    public void onCityCodeLoaded(int placeId) {
        DebugLog.log("updatePlaceId:" + placeId);
    }
}
