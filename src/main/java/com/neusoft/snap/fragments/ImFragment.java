/*
 * Runs the recent-chats page. It keeps a static map from a key (target id followed by chat type)
 * to the latest message body of that chat, rebuilds it from the local database, and hands sorted
 * results to the list adapter through a background LoadChatThread. On create it registers a
 * connection listener and topic callbacks with the shared ChatSocketManager and requests unpushed
 * single messages over HTTP. requestRemoteChats fetches the unpushed group records. Incoming
 * single messages pass through handleSingleMessage, which updates the map entry, counts unread,
 * saves, broadcasts, and asks for a new contact's online status. onDestroy removes every callback
 * that was registered through listen.
 */
package com.neusoft.snap.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.PopupMenu;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NetworkStatusFragment;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.ChatMessageHelper;
import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.ImStateListener;
import com.neusoft.nmaf.im.MessageParser;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.qrcode.QrcodeCaptureActivity;
import com.neusoft.snap.activities.qrcode.QrcodeLoginResultActivity;
import com.neusoft.snap.activities.qrcode.QrcodeResultActivity;
import com.neusoft.snap.adapter.ImContactListAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.ChatListUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.MessageUtils;
import com.neusoft.snap.vo.RecentChatVO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 会话页：最近会话列表（键为 id + 类型，如"u1user"、"g7group"），负责收取单聊、群聊、密聊消息，
 * 保存消息与最近会话并刷新未读数
 */
public class ImFragment extends NetworkStatusFragment {
    private static final int REQUEST_QRCODE = 11;
    private static final int REQUEST_QRCODE_RESULT = 12;

    /**
     * Id and type of the chat that is currently open. handleReceivedMessageBody skips the unread
     * increment only when a message matches both values. Both start as empty strings.
     */
    public static String currentChatId = "";
    public static String currentChatType = "";
    /**
     * Example key: user u1 gives "u1user". reloadRecentChats and handleSingleMessage change this
     * map while holding this fragment's lock; readers such as updateEmptyState take no lock.
     */
    public static Map<String, ReceivedMessageBodyBean> recentChatMap = new ConcurrentHashMap<String, ReceivedMessageBodyBean>();
    public static List<Map.Entry<String, ReceivedMessageBodyBean>> recentChatEntries = new ArrayList<Map.Entry<String, ReceivedMessageBodyBean>>();
    public static ImContactListAdapter recentChatAdapter;
    static TextView searchNoResult;
    static ConfirmDialog conferenceDialog;
    static ImFragment instance;

    ChatSocketManager imClient;
    SnapDBManager dbManager;
    String userId;
    SnapTitleBar titleBar;
    EditText searchEdit;
    private View loadingView;
    private View emptyView;
    private PopupMenu popMenu;

    /** 群组的基本信息（名称、创建者、类型），来自 group/obtain/basic */
    List<ReceivedMessageBodyBean> groupChatList = new ArrayList<ReceivedMessageBodyBean>();
    /** 已知的群组，收到其消息与变更 */
    final List<ReceivedMessageBodyBean> pendingGroupList = new ArrayList<ReceivedMessageBodyBean>();
    /**
     * Holds group id plus chat type for each subscribed group. subscribeGroup checks it so that
     * each group's two receivers are registered only once.
     */
    private final Set<String> subscribedGroups = new HashSet<String>();
    /**
     * User ids queued by putRemarkUserId for the next remark-name request. refreshChatTitles
     * empties the set once it has sent them.
     */
    private final Set<String> remarkUserIds = new HashSet<String>();

