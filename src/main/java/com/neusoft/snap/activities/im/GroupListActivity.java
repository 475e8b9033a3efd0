/*
 * Shows the user's talk groups with a search filter and turns per-group change events into handler
 * messages. onCreate asks TalkGroupManager to load the groups through a callback, registers a
 * topic listener, builds the views and shows a progress indicator. GroupChangeListener watches one
 * group's change topic and maps dissolved, user and name events to message codes 3–6, while
 * filterGroups posts code 2. onDestroy removes the group-list topic and the change topic of each
 * group still held in allGroups.
 */
package com.neusoft.snap.activities.im;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.TalkGroupManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.GroupAdapter;
import com.neusoft.snap.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途:
 * 群列表界面
 */
public class GroupListActivity extends NmafFragmentActivity {
    /**
     * Message codes posted by GroupChangeListener; code 2 is used separately by filterGroups.
     */
    public static final int MSG_DISSOLVED = 3;
    public static final int MSG_RENAMED = 4;
    public static final int MSG_MEMBER_ADDED = 5;
    public static final int MSG_MEMBER_REMOVED = 6;
    GroupAdapter adapter;

    ChatSocketManager imClient;

    private ListView listView;
    private EditText searchEdit;

    private Dialog loadingDialog = null;

    /**
     * Read during construction, so the personal profile must already be available when this
     * activity is instantiated.
     */
    private String currentUserId = UserProfileManager.getInstance().getPersonalInfo().getUserId();

    List<ReceivedMessageBodyBean> allGroups = new ArrayList<ReceivedMessageBodyBean>();
    private List<ReceivedMessageBodyBean> filteredGroups = new ArrayList<ReceivedMessageBodyBean>();
    Handler handler = new GroupListHandler(GroupListActivity.this);
    /**
     * Set true in onStart and false in onPause; there is no onResume, so it is not set back to
     * true when resuming after a pause without a stop.
     */
    private boolean isForeground = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_group);

        imClient = ChatSocketManager.getInstance();

        subscribeGroups();
        imClient.addTopicCallback(imListener);
        initViews();
        showProgress();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        isForeground = false;
    }

    final void subscribeGroups() {
        TalkGroupManager.getInstance().loadTalkGroups(new GroupListCallback(GroupListActivity.this));

    }

    private void initViews() {
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new BackClickListener(GroupListActivity.this));
        titleBar.setRightLayoutClickListener(new CreateGroupClickListener(GroupListActivity.this));

        searchEdit = (EditText) findViewById(R.id.imGroupSearchEdt);
        searchEdit.addTextChangedListener(searchWatcher);

        listView = (ListView) findViewById(R.id.imGroupList);
        // The adapter is created here, before the search watcher can deliver text, so filterGroups
        // can call it directly.
        adapter = new GroupAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
//        根据订阅号 删除订阅监听
        imClient.removeTopic(Constant.Topic.GET_GROUP_LIST);
        // Only groups still present in allGroups get their change topics removed; a topic already
        // removed by a dissolve or self-removal event is simply removed again.
        for (ReceivedMessageBodyBean item : allGroups) {
            String groupId = item.getId();
            imClient.removeTopicWithSuffix(Constant.Topic.RECEIVE_GROUP_CHANGE, groupId);
        }
    }

    /**
     * Same filtering rule as the other list screens: an empty query restores allGroups, and
     * otherwise the name substring or pinyin-initial match decides.
     */
    synchronized void filterGroups(String text) {
        if (TextUtils.isEmpty(text)) {
            filteredGroups.clear();
            adapter.setGroups(allGroups);
            handler.sendEmptyMessage(2);
        } else {
            filteredGroups.clear();
            for (ReceivedMessageBodyBean item : allGroups) {
                String name = item.getName();
                if (name.indexOf(text.toString()) != -1 || PinyinUtils.toPinyinInitials(name).toUpperCase().indexOf(text.toString().toUpperCase()) != -1) {
                    filteredGroups.add(item);
                }
            }
            adapter.setGroups(filteredGroups);
            handler.sendEmptyMessage(2);
        }
    }

    private TextWatcher searchWatcher = new GroupSearchWatcher(GroupListActivity.this);

    private ImSender imListener = new NewGroupsListener(GroupListActivity.this);


    /**
     * Listener for a single group's change topic. Each instance filters on its own groupId and
     * reports to the activity's handler with groupId attached.
     */
    class GroupChangeListener implements ImSender {

        private String groupId = "";

        public GroupChangeListener(String groupId) {
            this.groupId = groupId;
        }

        @Override
        public void sendMessage(final ReceivedMessageBean receivedMessageBean) {
            // The destination must equal the topic prefix plus groupId exactly. For example, with
            // groupId "42" only a message sent to prefix + "42" is handled; events for other
            // groups reaching the same listener are ignored.
            if (receivedMessageBean.getDestination().equals(Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + groupId)) {
                String type = receivedMessageBean.getData().getType();
                String value = receivedMessageBean.getData().getValue();

                // Dissolution sends groupId as msg.obj with code 3, then stops listening to this
                // group's topic.
                if (type.equals("dissolved")) {
                    Message msg = new Message();
                    msg.obj = groupId;
                    msg.what = MSG_DISSOLVED;
                    handler.sendMessage(msg);
                    imClient.removeTopicWithSuffix(Constant.Topic.RECEIVE_GROUP_CHANGE, groupId);
                } else if (type.equals("user")) {//增加/删除某用户
                    // A blank value marks a member being added. A non-blank value is the id of the
                    // removed member.
                    if (StringUtils.isBlank(value)) {//增加用户
                        Message message = handler.obtainMessage(MSG_MEMBER_ADDED, groupId);
                        handler.sendMessage(message);
                    } else {
                        //判断是删除自己,还是删除别人
                        final boolean isRemoveSelf = ContactHelper.isCurrentUser(value);
                        // Being removed yourself is reported as code 3, the same as dissolution,
                        // and the group's topic is dropped. The removal of another member sends
                        // code 6 and keeps listening.
                        if (isRemoveSelf) {
                            Message message = handler.obtainMessage(MSG_DISSOLVED, groupId);
                            handler.sendMessage(message);
                            imClient.removeTopicWithSuffix(Constant.Topic.RECEIVE_GROUP_CHANGE, groupId);
                        } else {
                            Message message = handler.obtainMessage(MSG_MEMBER_REMOVED, groupId);
                            handler.sendMessage(message);
                        }
                    }
                } else if (type.equals("name")) {
                    // An empty new name is ignored. A rename passes the name and groupId in a
                    // Bundle instead of msg.obj.
                    if (!value.isEmpty()) {
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", value);
                        bundle.putString("groupId", groupId);
                        msg.setData(bundle);
                        msg.what = MSG_RENAMED;
                        handler.sendMessage(msg);
                    }
                }
            }
        }

        @Override
        public void sendText(String text) {
        }

        @Override
        public String getCookie() {
            // Returns the same string that sendMessage compares the destination with.
            return Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + groupId;
        }
    }
}
