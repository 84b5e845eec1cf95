// Stand-in for the payment SDK's log switch.
package com.pingplusplus.android;

public class PingppLog {
    public static boolean DEBUG = false;
}
