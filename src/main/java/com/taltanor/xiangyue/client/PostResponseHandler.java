/*
 * Passes the reply of XYApiClient.post to an ApiResultCallback, with a debug line holding the URL
 * and status. Success sends the body with a null error; failure sends a null body and a built
 * XYError.
 */
package com.taltanor.xiangyue.client;

import com.loopj.android.http.TextHttpResponseHandler;
import com.taltanor.xiangyue.util.DebugLog;

import org.apache.http.Header;

final class PostResponseHandler extends TextHttpResponseHandler {
    final ApiResultCallback callback;
    final String url;

    /**
     * Takes the URL first, the reverse of the argument order in the GET and PUT handlers.
     */
    PostResponseHandler(String urlEntity, ApiResultCallback callback) {
        url = urlEntity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
        // Logs before notifying the callback, whereas the GET and PUT handlers log after it.
        DebugLog.log(url + "   SUCCESS:" + statusCode);
        callback.onGetResult(responseString, null);
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
        DebugLog.log(url + "  ERROR:" + XYApiClient.formatErrorLog(statusCode, responseString, throwable));
        callback.onGetResult(null, XYApiClient.buildError(responseString, statusCode, throwable));
        // The logout for a 401 runs last, after both the log line and the callback.
        XYApiClient.handleUnauthorized(statusCode);
    }
}
