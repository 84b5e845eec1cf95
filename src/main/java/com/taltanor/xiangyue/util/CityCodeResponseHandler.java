/*
 * Receives the IP location reply, caches the derived city code under PLACE_ID_KEY and reports that
 * code to the waiting callback.
 */
package com.taltanor.xiangyue.util;

import android.content.SharedPreferences;
import android.util.Log;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.taltanor.xiangyue.client.ApiResultCallback;
import com.taltanor.xiangyue.client.models.XYError;

import org.json.JSONObject;

final class CityCodeResponseHandler
  implements ApiResultCallback
{
  final IpUtils.CityCodeCallback callback;
  final SharedPreferences.Editor editor;

  CityCodeResponseHandler(SharedPreferences.Editor editor, IpUtils.CityCodeCallback callback)
  {
    this.editor = editor;
    this.callback = callback;
  }

  public void onGetResult(String result, XYError error)
  {
    // The callback gets 0 when the result is null or when any step in the try throws. Because the
    // callback call sits inside the try, an exception thrown by the callback itself also leads to
    // a second call with 0.
    if (result != null)
    {
      try
      {
        JSONObject jsonObject = JSONObjectInstrumentation.init(result);
        int cityCode = IpUtils.parseCityCode(jsonObject);
        editor.putInt(IpUtils.PLACE_ID_KEY, cityCode);
        editor.apply();
        callback.onCityCodeLoaded(cityCode);
        Log.d(IpUtils.TAG, result);
      }
      catch (Exception e)
      {
        callback.onCityCodeLoaded(0);
      }
    }
    else
      callback.onCityCodeLoaded(0);
  }
}
