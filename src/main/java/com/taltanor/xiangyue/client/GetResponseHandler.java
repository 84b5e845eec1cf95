/*
 * Passes a GET reply to an ApiResultCallback and writes a debug line with the resolved URL and
 * status. On a 401 failure it also has XYApiClient log the session out.
 */
package com.taltanor.xiangyue.client;

import com.loopj.android.http.TextHttpResponseHandler;
import com.taltanor.xiangyue.util.DebugLog;

import org.apache.http.Header;

final class GetResponseHandler extends TextHttpResponseHandler {
    final ApiResultCallback callback;
    /**
     * The fully resolved request URL, used only in the debug lines.
     */
    final String url;

    GetResponseHandler(ApiResultCallback callback, String urlEntity) {
        this.callback = callback;
        url = urlEntity;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
        callback.onGetResult(responseString, null);
        DebugLog.log(url + "   SUCCESS:" + statusCode);
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers,
                          final String responseString, final Throwable throwable) {
        callback.onGetResult(null, XYApiClient.buildError(responseString, statusCode, throwable));
        // Runs after the callback has the error and before the error line is logged.
        XYApiClient.handleUnauthorized(statusCode);
        DebugLog.log(url + "  ERROR:" + XYApiClient.formatErrorLog(statusCode, responseString,
                throwable));
    }
}
