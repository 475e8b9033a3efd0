/*
 * Hosts the top-level tabs as fragments stacked in main_fragment_content. Each fragment is added
 * hidden through addTab, and selectTab hides the previously selected one and shows the chosen one.
 * The community and conversation tabs are created in onCreate; the contacts, work and setting tabs
 * are created on their first click, and later clicks refresh them instead. On every resume, the
 * launching intent's extras may open a chat screen or log the user out. The back key needs two
 * presses within 2000 ms, timed by sessionTimer and MainTabExitTask. Startup also checks for an
 * app update and sends a session-continue request.
 */
package com.neusoft.snap.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.AppUpdater;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.LoginManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.fragments.BridgeWebFragment;
import com.neusoft.snap.fragments.ContactsFragment;
import com.neusoft.snap.fragments.FeedListFragment;
import com.neusoft.snap.fragments.ImFragment;
import com.neusoft.snap.fragments.MoreFragment;
import com.neusoft.snap.fragments.TaskFragment;
import com.neusoft.snap.fragments.WebViewFragment;
import com.neusoft.snap.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 一级菜单容器页面
 */
public class MainTabActivity extends NmafFragmentActivity {

    /**会话**/
    public static TextView imTabTextView;
    /**通讯录**/
    public static TextView contactTabTextView;
    /** 消息页面  */
    private ImFragment conversationFragment;
    /** 通讯录页面  */
    private ContactsFragment addressListFragment;
    /** 我的页面  */
    private MoreFragment settingFragment;

    private FeedListFragment feedListFragment;
    /**
     * Created on the first btn_work click or the first openWorkFragment call. Until then it is
     * null, which the null checks in onActivityResult and onBackPressed rely on.
     */
    private BridgeWebFragment workFragment;
    /**
     * Created in onCreate as the first tab, so it holds index 0 in tabHolders.
     */
    private WebViewFragment communityFragment;

    /**
     * Built in onCreate and asked once there to check for an app update.
     */
    private AppUpdater sessionHelper = null;

    /** 是否已按过一次返回键 */
    Boolean backPressPending = false;

    /**
     * MainTabExitTask sets this once the 2000 ms window after a first back press has passed.
     * onBackPressed clears it when a new first press opens a fresh window.
     */
    Boolean exitTimeoutPassed = false;

    /**
     * 定时器实例
     */
    private Timer sessionTimer;

    /**
     * Tab index saved under "position" and reselected on restore. onCreate also selects it, and
     * with the initial 0 that is the community tab.
     */
    private int currentPosition = 0;
    private Dialog loadingDialog = null;

    /**
     * Read from the launching intent in onCreate, together with conferenceType. It is broadcast
     * only when non-null and non-empty.
     */
    String conferenceId;
    String conferenceType;

    /**
     * Index into tabHolders of the shown tab, or -1 before the first selectTab. selectTab hides
     * the holder at this index before showing another.
     */
    private int selectedTabIndex;

