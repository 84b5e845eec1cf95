package com.easemob.chatuidemo;

import android.app.Application;

import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.util.ContextHolder;

/**
 * The application: holds the app context for the static helpers and starts the chat helper.
 */
public class XYApplication extends Application {
    private static XYApplication instance;

    public static XYApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ContextHolder.context = this;
        new XYHXSDKHelper().onInit(this);
    }

    /**
     * The chat user name of the session user.
     */
    public String getUserName() {
        return UserSession.getInstance().user.eUn();
    }
}
