package com.taltanor.xiangyue.util;

import android.util.Log;

/**
 * Debug output of the API client and the screens.
 */
public class DebugLog {
    public static void log(String message) {
        Log.d("XYDebug", message);
    }
}