    /**
     * Holders in creation order, so a tab's index depends on when it was added: community 0,
     * conversation 1, then lazily created tabs in click order.
     */
    private List<TabHolder> tabHolders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);
        //会话
        imTabTextView = (TextView)findViewById(R.id.imTabTxt);
        //通讯录
        contactTabTextView = (TextView)findViewById(R.id.contactTabTxt);
        // 长按“工作”打开微应用（任务、会议等）
        findViewById(R.id.btn_work).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ContactHelper.openCommonFragment(MainTabActivity.this, TaskFragment.class, null);
                // Returning true consumes the long press, so the button's ordinary click handling
                // does not also run.
                return true;
            }
        });

        // -1 means no selection, so the first selectTab(0) has no previous tab to hide.
        selectedTabIndex = -1;
        tabHolders = new ArrayList<TabHolder>();

        communityFragment = new WebViewFragment();
        // The launching intent's extras, which may be null, become the community fragment's
        // arguments.
        communityFragment.setArguments(getIntent().getExtras());
        addTab(tabHolders, R.id.btn_community,communityFragment);
        // Community is the only holder at this point, so selecting position 0 shows it.
        selectTab(currentPosition);

        //消息
        conversationFragment = new ImFragment();
        conversationFragment.setArguments(getIntent().getExtras());
        // Added after the selection, so it stays hidden at index 1 until its tab is selected.
        addTab(tabHolders, R.id.btn_conversation, conversationFragment);

        conferenceId = getIntent().getStringExtra("conferenceId");
        conferenceType = getIntent().getStringExtra("conferenceType");
        if (conferenceId != null && !conferenceId.equals("")) {
            broadcastConference(conferenceId, conferenceType);
        }

        // 创建定时器
        createSessionTimer();

        sessionHelper = new AppUpdater(getActivity());
        sessionHelper.checkUpdate();

        //保持session
        requestSessionContinue();
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState ){
        // selectTab ignores an index equal to selectedTabIndex, so restoring 0 after onCreate has
        // already selected 0 changes nothing. An index at or beyond the holder count is ignored as
        // invalid.
        currentPosition = savedInstanceState.getInt("position");
        selectTab(currentPosition);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes only the position key that onRestoreInstanceState reads back.
        outState.putInt("position", currentPosition);
    }

    /**
     * 请求保持session接口
     */
    public void requestSessionContinue() {
        String sessionUrl = ApiUrls.getImApiUrl() + "session/continue";
        // The URL is the IM API base plus "session/continue"; the reply goes to
        // MainTabSessionCallback.
        ImHelper.getHttpClient().request(sessionUrl, new MainTabSessionCallback(MainTabActivity.this));
    }

    /**
     * 创建定时器
     */
    private void createSessionTimer() {
        // Holds the delayed exit tasks scheduled by onBackPressed. It must exist before the first
        // back press and is cancelled and nulled in onDestroy.
        sessionTimer = new Timer();
    }

    /**
     * 创建退出任务
     */
    private TimerTask createExitTask() {
        // A new task is made each time because a java.util.TimerTask instance can be scheduled
        // only once.
        return new MainTabExitTask(MainTabActivity.this);
    }

    /**
     * 销毁定时任务
     */
    private void cancelSessionTimer() {
        //销毁定时任务
        Log.d("snap", "destory the timer of MainTabActivity");
        if (null != sessionTimer) {
            // cancel drops scheduled exit tasks and purge clears them from the queue. Nulling the
            // field makes a repeated call skip this block.
            sessionTimer.cancel();
            sessionTimer.purge();
            sessionTimer = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the next onResume read this intent's extras. Without
        // it, getIntent would keep returning the first intent.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        //处理传递参数
        handleIntentExtras(getIntent().getExtras());

        // The contacts fragment is refreshed by a direct onResume call only while it is the
        // visible tab.
        if (addressListFragment != null && !addressListFragment.isHidden()) {
            addressListFragment.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the first visible fragment in this fixed order. When none is visible,
        // only super handles it.
        if(conversationFragment != null && !conversationFragment.isHidden()){
            conversationFragment.onActivityResult(requestCode, resultCode, data);
        }else if (addressListFragment != null && !addressListFragment.isHidden()) {
            addressListFragment.onActivityResult(requestCode, resultCode, data);
        }else if(communityFragment!= null && !communityFragment.isHidden()){
            communityFragment.onActivityResult(requestCode, resultCode, data);
        }else if(workFragment != null && !workFragment.isHidden()){
            workFragment.onActivityResult(requestCode, resultCode, data);
        }else if(settingFragment != null && !settingFragment.isHidden()){
            // Share results reach UMShareAPI only while the setting tab is visible, and they reach
            // it before the fragment.
            UMShareAPI.get(getActivity() ).onActivityResult(requestCode, resultCode, data);
            settingFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    //处理Intent的Extras数据
    private void handleIntentExtras(Bundle extras){
        // With auto-login on, chattype "0" opens ChatActivity for srcuserid, and "1" opens
        // TalkGroupChatActivity for groupchatid. Any other value, including the "-1" written after
        // a jump, opens nothing. With auto-login off, any non-null extras log the user out and
        // finish this activity.
        if (extras != null) {
            Intent intent = null;
            if(UserProfileManager.getInstance().getLastLoginInfo().isAutoLogin()){
                String chatType = extras.getString("chattype");
                String groupChatId = extras.getString("groupchatid");
                String srcUserId = extras.getString("srcuserid");
                String srcUserName = extras.getString("srcusername");
                String groupChatName = extras.getString("groupchatname");

                Bundle chatArgs = null;
                if(chatType != null && chatType.equals("0")){
                    chatArgs = new Bundle();
                    chatArgs.putString("userId",srcUserId);
                    chatArgs.putString("avatarUrl", ApiUrls.getMiddleUserAvatarUrl(srcUserId));
                    chatArgs.putString("dept", "");
                    chatArgs.putString("name", srcUserName);
                    // The static chat id and type on ImFragment are set before the chat screen
                    // starts.
                    ImFragment.currentChatId = srcUserId;
                    ImFragment.currentChatType = "user";
                    intent = new Intent();
                    intent.putExtras(chatArgs);
                    intent.setClass(MainTabActivity.this, ChatActivity.class);
                }else if(chatType != null && chatType.equals("1")){
                    chatArgs = new Bundle();
                    chatArgs.putString("discussionGroupId", groupChatId);
                    chatArgs.putString("creatorId", "");
                    chatArgs.putString("name", groupChatName);
                    ImFragment.currentChatId = groupChatId;
                    ImFragment.currentChatType = "group";
                    intent = new Intent();
                    intent.putExtras(chatArgs);
                    intent.setClass(MainTabActivity.this, TalkGroupChatActivity.class);
                }

                // Both values are set together, so this holds only when chattype was "0" or "1".
                if(intent != null && chatArgs != null){

                    startActivity(intent);
                    //覆盖chattype，不然每次resume都会跳转
                    getIntent().putExtra("chattype","-1");
                }
            }else{
                ContactHelper.logout(this,getIntent().getExtras());
                finish();
            }
        }
    }

    /**
     * 广播会议消息事件
     */
    public void broadcastConference(String conferenceId, String conferenceType) {
        // Listeners registered with UIEventManager receive a ConferenceMsg event carrying both
        // values exactly as they were read from the intent.
        UIEvent event = new UIEvent();
        event.setType(UIEventType.ConferenceMsg);
        event.putData("conferenceId", conferenceId);
        event.putData("conferenceType", conferenceType);
        UIEventManager.getInstance().broadcast(event);
    }

    /**
     * Each of these three methods only writes a debug log.
     */
    public void onSecondFragmentReturn() {
        Log.d("MainTabActivity", "secondFragmentReturn()");
    }

    public void onSecondFragmentBack() {
        Log.d("MainTabActivity", "secondFragmentBack()");
    }

    public void sendFeedCountRequest2() {
        Log.d("MainTabActivity", "sendFeedCountRequest()");
    }

    @Override
    public void onBackPressed() {
        // A visible community or work web fragment gets the press first. When it returns true it
        // has handled the key itself, and the exit handling is skipped.
        boolean handledCommunity = false;
        if(communityFragment != null && !communityFragment.isHidden()){
            handledCommunity = communityFragment.goBackIfPossible();
        }else if(workFragment != null && !workFragment.isHidden()){
            handledCommunity = workFragment.handleBackPressed();
        }
        if (!handledCommunity) {
            // Example: a press at 0 ms shows the toast and schedules MainTabExitTask for 2000 ms.
            // A second press at 1500 ms exits, while one at 2500 ms finds the flag already cleared
            // and opens a new window.
            if (!backPressPending) {
                backPressPending = true;
                ToastUtil.showToast(MainTabActivity.this, getString(R.string.press_again_and_exit));
                exitTimeoutPassed = false;
                // The flag was set false on the line above, so this check always passes and every
                // first press schedules a task.
                if (!exitTimeoutPassed) {
                    sessionTimer.schedule(createExitTask(), 2000);
                }
            } else {
                // Runs the default back handling, resets the login session and moves the task to
                // the background.
                super.onBackPressed();
                LoginManager.getInstance().resetSession();
                moveTaskToBack(true);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // 销毁定时任务
        cancelSessionTimer();
        // Timer tasks are cancelled before super.onDestroy, so no scheduled exit task fires
        // afterwards.
        super.onDestroy();
    }

    private void addTab(List<TabHolder> tabHolders, int tabId, Fragment fragment) {
        // Append mode: a null current fragment makes replaceTab add a new hidden holder at the end
        // of the list.
        replaceTab(tabHolders, tabId, fragment, null);
    }

    private void replaceTab(List<TabHolder> tabHolders, int tabId, Fragment fragment, Fragment currentFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        int index = -1;

        //replace模式
        if (currentFragment != null) {
            // Replace mode requires tabId to already have a holder. Otherwise findTabIndex gives
            // -1 and tabHolders.remove(-1) throws IndexOutOfBoundsException. findTabIndex searches
            // the field, so callers must pass that same list.
            index = findTabIndex(tabId);
            ft.remove(currentFragment);
            tabHolders.remove(index);
        }

        TabHolder tabHolder = new TabHolder();
        tabHolder.setTabId(tabId);
        tabHolder.setFragment(fragment);
        if (index != -1) {
            // In replace mode the new holder takes the old holder's index, so other tabs keep
            // their positions.
            tabHolders.add(index, tabHolder);
        } else {
            tabHolders.add(tabHolder);
        }

        ft.add(R.id.main_fragment_content,tabHolder.getFragment());
        // Every added fragment starts hidden; only selectTab shows it.
        ft.hide(tabHolder.getFragment());
        ft.commit();
    }

    /**
     * Pairs a tab button id with its fragment; the holder's position in tabHolders is the tab
     * index.
     */
    private class TabHolder {

        private int tabId;

        private Button button;

        private Fragment fragment;

        public int getTabId() {
            return tabId;
        }

        public void setTabId(int tabId) {
            this.tabId = tabId;
        }

        public Button getButton() {
            if (null == button) {
                // Looked up on first use and cached. The view with tabId must be a Button, and the
                // content view must already be set.
                button = (Button) findViewById(tabId);
            }
            return button;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * 查找某个Tab的布局序号
     *
     * @return 序号，若不存在返回-1;
     */
    private int findTabIndex(int tabId) {
        // A linear scan returns the first holder with tabId, or -1 when that tab has not been
        // created.
        int index = -1;
        for (int i = 0; i < tabHolders.size(); i++) {
            if (tabHolders.get(i).getTabId() == tabId) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 判断序号是否有效
     */
    private boolean isValidTabIndex(int index) {
        return index >= 0 && index < tabHolders.size();
    }


    /**
     * 选择某个标签布局
     *
     * @param index 有效的序号
     */
    private void selectTab(int index) {
        //有效序号，且非重复选择
        if (isValidTabIndex(index) && selectedTabIndex != index) {
            // Hiding the old tab and showing the new one go into one transaction, committed once.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            // Example moving from 0 to 1: button 0 loses its selected state and the community
            // fragment is hidden. Then button 1 and its fragment are shown, and selectedTabIndex
            // becomes 1.
            if (isValidTabIndex(selectedTabIndex)) {
                //取消上一个tab的选中
                TabHolder tabHolder = tabHolders.get(selectedTabIndex);
                tabHolder.getButton().setSelected(false);
                ft.hide(tabHolder.getFragment());
            }
            {
                //设置选中状态
                TabHolder tabHolder = tabHolders.get(index);
                tabHolder.getButton().setSelected(true);
                ft.show(tabHolder.getFragment());
                ft.commit();
            }
            //保存当前序号
            selectedTabIndex = index;
        }
    }

    /**
     * 对应了相关布局下的点击事件
     *
     * @param view 点击的标签
     */
    public void onTabClicked(View view) {
        // A tab not created yet gives -1. Because onCreate leaves selectedTabIndex at 0, that
        // differs and creation proceeds. Clicking the shown tab does nothing, not even a refresh.
        int tempTabIndex = findTabIndex(view.getId());

        if (selectedTabIndex != tempTabIndex) {
            // Each branch creates its fragment on the first click or refreshes the existing one.
            // The work tab has no refresh step.
            if (view.getId() == R.id.btn_address_list) {
                if (addressListFragment == null) {
                    addressListFragment = new ContactsFragment();
                    addTab(tabHolders, R.id.btn_address_list, addressListFragment);
                } else {
                    addressListFragment.onResume();
                }
            }else if(view.getId() == R.id.btn_community){
                if (communityFragment == null) {
                    communityFragment = new WebViewFragment();
                    addTab(tabHolders, R.id.btn_community, communityFragment);
                }else{
                    communityFragment.registerAppUrl();
                }
            }else if(view.getId() == R.id.btn_work){
                if (workFragment == null) {
                    workFragment = new BridgeWebFragment();
                    addTab(tabHolders, R.id.btn_work, workFragment);
                }
            }else if(view.getId() == R.id.btn_setting){
                if(settingFragment == null){
                    settingFragment = new MoreFragment();
                    addTab(tabHolders, R.id.btn_setting, settingFragment);
                }else{
                    settingFragment.loadUserInfo();
                }
            }else if(view.getId() == R.id.btn_conversation){
                if (conversationFragment == null) {
                    conversationFragment = new ImFragment();
                    conversationFragment.setArguments(getIntent().getExtras());
                    addTab(tabHolders, R.id.btn_conversation,conversationFragment);
                } else {
                    conversationFragment.reloadRecentChats();
                }
            }
            // Looked up again because addTab may just have appended the holder. For example, a
            // first setting click with two tabs gives index 2. An id with no branch stays -1 and
            // selects nothing.
            tempTabIndex = findTabIndex(view.getId());
            if (isValidTabIndex(tempTabIndex)) {
                selectTab(tempTabIndex);
            }
        }
    }

    public void openWorkFragment (String url) {
        if (workFragment == null) {
            workFragment = new BridgeWebFragment();
            // A new fragment receives the URL as the "other_url" argument, placed in the intent
            // extras or in a fresh Bundle when there are none. An existing fragment loads the URL
            // directly.
            Bundle args = getIntent().getExtras();
            if (args == null){
                args = new Bundle();
            }
            args.putString("other_url",url);
            workFragment.setArguments(args);
            addTab(tabHolders, R.id.btn_work, workFragment);
        }else{
            workFragment.loadUrl(url);
        }

        int tempTabIndex = findTabIndex(R.id.btn_work);
        // If the work tab is already shown, selectTab ignores the call and only the loaded URL
        // changes.
        if (isValidTabIndex(tempTabIndex)) {
            selectTab(tempTabIndex);
        }
    }
}
