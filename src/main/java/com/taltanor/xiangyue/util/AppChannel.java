package com.taltanor.xiangyue.util;

import android.content.pm.PackageManager;

/**
 * The distribution channel, and the screen size that XYSplashActivity stores (mode is the width,
 * level the height, in pixels; both go into the API client's user agent).
 */
public class AppChannel {
    public static int mode;
    public static int level;

    /**
     * The channel from the manifest's application meta-data "CHANNEL".
     */
    public static String getChannel() {
        try {
            return ContextHolder.context.getPackageManager().getApplicationInfo(
                    ContextHolder.context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
