package com.taltanor.xiangyue.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel, and the screen size that XYSplashActivity stores (mode is the width,
 * level the height, in pixels; both go into the API client's user agent).
 */
public class AppChannel {
    /** The application meta-data in the manifest that names the channel. */
    public static final String CHANNEL_KEY = "CHANNEL";

    public static int mode;
    public static int level;

    private static String channel;

    /**
     * The channel from the manifest's application meta-data "CHANNEL", or "" when it is missing.
     */
    public static String getChannel() {
        if (channel == null) {
            String value = null;
            try {
                ApplicationInfo info = ContextHolder.context.getPackageManager().getApplicationInfo(
                        ContextHolder.context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                if (metaData != null) {
                    Object meta = metaData.get(CHANNEL_KEY);
                    if (meta != null) {
                        value = String.valueOf(meta);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (value == null) {
                return "";
            }
            channel = value;
        }
        return channel;
    }
}
