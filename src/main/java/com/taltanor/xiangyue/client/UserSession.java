package com.taltanor.xiangyue.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.taltanor.xiangyue.activities.XYLoginActivity;
import com.taltanor.xiangyue.activities.XYMainTabActivity;
import com.taltanor.xiangyue.client.models.XYError;
import com.taltanor.xiangyue.client.models.XYUser;
import com.taltanor.xiangyue.client.models.XYUserProfile;
import com.taltanor.xiangyue.util.ContextHolder;
import com.taltanor.xiangyue.util.DebugLog;
import com.taltanor.xiangyue.util.FileUtils;
import com.taltanor.xiangyue.util.Strings;

import org.json.JSONObject;

/**
 * The logged-in user. The user is saved as JSON in a private file, so a session survives a
 * restart; the username and password are kept apart for the login screen's prefill and stay after
 * logout.
 */
public class UserSession {
    private static final String SESSION_FILE = "user_session.json";
    private static final String PREFS_NAME = "shared";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";

    private static UserSession instance;

    public XYUser user;
    public XYMainTabActivity mainTab;
    public boolean loadedConversations;

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
            instance.load();
        }
        return instance;
    }

    public static XYUserProfile getCurrentProfile() {
        XYUser currentUser = getInstance().user;
        return currentUser == null ? null : currentUser.profile;
    }

    private void load() {
        String json = FileUtils.readPrivateFile(SESSION_FILE);
        if (Strings.isNotEmpty(json)) {
            user = new Gson().fromJson(json, XYUser.class);
        }
    }

    public void setUser(XYUser user) {
        this.user = user;
        save();
    }

    public void save() {
        FileUtils.writePrivateFile(new Gson().toJson(user), SESSION_FILE);
    }

    public boolean isLoggedIn() {
        return user != null && Strings.isNotEmpty(user.auth_token);
    }

    private SharedPreferences getPreferences() {
        return ContextHolder.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getUsername() {
        return getPreferences().getString(KEY_USERNAME, "");
    }

    public void setUsername(String username) {
        getPreferences().edit().putString(KEY_USERNAME, username).commit();
    }

    public String getPassword() {
        return getPreferences().getString(KEY_PASSWORD, "");
    }

    public void setPassword(String password) {
        getPreferences().edit().putString(KEY_PASSWORD, password).commit();
    }

    public void setMatchMaker(boolean matchMaker) {
        getCurrentProfile().matchMaker = matchMaker;
        save();
    }

    public boolean isMatchMaker() {
        return getCurrentProfile().matchMaker;
    }

    /**
     * Logs in to the chat service as this user, unless connected as this user already.
     */
    public void loginChat() {
        if (!isLoggedIn() || user.eUn().equals(EMChatManager.getInstance().getCurrentUser())) {
            return;
        }
        EMChatManager.getInstance().login(user.eUn(), user.ePd(), new EMCallBack() {
            @Override
            public void onSuccess() {
                loadChatList();
            }

            @Override
            public void onError(int code, String message) {
                DebugLog.log("loginChat:error:" + code + ":" + message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    public void reloginChat() {
        EMChatManager.getInstance().logout();
        loadedConversations = false;
        loginChat();
    }

    /**
     * Loads the conversations once per chat login, and only once the chat service has this user.
     */
    public void loadChatList() {
        if (!loadedConversations && isLoggedIn() && user.eUn().equals(EMChatManager.getInstance().getCurrentUser())) {
            EMChatManager.getInstance().loadAllConversations();
            loadedConversations = true;
        }
    }

    /**
     * Whether the chat service has been paid for: vipChatExpire (unix time in seconds) lies after
     * now.
     */
    public boolean canChat(long userId) {
        return getCurrentProfile().vipChatExpire > System.currentTimeMillis() / 1000;
    }

    /**
     * Tells the server that the user is looking for a date now; the returned profile replaces the
     * session's.
     */
    public void refreshActive(final ObjectResultCallback callback) {
        XYApiClient.post("rest/profiles/active", new JSONObject(), new ApiResultCallback() {
            @Override
            public void onGetResult(String result, XYError error) {
                if (error == null) {
                    user.profile = new Gson().fromJson(result, XYUserProfile.class);
                    save();
                }
                callback.onGetResult(null, error);
            }
        });
    }

    public void fetchProfile(final ObjectResultCallback callback) {
        XYUserProfile.ProfileWithId(String.valueOf(getCurrentProfile().id), new ObjectResultCallback() {
            @Override
            public void onGetResult(Object result, XYError error) {
                if (error == null) {
                    user.profile = (XYUserProfile) result;
                    save();
                }
                callback.onGetResult(result, error);
            }
        });
    }

    /**
     * Forgets the user (the prefill stays), logs out of chat and opens the login screen over a
     * cleared task.
     */
    public void logout() {
        user = null;
        loadedConversations = false;
        ContextHolder.context.deleteFile(SESSION_FILE);
        EMChatManager.getInstance().logout();

        Intent intent = new Intent(ContextHolder.context, XYLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ContextHolder.context.startActivity(intent);
    }
}
