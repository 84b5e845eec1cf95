// Stand-in for the payment SDK's payment screen: a billing stand-in that always answers unpaid.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    /** Only a test sets this; it is then answered as pay_result instead of "fail". */
    public static String testResult = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        if (testResult != null) {
            data.putExtra("pay_result", testResult);
        } else {
            data.putExtra("pay_result", "fail");
            data.putExtra("extra_msg", "支付服务不可用");
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
