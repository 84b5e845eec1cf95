/*
 * Takes the ip field from a JSON reply, points the API client's base URL at it and saves it in
 * preferences. An empty reply, a missing field or bad JSON changes nothing.
 */
package com.taltanor.xiangyue.util;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.taltanor.xiangyue.client.ApiResultCallback;
import com.taltanor.xiangyue.client.XYApiClient;
import com.taltanor.xiangyue.client.models.XYError;

import org.json.JSONException;

final class IpFetchHandler
  implements ApiResultCallback
{
  public void onGetResult(String result, XYError error)
  {
    if (Strings.isNotEmpty(result))
    {
      try
      {
        String ip = JSONObjectInstrumentation.init(result).getString("ip");
        if (Strings.isNotEmpty(ip))
        {
          XYApiClient.setBaseUrl(ip);
          IpUtils.saveIp(ip);
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }
}
