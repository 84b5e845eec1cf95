/*
 * First step of the IP lookup. It reads the ip field from the reply and requests location info for
 * that address, chaining to an IpInfoHandler that reuses this handler's preferences editor.
 */
package com.taltanor.xiangyue.util;

import android.content.SharedPreferences;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.taltanor.xiangyue.client.ApiResultCallback;
import com.taltanor.xiangyue.client.XYApiClient;
import com.taltanor.xiangyue.client.models.XYError;

import org.json.JSONException;
import org.json.JSONObject;

final class IpLookupHandler
  implements ApiResultCallback
{
  final SharedPreferences.Editor editor;

  IpLookupHandler(SharedPreferences.Editor editor)
  {
    this.editor = editor;
  }

  public void onGetResult(String result, XYError error)
  {
    // On error nothing is requested and no city code is written.
    if (error == null)
      try
      {
        JSONObject obj = JSONObjectInstrumentation.init(result);
        String ip = obj.getString("ip");
        XYApiClient.get("https://ip.taobao.com/service/getIpInfo.php?ip=" + ip, null, new IpInfoHandler(this));
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
  }
}
