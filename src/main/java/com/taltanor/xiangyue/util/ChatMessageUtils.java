/*
 * Resolves names, avatars and partner profiles for chat messages by testing whether the session
 * user sent the message. Values for the user's own side come from the session profile. Values for
 * the other side come from the string attributes that setMessageProfileAttributes writes onto
 * messages: name, avatar, to_name and to_avatar. When such a read throws, nicknames fall back to
 * the raw sender or receiver id. The partner-profile builders give the partner the opposite sex
 * value to the current user.
 */
package com.taltanor.xiangyue.util;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.client.models.XYUserProfile;

public class ChatMessageUtils
{
  /**
   * Names the conversation after its last message's other party: the receiver when the user sent
   * it, the sender otherwise.
   */
  public static String getConversationNickname(EMConversation conversation)
  {
    EMMessage lastMessage = conversation.getLastMessage();
    return isSentByMe(lastMessage) ? getReceiverNickname(lastMessage) : getSenderNickname(lastMessage);
  }

  /**
   * Returns null when the attribute read throws, unlike the nickname getters, which fall back to
   * the id.
   */
  public static String getSenderAvatar(EMMessage message)
  {
    String avatar = null;
    if (isSentByMe(message))
      avatar = UserSession.getCurrentProfile().avatar;
    else
    {
      try
      {
        avatar = message.getStringAttribute("avatar");
      }
      catch (EaseMobException e)
      {
        e.printStackTrace();
      }
    }
    return avatar;
  }

  /**
   * Writes both parties' names and avatars, passing avatars through Strings.orEmpty. A null
   * profile leaves the message unchanged.
   */
  public static void setMessageProfileAttributes(XYUserProfile profile, EMMessage message)
  {
    if (profile != null)
    {
      message.setAttribute("to_name", profile.nickname);
      message.setAttribute("to_avatar", Strings.orEmpty(profile.avatar));
      message.setAttribute("name", UserSession.getCurrentProfile().nickname);
      message.setAttribute("avatar", Strings.orEmpty(UserSession.getCurrentProfile().avatar));
    }
  }

  public static String getSenderNickname(EMMessage message)
  {
    String nickname;
    if (isSentByMe(message))
      nickname = UserSession.getCurrentProfile().nickname;
    else
    {
      try
      {
        nickname = message.getStringAttribute("name");
      }
      catch (EaseMobException e)
      {
        e.printStackTrace();
        nickname = message.getFrom();
      }
    }
    return nickname;
  }

  public static String getReceiverAvatar(EMMessage message)
  {
    String avatar = null;
    if (isSentByMe(message))
    {
      try
      {
        avatar = message.getStringAttribute("to_avatar");
      }
      catch (EaseMobException e)
      {
        e.printStackTrace();
      }
    }
    else
      avatar = UserSession.getCurrentProfile().avatar;
    return avatar;
  }

  public static String getReceiverNickname(EMMessage message)
  {
    String nickname;
    if (isSentByMe(message))
    {
      try
      {
        nickname = message.getStringAttribute("to_name");
      }
      catch (EaseMobException e)
      {
        e.printStackTrace();
        nickname = message.getTo();
      }
    }
    else
      nickname = UserSession.getCurrentProfile().nickname;
    return nickname;
  }

  // True when the message was sent by the logged-in user
  public static boolean isSentByMe(EMMessage message)
  {
    String from = message.getFrom();
    return from.equals(UserSession.getInstance().user.eUn());
  }

  /**
   * For the user's own message this returns the session profile object itself. Otherwise it fills
   * a new profile from the message, parsing user_id from the sender id with Long.parseLong, which
   * throws NumberFormatException for a non-numeric id.
   */
  public static XYUserProfile getSenderProfile(EMMessage message)
  {
    XYUserProfile profile;
    if (isSentByMe(message))
      profile = UserSession.getCurrentProfile();
    else
    {
      profile = new XYUserProfile();
      profile.avatar = ChatMessageUtils.getSenderAvatar(message);
      profile.nickname = ChatMessageUtils.getSenderNickname(message);
      profile.user_id = Long.parseLong(message.getFrom());
      if (UserSession.getCurrentProfile().sexValue.equals("f"))
        profile.sexValue = "m";
      else
        profile.sexValue = "f";
    }
    return profile;
  }

  /**
   * Always builds a new profile for the other party, whichever side sent the message; the id
   * parsed is the receiver's or the sender's accordingly.
   */
  public static XYUserProfile getChatPartnerProfile(EMMessage message)
  {
    XYUserProfile profile = new XYUserProfile();
    if (UserSession.getCurrentProfile().sexValue.equals("f"))
      profile.sexValue = "m";
    else
      profile.sexValue = "f";
    if (isSentByMe(message))
    {
      profile.avatar = ChatMessageUtils.getReceiverAvatar(message);
      profile.nickname = ChatMessageUtils.getReceiverNickname(message);
      profile.user_id = Long.parseLong(message.getTo());
    }
    else
    {
      profile.avatar = ChatMessageUtils.getSenderAvatar(message);
      profile.nickname = ChatMessageUtils.getSenderNickname(message);
      profile.user_id = Long.parseLong(message.getFrom());
    }
    return profile;
  }
}
