/*
 * Receives each request's outcome: the response text, or an XYError.
 */
package com.taltanor.xiangyue.client;

import com.taltanor.xiangyue.client.models.XYError;

public interface ApiResultCallback {
    public void onGetResult(String rawResult, XYError error);
}
