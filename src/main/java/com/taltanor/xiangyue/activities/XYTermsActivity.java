/*
 * Shows either the registration terms or the match-maker service page in a WebView, picked by the
 * "isMM" intent extra. The title and the URL path relative to XYApiClient.baseUrl follow the same
 * flag, and a cancellable loading dialog is handed to TermsWebViewClient.
 */
package com.taltanor.xiangyue.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;

import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.XYApiClient;

public class XYTermsActivity extends XYBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xyterms);
        final WebView webView = (WebView) findViewById(R.id.webview);
        final ProgressDialog dialog = ProgressDialog.show(this, null, "加载中。。。", true, true);
        // The client is set before loadUrl so that the first load already goes through
        // TermsWebViewClient, which holds the loading dialog.
        webView.setWebViewClient(new TermsWebViewClient(this, dialog));
        boolean useMM = getIntent().getBooleanExtra("isMM", false);
        setTitle(useMM ? "红娘服务" : "注册条款");
        webView.loadUrl(XYApiClient.baseUrl + (useMM ? "static/app/match_maker.html":"static/app/terms.html"));
    }
}
