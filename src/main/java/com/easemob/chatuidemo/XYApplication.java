package com.easemob.chatuidemo;

import android.app.Application;

import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.client.models.XYUser;
import com.taltanor.xiangyue.util.ContextHolder;

/**
 * The application: holds the app context for the static helpers and starts the chat helper.
 */
public class XYApplication extends Application {
    private static XYApplication instance;

    public final XYHXSDKHelper hxSDKHelper = new XYHXSDKHelper();

    public static XYApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ContextHolder.context = this;
        hxSDKHelper.onInit(this);
    }

    /**
     * The chat user name of the session user, or null when nobody is logged in.
     */
    public String getUserName() {
        XYUser user = UserSession.getInstance().user;
        if (user == null || user.profile == null) {
            return null;
        }
        return user.eUn();
    }
}
