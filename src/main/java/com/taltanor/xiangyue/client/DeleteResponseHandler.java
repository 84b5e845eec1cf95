/*
 * Passes a DELETE reply to an ApiResultCallback. On success it sends the body with a null error.
 * On failure it sends a null body and an XYError from XYApiClient.buildError.
 */
package com.taltanor.xiangyue.client;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

final class DeleteResponseHandler extends TextHttpResponseHandler {
    final ApiResultCallback callback;

    DeleteResponseHandler(ApiResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
        callback.onGetResult(responseString, null);
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
        callback.onGetResult(null, XYApiClient.buildError(responseString, statusCode, throwable));
        // Runs after the callback, so on a 401 the caller sees the error before the session is
        // logged out.
        XYApiClient.handleUnauthorized(statusCode);
    }
}
