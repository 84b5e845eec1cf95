/*
 * Finds the device's city, preferring a code cached in the shared preferences file and otherwise
 * asking the server to locate the client by IP. The cached code is checked against CityDirectory's
 * range, and a valid one is reported at once. Otherwise the server fetch answers the callback,
 * while a second chain, IpLookupHandler then IpInfoHandler, refreshes the cached code. Both the
 * cached and the chained path pass the code to saveCityCode for the logged-in user's work city.
 */
package com.taltanor.xiangyue.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.client.XYApiClient;
import com.taltanor.xiangyue.client.models.XYUserProfile;

import org.json.JSONObject;

public class IpUtils
{
  public static String PLACE_ID_KEY = "ip_place_id";
  public static String TAG = "IPUtils";

  // Uses the more specific of city_id and region_id from the "data" object
  public static int parseCityCode(JSONObject json)
  {
    int cityCode = 0;
    JSONObject data = json.optJSONObject("data");
    if (data != null)
      cityCode = Math.max(data.optInt("city_id"), data.optInt("region_id"));
    return cityCode;
  }

  public static String getSavedIp()
  {
    return ContextHolder.context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("ip", null);
  }

  public static void loadCityCode(Context context, CityCodeCallback callback)
  {
    loadCityCodeOrFetch(context, true, callback);
  }

  public static void loadCityCodeOrFetch(Context context, boolean shouldFetch, CityCodeCallback callback)
  {
    SharedPreferences pref = context.getSharedPreferences("shared", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();
    int cityCode = pref.getInt(PLACE_ID_KEY, 0);
    if (CityDirectory.getInstance().isInChinaRange(cityCode))
    {
      callback.onCityCodeLoaded(cityCode);
      saveCityCode(cityCode);
    }
    else
    {
      // With shouldFetch false the callback gets 0 at once, yet the background lookup below still
      // runs.
      if (shouldFetch)
        XYApiClient.get("rest/ip_location/", null, new CityCodeResponseHandler(editor, callback));
      else
        callback.onCityCodeLoaded(0);

      XYApiClient.get("rest/ip/", null, new IpLookupHandler(editor));
    }
  }

  public static void saveIp(String ip)
  {
    if (ip != null)
    {
      SharedPreferences pref = ContextHolder.context.getSharedPreferences("shared", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = pref.edit();
      editor.putString("ip", ip);
      editor.commit();
    }
  }

  public static void fetchIpLocation()
  {
    XYApiClient.get("https://v1.api.example/rest/ip_b/", null, new IpFetchHandler());
  }

  // Updates the logged-in user's work city when it is not yet a valid city code
  static void saveCityCode(int cityCode)
  {
    if ((UserSession.getInstance().isLoggedIn()) && (!CityDirectory.getInstance().isInChinaRange(UserSession.getCurrentProfile().workCityCode)))
    {
      // Sends a partial profile that holds only the work city code and ignores the reply.
      XYUserProfile profile = new XYUserProfile();
      profile.workCityCode = cityCode;
      profile.updateProfile(null, new NoOpResultCallback());
    }
  }

  public interface CityCodeCallback
  {
    void onCityCodeLoaded(int cityCode);
  }
}
