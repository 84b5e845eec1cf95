package com.taltanor.xiangyue.activities;

import android.os.Bundle;
import android.widget.Switch;

import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.UserSession;

public class XYMatchMakerSettingActivity extends XYBaseActivity {

    private Switch matchMakerSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xymatch_maker_setting);
        setTitle("红娘服务");
        getTextView(R.id.textDesc).setText(UserSession.getInstance().user.userConfig.getMmSettingDesc());
        matchMakerSwitch = (Switch) findViewById(R.id.switch1);
        matchMakerSwitch.setChecked(UserSession.getInstance().isMatchMaker());
        matchMakerSwitch.setOnCheckedChangeListener(new JoinMatchMakerToggleListener(this));
    };

}
