/*
 * City-code callback for XYFirstQuestionsActivity that only writes the received placeId to
 * DebugLog, after the text "updatePlaceId:".
 */
package com.taltanor.xiangyue.activities;

import com.taltanor.xiangyue.util.DebugLog;
import com.taltanor.xiangyue.util.IpUtils;

class PlaceIdListener implements IpUtils.CityCodeCallback {
    final XYFirstQuestionsActivity activity;

    PlaceIdListener(XYFirstQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCityCodeLoaded(int placeId) {
        DebugLog.log("updatePlaceId:" + placeId);
    }
}
