/*
 * Reports how a chat message send ended, through EMCallBack, by writing only debug lines; progress
 * updates are ignored.
 */
package com.taltanor.xiangyue.client;

import com.easemob.EMCallBack;
import com.taltanor.xiangyue.util.DebugLog;
import com.taltanor.xiangyue.util.Strings;

class SendMessageCallback implements EMCallBack {
    final HelloManager.MessageContext sender;

    SendMessageCallback(HelloManager.MessageContext sender) {

        this.sender = sender;
    }

    @Override
    public void onSuccess() {
        DebugLog.log("sendMessage:success");
    }

    @Override
    public void onProgress(int progress, String status) {

    }

    @Override
    public void onError(int code, String message) {
        // Falls back to the literal text null when the message is absent.
        DebugLog.log("sendMessage:error:" + Strings.firstNonNull(message, "null"));
    }

}
