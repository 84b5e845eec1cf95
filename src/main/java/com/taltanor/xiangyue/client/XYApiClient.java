/*
 * Sends HTTP requests to the app's API through static methods. Each verb method puts a relative
 * path under baseUrl and sets shared headers on one AsyncHttpClient. It then gives the reply to a
 * per-verb handler, which passes either text or an XYError to an ApiResultCallback. Headers and
 * the base URL are process-wide, and getClient may switch baseUrl to a saved host before each
 * request. Failed replies go through buildError, which maps common HTTP statuses to fixed
 * user-facing messages; a 401 logs the session out.
 */
package com.taltanor.xiangyue.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.taltanor.xiangyue.client.models.XYError;
import com.taltanor.xiangyue.util.AppChannel;
import com.taltanor.xiangyue.util.ContextHolder;
import com.taltanor.xiangyue.util.DebugLog;
import com.taltanor.xiangyue.util.IpUtils;
import com.taltanor.xiangyue.util.Strings;

import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class XYApiClient {

    public static String baseUrl = "https://v1.api.example/";
    /**
     * One client shared by get, post, put and delete, so headers added to it persist across
     * requests; postForm builds its own client instead.
     */
    public static AsyncHttpClient httpClient;

    static {
        httpClient = new AsyncHttpClient();

    }

    /**
     * First tries the JSON error body. If there is no body or it cannot be parsed, builds an error
     * from the status code and the throwable. Example: a 401 reply with body {"detail":"x"}
     * parses, and its detail is then replaced by the session-expired message.
     */
    final static XYError buildError(String jsonpResponse, int errorCode, Throwable error) {
        XYError resultError = null;
        if (jsonpResponse != null) {
            try {
                Gson gson = new Gson();
                resultError = gson.fromJson(jsonpResponse, XYError.class);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (resultError == null) {
            resultError = new XYError();
            resultError.status_code = errorCode;
            // Timeouts and other I/O failures get the same network message; any other throwable
            // shows its own toString text.
            if (error instanceof ConnectTimeoutException) {
                resultError.detail = "网络出了点问题，请稍后再试";
            } else if(error instanceof IOException) {
                resultError.detail = "网络出了点问题，请稍后再试" ;
            } else {
                resultError.detail = error.toString();
            }
        }
        // Zero means the parsed body had no status_code, since an int field defaults to 0, so the
        // HTTP code is used.
        if (resultError.status_code == 0) {
            resultError.status_code = errorCode;
        }
        // Applies to both parsed and built errors, so for 400, 401, 403, 404 and 500 any detail
        // text from the server is overwritten.
        if (resultError.status_code == 400) {
            resultError.detail = "请求错误，请稍后重试";
        } else if (resultError.status_code == 401) {
            resultError.detail = "登录已过期，请重新登录";
        } else if (resultError.status_code == 403) {
            resultError.detail = "访问被拒绝";
        } else if (resultError.status_code == 404) {
            resultError.detail = "您所请求的资源不存在";
        } else if (resultError.status_code == 500) {
            resultError.detail = "服务器正在搬家，请稍后再试";
        }
        return resultError;
    }

    /**
     * Used in the User-Agent; the result is wifi, cmnet, cmwap or unknown. A mobile network with
     * empty extra info stays unknown. Any non-empty value other than cmnet (matched in any case)
     * counts as cmwap.
     */
    public static String getNetworkType() {
        String netType = "unknown";
        ConnectivityManager connMgr = (ConnectivityManager) ContextHolder.context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo != null) {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                String extraInfo = networkInfo.getExtraInfo();
                if (Strings.isNotEmpty(extraInfo)) {
                    if (extraInfo.toLowerCase().equals("cmnet")) {
                        netType = "cmnet";
                    } else {
                        netType = "cmwap";
                    }
                }
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = "wifi";
            }
        }
        return netType;
    }

    /**
     * Builds one log line. For example, code 404 with no throwable gives
     * code:404:response:<body>:throwable: with nothing after the last colon.
     */
    final static String formatErrorLog(int code, String jsonpResponse, Throwable error) {
        String errorLog ;
        errorLog = (error == null ? "" : error.toString());
        return "code:" + code + ":response:" + Strings.orEmpty(jsonpResponse)
                + ":throwable:" + errorLog;
    }

    /**
     * Only status 401 ends the session; every response handler calls this after notifying its
     * callback.
     */
    static final void handleUnauthorized(int code) {
        if (code == 401) {
            UserSession.getInstance().logout();
        }
    }

    /**
     * Sets the header to Token plus the stored user's auth token. It removes the header when no
     * user is stored, so a shared client does not keep an old token.
     */
    private static void addAuthHeader(final AsyncHttpClient httpClient) {
        if (UserSession.getInstance().user != null) {
            httpClient.addHeader("Authorization", "Token " + UserSession.getInstance().user
                    .auth_token);
        } else {
            httpClient.removeHeader("Authorization");
        }
    }

    public static void setBaseUrl(String baseUrl) {
        XYApiClient.baseUrl = "https://" + baseUrl + "/";
    }

    public static void get(String url, RequestParams params, final ApiResultCallback callback) {
        // Must run before resolveUrl, because it reaches getClient, which may switch baseUrl to
        // the saved host.
        prepareRequest();
        final String urlEntity = resolveUrl(url);
        DebugLog.log("GET:" + urlEntity);
        getClient().get(urlEntity, params, new GetResponseHandler(callback, urlEntity));
    }

    public static void post(String url, JSONObject params, final ApiResultCallback callback) {
        prepareRequest();
        StringEntity stringEntity;
        try {
            final String urlEntity = resolveUrl(url);
            DebugLog.log("POST:" + urlEntity);
            String paramString = JSONObjectInstrumentation.toString(params);
            stringEntity = new StringEntity(paramString, "UTF-8");
            getClient().post(ContextHolder.context, urlEntity, stringEntity, "application/json",
                    new PostResponseHandler(urlEntity, callback));
        } catch (UnsupportedCharsetException e) {
            Log.d(XYApiClient.class.getSimpleName(), e.toString());
        }
    }

    /**
     * Adds to the shared client's headers, which stay for later calls. A null content type does
     * not clear a Content-Type set by an earlier JSON request.
     */
    private static void applyHeaders(String contentType) {
        if (contentType != null) {
            getClient().addHeader("Content-Type", contentType);
        }
        getClient().addHeader("User-Agent", getUserAgent());
        addAuthHeader(getClient());
    }

    public static void postForm(String url, RequestParams params, final ApiResultCallback callback) {
        // Uses its own client with the auth header and a 30-second timeout, but no User-Agent. It
        // never calls getClient, so the URL uses baseUrl as last set.
        AsyncHttpClient client = new AsyncHttpClient();
        addAuthHeader(client);
        client.setTimeout(30000);
        client.post(ContextHolder.context, resolveUrl(url), params, new
                PostFormResponseHandler(callback));
    }

    public static void put(String url, JSONObject params, final ApiResultCallback callback) {
        prepareRequest();
        StringEntity stringEntity;
        try {
            final String urlEntity = resolveUrl(url);
            DebugLog.log("PUT:" + urlEntity);
            String paramString = JSONObjectInstrumentation.toString(params);
            stringEntity = new StringEntity(paramString, "UTF-8");
            getClient().put(ContextHolder.context, urlEntity, stringEntity, "application/json",
                    new PutResponseHandler(callback, urlEntity));
        } catch (UnsupportedCharsetException e) {
            Log.d(XYApiClient.class.getSimpleName(), e.toString());
        }
    }



    /**
     * Runs before every request on the shared client. A non-empty saved IP rewrites baseUrl each
     * time. URL encoding is turned off, so paths and query strings are sent without being encoded.
     */
    public static AsyncHttpClient getClient() {
        String host = IpUtils.getSavedIp();
        if (Strings.isNotEmpty(host)) {
            setBaseUrl(host);
        }
        httpClient.setURLEncodingEnabled(false);
        return httpClient;
    }

    private static String resolveUrl(String url) {
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            url = baseUrl + url;
        }
        return url;
    }

    /**
     * Sets the JSON content type, the User-Agent and the auth header before get, post and put.
     */
    private static void prepareRequest() {
        applyHeaders("application/json");
    }

    public static void delete(String url, final ApiResultCallback callback) {
        // Gives no content type, so only the User-Agent and auth header are set here.
        applyHeaders(null);
        getClient().delete(ContextHolder.context, resolveUrl(url), new
                DeleteResponseHandler(callback));
    }

    /**
     * Builds a string of the form package/label/versionCode(model;android
     * OS-release;mode*level)(SOURCE/channel;NETWORK/type). If the package lookup fails, it falls
     * back to (No Agent).
     */
    public static String getUserAgent() {
        PackageManager pm = ContextHolder.context.getPackageManager();
        String appName = ContextHolder.context.getApplicationInfo().loadLabel(pm).toString();
        String appVersion = android.os.Build.VERSION.RELEASE;
        String moduleName = android.os.Build.MODEL;
        String userAgent;
        try {
            PackageInfo pi = pm.getPackageInfo(ContextHolder.context.getPackageName(), 0);
            userAgent = pi.packageName + "/" + Strings.orEmpty(appName) + "/" + pi
                    .versionCode + "(" + moduleName + ";android " + appVersion + ";"
                    + AppChannel.mode + "*" + AppChannel.level + ")" + "(SOURCE/" + AppChannel.getChannel()
                    + ";NETWORK/" + XYApiClient.getNetworkType() + ")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            userAgent = "(No Agent)";
        }
        return userAgent;
    }


}
