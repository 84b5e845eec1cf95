/*
 * Second step of the IP lookup. It parses the location reply into a city code and stores it
 * through the editor it shares with the IpLookupHandler that created it. It then passes the code
 * to saveCityCode so the user's work city can be updated.
 */
package com.taltanor.xiangyue.util;

import android.util.Log;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.taltanor.xiangyue.client.ApiResultCallback;
import com.taltanor.xiangyue.client.models.XYError;

import org.json.JSONException;
import org.json.JSONObject;

class IpInfoHandler
  implements ApiResultCallback
{
  final IpLookupHandler ipLookup;

  IpInfoHandler(IpLookupHandler ipLookup)
  {
    this.ipLookup = ipLookup;
  }

  public void onGetResult(String result, XYError error)
  {
    if (result != null)
    {
      // Needs both a result and no error; anything else is ignored silently.
      if (error == null)
        try
        {
          JSONObject rootObj = JSONObjectInstrumentation.init(result);
          int cityCode = IpUtils.parseCityCode(rootObj);
          ipLookup.editor.putInt(IpUtils.PLACE_ID_KEY, cityCode);
          ipLookup.editor.commit();
          Log.d(IpUtils.TAG, result);
          IpUtils.saveCityCode(cityCode);
        }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
    }
  }
}