    /**
     * Registered with addListener rather than through listen, so it is absent from callbacks and
     * onDestroy removes it separately.
     */
    ImStateListener connectionListener = new TopicSubscribeListener(this);
    ImSender singleMsgListener = new SingleMsgReceiver(this);
    ImSender groupMsgListener = new NewGroupsReceiver(this);
    ImSender onlineStatusListener = new OfflineMsgTopicListener(this);
    ImSender groupListListener = new GroupListReceiver(this);
    ImSender securityMsgListener = new SecurityMsgReceiver(this);
    ImSender recentChatListener = new LastChatListTopicListener(this);
    ImSender friendRequestListener = new FriendMsgReceiver(this);
    ImSender userStateListener = new ChatUserStateListener(this);
    private ImSender conferenceListener = new ConferenceMsgReceiver(this);
    /** 本页注册到 ChatSocketManager 的回调，销毁时全部取消 */
    private final List<ImSender> callbacks = new CopyOnWriteArrayList<ImSender>();

    /**
     * Returns the live shared map, not a copy.
     */
    public static Map<String, ReceivedMessageBodyBean> getRecentChats() {
        return recentChatMap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // userId is later compared with each message's sender to tell our own messages from other
        // people's.
        userId = UserProfileManager.getInstance().getPersonalInfo().getUserId();
        dbManager = SnapDBManager.getInstance(getActivity().getApplicationContext());
        // The adapter is created here, before onCreateView attaches it to the list. It replaces
        // whatever adapter an earlier instance left in the static field.
        recentChatAdapter = new ImContactListAdapter(getActivity(), this);
        imClient = ChatSocketManager.getInstance();
        imClient.addListener(connectionListener);
        // Each topic callback goes through listen, so it is recorded in callbacks and removed
        // again in onDestroy.
        ImSender[] listeners = {recentChatListener, singleMsgListener, securityMsgListener, groupListListener,
                groupMsgListener, userStateListener, friendRequestListener, onlineStatusListener, conferenceListener};
        for (ImSender listener : listeners) {
            listen(listener);
        }
        // Shows the locally stored chats before any network result arrives.
        reloadRecentChats();
        // Unpushed single messages are fetched over HTTP. MessageListCallback gets a fresh empty
        // list to collect them into.
        ImHelper.getHttpClient().get(ApiUrls.getUnpushedSingleRecordUrl(),
                new MessageListCallback(this, new ArrayList<ReceivedMessageBodyBean>()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_im, container, false);
        titleBar = (SnapTitleBar) view.findViewById(R.id.title_bar);
        titleBar.setRightLayoutClickListener(new ShowPopupClickListener(this));
        titleBar.setRightMiddleLayoutClickListener(new OpenSearchClickListener(this));
        searchEdit = (EditText) view.findViewById(R.id.im_search_edit);
        searchEdit.addTextChangedListener(new ChatSearchTextWatcher(this));
        searchNoResult = (TextView) view.findViewById(R.id.search_no_result);
        loadingView = view.findViewById(R.id.im_loading);
        emptyView = view.findViewById(R.id.im_empty);
        ((android.widget.ListView) view.findViewById(R.id.imList)).setAdapter(recentChatAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the page comes back into view, so changes saved while another screen
        // was open appear.
        reloadRecentChats();
    }

    @Override
    public void onDestroy() {
        imClient.removeListener(connectionListener);
        // Includes the per-group receivers that subscribeGroup registered through listen.
        for (ImSender callback : callbacks) {
            imClient.removeTopicCallback(callback);
        }
        // Clears the static reference only if it still points here. Destroying an older fragment
        // after a newer one's onCreate therefore leaves the newer reference intact.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** 从本地库重建会话列表，保留内存中已有条目的在线状态等信息（与 handleSingleMessage 互斥，未读数不丢） */
    public synchronized void reloadRecentChats() {
        Map<String, ReceivedMessageBodyBean> chats = new HashMap<String, ReceivedMessageBodyBean>();
        for (RecentChatVO vo : dbManager.getAllRecents()) {
            String key = vo.getTargetId() + vo.getMsgType();
            // Reusing the existing bean keeps any field not set below, for example the sender name
            // and referred user ids stored by handleReceivedMessageBody for an @ message.
            ReceivedMessageBodyBean bean = recentChatMap.get(key);
            if (bean == null) {
                bean = new ReceivedMessageBodyBean();
            }
            bean.setUserId(vo.getTargetId());
            bean.setRecipient(vo.getTargetId());
            bean.setName(vo.getTargetName());
            bean.setRemarkName(vo.getRemarkName());
            bean.setType(vo.getMsgType());
            bean.getMessage().setMsg(vo.getMessage());
            bean.setTime(vo.getTime());
            bean.setNewMsgCtr(vo.getNewMsgCount());
            // Rows with no discussion group id, such as single chats, use the target id in its
            // place.
            bean.setDiscussionGroupId(StringUtils.isEmpty(vo.getDiscussionGroupId()) ? vo.getTargetId() : vo.getDiscussionGroupId());
            bean.setDept(vo.getDept());
            bean.setCreatorId(vo.getCreatorId());
            bean.setLocalMsgStatus(vo.getLocalSendState());
            bean.setAvatar(vo.getAvatar());
            // The @-me flag is on whenever the stored @ info string is non-empty.
            bean.setAtMe(StringUtils.isNotEmpty(vo.getRecentAtMeInfos()));
            chats.put(key, bean);
        }
        // The map is updated in place rather than reassigned, so holders of the reference from
        // getRecentChats see the change. For example, map {a, b} with database {b, c} ends up as
        // {b, c}.
        recentChatMap.keySet().retainAll(chats.keySet());
        recentChatMap.putAll(chats);
        sort(true);
    }

    /** 在后台线程重算列表；save 为 true 时重新排序并交给适配器（搜索中保留搜索结果） */
    void sort(boolean save) {
        // save is ignored while the adapter is in edit mode, which filterAsync switches on for any
        // non-empty search key.
        new LoadChatThread(save && !recentChatAdapter.isEditMode(), getActivity()).start();
    }

    void refreshRecentList() {
        sort(true);
    }

    /** 列表为空或搜索无结果时的提示，以及"消息"页签上的未读数 */
    static void updateEmptyState() {
        // Each view is null-checked, because this may run before onCreateView has set the views or
        // after onDestroy has cleared instance.
        if (instance != null && instance.emptyView != null) {
            instance.emptyView.setVisibility(recentChatMap.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (searchNoResult != null && recentChatAdapter != null) {
            // The no-result hint appears only while searching: a search such as "zz" that matches
            // nothing shows it. An empty list with no search shows emptyView instead.
            boolean noResult = recentChatAdapter.isEditMode() && recentChatAdapter.getCount() == 0;
            searchNoResult.setVisibility(noResult ? View.VISIBLE : View.GONE);
        }
        // The tab badge sums unread counts over the whole map, not over the filtered list.
        ContactHelper.updateUnreadBadge(ChatListUtils.totalUnreadCount(recentChatMap), MainTabActivity.imTabTextView);
    }

    /** 按名称筛选会话，同时向服务器搜索用户；空串恢复完整列表 */
    void filterAsync(String key) {
        // Edit mode is on exactly while a key is present, which makes sort keep the filtered items
        // instead of replacing them.
        recentChatAdapter.setEditMode(!StringUtils.isEmpty(key));
        if (StringUtils.isEmpty(key)) {
            sort(true);
            return;
        }
        List<Map.Entry<String, ReceivedMessageBodyBean>> users = new ArrayList<Map.Entry<String, ReceivedMessageBodyBean>>();
        // Matching is a case-sensitive substring test on name or remark name, in the order
        // ChatListUtils.sortedEntries returns. Key "Li" matches "Li Lei" but not "li".
        for (Map.Entry<String, ReceivedMessageBodyBean> entry : ChatListUtils.sortedEntries(recentChatMap)) {
            ReceivedMessageBodyBean bean = entry.getValue();
            if ((bean.getName() != null && bean.getName().contains(key))
                    || (bean.getRemarkName() != null && bean.getRemarkName().contains(key))) {
                users.add(entry);
            }
        }
        // Local matches are shown at once. The same list and key then go to UserListCallback with
        // the server search.
        recentChatAdapter.setItems(users);
        recentChatAdapter.notifyDataSetChanged();
        updateEmptyState();
        RequestParams params = new RequestParams();
        params.put("q", key);
        // A millisecond timestamp makes the parameters of each request differ, even for a repeated
        // key.
        params.put("_", System.currentTimeMillis() + "");
        ImHelper.getHttpClient().request(ApiUrls.getImSearchUrl(), params, new UserListCallback(this, key, users));
    }

    void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    void hideLoading() {
        if (loadingView != null && getActivity() != null) {
            // Hops to the UI thread so it can be called from any thread. It is skipped when the
            // fragment is detached, because getActivity is then null.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.GONE);
                }
            });
        }
    }

    PopupMenu getPopMenu() {
        // Built once on first use and reused afterwards.
        if (popMenu == null) {
            popMenu = new PopupMenu(getActivity());
            popMenu.addItem(R.string.im_menu_group_chat, R.drawable.micon_group, new ChatListNavigateListener(this));
            popMenu.addItem(R.string.im_menu_security_chat, R.drawable.security_icon_small1, new HeaderActionClickListener(this));
            popMenu.addItem(R.string.title_add_friend, R.drawable.micon_useradd, new ClickHandler(this));
            popMenu.addItem(R.string.im_menu_scan, R.drawable.qrcode_bg, new ActionClickListener(this));
            popMenu.buildMenu();
        }
        return popMenu;
    }

    void startQrcodeCapture() {
        startActivityForResult(new Intent(getActivity(), QrcodeCaptureActivity.class), REQUEST_QRCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and results without data stop here.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_QRCODE) {
            // 网页版登录的二维码以"WEBIM,"开头
            String result = data.getStringExtra(QrcodeCaptureActivity.EXTRA_RESULT);
            Intent intent = new Intent(getActivity(), StringUtils.startsWith(result, "WEBIM,")
                    ? QrcodeLoginResultActivity.class : QrcodeResultActivity.class);
            intent.putExtra("qrCodeStr", result);
            // Started for a result so that the result screen's redo command can reopen the scanner
            // below.
            startActivityForResult(intent, REQUEST_QRCODE_RESULT);
        } else if (requestCode == REQUEST_QRCODE_RESULT
                && data.getIntExtra(QrcodeResultActivity.EXTRA_CMD, -1) == QrcodeResultActivity.RESULT_REDO) {
            // A redo request reopens the scanner, so the scan-and-result cycle repeats until the
            // user stops.
            startQrcodeCapture();
        }
    }

    /** 拉取群组的未推送消息（MessageListCallback 收完单聊未推送消息后调用） */
    void requestRemoteChats() {
        // Each call gives DiscussionGroupCallback fresh empty collections, so results from earlier
        // requests are never mixed in.
        ImHelper.getHttpClient().get(ApiUrls.getUnpushedGroupRecordUrl(), new DiscussionGroupCallback(this,
                new HashSet<String>(), new ArrayList<ReceivedMessageBodyBean>(), new HashMap<String, String>()));
    }

    /** 重新订阅自己的群组列表，回复由 GroupListReceiver 处理 */
    void requestGroupList() {
        // The callback is added directly, not through listen, so callbacks does not get a second
        // entry for it.
        imClient.unsubscribeTopic(Constant.Topic.GET_GROUP_LIST);
        imClient.addTopicCallback(groupListListener);
    }

    void subscribeGroup(String groupId, String chatType) {
        synchronized (subscribedGroups) {
            // The check and the add are one step under the set's lock. Two calls for "g7group"
            // register receivers only once; the same id with a different type counts as a separate
            // key.
            if (!subscribedGroups.add(groupId + chatType)) {
                return;
            }
        }
        // Both receivers go through listen, so onDestroy removes them.
        listen(new GroupSingleMsgReceiver(this, groupId, chatType));
        listen(new GroupChangeReceiver(this, groupId, chatType));
    }

    private void listen(ImSender callback) {
        callbacks.add(callback);
        imClient.addTopicCallback(callback);
    }

    List<ReceivedMessageBodyBean> parseGroupList(JSONObject response) {
        List<ReceivedMessageBodyBean> groups = new ArrayList<ReceivedMessageBodyBean>();
        JSONArray array = JsonUtils.getJSONArray(response, "data");
        // A missing data array yields an empty list. An element that fails to parse is logged and
        // skipped, and the rest are still added.
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                ReceivedMessageBodyBean group = new ReceivedMessageBodyBean();
                MessageParser.parseBody(group, new ReceivedMessageBaseBean(), array.getJSONObject(i));
                groups.add(group);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return groups;
    }

    /** 保存离线期间的单聊消息 */
    void handleSingleMessages(List messages) {
        for (Object message : messages) {
            // Each element must be a ReceivedMessageBodyBean; the raw list is cast one item at a
            // time.
            handleSingleMessage((ReceivedMessageBodyBean) message);
        }
    }

    /** 每个群最后一条未推送消息：按群的基本信息补全名称与类型后保存，未读数取服务器的计数 */
    void handleGroupMessages(List groups) {
        for (Object item : groups) {
            ReceivedMessageBodyBean record = (ReceivedMessageBodyBean) item;
            String groupId = record.getDiscussionGroupId();
            // Stays "group" when groupChatList has no basic info for this group id.
            String type = "group";
            // There is no break, so if an id appears more than once, the last match wins.
            for (ReceivedMessageBodyBean group : groupChatList) {
                if (groupId.equals(group.getId())) {
                    type = ChatListUtils.groupTypeKey(group.getType());
                    record.setRecipientName(group.getName());
                    record.setCreatorId(group.getCreatorId());
                }
            }
            record.setType(type);
            record.setRecipient(groupId);
            // Saved under the group's type key, with the unread count changed.
            ChatMessageHelper.getInstance().saveChatMessage(record, type, true);
        }
        // Reloads once after all records are saved, rather than once per record.
        reloadRecentChats();
    }

    /** 单聊消息：他人发来的保存并计未读，自己发出的（回执已由 ChatSocketManager 保存）只更新列表 */
    synchronized void handleSingleMessage(ReceivedMessageBodyBean message) {
        boolean mine = userId.equals(message.getSender());
        // The other party is the recipient when we sent the message, otherwise the sender. Both
        // "me to u2" and "u2 to me" give key "u2user".
        String targetId = mine ? message.getRecipient() : message.getSender();
        String key = targetId + "user";
        message.setType("user");
        ReceivedMessageBodyBean chat = recentChatMap.get(key);
        // A new entry goes into the map before it is filled in, and its online status is requested
        // further down.
        boolean isNew = chat == null;
        if (isNew) {
            chat = new ReceivedMessageBodyBean();
            chat.setType("user");
            chat.setUserId(targetId);
            chat.setRecipient(targetId);
            chat.setName(mine ? message.getRecipientName() : message.getSenderName());
            recentChatMap.put(key, chat);
        }
        // 工作、会议通知的头像是图片资源 id（与 OnlineStatusTopicListener 相同）
        String notice = MessageUtils.isWorkMessage(message) ? String.valueOf(R.drawable.avatar_work)
                : MessageUtils.isMeetingMessage(message) ? String.valueOf(R.drawable.avatar_meeting) : null;
        // Only notices override the avatar; ordinary chats keep whatever avatar the entry already
        // has.
        if (notice != null) {
            chat.setAvatar(notice);
        }
        handleReceivedMessageBody(message, chat);
        if (!mine) {
            message.setAvatar(notice != null ? notice : ApiUrls.getLargeUserAvatarUrl(targetId));
            // The saved message carries the entry's count after handleReceivedMessageBody ran. Two
            // unread before becomes 3 here, unless this chat is the one currently open.
            message.setNewMsgCtr(chat.getNewMsgCtr());
            ChatMessageHelper.getInstance().saveChatMessage(message, "user", true);
            Intent intent = new Intent("com.neusoft.snap.SINGLE_MESSAGE");
            intent.putExtra("userId", userId);
            intent.putExtra("targetId", targetId);
            intent.putExtra("msgId", message.getId());
            // Broadcasts only while the fragment is attached; the message has already been saved
            // either way.
            if (getActivity() != null) {
                getActivity().sendBroadcast(intent);
            }
        }
        if (isNew) {
            List<String> ids = new ArrayList<String>();
            ids.add(targetId);
            // Runs only the first time a contact is seen, with a one-element id list.
            imClient.subscribeAllWithCallback(Constant.Topic.GET_USERS_ONLINE_STATUS.getTopicStr(), ids,
                    new OnlineStatusTopicListener(this, targetId, chat, message, key));
        }
        sort(true);
    }

    /** 把收到的消息写入会话条目：最后一条消息、时间、@我，未打开的会话计未读 */
    void handleReceivedMessageBody(ReceivedMessageBodyBean message, ReceivedMessageBodyBean chat) {
        chat.setMessage(message.getMessage());
        chat.setTime(message.getTime());
        chat.setLocalMsgStatus(message.getLocalMsgStatus());
        // Our own messages update the last message, time and status, but never the unread count or
        // @ state.
        if (userId.equals(message.getSender())) {
            return;
        }
        // A single chat is identified by its sender, a group chat by its recipient.
        String target = "user".equals(message.getType()) ? message.getSender() : message.getRecipient();
        // Both id and type must match the open chat. An open group "g7" does not suppress a user
        // message whose sender is "g7".
        if (!(StringUtils.isEqual(target, currentChatId) && StringUtils.isEqual(message.getType(), currentChatType))) {
            updateSelectedId(chat);
        }
        if (message.isAtMe()) {
            chat.setAtMe(true);
            chat.setSenderName(message.getSenderName());
            chat.setReferUserIdList(message.getReferUserIdList());
        }
    }

    /** 会话未读数加一 */
    void updateSelectedId(ReceivedMessageBodyBean chat) {
        chat.setNewMsgCtr(chat.getNewMsgCtr() + 1);
    }

    /** 保存收到的群消息并通知打开的群聊页 */
    void saveMessage(ReceivedMessageBodyBean message, String myUserId, String groupId) {
        message.setRecipient(groupId);
        if (StringUtils.isEmpty(message.getRecipientName())) {
            // A missing group name is looked up by id in pendingGroupList.
            message.setRecipientName(ChatListUtils.getNameById(groupId, pendingGroupList));
        }
        // Saved under the message's own type, with unread counting, before the broadcast.
        ChatMessageHelper.getInstance().saveChatMessage(message, message.getType(), true);
        Intent intent = new Intent("com.neusoft.snap.GROUP_MESSAGE");
        intent.putExtra("userId", myUserId);
        intent.putExtra("targetId", groupId);
        intent.putExtra("msgId", message.getId());
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
        }
    }

    /** 带发送者的是一条消息，与最近会话一起保存；列表条目只保存最近会话 */
    void saveRecentAndMessage(ReceivedMessageBodyBean bean, String type, boolean changeCount) {
        if (bean.getSender() != null) {
            ChatMessageHelper.getInstance().saveChatMessage(bean, type, changeCount);
        } else {
            // Group and team-group rows are keyed by discussion group id; all other rows are keyed
            // by user id.
            String targetId = "group".equals(type) || "teamGroup".equals(type) ? bean.getDiscussionGroupId() : bean.getUserId();
            // The first boolean forwards changeCount; the last argument is always false here.
            dbManager.saveRecent(new RecentChatVO(targetId, bean.getName(), bean.getMessage().getMsg(),
                    bean.getTime(), type, bean.getNewMsgCtr(), bean.getDiscussionGroupId(), bean.getDept(),
                    bean.getCreatorId(), bean.getLocalMsgStatus(), "" + bean.getAvatar()), changeCount, false);
        }
    }

    /** 向服务器确认已收到该消息，服务器不再把它列为未推送 */
    void sendClearNoRead(String type, String messageId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", messageId);
        // The same params map is also handed to ConfirmSingleMsgReceiver.
        imClient.subscribeWithParamsAndCallback(Constant.Topic.CONFIRM_SINGLE_MSG.getTopicStr(), params,
                new ConfirmSingleMsgReceiver(this, params));
    }

    /** 服务器会话列表里的密聊会话写入本地，重载时显示 */
    void getChatInfoMap(ReceivedMessageBodyBean chat) {
        // Writes only when no security row exists for this user, so an existing row and its count
        // are kept.
        if (!dbManager.hasRecent(chat.getUserId(), "security")) {
            saveRecentAndMessage(chat, "security", true);
        }
    }

    void putRemarkUserId(ReceivedMessageBodyBean chat) {
        // Only single-chat entries are queued for the remark-name lookup.
        if ("user".equals(chat.getType())) {
            remarkUserIds.add(chat.getUserId());
        }
    }

    /** 会话同步后查询头像更新时间与备注名 */
    void refreshChatTitles(Set sessionKeys) {
        RequestParams params = new RequestParams();
        // All session keys are joined with commas into one imageIds parameter.
        params.put("imageIds", StringUtils.join(sessionKeys, ",", ""));
        ImHelper.getHttpClient().post(ApiUrls.getAvatarBaseUrl() + "avatar/uploaddate", params, new RecentChatCallback(this));
        if (!remarkUserIds.isEmpty()) {
            RequestParams remarkParams = new RequestParams();
            remarkParams.put("userIds", StringUtils.join(remarkUserIds, ",", ""));
            // Cleared straight after joining, so ids queued while the request is in flight go out
            // in the next batch.
            remarkUserIds.clear();
            ImHelper.getHttpClient().post(ApiUrls.getImApiUrl() + "friend/remark/obtain", remarkParams,
                    new RemarkNamesHttpCallback(this, dbManager.getAllRecents()));
        }
    }

    @UIEventHandler(UIEventType.WebSocketStartConn)
    public void eventOnStartConn(UIEvent event) {
        // run() is called directly, so the title update runs on the event's thread, not on a new
        // one.
        new ConnectingTitleRunnable(this).run();
    }

    @UIEventHandler(UIEventType.WebSocketConnSuccess)
    public void eventOnConnSuccess(UIEvent event) {
        // TopicSubscribeListener removes itself once it has subscribed; it waits for the next connect.
        imClient.removeListener(connectionListener);
        // Removing before adding keeps a single registration even if the listener has not removed
        // itself.
        imClient.addListener(connectionListener);
        new ReceivingMsgRunnable(this).run();
    }

    @UIEventHandler(UIEventType.RefreshRecentChatLastMsg)
    public void eventOnRefreshLastMsg(UIEvent event) {
        // This event, like the clear and send-failure events below, only reloads the list from the
        // database.
        reloadRecentChats();
    }

    @UIEventHandler(UIEventType.ClearChatRecent)
    public void eventOnClearChatRecent(UIEvent event) {
        reloadRecentChats();
    }

    @UIEventHandler(UIEventType.ClearChatLog)
    public void eventOnClearChatLog(UIEvent event) {
        reloadRecentChats();
    }

    @UIEventHandler(UIEventType.SendMsgFail)
    public void eventOnSendMsgFail(UIEvent event) {
        reloadRecentChats();
    }

    @UIEventHandler(UIEventType.FriendMsgAccept)
    public void eventOnFriendMsgAccept(UIEvent event) {
        // Called with run() directly, like the other event runnables here.
        new RefreshRunnable(this).run();
    }

    @UIEventHandler(UIEventType.FriendMsgDelete)
    public void eventOnFriendMsgDelete(UIEvent event) {
        new RefreshRunnable(this).run();
    }

    /**
     * 会议邀请由 NmafFragmentActivity.handleConferenceMsg 在当前界面弹出（ConferenceMsgReceiver
     * 广播的 ConferenceMsg 事件），本页不再弹出；此类只留给 StartCallClickListener 与
     * DismissClickListener 引用
     */
    class ImFragmentHandler extends Handler {
    }
}
