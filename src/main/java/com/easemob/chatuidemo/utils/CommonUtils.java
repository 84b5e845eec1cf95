/*
 * Reports whether external storage is mounted read-write; a read-only mount gives false.
 */
package com.easemob.chatuidemo.utils;

import android.os.Environment;

public class CommonUtils {

    /**
     * Whether external storage is mounted.
     */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
