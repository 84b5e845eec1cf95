/*
 * A WebViewClient that writes each page start, finish and load error to XYPayActivity.logStep and
 * closes the loading view once a load ends.
 */
package com.taltanor.xiangyue.activities;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Logs the pay pages' loads and load errors as pay steps. The page at paySuccessUrl means the
 * payment went through.
 */
class PayWebViewClient extends WebViewClient {
    final XYPayActivity activity;

    PayWebViewClient(XYPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Code 0 and the false flag mark this as a plain progress step, not a failure.
        this.activity.logStep("开始加载页面", 0, url, false);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.logStep("页面加载完成", 0, url, false);
        // Loading is closed after every finished page, whether or not it is the success page.
        this.activity.dismissLoading();
        // This is a prefix match, so the success page still counts when a query string follows
        // paySuccessUrl.
        if (url.startsWith(XYPayActivity.paySuccessUrl)) {
            this.activity.onPaymentSucceeded();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The WebView's error code becomes the step's code, and the true flag marks the step as a
        // failure.
        this.activity.logStep("页面加载失败:" + description, errorCode, failingUrl, true);
        this.activity.dismissLoading();
    }
}
