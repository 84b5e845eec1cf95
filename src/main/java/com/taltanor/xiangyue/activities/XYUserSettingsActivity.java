/*
 * Settings menu that wires each row to its click listener: account, about, three payment types and
 * match-maker settings. When the current profile has disablePay set, the row for the third payment
 * type is hidden; its listener is still attached. logout asks for confirmation in a two-button
 * alert and leaves the action to LogoutConfirmListener.
 */
package com.taltanor.xiangyue.activities;

import android.os.Bundle;
import android.view.View;

import com.bigkoo.alertview.AlertView;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.UserSession;

public class XYUserSettingsActivity extends XYBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xyuser_settings);
        setTitle("设置");
        findViewById(R.id.row_0).setOnClickListener(new OpenAccountClickListener(this));
        findViewById(R.id.row_1).setOnClickListener(new OpenAboutClickListener(this));
        // row_2 opens payment type 3 and is the only payment row hidden by disablePay; row_yuebi
        // and row_baoyue stay visible either way.
        findViewById(R.id.row_2).setOnClickListener(new PayType3ClickListener(this));
        findViewById(R.id.row_yuebi).setOnClickListener(new PayType1ClickListener(this));
        findViewById(R.id.row_baoyue).setOnClickListener(new PayType2ClickListener(this));
        if (UserSession.getCurrentProfile().disablePay) {
            findViewById(R.id.row_2).setVisibility(View.GONE);
        }
        findViewById(R.id.row_3).setOnClickListener(new OpenMatchMakerSettingClickListener(this));
    }

    public void logout(View view) {
        // Buttons are listed as cancel then confirm, so LogoutConfirmListener must tell them apart
        // by that order.
        new AlertView("是否切换账号", "当前账号推出后，将无法收到消息推送～ 是否确定切换账号？", null, null,
                new String[]{"取消","确定"},
                this,
                AlertView.Style.Alert, new LogoutConfirmListener(this)).show();
    }
}
