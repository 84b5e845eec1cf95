package com.taltanor.xiangyue.activities;

import android.content.pm.PackageManager;

/**
 * Notes whether the WeChat and Alipay apps are installed; the pay step report carries both.
 */
class InstalledAppsTask implements Runnable {
    final XYPayActivity activity;

    InstalledAppsTask(XYPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.wxInstalled = isInstalled("com.tencent.mm");
        this.activity.alipayInstalled = isInstalled("com.eg.android.AlipayGphone");
    }

    private boolean isInstalled(String packageName) {
        try {
            this.activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
