package com.taltanor.xiangyue.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.client.XYApiClient;
import com.taltanor.xiangyue.util.AppChannel;
import com.taltanor.xiangyue.util.DebugLog;
import com.taltanor.xiangyue.util.PendingValues;
import com.taltanor.xiangyue.util.Strings;
import com.taltanor.xiangyue.util.ViewUtils;
import com.pingplusplus.android.PingppLog;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XYPayActivity extends XYBaseActivity {

    private WebView webView;
    private ProgressDialog progressDialog;
    public String payUrl;
    private String payType = "1";
    static final String paySuccessUrl = XYApiClient.baseUrl + "static/pay/success.html";

    private long startTime;
    private String webViewUserAgent;
    private String chargeId;
    private String channel;
    private JSONArray processLog;

    boolean wxInstalled;
    boolean alipayInstalled;

    final void logStep(String description, int errorCode, String url, boolean uploadToServer) {
        if (chargeId != null) {
            JSONObject process = new JSONObject();
            long time = System.currentTimeMillis() / 1000 - startTime;
            startTime = System.currentTimeMillis() / 1000;
            try {
                process.put("interval", time);
                process.put("description", Strings.orEmpty(description));
                process.put("errorCode", Strings.orEmpty(String.valueOf(errorCode)));
                process.put("url", Strings.orEmpty(url));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            processLog.put(process);

            if (uploadToServer) {
                reportProcess();
            }
        }
    }

    private String getPayTypeName() {
        String payTypeName = "unknown";
        if (payType.equals("1")) {
            payTypeName = "约币购买";
        } else if (payType.equals("2")) {
            payTypeName = "写信包月";
        } else if (payType.equals("3")) {
            payTypeName = "综合购买";
        }
        return payTypeName;
    }

    class ChargeCreator {

        final XYPayActivity activity = XYPayActivity.this;

        void createCharge(String channel, String productId) {
            JSONObject param = new JSONObject();
            try {
                param.put("channel", channel);
                param.put("uid", UserSession.getCurrentProfile().user_id);
                param.put("productId", productId);

                param.put("market", AppChannel.getChannel());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showLoading("加载中，请耐心等候");
            XYApiClient.post("pay/createCharge", param, new PayCallback(this, channel));
        }
    }

    final void parseCharge(String charge) {
        try {
            JSONObject object = JSONObjectInstrumentation.init(charge);
            chargeId = object.getString("chargeId");
            channel = object.getString("channel");
            startTime = System.currentTimeMillis() / 1000;
            processLog = new JSONArray();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void reportProcess() {
        if (chargeId != null && processLog != null) {
            JSONObject payProcess = new JSONObject();
            try {
                JSONObject processInfo = new JSONObject();
                processInfo.put("process", processLog);
                processInfo.put("wx_install", wxInstalled);
                processInfo.put("alipay_install", alipayInstalled);
                processInfo.put("channel", Strings.orEmpty(channel));
                processInfo.put("ua", XYApiClient.getUserAgent());
                processInfo.put("webview_ua", Strings.orEmpty(webViewUserAgent));
                processInfo.put("payType", getPayTypeName());

                payProcess.put("chargeId", chargeId);
                payProcess.put("chargeInfo", processInfo);
                XYApiClient.post("rest/monitor/pay/", payProcess, new MonitorUploadCallback(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void onPayFailed(String errorMsg) {
        logStep("支付失败:" + Strings.orEmpty(errorMsg), 1992, "", true);
        resetPayState();
    }

    private void onPaySuccess() {
        logStep("支付成功", 0, "", true);
        resetPayState();
    }

    final void onPayCancelled() {
        if (chargeId != null) {
            logStep("支付被用户取消", 0, "", true);
            resetPayState();
        }
    }

    private void scheduleStatusCheck() {
        AsyncTask.execute(new InstalledAppsTask(this));
    }

    private void resetPayState() {
        chargeId = null;
        channel = null;
        processLog = null;
    }

    final void onPaymentSucceeded() {
        PendingValues.getInstance().put("pay_success", "1");
        String successMsg = "付费成功，暂停免费红娘服务，享受高级会员服务";
        if (UserSession.getInstance().user.userConfig != null
                && UserSession.getInstance().user.userConfig.paySuccessTitle != null) {
            successMsg = UserSession.getInstance().user.userConfig.paySuccessTitle;
        }
        Toast.makeText(this, successMsg, Toast.LENGTH_LONG).show();

        new Timer().schedule(new FinishTimerTask(this), 500L);
        onPaySuccess();
    }

    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showLoading(String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, message, true, true);
        }
    }

    public void showLoading(String message, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, message, true, cancelable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 处理返回值
         * "success" - 支付成功
         * "fail"    - 支付失败
         * "cancel"  - 取消支付
         * "invalid" - 支付插件未安装（一般是微信客户端未安装的情况）
         */
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 * "invalid" - 支付插件未安装（一般是微信客户端未安装的情况）
                 */
                if (result != null) {
                    if (result.equalsIgnoreCase("success")) {
                        onPaymentSucceeded();
                    } else if (result.equalsIgnoreCase("cancel")) {
                        Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
                        onPayCancelled();
                    } else {
                        String errorMsg = data.getExtras().getString("extra_msg");
                        Log.e("pay", Strings.orEmpty(errorMsg));
                        Log.e("pay_result:", Strings.orEmpty(result));
                        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                        onPayFailed(Strings.orEmpty(errorMsg));
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
                onPayCancelled();
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xypay);
        webView = (WebView) findViewById(R.id.webview);

        PingppLog.DEBUG = false;

        // 默认是约币支付页面
        payType = (String) PendingValues.getInstance().takeOrDefault("pay_type", "1");

        if (payType.equals("1")) {
            payUrl = XYApiClient.baseUrl + "static/pay/coinpay.html?c="
                    + UserSession.getCurrentProfile().vipBeans
                    + "&u=" + UserSession.getCurrentProfile().user_id + "&m=" + AppChannel.getChannel();
        } else if (payType.equals("2")) {
            payUrl = XYApiClient.baseUrl + "static/pay/chatpay.html?" + "u=" + UserSession.getCurrentProfile().user_id + "&m=" + AppChannel.getChannel();
        } else if (payType.equals("3")) {
            payUrl = XYApiClient.baseUrl + "static/pay/yuepay.html?" + "u=" + UserSession.getCurrentProfile().user_id + "&m=" + AppChannel.getChannel();
        }
        setTitle("会员服务(无需网银)");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webViewUserAgent = settings.getUserAgentString();

        webView.setWebViewClient(new PayWebViewClient(this));
        webView.addJavascriptInterface(new JSInterface(), "PINGPP_ANDROID_SDK");

        webView.loadUrl(payUrl);

        scheduleStatusCheck();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // The page calls these on the web view's bridge thread; each hands its work to the main thread.
    class JSInterface {
        @JavascriptInterface
        public void onCreateCharge(final String charge) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    parseCharge(charge);
                }
            });
        }

        @JavascriptInterface
        public void callPay(final String channel, final String productId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new ChargeCreator().createCharge(channel, productId);
                }
            });
        }

        @JavascriptInterface
        public void onLoading(final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoading(message);
                }
            });
        }

        @JavascriptInterface
        public void onLoadFinish() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            });
        }

        @JavascriptInterface
        public void onError(final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    ViewUtils.toast(message);
                    logStep("易宝订单创建失败:" + message, 0, "", true);
                }
            });
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.log("onPause");
        new Handler().postDelayed(new BackgroundCheckRunnable(this), 1000);
    }

}
