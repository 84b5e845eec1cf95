package com.taltanor.xiangyue.client;

import android.content.Context;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.taltanor.xiangyue.client.models.XYUserProfile;
import com.taltanor.xiangyue.util.ChatMessageUtils;
import com.taltanor.xiangyue.util.FileUtils;
import com.taltanor.xiangyue.util.Strings;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Says hello to profiles with a chat text message and remembers, per current user, whom that user
 * has greeted. The greeted ids are kept in a private file named after the current user's id.
 */
public class HelloManager {
    private static final String GREETING = "你好，很高兴认识你";
    private static final String FILE_PREFIX = "helloed_";

    private static HelloManager instance;

    private final Set<Long> helloedIds = new HashSet<Long>();
    /**
     * The user whose greeted ids are loaded (0 for nobody); -1 before the first load.
     */
    private long loadedUserId = -1;

    /**
     * What SendMessageCallback is given for each greeting; it keeps nothing of it.
     */
    static class MessageContext {
    }

    public static synchronized HelloManager getInstance() {
        if (instance == null) {
            instance = new HelloManager();
        }
        return instance;
    }

    private static long currentUserId() {
        XYUserProfile profile = UserSession.getCurrentProfile();
        return profile == null ? 0 : profile.user_id;
    }

    /**
     * Reloads the greeted ids of the current user.
     */
    public void refresh() {
        loadedUserId = currentUserId();
        helloedIds.clear();
        String json = FileUtils.readPrivateFile(FILE_PREFIX + loadedUserId);
        if (Strings.isNotEmpty(json)) {
            for (long id : new Gson().fromJson(json, long[].class)) {
                helloedIds.add(id);
            }
        }
    }

    private void refreshIfUserChanged() {
        if (loadedUserId != currentUserId()) {
            refresh();
        }
    }

    public boolean hasSaidHello(long userId) {
        refreshIfUserChanged();
        return helloedIds.contains(userId);
    }

    /**
     * Sends each profile a greeting, records them as greeted and marks them helloed, then calls
     * back with no result and no error.
     */
    public void sayHello(Context context, boolean showToast, List<XYUserProfile> profiles, ObjectResultCallback callback) {
        refreshIfUserChanged();
        for (XYUserProfile profile : profiles) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.addBody(new TextMessageBody(GREETING));
            message.setReceipt(String.valueOf(profile.user_id));
            ChatMessageUtils.setMessageProfileAttributes(profile, message);
            EMChatManager.getInstance().sendMessage(message, new SendMessageCallback(new MessageContext()));
            helloedIds.add(profile.user_id);
            profile.helloed = true;
        }
        FileUtils.writePrivateFile(new Gson().toJson(helloedIds), FILE_PREFIX + loadedUserId);

        if (showToast) {
            String text = profiles.isEmpty() ? "已经打过招呼了" : "打招呼成功";
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
        if (callback != null) {
            callback.onGetResult(null, null);
        }
    }
}
