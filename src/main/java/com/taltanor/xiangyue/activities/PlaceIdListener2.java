package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.util.DebugLog;
import com.taltanor.xiangyue.util.IpUtils;

/**
 * Only logs the resolved place id for the splash screen; no field is updated here.
 */
class PlaceIdListener2 implements IpUtils.CityCodeCallback {
    PlaceIdListener2(XYSplashActivity activity) {
    }

    @Override
    public void onCityCodeLoaded(int placeId) {
        DebugLog.log("updatePlaceId:" + placeId);
    }
}
