/*
 * Runs the chat screen for one group or team group. It reads the group id, creator, name and team
 * flag from the launching intent. History comes from the local database and, when a local page has
 * fewer than 20 messages and the socket is connected, from the server's group-history topic;
 * results reach the screen through message codes posted to uiHandler. Text and file messages are
 * built through ChatMessageHelper, sent and added to the adapter. Incoming messages arrive through
 * a broadcast that carries a database message id, and through annotated UI events for acks, send
 * failures and cleared logs. Mentions typed with '@' live as MentionSpan objects in the input
 * until send.
 */
package com.neusoft.snap.activities.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.neusoft.libuicustom.ActionSheet;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.PopupMenu;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.cache.FileUtils;
import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.ChatMessageHelper;
import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.group.team.TeamMainActivity;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.adapter.ChatMessageAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.fragments.ImFragment;
import com.neusoft.snap.utils.ChatListUtils;
import com.neusoft.snap.utils.DataLoader;
import com.neusoft.snap.utils.MessageUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.views.AudioRecorderButton;
import com.neusoft.snap.views.MentionSpan;
import com.neusoft.snap.views.VoiceMessagePlayer;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.RefreshHeaderView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.FileVO;
import com.neusoft.snap.vo.MessageVO;
import com.belrorix.emoji.EmojiUtils;
import com.belrorix.emoji.EmojiconEditText;
import com.belrorix.emoji.listener.OnEmojiconSelectedListener;
import com.belrorix.emoji.emoji.Emojicon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 即时会话详细页
 */
