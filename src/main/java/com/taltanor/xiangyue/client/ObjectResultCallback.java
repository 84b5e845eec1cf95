/*
 * Receives an object result and an XYError; login passes null for both on success.
 */
package com.taltanor.xiangyue.client;

import com.taltanor.xiangyue.client.models.XYError;

public interface ObjectResultCallback {
    public void onGetResult(Object result, XYError error);
}
