/*
 * Tests the pay screen. open logs in a man, sets pay type 2 and starts the screen. callPay calls
 * the page's bridge from another thread and returns the payment screen request that results.
 * answer runs PaymentActivity on that request and feeds its result back. lastReport waits for the
 * n-th pay report and checks that it names the n-th charge. One test checks the loaded page
 * address, the charge made on the server, the request and an unpaid outcome. The other checks
 * cancel, a bare RESULT_CANCELED and success, one report each in order.
 */
package com.taltanor.xiangyue.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pingplusplus.android.PaymentActivity;
import com.taltanor.xiangyue.AppTestBase;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.util.PendingValues;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 19 (the pay page charges through the unpaid stand-in) and the pay result branches. */
public class PayTest extends AppTestBase {
    JsonObject user;
    XYPayActivity pay;

    @Before
    public void open() {
        user = makeUser("m", 30, CITY, "阿强", false);
        login(user);
        PendingValues.getInstance().put("pay_type", "2");
        pay = start(XYPayActivity.class);
    }

    @After
    public void unpaid() {
        // testResult is static, so it is cleared after each test to keep the chosen outcome from
        // reaching the next.
        PaymentActivity.testResult = null;
    }

    /** Calls the page's callPay from a thread of its own, as the web view's bridge does; returns the payment screen's request. */
    ShadowActivity.IntentForResult callPay() throws InterruptedException {
        WebView web = (WebView) pay.findViewById(R.id.webview);
        XYPayActivity.JSInterface page = (XYPayActivity.JSInterface) shadowOf(web).getJavascriptInterface("PINGPP_ANDROID_SDK");
        Thread bridge = new Thread(() -> page.callPay("alipay", "chat_30"));
        bridge.start();
        // join makes the bridge call return first, but the payment screen is started later, hence
        // the wait.
        bridge.join();
        waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        // Taken rather than peeked, so the next callPay waits for a fresh request.
        return shadowOf(pay).getNextStartedActivityForResult();
    }

    /** Runs the payment stand-in on the request and hands its answer back to the pay screen. */
    void answer(ShadowActivity.IntentForResult request) {
        // setup runs the payment screen's lifecycle, which is where it sets the result code and
        // intent read below.
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, request.intent).setup().get();
        shadowOf(pay).receiveResult(request.intent, shadowOf(payment).getResultCode(),
                shadowOf(payment).getResultIntent());
    }

    String lastReport(int count) {
        waitFor(() -> server.payReports().size() == count);
        JsonObject report = server.payReports().get(count - 1);
        // Reports and charges are paired by position, so report n must carry the id of charge n.
        assertEquals(server.charges().get(count - 1).get("chargeId").getAsString(), report.get("chargeId").getAsString());
        return report.toString();
    }

    @Test
    public void chargesAndReportsUnpaid() throws Exception {
        // The m parameter varies between runs, so everything after it is cut off before comparing.
        assertEquals("https://127.0.0.1:" + server.port() + "/static/pay/chatpay.html?u=" + userId(user) + "&m=",
                shadowOf((WebView) pay.findViewById(R.id.webview)).getLastLoadedUrl().replaceAll("&m=.*", "&m="));
        ShadowActivity.IntentForResult request = callPay();
        JsonObject charge = server.charges().get(0);
        assertEquals("chat_30", charge.get("productId").getAsString());
        assertEquals(userId(user), charge.get("uid").getAsLong());
        assertEquals(PaymentActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1, request.requestCode);
        // The charge extra is JSON whose chargeId must match the charge the server created.
        assertEquals(charge.get("chargeId").getAsString(), JsonParser.parseString(
                request.intent.getStringExtra(PaymentActivity.EXTRA_CHARGE)).getAsJsonObject().get("chargeId").getAsString());
        answer(request);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(lastReport(1).contains("支付失败:支付服务不可用"));
    }

    @Test
    public void resultBranches() throws Exception {
        PaymentActivity.testResult = "cancel";
        answer(callPay());
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(lastReport(1).contains("支付被用户取消"));
        // Cleared because the next case shows the same cancel text, which would otherwise pass on
        // the old toast.
        ShadowToast.reset();
        // A plain RESULT_CANCELED with no data is reported as a cancel just like an explicit
        // cancel result.
        shadowOf(pay).receiveResult(callPay().intent, Activity.RESULT_CANCELED, null);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(lastReport(2).contains("支付被用户取消"));
        PaymentActivity.testResult = "success";
        answer(callPay());
        // Success leaves pay_success set to "1", the value the Me tab reacts to by refreshing.
        assertEquals("1", PendingValues.getInstance().take("pay_success"));
        assertTrue(lastReport(3).contains("支付成功"));
    }
}