public class TalkGroupChatActivity extends BaseChatActivity implements
        View.OnClickListener, OnEmojiconSelectedListener, EmojiUtils.OnEmojiPanelListener {
    /**
     * Shared socket client, fetched in onCreate before any history request or topic subscription
     * uses it.
     */
    ChatSocketManager imClient;
    /**
     * Filled from the "discussionGroupId" extra in onCreate; matched against broadcasts, events
     * and new intents to keep only this group's traffic.
     */
    public String groupId = "";
    String groupCreatorId = "";
    String groupName = "";  //即时会话名称
    
    private PopupMenu plusMenu;
    private ActionSheet actionSheet;
    
    private static final String NOW_CURSOR = "now";

    /**
     * Becomes "teamGroup" when the intent's team_group_flag is set; it is passed to the adapter,
     * database queries and message builders, and checked by canShowMessageMenu.
     */
    String chatType = "group";
    /**
     * Set true in onStart and false in onPause; onResume does not touch it.
     */
    private boolean isResumed = true;
    boolean autoScroll = true;
    
    private GroupMessageReceiver groupMessageReceiver = null;
    private Integer newMsgCount = 0;
    
    // data loaded from database
    private int historyOffset = 0;
    
    /**
     * Both listeners are built at field initialisation with this activity; onCreate registers
     * chatStatusListener as a topic callback.
     */
    ImSender chatMsgListener = new SingleMsgForGroupListener(this);
    ImSender chatStatusListener = new GroupChangeListener(this);
    Button teamMainButton;

    /**
     * 群聊菜单，首次调用时创建
     */
    PopupMenu getChatPreferences() {
        // Built once and cached, so whether the group-file item appears depends on the pan setting
        // at the first call only.
        if (plusMenu == null) {
        	plusMenu = new PopupMenu(getActivity());
            // The group-file item is added first, and only when the online disk feature is
            // enabled; the image and management items are always added after it.
            if (UserProfileManager.getInstance().isEnablePan()) {
            	plusMenu.addItem(R.string.group_file, R.drawable.micon_file, new GroupFileClickListener(this));
            }
            plusMenu.addItem(R.string.group_image, R.drawable.micon_image, new GroupImageClickListener(this));
            plusMenu.addItem(R.string.group_mgr, R.drawable.micon_group_mgr, new GroupInfoClickListener(this));
            plusMenu.buildMenu();
        }
        return plusMenu;
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        // The same activity can receive an intent for a different group; only a matching group id
        // is passed to the normal handling.
        String groupId = intent.getStringExtra("discussionGroupId");
        if (StringUtils.isEqual(groupId, this.groupId)) {
            super.onNewIntent(intent);
        } else {
            // For another group this screen closes and the intent is started again, so the new
            // group is set up by a fresh onCreate instead of reusing this state.
            finish();
            startActivity(intent);
        }
    }
    
    public void setGroupName(String groupName) {
        this.groupName = groupName;
        // The title bar can still be null when this runs before initTitleAndList; the name is kept
        // and applied later when initTitleAndList calls this method.
        if (titleBar != null) {
            titleBar.setTitle(groupName);
        }
    }

    /** 群已解散或自己已被移出：提示原因并关闭会话 */
    void onGroupUnavailable(String message) {
        // Shows the reason first, then closes through exitChat so voice playback stops and the
        // chat is marked read.
        ToastUtil.showToast(getActivity(), message);
        exitChat();
    }

    /**
     * @brief 重新加载消息列表
     */
    private void reloadMessageList(){
        // Reads the database page at historyOffset, converts it into message beans, appends them
        // to the adapter and jumps to the last row.
        List<MessageVO> messages = 
                dbManager.getMessagesPage(groupId, getChatType(), historyOffset);
        List<ReceivedMessageBodyBean> messageBodyBeans = convertMessageBodies(messages);
        messageAdapter.addMessages(messageBodyBeans);
        messageListView.setSelection(messageListView.getCount() - 1);
    }

    /**
     * @brief 从数据库载入最初始的历史聊天记录
     */
    final void loadLatestHistory() {
        // load from db
        List<MessageVO> messages =
                dbManager.getMessages(groupId, getChatType(), lastMessageTime);
        // A local page shorter than 20 means local history may be incomplete, so the oldest local
        // time becomes the server cursor; a page of exactly 20 is shown as it is.
        if (messages.size() < 20) {
            isRefreshing = true;
            List<ReceivedMessageBodyBean> messageBodyBeans = convertMessageBodies(messages);
            // Sorted so index 0 is the oldest message, whose time becomes the cursor: local times
            // 1000, 1500 and 2000 give cursor "1000".
            Collections.sort(messageBodyBeans);
            if (messageBodyBeans.size() > 0) {
                pendingText = String
                        .valueOf(messageBodyBeans.get(0).getTime());
            } else {
                // No local messages at all, so the server is asked to page back from the newest
                // with the "now" cursor.
                pendingText = NOW_CURSOR;
            }

            // if offline, update UI
            if (!ImHelper.isImConnected()) {
                // Offline, the sorted local messages are shown alone through handler code 0 and
                // the method returns without a server request.
                cachedMessages.clear();
                cachedMessages.addAll(messageBodyBeans);
                Message msg = new Message();
                msg.what = 0;
                uiHandler.sendMessage(msg);
                return;
            }

            // load remote
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", groupId);
            params.put("cursor", pendingText);
            // The listener is given the params and the local beans so the server reply can be
            // combined with what was read from the database.
            imClient.subscribeWithParamsAndCallback(
                    Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), params,
                    new GroupHistoryLoadListener(this, params, messageBodyBeans));
        }
        
        // A full page of 20 goes straight to cachedMessages and is posted with code 0 without
        // sorting.
        if (messages.size() == 20) {
            cachedMessages = convertMessageBodies(messages);
            Log.e("wm_tag",cachedMessages.toString());
            final Message msg = new Message();
            msg.what = 0;
            uiHandler.sendMessage(msg);
        }         
        
    }

    /**
     * @brief 从数据库刷新较早的历史聊天记录
     */
    final void loadEarlierHistory() {
        // load from db
        List<MessageVO> messages =
                dbManager.getMessages(groupId, getChatType(), lastMessageTime);
        // Same split as loadLatestHistory, but results are posted with code 2 and the server reply
        // goes to GroupHistoryReloadListener.
        if (messages.size() < 20) {
            isRefreshing = true;

            List<ReceivedMessageBodyBean> messageBodyBeans = convertMessageBodies(messages);
            Collections.sort(messageBodyBeans);
            // With no local messages the previous pendingText is kept as the cursor; there is no
            // fallback to "now" here.
            if (messageBodyBeans.size() > 0) {
                pendingText = String
                        .valueOf(messageBodyBeans.get(0).getTime());
            }

            // if offline, update UI
            if (!ImHelper.isImConnected()) {
                // Offline, cachedMessages is rebuilt from the unsorted database list rather than
                // from the sorted beans.
                cachedMessages = convertMessageBodies(messages);
                Message msg = new Message();
                msg.what = 2;
                uiHandler.sendMessage(msg);
            } else {
                // load remote
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", groupId);
                params.put("cursor", pendingText);
                imClient.subscribeWithParamsAndCallback(
                        Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(),
                        params, new GroupHistoryReloadListener(this, params,
                                messageBodyBeans));
            }
        } else if (messages.size() == 20) {
            cachedMessages = convertMessageBodies(messages);
            Message msg = new Message();
            msg.what = 2;
            uiHandler.sendMessage(msg);
        } 
    }

    /**
     * @brief 请求历史记录
     */
    final void requestHistoryPage() {
        // Asks the server only, reusing whatever cursor pendingText holds from the last history
        // load.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", groupId);
        params.put("cursor", pendingText);
        imClient.subscribeWithParamsAndCallback(
                Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), params,
                new GroupHistoryRefreshListener(this, params));
    }

    private void resetAndReload() {
        // Clearing the adapter list and zeroing the offset makes reloadMessageList start again
        // from the first database page.
        historyOffset = 0;
        messageAdapter.getMessages().clear();
        reloadMessageList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talkgroup_chat);
        // The socket client must be set before loadLatestHistory and startGroupChatSession, which
        // both subscribe through it.
        imClient = ChatSocketManager.getInstance();
        Log.d("snap_im_test", "create the TalkGroupChat!");
        getWindow().setBackgroundDrawableResource(android.R.color.white);
        
        // 获取信息
        groupId = getIntent().getStringExtra("discussionGroupId");
        newMsgCount = getIntent().getIntExtra("newMsgCtr", 0);
        groupCreatorId = getIntent().getStringExtra("creatorId");
        groupName = getIntent().getStringExtra("name");
        if (getIntent().getBooleanExtra("team_group_flag", false)) {
        	chatType = "teamGroup";
        }
        
        // Created after the extras are read because it needs groupId and the final chatType.
        messageAdapter = new ChatMessageAdapter(this, messageBeans, groupId, chatType);
        
        dbManager = SnapDBManager.getInstance(SnapApplication.getInstance());
        gson= new Gson();

        // List view, adapter and input views are wired before history is loaded.
        initTitleAndList();
        loadLatestHistory();
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.neusoft.snap.GROUP_MESSAGE");
        groupMessageReceiver = new GroupMessageReceiver();
        // Broadcasts for new group messages are handled by GroupMessageReceiver; onDestroy
        // unregisters it.
        registerReceiver(groupMessageReceiver, intentFilter);

        // 隐藏新消息提示
        ChatListUtils.markAsRead(groupId, chatType);
        
        // Registered before the chat-start subscription is sent.
        imClient.addTopicCallback(chatStatusListener);
        startGroupChatSession();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitChat();
    }
    
    protected void exitChat() {
    	// A playing voice message is stopped before the screen goes away.
    	if (VoiceMessagePlayer.isPlaying) {
			VoiceMessagePlayer.currentPlayer.stopVoice();
    	}
    	 // 隐藏新消息提示
        ChatListUtils.markAsRead(groupId, chatType);
        finish();
    }
    
	private void initTitleAndList() {
		titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftLayoutClickListener(new ReturnClickListener(this));
		// Puts the name taken from the intent into the title bar, which now exists.
		setGroupName(groupName);
		titleBar.setRightLayoutClickListener(new MenuClickListener(this));		
		
        messageListView = (ListView) findViewById(R.id.mListView);
        messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        messageListView.setAdapter(messageAdapter);
        //listview下拉刷新实现
        pullToRefreshLayout = (PtrFrameLayout) findViewById(R.id.mlistview_frame);
        // Pull-down on the list uses resistance 1.7, a header-height ratio of 1.2 and close
        // animations of 200 and 300 ms; PullRefreshHandler receives the pull events.
        pullToRefreshLayout.setResistance(1.7f);
        pullToRefreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        pullToRefreshLayout.setDurationToClose(200);
        pullToRefreshLayout.setDurationToCloseHeader(300);
        pullToRefreshLayout.setPullToRefresh(false);
        pullToRefreshLayout.setKeepHeaderWhenRefresh(true);
        RefreshHeaderView refreshHeader = new RefreshHeaderView(this);
        pullToRefreshLayout.setHeaderView(refreshHeader);
        pullToRefreshLayout.addPtrUIHandler(refreshHeader);
        pullToRefreshLayout.setPtrHandler(new PullRefreshHandler(this));

        initInputViews();
        initListTouch();
        teamMainButton = (Button)findViewById(R.id.talk_group_team_main_btn);
        teamMainButton.setOnClickListener(this);
        // The team home button only makes sense for team groups, so it is hidden when the flag is
        // absent.
        if(!getIntent().getBooleanExtra("team_group_flag", false)){
        	teamMainButton.setVisibility(View.GONE);
        }
	}
    
	private void loadData() {
		// DataLoader loads the local pictures and hands them to PicturesLoadedCallback.
		new DataLoader(this).load(new PicturesLoadedCallback(this));
	}
	
	private void initSendOptionViews() {
		hintTextView = (TextView) findViewById(R.id.tv_picture);
        cameraTextView = (TextView) findViewById(R.id.tv_camera);
        nameTextView = (TextView) findViewById(R.id.tv_location);
        timeTextView = (TextView) findViewById(R.id.tv_pan);
        // The view bound to tv_pan is shown only when the online disk feature is enabled, matching
        // the group-file menu item.
        if (UserProfileManager.getInstance().isEnablePan()) {
        	timeTextView.setVisibility(View.VISIBLE);
        } else {
        	timeTextView.setVisibility(View.GONE);
        }

        hintTextView.setOnClickListener(this);
        nameTextView.setOnClickListener(this);
        cameraTextView.setOnClickListener(this);
        timeTextView.setOnClickListener(this);
        
        unreadTextView = (TextView) findViewById(R.id.chat_add_pic_send);
        tipTextView = (TextView) findViewById(R.id.chat_add_pic_cancle);

        bottomLayout = (LinearLayout) findViewById(R.id.layout_send_type);
        panelLayout = (LinearLayout) findViewById(R.id.layout_send_pic);
        
        // Horizontal list inside the picture panel.
        messageRecyclerView = (RecyclerView) findViewById(R.id.id_list_chat_photo);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        messageRecyclerView.setLayoutManager(linearLayoutManager);
       
        // unreadTextView is bound to the panel's send view and tipTextView to its cancel view.
        unreadTextView.setOnClickListener(new SendSelectedClickListener(this));
        tipTextView.setOnClickListener(new HidePanelClickListener2(this));
    }

    private void initInputViews() {
        // 表情按钮
        thirdButton = (Button) findViewById(R.id.btn_chat_emo);
        thirdButton.setOnClickListener(this);
        // + 按钮
        secondButton = (Button) findViewById(R.id.btn_chat_add);
        secondButton.setOnClickListener(this); 
        fourthButton = (Button) findViewById(R.id.btn_chat_keyboard);
        fifthButton = (Button) findViewById(R.id.btn_chat_voice);
        fifthButton.setOnClickListener(this);
        fourthButton.setOnClickListener(this);
        // 发送按钮
        firstButton = (Button) findViewById(R.id.btn_chat_send);
        firstButton.setOnClickListener(this);
      
        // toolbarLayout holds the lower panel; moreLayout is the + options area and extraLayout
        // the emoji area inside it, switched by onClick.
        toolbarLayout = (LinearLayout) findViewById(R.id.layout_more);
        moreLayout = (LinearLayout) findViewById(R.id.layout_add);
        extraLayout = (LinearLayout) findViewById(R.id.layout_emo);
        
        initSendOptionViews();
        initEmojiPanel();
        
        // 发送语音按钮
        audioRecorderButton = (AudioRecorderButton) findViewById(R.id.btn_speak);
        audioRecorderButton.setFlag(2);
        audioRecorderButton.setAudioFinshRecoderListener(new VoiceRecordListener(this));
        // 文字编辑框
        inputEditText =(EmojiconEditText) findViewById(R.id.edit_user_comment);
        inputEditText.setOnClickListener(this);
        inputEditText.addTextChangedListener(new InputTextWatcher(this));
        // The filter watches for a typed '@' to open the member picker.
        inputEditText.setFilters(new InputFilter[] { new MentionInputFilter() });

    }
    
    /**
     * 获取输入框中已@人员
     */
    List<ContactsInfoVO> getMentionedContacts() {
    	// Collects the contact stored on every MentionSpan in the input; a contact spanned twice
    	// appears twice, and the send path removes repeated user ids.
    	List<ContactsInfoVO> contacts = new ArrayList<ContactsInfoVO>();
    	
    	Editable editable = inputEditText.getText();
		// Spans are read only when the editable is a SpannableStringBuilder; otherwise the list
		// comes back empty.
		if (editable instanceof SpannableStringBuilder) {
			SpannableStringBuilder sb = (SpannableStringBuilder) editable;
			MentionSpan[] spans = sb.getSpans(0, sb.length(), MentionSpan.class);
			if (spans != null && spans.length > 0) {
				for (MentionSpan span : spans) {
					contacts.add((ContactsInfoVO) span.getContact());
				}
			}
		}
    	
    	return contacts;
    }
    
    /**
     * 插入@
     * @param contact
     */
    void insertMention(ContactsInfoVO contact) {
    	final String text = contact.getUserName();
    	
    	final int index = inputEditText.getSelectionStart();
    	// No '@' is added when the character before the cursor is already an ASCII or full-width
    	// '@': with "hi @" and the cursor at 4, "Bob" is inserted as "hi @Bob".
    	final boolean needPrefix = (inputEditText.getText().length() == 0)
    			|| (index - 1 >= 0 && (inputEditText.getText().charAt(index - 1) != '@' && inputEditText.getText().charAt(index - 1) != '\uff20'));
    	
    	if (needPrefix) {
    		// The inserted "@Bob" is not a lone '@', so MentionInputFilter does not open the
    		// picker again.
    		inputEditText.getText().insert(index, "@" + text);
    	} else {
    		inputEditText.getText().insert(index, text);
    	}

    	// Existing mentions are read before the text is replaced so their contacts survive the
    	// rebuild together with the new one.
    	List<ContactsInfoVO> contacts = getMentionedContacts();
    	contacts.add(contact);
    	
    	String string = String.valueOf(inputEditText.getText());
    	// 删除@
    	if (string.endsWith("@") || string.endsWith("\uff20")) {
    		string = string.substring(0, string.length() - 1);
    	}
    	SpannableString mentionString = new SpannableString(string);
    	
    	for (ContactsInfoVO people : contacts) {
    		final String name = people.getUserName();
    		// A mention may have been typed with either '@' form, so both keys are tried.
    		String[] keys = {"@" + name, "\uff20" + name};
    		
    		for (String key : keys) {
    			// Only the first occurrence of a key gets a span, and the break stops the second
    			// key once the first matched.
    			if (string.indexOf(key) >= 0 && string.indexOf(key) + key.length() <= string.length()) {
    				MentionSpan span = new MentionSpan();
    				span.setContact(people);
    				span.setDisplayText(key);
    				span.setColor(getResources().getColor(R.color.text_black));
    				span.setTextSize(inputEditText.getTextSize());
    				mentionString.setSpan(span, string.indexOf(key), string.indexOf(key) + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    				break;
    			}
    		}
    	}
    	
    	// Keeps the cursor and selection while swapping in the text that carries the rebuilt
    	// spans.
    	inputEditText.setTextKeepState(mentionString);
    }
    
    private void initEmojiPanel() {
        // Puts the emoji fragment into the emojicons container; its picks come back through
        // onEmojiconSelected and onEmojiconBackspaceClicked.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.emojicons, EmojiUtils.newInstance(false))
                .commit();

    }

    private void initListTouch() {
        // Touching the message list goes to HidePanelTouchListener.
        messageListView.setOnTouchListener(new HidePanelTouchListener(this));
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_user_comment) {
            // A runnable is posted 100 ms after a tap in the input box; the + options area is
            // hidden, and the whole lower panel too if it was open.
            inputEditText.postDelayed(new ScrollToBottomRunnable(this), 100);
            
            if (toolbarLayout.getVisibility() == View.VISIBLE) {
                moreLayout.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.GONE);
            }
            moreLayout.setVisibility(View.GONE);
        } else if (id == R.id.btn_chat_add) { // + 按钮
            hideSoftKeyboard();
            loadData();
            // The keyboard is asked to hide and pictures start loading before the panel runnable
            // is posted 50 ms later.
            uiHandler.postDelayed(new ShowPanelRunnable(this), 50);
        } else if (id == R.id.btn_chat_voice) {// 语音
            hideSoftKeyboard();
            // Voice mode hides the text box and panel and shows the keyboard button and the record
            // button in place of the voice button.
            inputEditText.setVisibility(View.GONE);
            toolbarLayout.setVisibility(View.GONE);
            fifthButton.setVisibility(View.GONE);
            fourthButton.setVisibility(View.VISIBLE);
            audioRecorderButton.setVisibility(View.VISIBLE);

        } else if (id == R.id.btn_chat_keyboard) { // 键盘
            setInputPanelVisible(false);
        } else if (id == R.id.btn_chat_emo) {
            // Three cases: panel closed, so open it on emoji; panel open on + options, so switch
            // to emoji; panel open on emoji, so close it.
            if (toolbarLayout.getVisibility() == View.GONE) {
                setInputPanelVisible(true);
                moreLayout.setVisibility(View.GONE);
                extraLayout.setVisibility(View.VISIBLE);
                toolbarLayout.setVisibility(View.VISIBLE);
            } else if (moreLayout.getVisibility() == View.VISIBLE) {
                moreLayout.setVisibility(View.GONE);
                extraLayout.setVisibility(View.VISIBLE);
            } else {
                toolbarLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.btn_chat_send) {
        	String message = inputEditText.getText().toString();
            // Empty text is refused with a toast and over-long text with a dialog; nothing is sent
            // in either case.
            if (message.equals("")) {
                Toast.makeText(this, "发送内容不能为空!", Toast.LENGTH_LONG).show();
            } else if(message.length() > Constant.MAX_MESSAGE_LENGTH) {
                showDismissableDialog(getString(R.string.tip_msg_max_length));
            } else {      	
	            	ReceivedMessageBodyBean msgBean = ChatMessageHelper.getInstance().createTextMessage(groupId, groupName, getChatType(), message);
	                msgBean.setCreatorId(groupCreatorId);
	                // 组装@人员
	                List<ContactsInfoVO> mentionedContacts = getMentionedContacts();
	                if (mentionedContacts.size() > 0) {
	                	List<String> referUserIdList = new ArrayList<String>();
	                	for (ContactsInfoVO contactsInfoVO : mentionedContacts) {
	                		// Repeated user ids are dropped: spans for users A, B and A give
	                		// referUserIdList [A, B].
	                		if (!referUserIdList.contains(contactsInfoVO.getUserId())) {
	                			referUserIdList.add(contactsInfoVO.getUserId());
	                		}
						}
	                	msgBean.setReferUserIdList(referUserIdList);
	                }
	                // The message is handed to the sender, then shown at the bottom of the list,
	                // then the input is cleared.
	                ChatMessageHelper.getInstance().sendMessage(msgBean);
	               	messageAdapter.addMessage(msgBean);
	                messageListView.setSelection(messageListView.getCount() - 1);
	           
	                inputEditText.setText("");
            }
        } else if (id == R.id.tv_camera) {
            openCamera();
        } else if (id == R.id.tv_picture) {
            openImagePicker();
        } else if (id == R.id.tv_pan) {
            Intent intent = new Intent();
            intent.setClass(this, OnlineDiskActivity.class);
            intent.putExtra(PanHelper.panSendModeKey, true);  //文件选择模式 
            intent.putExtra(PanHelper.currentPathIdKey, "0");
            intent.putExtra(PanHelper.currentPathNameKey, getString(R.string.myonlinedisk));
            // The page callback is set before the disk activity starts so a chosen file can be
            // passed back to this chat.
            PanHelper.setFileListPage(new GroupFileSelectCallback(this));
            startActivity(intent);
        }
        else if (id == R.id.talk_group_team_main_btn) { // 团队主页
        	Intent intent = new Intent(this, TeamMainActivity.class);
            // The team home page receives this group's id and name as the team id and name.
            intent.putExtra("TEAM_TEAM_ID", groupId);
			intent.putExtra("TEAM_TEAM_NAME", groupName);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (RESULT_OK == resultCode) {
            String localSelectPath = null;
            switch (requestCode) {
                case REQUEST_CAPTURE_IMAGE: // 发送照片
                    saveImage(getLocalCameraPath());
                    break;
                case REQUEST_PICK_IMAGE: { //发送本地图片
                    if (data == null) {
                        return;
                    }
                    // The picked image's content URI is turned into a file path; no path means the
                    // toast and no send.
                    localSelectPath = FileUtils.getFilePathFromUri(data.getData());
                    if (StringUtils.isEmpty(localSelectPath)) {
                        Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    saveImage(localSelectPath);
                    break;
                }
                // Request code 3 carries a file description in extras; it is rebuilt into a FileVO
                // and sent as a file message.
                case 3: { //发送文件
                	String fileId = data.getStringExtra("fileId");
                	String fileUid = data.getStringExtra("fileuId");
                	String fileName = data.getStringExtra("fileName");
                	String totalSize = data.getStringExtra("totalSize");
                	String pathId = data.getStringExtra("pathId");
                	String ext = data.getStringExtra("ext");

                	FileVO fileVo = new FileVO();
                	fileVo.setId(fileId);
                	fileVo.setUid(fileUid);
                	fileVo.setName(fileName);
                	fileVo.setSizeInBytes(totalSize);
                	fileVo.setType(ext);
                	fileVo.setPath(pathId);
                	
                    ReceivedMessageBodyBean fileBean = 
                            ChatMessageHelper.getInstance().createFileMessage(
                                groupId, groupName, getChatType(), fileVo);
                    // The file message is added to the list before it is sent, and the lower panel
                    // closes afterwards.
                    messageAdapter.addMessage(fileBean);
                    messageListView.setSelection(messageListView.getCount() - 1);
                    ChatMessageHelper.getInstance().sendMessage(fileBean);
                    toolbarLayout.setVisibility(View.GONE);
                    break;
                }
                // Request code 66 returns a list of image paths; each one goes through saveImage
                // in order.
                case 66:
                    // 选择多张图片
                    ArrayList<String> selectedImagePathList = (ArrayList<String>) data
                            .getSerializableExtra("outputList");
                    if (selectedImagePathList != null && selectedImagePathList.size() > 0) {
                        for (String imagePath : selectedImagePathList) {
                        	saveImage(imagePath);
                        }
                    }
                    break;
                
                default:
                    break;
            }
        }
    }
    
    /**
     * 显示或隐藏图标按钮页
     * 
     * @param switchKeyboard 是否切换键盘
     */
    private void setInputPanelVisible(boolean switchKeyboard) {
    	// Both modes return to text entry: text box visible, record button and keyboard button
    	// hidden, voice button shown.
    	inputEditText.setVisibility(View.VISIBLE);
        fourthButton.setVisibility(View.GONE);
        fifthButton.setVisibility(View.VISIBLE);
        audioRecorderButton.setVisibility(View.GONE);
        inputEditText.requestFocus();
        // True (from the emoji button) hides the keyboard and posts HidePlusRunnable 50 ms later;
        // false (from the keyboard button) shows the keyboard.
        if (switchKeyboard) {
        	hideSoftKeyboard();
        	uiHandler.postDelayed(new HidePlusRunnable(this), 50);
        } else {
            showSoftKeyboard();
        }
    }
    
    /**
	 * 显示软键盘
	 */
	public void showSoftKeyboard() {
		Window win = getWindow();
		// The keyboard is requested only when the window's soft input mode equals
		// SOFT_INPUT_STATE_HIDDEN and some view has focus.
		if (win.getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(inputEditText, 0);
		}
	}

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    /**
     * @brief 发起即时会话
     */
    private void startGroupChatSession() {
        List<String> list = new ArrayList<String>();
        list.add(groupId);
        // The start topic is subscribed with a list holding only this group's id; the
        // socket-connected event sends it again.
        imClient.subscribeAllWithCallback(
                    Constant.Topic.MOBILE_GROUP_CHAT_START.getTopicStr(),
                    list, new GroupChatStartListener(this));
    }

    public int dpToPx(Context context, double dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 24 dp at density
        // 2.0 gives 48.5, which becomes 48.
        return (int) (dp * scale + 0.5);
    }
    

    @Override
    protected void onDestroy() {
        hideSoftKeyboard();
        // These static fields are cleared so ImFragment no longer sees this group as the open
        // chat.
        ImFragment.currentChatId = "";
        ImFragment.currentChatType = "";
        Handler handler = new Handler();
        // The end-of-session subscriber runs 500 ms later on the thread that created this Handler,
        // after the activity is already destroyed.
        handler.postDelayed(new GroupChatEndSubscriber(this), 500);
        
        super.onDestroy();

        try{
        	// unregisterReceiver throws IllegalArgumentException for a receiver that is not
        	// registered; the catch keeps onDestroy from failing on it.
        	unregisterReceiver(groupMessageReceiver);
        }catch(Exception e) {
        	
        }
        
        Log.d("snap_im_test", "destory the TalkGroupChat!");
    }

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiUtils.backspace(inputEditText);
    }

	@Override
	public void onEmojiconSelected(Emojicon emojicon) {
		EmojiUtils.input(inputEditText, emojicon);
	}

    ////////////////////////////////////////////////////////
    /////////////   UI event handlers //////////////////////
    ////////////////////////////////////////////////////////

    @UIEventHandler(UIEventType.WebSocketConnSuccess)
    public void eventOnSocketConnSuccess(UIEvent event) {
        // After a reconnect the server is told again that this group's chat is open.
        startGroupChatSession();
    }

    @UIEventHandler(UIEventType.ClearChatLog)
    public void eventOnClearChatLog(UIEvent event) {
        String targetId = event.getString("targetId");
        String msgType = event.getString("messageType");
        // Only a clear for this group and chat type triggers code 10 on uiHandler, the same code a
        // send failure posts.
        if (StringUtils.isEqual(targetId, groupId)
                && StringUtils.isEqual(msgType, getChatType())) {
            uiHandler.sendEmptyMessage(10);
        }
    }


    // 收到发送消息的ack，说明服务端已经成功收到消息
    @SuppressWarnings("unchecked")
    @UIEventHandler(UIEventType.ReceivedSendMsgAck)
    public void eventOnReceivedSendMsgAck(UIEvent event) {
        String targetId = event.getString("targetId");
        String msgType = event.getString("messageType");
        // Acks for other chats are ignored; a matching ack puts the server copy of the message
        // into the adapter list.
        if (StringUtils.isEqual(msgType, getChatType())
                && StringUtils.isEqual(targetId, groupId)) {
            ReceivedMessageBodyBean msg =
                    (ReceivedMessageBodyBean) event.getData("message");
            boolean messageExits = false;
            List<ReceivedMessageBodyBean> beans = messageAdapter.getMessages();
            if (beans != null && beans.size() > 0) {
                // The search runs from newest to oldest, replaces the first equal message with the
                // acked copy, and appends the copy when none matches.
                for (int i = beans.size() - 1; i >= 0; --i) {
                    if (msg.equals(beans.get(i))) {
                        messageExits = true;
                        beans.set(i, msg);
                        break;
                    }
                }
                if (!messageExits) {
                    beans.add(msg);
                }
                // Sorted again so an appended message lands in time order before the adapter
                // refreshes; when the list is empty nothing is added.
                Collections.sort(beans);
                messageAdapter.notifyDataSetChanged();
            }
            Log.d("snap_im_event", "targetId:" + targetId + " msgType:" + msgType);
        }
    }

    /**
     * @brief 位于消息左侧错误的叹号被点击
     * 
     * 失败消息点击重发
     */
    @UIEventHandler(UIEventType.UIChatMessageFailIconClick)
    public void eventOnUIChatMessageFailIconClick(UIEvent event) {
        ReceivedMessageBodyBean msg =
                (ReceivedMessageBodyBean) event.getData("message");
        // Only messages of this chat that the current user sent can be resent from the fail icon.
        if (!canShowMessageMenu(msg)
                || !MessageUtils.isSentByMe(msg))
            return;
        Log.d("snap_im_test", "eventOnUIChatMessageFailIconClick:" + msg);
        // Only local status 1 opens the resend dialog; the message is kept in selectedMessage
        // while the dialog is open.
        if (msg.getLocalMsgStatus() == 1) {
            selectedMessage = msg;
            ConfirmDialog dialog = getActionDialog();
            dialog.setMessage(R.string.confirm_resend_message);
            dialog.setOnConfirmListener(new ConnectClickListener(this));
            dialog.show();
        }
    }

    @Override
    protected boolean canShowMessageMenu(ReceivedMessageBodyBean message) {
        // A message belongs to this screen when its type equals chatType ("group" or "teamGroup")
        // and its recipient equals groupId.
        return (StringUtils.isEqual(message.getType(), chatType))
               && (StringUtils.isEqual(message.getRecipient(), groupId));
    }

    /**
     * @brief 消息发送失败，提示失败原因并更新UI
     * @param event
     */
    @UIEventHandler(UIEventType.SendMsgFail)
    public void eventOnSendMsgFail(UIEvent event) {
        ReceivedMessageBodyBean message =
                (ReceivedMessageBodyBean) event.getData("message");
        String errmsgStr = event.getString("errmsgstr");
        // The server's error text is shown only for this user's own messages in this chat, then
        // code 10 is posted.
        if (canShowMessageMenu(message)
                && MessageUtils.isSentByMe(message)) {
            ToastUtil.showToast(getActivity(), errmsgStr);
            uiHandler.sendEmptyMessage(10);
        }
    }

    /**
     * 长按头像，@
     * @param event
     */
    @UIEventHandler(UIEventType.UIChatAvatarLongClick)
    public void eventOnUIChatAvatarLongClick(UIEvent event) {
    	ReceivedMessageBodyBean message = (ReceivedMessageBodyBean) event.getData("message");
    	if (StringUtils.isEqual(message.getType(), chatType)
                && StringUtils.isEqual(message.getRecipient(), groupId)) {
    		// Long-pressing another member's avatar mentions that member using the message's
    		// sender id and name; the user's own messages are ignored.
    		if (!MessageUtils.isSentByMe(message)) {
    			ContactsInfoVO c = new ContactsInfoVO();
    			c.setUserId(message.getSender());
    			c.setUserName(message.getSenderName());
    			insertMention(c);
    		}
    	}
    }
    
    @Override
    public String getTargetId() {
        return groupId;
    }

    @Override
    public String getTargetName() {
        return groupName;
    }
     
    @Override
    public String getChatType() {
        return chatType;
    }

    @Override
    protected void initView() {
        // loadLatestHistory, loadEarlierHistory and the event handlers all post to the handler
        // created here.
        uiHandler = new GroupChatMessageHandler(this);
    }
    
    /**
     * 即时会话消息接收广播
     */
    class GroupMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getStringExtra("userId");
			// The broadcast carries only ids; the message body is read back from the database by
			// target, chat type and local message id.
			String targetId = intent.getStringExtra("targetId");
			String msgLocalId = intent.getStringExtra("msgId");
			
			//只处理当前讨论组的消息
			if(targetId.equals(groupId)){
			   MessageVO messageVO = dbManager.getMessage(
	                    targetId, getChatType(), msgLocalId);
			   // The stored body is JSON that Gson turns into a message bean; a null result is not
			   // added.
			   ReceivedMessageBodyBean beans=gson.fromJson(messageVO.getBody(), ReceivedMessageBodyBean.class);
			   if(beans !=null) {
		            messageAdapter.addMessage(beans);
		            }
			}
	
		}
    
    }
    
    class MentionInputFilter implements InputFilter {
        final TalkGroupChatActivity activity = TalkGroupChatActivity.this;
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// A single typed '@', ASCII or full-width, opens the member picker; longer inserts
			// such as "@Bob" do not.
			if (source.toString().equalsIgnoreCase("@") || source.toString().equalsIgnoreCase("\uff20")) {
				Context context = TalkGroupChatActivity.this.getActivity();
				
				Intent intent = new Intent();
				intent.setClass(context, TalkGroupMemActivity.class);
				intent.putExtra("groupId", groupId);
				intent.putExtra("creatorId", groupCreatorId);
				intent.putExtra("groupName", groupName);
				intent.putExtra("myTitle", context.getString(R.string.title_select_at_people));
				SelectMembersIntents.setSelectMode(intent);
				// The current user is excluded so they cannot mention themselves, and at most one
				// member can be picked.
				ArrayList<String> myExcludeIds = new ArrayList<String>();
				if (!myExcludeIds.contains(UserProfileManager.getInstance().getPersonalInfo().getUserId())) {
					myExcludeIds.add(UserProfileManager.getInstance().getPersonalInfo().getUserId());
				}
				intent.putStringArrayListExtra("myExcludeUserIds", myExcludeIds);
				intent.putExtra("myMaxSelectMembers", 1);
				
				SelectMembersIntents.setSelectCallback(new ContactSelectCallback(this));
				context.startActivity(intent);
			}
			// The source is returned as typed, so the '@' stays in the text where insertMention
			// can reuse it.
			return source;
		}
    }
}
