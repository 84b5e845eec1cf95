// Stand-in for the chat SDK's message body.
package com.easemob.chat;

public abstract class MessageBody {
}
