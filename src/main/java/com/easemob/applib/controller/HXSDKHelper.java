/*
 * Holds the process-wide chat helper and posts a system notification for an incoming text message.
 * The constructor stores each new helper in a static field, so getInstance returns the most
 * recently constructed one, or null before any exists. getNotifier returns null until onInit has
 * built the notifier from the application context. HXNotifier.onNewMsg reads the sender label and
 * text from the message, creates the notification channel on Android O and later, and posts under
 * one fixed id, so a newer message replaces the one already shown.
 */
package com.easemob.applib.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * The chat helper of the app: one instance, made by the application, which gives the notifier of
 * new messages.
 */
public class HXSDKHelper {
    private static HXSDKHelper me;

    private HXNotifier notifier;

    public HXSDKHelper() {
        // Set in the constructor, so a subclass instance also becomes the shared helper.
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    public void onInit(Context context) {
        // The application context lives as long as the process, so the notifier keeps no activity
        // alive.
        notifier = new HXNotifier(context.getApplicationContext());
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    /**
     * Posts an Android notification for a new chat message.
     */
    public static class HXNotifier {
        private static final String CHANNEL_ID = "chat_message";
        private static final int NOTIFY_ID = 341;

        private final Context context;

        HXNotifier(Context context) {
            this.context = context;
        }

        public void onNewMsg(EMMessage message) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses the message's "name" attribute when it has one, otherwise the sender id.
            String sender = message.getStringAttribute("name", message.getFrom());
            // Only text messages are expected here, because the body is cast to TextMessageBody.
            String text = ((TextMessageBody) message.getBody()).getMessage();

            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android keeps an existing channel with the same id, so calling this for every
                // message does not add channels.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息",
                        NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(sender)
                    .setContentText(text)
                    .setWhen(message.getMsgTime())
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, launchIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            // Every message uses the same id, so the new notification replaces the previous one
            // instead of stacking.
            manager.notify(NOTIFY_ID, builder.build());
        }
    }
}
