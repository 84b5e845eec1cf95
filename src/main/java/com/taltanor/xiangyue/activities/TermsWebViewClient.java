/*
 * A WebViewClient that keeps only the loading dialog; its activity argument is not stored.
 */
package com.taltanor.xiangyue.activities;

import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Closes the loading dialog once the terms page has loaded.
 */
class TermsWebViewClient extends WebViewClient {
    final ProgressDialog dialog;

    TermsWebViewClient(XYTermsActivity activity, ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // WebView can call onPageFinished more than once, for example on redirects, so dismiss may
        // run repeatedly.
        this.dialog.dismiss();
    }
}
