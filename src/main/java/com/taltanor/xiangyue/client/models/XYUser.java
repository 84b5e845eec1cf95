/*
 * Models a user parsed by Gson from login and register replies, and runs those two requests. Each
 * request posts JSON through XYApiClient.post and stores the parsed user in UserSession. It then
 * saves the credentials and starts the chat login. Register also returns an ignore_mm flag and a
 * list of random profiles.
 */
package com.taltanor.xiangyue.client.models;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.google.gson.Gson;
import com.taltanor.xiangyue.client.ApiResultCallback;
import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.client.XYApiClient;
import com.taltanor.xiangyue.util.AppChannel;
import com.taltanor.xiangyue.util.Strings;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XYUser {
    private static final String logTag= "XYUser";
    public long id;

    public String username;
    public String p;

    public String email;
    public XYUserProfile profile;
    /**
     * Filled from register replies and passed to the register callback.
     */
    public List<XYUserProfile> rand_users;
    /**
     * Read by XYApiClient.addAuthHeader to build the Authorization header.
     */
    public String auth_token;
    public XYUserConfig userConfig;

    /**
     * Gets random profiles, the ignore_mm flag and an error; the error is null whenever the
     * request itself succeeded.
     */
    public static interface UserRegisterCallback {
        public void onGetResult(List<XYUserProfile> randUsers, boolean ignoreMM, XYError
                error);
    }

    /**
     * Each getter falls back to built-in text when the server's value is empty.
     */
    public class XYUserConfig {
        public boolean ignoreMMWhenPayed;
        public String mmAlertTitle;
        public String mmAlertMessage;
        public String paySuccessTitle;
        public String mmSettingDesc;

        public String getMmAlertMessage() {
            return Strings.isNotEmpty(mmAlertMessage) ? mmAlertMessage : "开通后我们会帮您联系您可能感兴趣的异性，对方对您感兴趣可能会直接回复.";
        }

        public String getMmAlertTitle() {
            return Strings.isNotEmpty(mmAlertTitle) ? mmAlertTitle : "红娘服务";
        }

        public String getMmSettingDesc() {
            return Strings.isNotEmpty(mmSettingDesc) ? mmSettingDesc : "开通后我们可能会帮您联系您可能感兴趣的异性且能收到开通红娘服务异性的来信\n关闭后我们将不会帮您联系异性且会屏蔽开通红娘服务异性的来信";
        }

    }

    /**
     * Posts the username and password to auth/login/ and, on success, parses the body into an
     * XYUser and stores it. The callback gets (null, null) before the match-maker flag,
     * credentials and chat login are set up.
     */
    public static void login(final String username, final String password, final ObjectResultCallback
            callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("username", username);
            params.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        XYApiClient.post("auth/login/", params, new ApiResultCallback() {
            @Override
            public void onGetResult(String rawResult, XYError error) {
                if (rawResult != null) {
                    Gson gson = new Gson();
                    XYUser user = gson.fromJson(rawResult, XYUser.class);
                    UserSession.getInstance().setUser(user);

                    callback.onGetResult(null, null);
                    // Copies the match-maker flag only when the session has a current profile.
                    if (UserSession.getCurrentProfile() != null) {
                        UserSession.getInstance().setMatchMaker(user.profile.matchMaker);
                    }
                    UserSession.getInstance().setUsername(username);
                    UserSession.getInstance().setPassword(password);
                    UserSession.getInstance().loadedConversations = false;
                    UserSession.getInstance().loginChat();
                } else {
                    // On failure the caller gets the handler's XYError, and no session state is
                    // changed.
                    callback.onGetResult(null, error);
                }
            }
        });
    }


    /**
     * Registers with a blank username and password and a profile of age, sex, work city,
     * match-maker choice and channel. The reply's username and p are then saved as the
     * credentials.
     */
    public static void register(int age, String sexValue, boolean matchMaker, int workCityCode,
                                final UserRegisterCallback callback) {
        JSONObject paramProfile;
        JSONObject params = new JSONObject();
        try {
            params.put("username", "");
            params.put("password", "");
            paramProfile = new JSONObject();
            paramProfile.put("age", age);
            paramProfile.put("sexValue", sexValue);
            paramProfile.put("workCityCode", workCityCode);
            paramProfile.put("matchMaker", matchMaker);
            paramProfile.put("channel", AppChannel.getChannel());

            params.put("profile", paramProfile);
        } catch (JSONException e) {
        }
        XYApiClient.post("auth/register/", params, new ApiResultCallback() {
            @Override
            public void onGetResult(String rawResult, XYError error) {
                if (rawResult != null) {
                    // Parsed separately because ignore_mm is not a field of XYUser; if parsing or
                    // the key lookup fails, ignoreMM stays false.
                    JSONObject jObject = null;
                    try {
                        jObject = JSONObjectInstrumentation.init(rawResult);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Gson gson = new Gson();
                    XYUser user = gson.fromJson(rawResult, XYUser.class);
                    List<XYUserProfile> randUsers = user == null ? null : user.rand_users;
                    // Runs even when parsing gives null, so the stored user may be null.
                    UserSession.getInstance().setUser(user);
                    boolean ignoreMM = false;
                    if (jObject != null) {
                        try {
                            ignoreMM = jObject.getBoolean("ignore_mm");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Without a parsed user, the caller still gets a null error and no profiles,
                    // and neither credentials nor chat login follow.
                    if (user != null) {
                        UserSession.getInstance().setUsername(user.username);
                        UserSession.getInstance().setPassword(user.p);
                        callback.onGetResult(randUsers, ignoreMM, null);
                        UserSession.getInstance().loadedConversations = false;
                        UserSession.getInstance().loginChat();
                    } else {
                        callback.onGetResult(null, ignoreMM, null);
                    }
                } else {
                    // A failed request always reports ignoreMM as false.
                    callback.onGetResult(null, false, error);
                }
            }
        });
    }

    public String ePd() {
        return profile.ePd();
    }

    /**
     * Like ePd, answers from profile, so profile must be set.
     */
    public String eUn() {
        return profile.eUn();
    }
}
