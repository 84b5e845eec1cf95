// Stand-in for the monitoring agent's entry point: starts nothing and reports nothing.
package com.blueware.agent.android;

import android.content.Context;

public class BlueWare {

    public static BlueWare withApplicationToken(String token) {
        return new BlueWare();
    }

    public void start(Context context) {
    }
}
