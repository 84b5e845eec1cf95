/*
 * Launch screen that sets up app-wide state and then hands off after a delay. Before the layout is
 * set it starts the BlueWare agent and stores the display width and height in AppChannel.mode and
 * AppChannel.level. It then sets ContextHolder.context to the application context and starts the
 * city-code load, with SplashPlaceIdListener as listener, and the IP location fetch. Each onStart
 * posts a SplashRunnable to run one second later.
 */
package com.taltanor.xiangyue.activities;

import android.os.Bundle;
import android.os.Handler;

import com.blueware.agent.android.BlueWare;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.util.AppChannel;
import com.taltanor.xiangyue.util.ContextHolder;
import com.taltanor.xiangyue.util.IpUtils;

public class XYSplashActivity extends com.easemob.chatuidemo.activity.BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The agent and the display sizes are set before super.onCreate, so they already exist
        // while the base activity sets itself up.
        BlueWare.withApplicationToken("YOUR_BLUEWARE_APP_TOKEN").start(this.getApplication());
        AppChannel.mode = getWindowManager().getDefaultDisplay().getWidth();
        AppChannel.level = getWindowManager().getDefaultDisplay().getHeight();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xysplash);
        // The application context is stored because it lives as long as the process, unlike this
        // activity.
        ContextHolder.context = getApplicationContext();
        IpUtils.loadCityCode(this, new SplashPlaceIdListener(this));
        IpUtils.fetchIpLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Handler is made on the UI thread, so SplashRunnable runs there after 1000 ms;
        // onStart runs again when the activity restarts, and each run posts another one.
        new Handler().postDelayed(new SplashRunnable(this), 1000);
    }

}
