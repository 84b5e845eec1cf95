package com.taltanor.xiangyue.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.XYHXSDKHelper;
import com.easemob.chatuidemo.activity.ChatAllHistoryFragment;
import com.taltanor.xiangyue.R;
import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.util.IpUtils;

import java.util.Map;

public class XYMainTabActivity extends XYBaseActivity implements EMEventListener {

    private XYLocalProfilesFragment localProfilesFragment;
    private XYUserProfileListFragment userProfileListFragment;
    ChatAllHistoryFragment chatHistoryFragment;

    private XYMineFragment mineFragment;
    private Fragment[] tabFragments;

    private Button[] tabButtons;
    int currentTab = 0;
    TextView unreadMsgText;

    private RelativeLayout newMessageLayout;
    private Button newMessageButton;

    static boolean exitPending = false;
    private static Handler exitHandler = new ResetFlagHandler();

    private boolean messageClosed;

    private void initViews() {
        tabButtons = new Button[4];
        tabButtons[0] = (Button) findViewById(R.id.btn_date);
        tabButtons[1] = (Button) findViewById(R.id.btn_city);
        tabButtons[2] = (Button) findViewById(R.id.btn_message);
        tabButtons[3] = (Button) findViewById(R.id.btn_me);
        tabButtons[0].setSelected(true);
        currentTab = 0;

        unreadMsgText = getTextView(R.id.unread_msg_number);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xymain_tab);

        newMessageLayout = (RelativeLayout) findViewById(R.id.view_new_message);
        newMessageButton = getButton(R.id.btn_new_message);

        // init app fragments
        userProfileListFragment = new XYUserProfileListFragment();
        localProfilesFragment = new XYLocalProfilesFragment();
        chatHistoryFragment = new ChatAllHistoryFragment();
        mineFragment = new XYMineFragment();
        tabFragments = new Fragment[]{userProfileListFragment, localProfilesFragment, chatHistoryFragment, mineFragment};

        // 添加显示第一个fragment
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, userProfileListFragment).commit();
        initViews();

        // register chat
        registerConnectionListener();
        updateUnreadCount();

        UserSession.getInstance().mainTab = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EMChatManager.getInstance().removeConnectionListener(connectionListener);
        UserSession.getInstance().mainTab = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        tabFragments[currentTab].onActivityResult(requestCode, resultCode, data);
    }

    /**
     * register chat connection listener
     * 监听聊天服务器连接事件
     */
    private void registerConnectionListener() {
        connectionListener = new ConnectionListener();
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage: {
                EMMessage message = (EMMessage) event.getData();
                messageClosed = false;
                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
                refreshUnreadUi();
                break;
            }
            case EventOfflineMessage: {
                refreshUnreadUi();
                break;
            }
            case EventConversationListChanged: {
                refreshUnreadUi();
                break;
            }
            default:
                break;
        }
    }

    private void refreshUnreadUi() {
        runOnUiThread(new MainTabRefreshRunnable(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(getApplicationContext(), "再按一下返回键退出", Toast.LENGTH_SHORT).show();
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    public void updateNewMessageBanner() {
        int unreadCount = countUnreadConversations();
        if (unreadCount > 0) {
            newMessageButton.setText("  您收到" + String.valueOf(unreadCount > 99 ? 99 : unreadCount) + "条新消息");
            newMessageLayout.setVisibility(currentTab != 2 && !messageClosed ? View.VISIBLE : View.INVISIBLE);
        } else {
            newMessageLayout.setVisibility(View.INVISIBLE);
        }

    }

    public void updateUnreadCount() {
        int unreadCount = countUnreadConversations();
        if (unreadCount > 0) {
            unreadMsgText.setText(String.valueOf(unreadCount > 99 ? 99 : unreadCount));
            unreadMsgText.setVisibility(View.VISIBLE);
        } else {
            unreadMsgText.setVisibility(View.INVISIBLE);
        }
        updateNewMessageBanner();
    }

    public int countUnreadConversations() {
        int unreadCount = 0;
        Map<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        for (EMConversation conversation : conversations.values()) {
            if (conversation.getUnreadMsgCount() > 0 && conversation.getType() == EMConversation.EMConversationType.Chat) {
                unreadCount++;
            }
        }
        return unreadCount;
    }

    public void onTabClicked(View view) {
        int index = 0;
        switch (view.getId()) {
            case R.id.btn_date:
                index = 0;
                break;
            case R.id.btn_city:
                index = 1;
                break;
            case R.id.btn_message:
                index = 2;
                break;
            case R.id.btn_me:
                index = 3;
                break;
        }
        if (currentTab != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(tabFragments[currentTab]);
            if (!tabFragments[index].isAdded()) {
                trx.add(R.id.fragment_container, tabFragments[index]);
            }
            trx.show(tabFragments[index]).commit();
        }
        tabButtons[currentTab].setSelected(false);
        tabButtons[index].setSelected(true);
        currentTab = index;
        updateNewMessageBanner();
        UserSession.getInstance().loginChat();
    }

    public void closeMessage(View view) {
        newMessageLayout.setVisibility(View.INVISIBLE);
        messageClosed = true;
    }

    public void showMessage(View view) {
        newMessageLayout.setVisibility(View.INVISIBLE);
        onTabClicked(findViewById(R.id.btn_message));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private ConnectionListener connectionListener = null;

    /**
     * 连接监听listener
     */
    public class ConnectionListener implements EMConnectionListener {

        final XYMainTabActivity activity = XYMainTabActivity.this;

        @Override
        public void onConnected() {
            runOnUiThread(new ErrorItemHideRunnable(this));
            Log.e("EM", "Connection Success");
        }

        @Override
        public void onDisconnected(final int error) {
            Log.e("EM", "Connection Error:" + error);
            final String networkMessage = getResources().getString(R.string.can_not_connect_chat_server_connection);
            final String offlineMessage = getResources().getString(R.string.the_current_network);
            runOnUiThread(new ErrorShowRunnable(this, error, networkMessage, offlineMessage));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadCount();
        EMChatManager.getInstance().activityResumed();
        ((XYHXSDKHelper) XYHXSDKHelper.getInstance()).pushActivity(this);
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged});

        UserSession.getInstance().loadChatList();
        UserSession.getInstance().loginChat();
        IpUtils.loadCityCode(this, new MainTabCallback(this));
    }

    @Override
    protected void onStop() {
        EMChatManager.getInstance().unregisterEventListener(this);
        ((XYHXSDKHelper) XYHXSDKHelper.getInstance()).popActivity(this);
        super.onStop();
    }

}
