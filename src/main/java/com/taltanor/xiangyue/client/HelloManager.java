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
     * The user whose greeted ids are loaded: 0 when nobody is logged in, -1 before the first load.
     */
    private long loadedUserId = -1;

    /**
     * What one greeting was sent with; SendMessageCallback gets it.
     */
    static class MessageContext {
        final XYUserProfile profile;
        final EMMessage message;

        MessageContext(XYUserProfile profile, EMMessage message) {
            this.profile = profile;
            this.message = message;
        }
    }

    public static synchronized HelloManager getInstance() {
        if (instance == null) {
            instance = new HelloManager();
            instance.refresh();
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
        helloedIds.clear();
        loadedUserId = currentUserId();
        if (loadedUserId == 0) {
            return;
        }
        String json = FileUtils.readPrivateFile(FILE_PREFIX + loadedUserId);
        if (Strings.isNotEmpty(json)) {
            long[] ids = new Gson().fromJson(json, long[].class);
            if (ids != null) {
                for (long id : ids) {
                    helloedIds.add(id);
                }
            }
        }
    }

    private void refreshIfUserChanged() {
        if (loadedUserId != currentUserId()) {
            refresh();
        }
    }

    private void save() {
        if (loadedUserId == 0) {
            return;
        }
        long[] ids = new long[helloedIds.size()];
        int i = 0;
        for (Long id : helloedIds) {
            ids[i++] = id;
        }
        FileUtils.writePrivateFile(new Gson().toJson(ids), FILE_PREFIX + loadedUserId);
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
            EMChatManager.getInstance().sendMessage(message, new SendMessageCallback(new MessageContext(profile, message)));
            helloedIds.add(profile.user_id);
            profile.helloed = true;
        }
        save();

        if (showToast) {
            String text = profiles.isEmpty() ? "已经打过招呼了" : "打招呼成功";
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
        if (callback != null) {
            callback.onGetResult(null, null);
        }
    }
}
