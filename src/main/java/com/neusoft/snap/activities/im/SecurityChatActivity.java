/*
 * Runs a one-to-one private chat whose messages expire and are then removed from the screen, the
 * local database and local files. While waiting for the peer's online status, the input bar stays
 * hidden and a 60-second countdown runs on the title bar; the activity closes if the peer has not
 * come online when it ends. Every send and every incoming-message broadcast goes through
 * MessageHandler on the main thread. The handler reads new database rows after lastOid, marks them
 * read so their lifetime starts, shows them, and schedules MSG_DELETE_MESSAGE for each. Socket
 * callbacks are added in onCreate and removed in onDestroy, and the broadcast receiver lives only
 * between onStart and onStop.
 */
package com.neusoft.snap.activities.im;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.MessageFileInfo;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.adapter.PhotoSelectAdapter;
import com.neusoft.snap.adapter.ChatMessageAdapter2;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.fragments.ImFragment;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.ChatListUtils;
import com.neusoft.snap.utils.DataLoader;
import com.neusoft.snap.utils.MessageUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.views.AudioRecorderButton;
import com.neusoft.snap.views.VoiceMessagePlayer;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.MessageVO;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.belrorix.emoji.listener.OnEmojiconSelectedListener;
import com.belrorix.emoji.EmojiUtils;
import com.belrorix.emoji.EmojiconEditText;
import com.belrorix.emoji.emoji.Emojicon;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 私密聊天界面
 */
public class SecurityChatActivity extends NmafFragmentActivity implements View.OnClickListener ,OnEmojiconSelectedListener,EmojiUtils.OnEmojiPanelListener{
    private static final String TAG = "SecurityChatActivity";
    /**
     * Request code for the camera capture; the gallery request uses the literal 2, and
     * onActivityResult switches on both values.
     */
    private static final int REQUEST_CAMERA = 1;
    /**
     * Passed to audioRecorderButton.setFlag in initInputBar.
     */
    private static final int FLAG_AUDIO = 3;
    /**
     * Handler code whose msg.obj is the ReceivedMessageBodyBean to remove; it is sent delayed by
     * the message's remaining lifetime, or 5000 ms after a voice message is played.
     */
    private static final int MSG_DELETE_MESSAGE = 10;
    /**
     * Shares its handler branch with code 1, so a local save and an incoming broadcast both reload
     * new rows from the database.
     */
    private static final int MSG_SAVE_MESSAGE = 11;
    /**
     * Package-private, unlike its neighbours; the handler reads msg.obj as an Integer where 0
     * means offline and 1, 2 or 3 mean online.
     */
    static final int MSG_ONLINE_STATUS = 15;
    private static final int MSG_PLAY_AUDIO = 17;
    /**
     * Posted once per second by CountdownTask so the title bar is only updated on the main thread.
     */
    private static final int MSG_COUNTDOWN = 19;
    /**
     * Root folder for received files; deleteMessage builds IM_ROOT_DIR + friendUserId + separator
     * + file id + "." + ext to find a payload to delete.
     */
    private static String IM_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/snap_im/";
    private Button btnChatSpeakToggle;//语音，
    private TextView tvStatus;
    /**
     * Only the value 4 keeps the private-chat introduction visible; initTitleBar hides it for
     * every other value, including the default 0.
     */
    private int fromSource;//开启聊天的来源
    private LinearLayout privateIntroLayout;//（私聊）介绍布局
    private TextView privateInviteText;//（私聊）是否同意私聊，提示文本
    private TextView privateInfoText;//（私聊）介绍文本
    /**
     * 发送文字消息／添加／选择表情
     */
    Button btnSend;
    Button btnAdd;
    private Button btnEmo;
    private Button btnKeyboard;
    private Button btnVoice;
    /**
     * Replaces the text field when voice input is chosen; its finish listener is
     * AudioRecordListener.
     */
    private AudioRecorderButton audioRecorderButton;
    /**
     * Bound to chatAdapter in initTitleBar; after each load or delete it is scrolled to its last
     * row.
     */
    ListView messageList;
    /**
     * 输入消息框
     */
    private EmojiconEditText inputEditText;
    /**
     * 添加按钮的点击，出现的图标菜单
     */
    LinearLayout moreLayout;
    /**
     * 等待对方
     */
    private TextView waitUserComment;//对方不在线，请稍候文字
    /**
     * Each place that changes this container also sets chatBarContainer to the opposite
     * visibility, so exactly one of the two shows after a status change.
     */
    private LinearLayout waitUserContainer;//对方不在线，请稍候布局（对方不在线显示）
    private LinearLayout chatBarContainer;//输入框所在布局（对方在线显示）
    /**
     * Maps a message id (the stored mid) to its end time in epoch milliseconds; entries are added
     * when rows are shown and removed in deleteMessage, and getReadTimes/setReadTimes expose the
     * live map.
     */
    private Map<String, Long> msgExpireMap;//消息过期时间
    private SnapDBManager dbManager;
    /**
     * Created lazily by getTimer and set back to null by cancelCountdown, because a cancelled
     * Timer cannot schedule new tasks.
     */
    private Timer countdownTimer;//倒计时
    /**
     * 添加按钮的图标
     */
    LinearLayout addLayout;
    /**
     * 表情按钮的图标
     */
    LinearLayout emoLayout;
    private TextView tvPicture;
    private TextView tvCamera;
    private TextView tvLocation;
    /**
     * 选择图片
     */
    RecyclerView photoRecyclerView;
    /**
     * Its click listener is ClearSelectionClickListener, set in initPictureMenu.
     */
    TextView chatAddPicSend;
    private TextView chatAddPicCancel;
    LinearLayout sendPicLayout;
    LinearLayout sendTypeLayout;

    /**
     * Shared socket manager; the three topic callbacks added here must be removed in onDestroy, or
     * they keep a reference to this activity.
     */
    ChatSocketManager imManager;

    /**
     * Wraps receivedList, so adding or removing through the adapter changes that list.
     */
    ChatMessageAdapter2 chatAdapter;
    PhotoSelectAdapter photoAdapter;
    /**
     * Replaced on each upload call, so it only holds the parameters of the most recent upload.
     */
    private RequestParams requestParams;
    /**
     * sendPendingImages walks every entry and then clears the map.
     */
    HashMap<Integer, String> pendingImages = new HashMap<>();
    /**
     * 除去自己之外的人
     */
    public String friendUserId = "";
    /**
     * Read once when the activity object is constructed, before onCreate runs.
     */
    String myUserId = UserProfileManager.getInstance().getPersonalInfo().getUserId();
    /**
     * 对方名称
     */
    String friendName = "";

    /**
     * 对方是否在线
     */
    private boolean friendOnline = false;


    private List<ReceivedMessageBodyBean> receivedList = new ArrayList<>();
    /**
     * Destination for camera captures and for every compressed copy written by saveBitmap.
     */
    private String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/snap_im/images/";
    /**
     * Set by takePhoto before the camera starts, because the camera writes to that file;
     * onActivityResult reads the path back and then replaces it with the compressed copy.
     */
    private String cameraPath = "";
    /**
     * 传图片 url
     */
    private String imageUploadUrl = "image/upload";
    /**
     * 传文件 url
     */
    private String fileUploadUrl = "mobile/file/voice/upload";
    String lastSentText = "";
    /**
     * 最后一条消息id
     */
    String lastMsgId = "";

    /**
     * Keeps one decimal place with at least one integer digit, e.g. 12.34 formats as "12.3" and 3
     * as "3.0".
     */
    DecimalFormat sizeFormat = new DecimalFormat("######0.0");
    /**
     * 数据库中最后一条消息的oid
     */
    private long lastOid = 0;
    /**
     * 是否是好友
     */
    public boolean isFriend = false;

    /**
     *  Json转换类
     */
    private Gson gson = null;
    /**
     * 私聊消息接收器
     */
    private ChatMessageReceiver chatReceiver = null;
    /**
     * 通知一分钟倒计时
     */
    private int countdownSeconds = 60;//倒计时
    /**
     * 标题栏
     */
    private SnapTitleBar titleBar = null;
    /**
     * 等待状态提示文本
     */
    private String statusText = "";
    /**
     * 处理消息的handler
     */
    MessageHandler handler = new MessageHandler(this);

    private ImSender onlineListener = new SecurityChatOnlineTopic(this);

    /**
     * Added to the socket manager only in onDestroy, after the other three callbacks are removed,
     * and it stays registered once this activity is gone.
     */
    private ImSender receiveListener = new SecurityChatCloseTopic(this);

    private ImSender eventListener = new SecurityChatOpenTopic(this);

    /**
     * 好友状态发生改变监听事件
     */
    private ImSender statusListener = new OnlineStatusSubscriber(this);

    /**
     * Listens for the private-message broadcast only while visible; the matching
     * unregisterReceiver is in onStop, so each start creates and registers a fresh receiver.
     */
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.neusoft.snap.SEC_MESSAGE");
        chatReceiver = new ChatMessageReceiver();
        registerReceiver(chatReceiver, filter);
    }

    private List<ReceivedMessageBodyBean> convertMessages(List<MessageVO> msgs) {
        List<ReceivedMessageBodyBean> list = new ArrayList<ReceivedMessageBodyBean>();
        for (MessageVO msg : msgs) {
            // Parses each stored JSON body with Gson, keeping input order; a malformed body throws
            // out of the loop, whereas the handler catches such errors row by row.
            list.add(this.gson.fromJson(msg.getBody(),ReceivedMessageBodyBean.class));
        }
        return list;
    }

    /**
     * Milliseconds until the message's end time, never negative: an end time 30000 ms ahead gives
     * 30000, one already past gives 0, so its delete fires on the next handler turn; a null row
     * also gives 0.
     */
    private long remainingTtl(MessageVO msg) {
        long ttl = 0L;
        if (msg != null) {
            long now = new Date().getTime();
            ttl = msg.getEndDate() - now;
            if (ttl < 0) {
                ttl = 0;
            }
        }
        return ttl;
    }

    private void markMessagesRead(List<MessageVO> msgs) {
        for (MessageVO msg : msgs) {
            long now = new Date().getTime();
            // Only unread rows (state 0) start their lifetime here: a row with ttl 10000 read at
            // time T gets date T and end time T+10000; rows already read keep their end time, so
            // reopening the chat does not extend it.
            if (msg.getReadState() == 0) {
                msg.setDate(now);
                msg.setEndDate(now + msg.getTtl());
                msg.setReadState(1);
            }
        }
    }

    /**
     * The order of steps matters: chatAdapter, isFriend and fromSource must be set before
     * initTitleBar, because it binds the adapter, reads fromSource and calls initInputBar, which
     * reads isFriend.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_chat);
        dbManager = SnapDBManager.getInstance(SnapApplication.getInstance());
        gson = new Gson();
        msgExpireMap = new HashMap<String, Long>();

        // FLAG_SECURE keeps window contents out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setBackgroundDrawableResource(android.R.color.white);

        friendUserId = getIntent().getStringExtra("userId");
        friendName = getIntent().getStringExtra("name");

        this.fromSource = getIntent().getIntExtra("from", 0);
        // First friend check comes from the contact cache; later friend events and checkFriend
        // overwrite it.
        this.isFriend = ContactHelper.isFriendInDb(this.friendUserId);

        chatAdapter = new ChatMessageAdapter2(this, receivedList, friendUserId);

        this.initTitleBar();
        this.imManager = ChatSocketManager.getInstance();

        this.imManager.addTopicCallback(this.onlineListener);

        List<String> userSecurity = new ArrayList<>();
        userSecurity.add(this.friendUserId);
        // Asks for online status of the peer only; results come back through statusListener.
        this.imManager.subscribeAllWithCallback(Constant.Topic.GET_USERS_ONLINE_STATUS.getTopicStr(),userSecurity, this.statusListener );
        this.imManager.addTopicCallback(this.eventListener);

        // Code 1 runs the load branch with lastOid still 0, so the first pass shows unread rows
        // and may send a private-chat invite.
        this.handler.sendEmptyMessage(1);
    }

    /**
     * Reads the relation of the contact from the database; "2" counts as a friend. When the
     * contact is missing, nothing changes and the current isFriend is returned. For a friend, the
     * input bar shows only if the peer is already online.
     */
    public boolean checkFriend(String userId) {
        ContactsInfoVO friend = SnapDBManager.getInstance(getApplicationContext())
                .getContact(userId);
        if (friend != null) {
            if (StringUtils.isEqual("2", friend.getRelation())) {
                isFriend = true;
                if(this.friendOnline){
                    waitUserContainer.setVisibility(View.GONE);
                    chatBarContainer.setVisibility(View.VISIBLE);
                } else {
                    waitUserComment.setText(String.format(getResources().getString(R.string.private_chat_wait_person_and_have_noticed), friendName));
                    waitUserContainer.setVisibility(View.VISIBLE);
                    chatBarContainer.setVisibility(View.GONE);
                }

            } else {
                String name = friendName;
                isFriend = false;
                waitUserComment.setText(String.format(getResources().getString(R.string.not_friend), name));
                waitUserContainer.setVisibility(View.VISIBLE);
                chatBarContainer.setVisibility(View.GONE);
            }
        }
        return isFriend;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Synchronized because CountdownTask calls it from the Timer thread as well as the main
     * thread. It resets the count to 60 and the title, then cancels, purges and drops the Timer so
     * getTimer builds a fresh one next time.
     */
    public synchronized void cancelCountdown() {
        this.countdownSeconds = 60;
        this.titleBar.setTitle(getResources().getString(R.string.online_msg));
        if (null != this.countdownTimer) {
            this.countdownTimer.cancel();
            this.countdownTimer.purge();
            this.countdownTimer = null;
        }
    }

    private void startCountdown() {
        cancelCountdown();
        // Cancelling first leaves at most one timer running; delay 0 makes the first tick
        // immediate, so the title shows 59 at once.
        this.getTimer().scheduleAtFixedRate(new CountdownTask(), 0, 1000);
    }

    /**
     * Returns the current Timer or creates one; cancelCountdown sets the field to null, so the
     * next call always gets a usable timer.
     */
    private Timer getTimer() {
        if (null == this.countdownTimer) {
            this.countdownTimer = new Timer();
        }
        return this.countdownTimer;
    }

    /**
     * Binds title bar, introduction texts and message list, then builds the input bar and the list
     * touch listener; it needs chatAdapter, friendName and fromSource already set.
     */
    private void initTitleBar() {
        this.titleBar = (SnapTitleBar) this.findViewById(R.id.title_bar);
        this.titleBar.setTitle(this.getString(R.string.online_msg));
        this.titleBar.setLeftLayoutClickListener(new FinishClickListener2(this));

        this.privateIntroLayout = (LinearLayout) this.findViewById(R.id.private_introduce);
        this.privateInviteText = (TextView) findViewById(R.id.privateInvite);
        this.privateInfoText = (TextView) findViewById(R.id.privateInfo);
        String privateInvite = getResources().getString(R.string.private_invite);
        String privteInfo = getResources().getString(R.string.private_text);
        privateInvite = String.format(privateInvite, friendName);

        privateInviteText.setText(privateInvite);
        privateInfoText.setText(privteInfo);

        this.messageList = (ListView) findViewById(R.id.mListView);
        this.messageList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.messageList.setAdapter(chatAdapter);
        //初始化输入框
        if (4 != fromSource) {
            // Any source other than 4 hides all three introduction views; they are also hidden
            // when the first messages arrive or the input field is tapped.
            privateIntroLayout.setVisibility(View.GONE);
            privateInviteText.setVisibility(View.GONE);
            privateInfoText.setVisibility(View.GONE);
        }

        this.initInputBar();
        this.bindTouchListener();
    }

    /**
     * For each path: build an outgoing image message with a fresh message id, compress a copy,
     * save the row so it shows at once, then upload. A path equal to the text "null" shows a toast
     * and returns, so later entries are skipped and the map is not cleared.
     */
    void sendPendingImages(HashMap<Integer, String> images) {
        for (Map.Entry<Integer, String> kv : images.entrySet()) {
            String realPath = kv.getValue().toString();
            if (realPath == null || realPath.equals("null")) {
                Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT).show();
                return;
            }
            ReceivedMessageBodyBean bean = new ReceivedMessageBodyBean();
            String randomId = UUID.randomUUID().toString();
            bean.setId(randomId);
            bean.setRecipient(this.friendUserId);
            bean.setSender(this.myUserId);
            bean.setTime(System.currentTimeMillis());
            bean.setMessageType(0);
            bean.setType("security");
            bean.setName(this.friendName);
            bean.setUserId(myUserId);
            bean.setOnline(0);
            ReceivedMessageFileBean fileBean = bean.getMessage().getFmfb();

            // From here on realPath names the compressed copy in imageDir; the picked file is not
            // modified.
            realPath = this.compressImage(realPath);
            // Wraps the local path in the image loader's file scheme so the adapter can display it
            // before upload finishes.
            fileBean.setRealPath(ImageDownloader.Scheme.FILE.wrap(realPath));
            fileBean.setFrom("image");
            // markId is separate from the message id and, with the message id, is handed to the
            // upload handler to match the upload result to this file bean.
            String markId = UUID.randomUUID().toString();
            fileBean.setMarkId(markId);
            fileBean.setSelfFlag(true);
            this.saveMessage(bean);
            File file = new File(realPath);
            this.uploadImage(file, markId, randomId);
        }
        pendingImages.clear();
    }

    /**
     * Loads data through DataLoader; ListLoadCallback receives the result.
     */
    private void showAddMenu() {
        DataLoader loader = new DataLoader(this);
        loader.load(new ListLoadCallback(this));
    }

    /**
     * Wires the picture, camera and location entries and the horizontal photo strip; the tv_pan
     * entry is hidden here.
     */
    private void initPictureMenu() {
        tvPicture = (TextView) findViewById(R.id.tv_picture);
        tvCamera = (TextView) findViewById(R.id.tv_camera);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvPicture.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        tvCamera.setOnClickListener(this);
        TextView tvPan = (TextView) findViewById(R.id.tv_pan);
        tvPan.setVisibility(View.GONE);
        chatAddPicSend = (TextView) findViewById(R.id.chat_add_pic_send);
        chatAddPicCancel = (TextView) findViewById(R.id.chat_add_pic_cancle);

        sendTypeLayout = (LinearLayout) findViewById(R.id.layout_send_type);
        sendPicLayout = (LinearLayout) findViewById(R.id.layout_send_pic);

        photoRecyclerView = (RecyclerView) findViewById(R.id.id_list_chat_photo);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoRecyclerView.setLayoutManager(lm);

        chatAddPicSend.setOnClickListener(new ClearSelectionClickListener(this));

        chatAddPicCancel.setOnClickListener(new HidePanelClickListener(this));
    }

    /**
     * Puts a new EmojiUtils fragment into the emojicons container; selections come back through
     * onEmojiconSelected and onEmojiconBackspaceClicked.
     */
    private void initEmojiPanel() {
        EmojiUtils emojiFragment = EmojiUtils.newInstance(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, emojiFragment).commit();
    }

    /**
     * Starts every chat in the waiting state: wait text shown, input bar hidden, countdown
     * running, until an online-status message switches the view.
     */
    private void initInputBar() {

        this.waitUserContainer = (LinearLayout) findViewById(R.id.wait_user_container);
        this.chatBarContainer = (LinearLayout) findViewById(R.id.security_chat_bar_container);
        this.waitUserComment = (TextView) findViewById(R.id.wait_user_comment);

        // In friend-only mode a non-friend gets the not-friend text; every other case gets the
        // waiting text.
        if (UserProfileManager.getInstance().isFriendChatOnly()) {
            if (this.isFriend) {
                this.statusText = getResources().getString(R.string.private_chat_wait_person_and_have_noticed);
            } else {
                this.statusText = getResources().getString(R.string.not_friend);
            }
        } else {
            this.statusText = getResources().getString(R.string.private_chat_wait_person_and_have_noticed);
        }

        // Formats the chosen resource with friendName, and the result is kept in statusText.
        this.statusText = String.format(this.statusText, this.friendName);
        this.waitUserComment.setText(this.statusText);
        this.waitUserContainer.setVisibility(View.VISIBLE);
        this.chatBarContainer.setVisibility(View.GONE);

        // Starts the 60-second wait at once; an online status of 1, 2 or 3 cancels it, otherwise
        // MSG_COUNTDOWN closes the activity when it reaches 0.
        startCountdown();

        this.btnEmo = (Button) findViewById(R.id.btn_chat_emo);
        this.btnEmo.setOnClickListener(this);
        this.btnAdd = (Button) findViewById(R.id.btn_chat_add);
        this.btnAdd.setOnClickListener(this);
        this.btnKeyboard = (Button) findViewById(R.id.btn_chat_keyboard);
        this.btnVoice = (Button) findViewById(R.id.btn_chat_voice);
        this.btnVoice.setOnClickListener(this);
        this.btnKeyboard.setOnClickListener(this);
        this.btnSend = (Button) findViewById(R.id.btn_chat_send);
        this.btnSend.setOnClickListener(this);
        this.moreLayout = (LinearLayout) findViewById(R.id.layout_more);
        this.addLayout = (LinearLayout) findViewById(R.id.layout_add);
        this.emoLayout = (LinearLayout) findViewById(R.id.layout_emo);

        this.initPictureMenu();
        this.initEmojiPanel();


        this.audioRecorderButton = (AudioRecorderButton) findViewById(R.id.btn_speak);
        this.audioRecorderButton.setFlag(FLAG_AUDIO);
        this.audioRecorderButton.setAudioFinshRecoderListener(new AudioRecordListener(this));

        this.inputEditText = (EmojiconEditText) findViewById(R.id.edit_user_comment);
        this.inputEditText.setOnClickListener(this);
        this.inputEditText.addTextChangedListener(new SecurityChatTextWatcher(this));
    }

    /**
     * Removes the expiry entry, then local files, then the database row. Files are touched only
     * for messages whose file bean has an id and from value "file": the thumbnail for one we sent,
     * or the downloaded payload under the friend's folder for one we received. Image and text
     * messages lose only their row.
     */
    private void deleteMessage(ReceivedMessageBodyBean bean) {
        if (this.msgExpireMap.containsKey(bean.getId())) {
            this.msgExpireMap.remove(bean.getId());
        }

        ReceivedMessageFileBean fileBean = bean.getMessage().getFmfb();
        if (!(TextUtils.isEmpty(fileBean.getId())) && "file".equals(fileBean.getFrom())) {
            if (bean.getSender().equals(this.myUserId)) {
                File thumbnail = new File(fileBean.getThumbnailPath());
                if (thumbnail.exists()) {
                    thumbnail.delete();
                }
            } else {
                // Received payloads live at IM_ROOT_DIR/friendUserId/id.ext, so the id and
                // extension alone decide which file is removed.
                String saveFileName = IM_ROOT_DIR + this.friendUserId + File.separator + fileBean.getId()
                        + "." + fileBean.getExt();
                File payload = new File(saveFileName);
                // The canonical-path check skips deletion when id or ext resolve outside the
                // friend's folder, e.g. an id containing "../".
                if (isInsideDir(new File(IM_ROOT_DIR + this.friendUserId), payload) && payload.exists()) {
                    payload.delete();
                }
            }
        }
        this.dbManager.deleteMessage(bean.getId());
    }

    /**
     * Canonical paths resolve ".." and symbolic links. The trailing separator stops a sibling with
     * a longer name, like ".../abcd/x" under ".../abc", from matching. An IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void bindTouchListener() {
        messageList.setOnTouchListener(new SecurityChatTouchListener(this));
    }

    /**
     * Stops a playing voice message before the activity closes, so playback does not continue
     * after leaving the chat.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (VoiceMessagePlayer.isPlaying) {
            VoiceMessagePlayer.currentPlayer.stopVoice();
        }
        finish();
    }

    /**
     * Dispatches on the clicked view id; the emoji and add buttons toggle the shared moreLayout
     * panel between its emoji and add contents.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the input field hides the introduction and the add panel, then scrolls after 100
        // ms so the list can settle once the keyboard opens.
        if (id==R.id.edit_user_comment) {
            privateIntroLayout.setVisibility(View.GONE);
            SecurityChatActivity.this.inputEditText.postDelayed(new SecurityChatScrollRunnable(this), 100);
            if (this.moreLayout.getVisibility() == View.VISIBLE) {
                this.addLayout.setVisibility(View.GONE);
                this.moreLayout.setVisibility(View.GONE);
            }
            this.addLayout.setVisibility(View.GONE);
        } else if (id==R.id.btn_chat_emo) {
            if (this.moreLayout.getVisibility() == View.GONE) {
                this.showInputBar(true);
                this.addLayout.setVisibility(View.GONE);
                this.emoLayout.setVisibility(View.VISIBLE);
                this.moreLayout.setVisibility(View.VISIBLE);

            } else {
                if (this.addLayout.getVisibility() == View.VISIBLE) {
                    this.addLayout.setVisibility(View.GONE);
                    this.emoLayout.setVisibility(View.VISIBLE);
                } else {
                    this.moreLayout.setVisibility(View.GONE);
                }
            }

        } else if (id==R.id.btn_chat_add) {
            // Keyboard first, then the add menu loads only when the panel is closed; the runnable
            // posted 50 ms later does the showing after the keyboard is gone.
            this.hideKeyboard();
            if (this.moreLayout.getVisibility() == View.GONE) {
                this.showAddMenu();
            }
            handler.postDelayed(new SecurityChatShowRunnable(this), 50);

        } else if (id==R.id.btn_chat_voice) {
            // Swaps the text field for the record button; btnKeyboard switches back through
            // showInputBar(false).
            this.hideKeyboard();
            inputEditText.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
            btnVoice.setVisibility(View.GONE);
            this.btnKeyboard.setVisibility(View.VISIBLE);
            this.audioRecorderButton.setVisibility(View.VISIBLE);

        } else if (id==R.id.btn_chat_keyboard) {
            this.showInputBar(false);

        } else if (id==R.id.btn_chat_send) {

            // Checks run in this order: empty, longer than Constant.MAX_MESSAGE_LENGTH, no
            // network; only the network failure also clears the typed text.
            String text = this.inputEditText.getText().toString();
            if (text.equals("")) {
                Toast.makeText(this, "发送内容不能为空!", Toast.LENGTH_SHORT).show();
                return;
            }

            if (text.length() > Constant.MAX_MESSAGE_LENGTH) {
                ToastUtil.showToast(this, getString(R.string.tip_msg_max_length));
                return;
            }

            if (!NetworkUtils.isNetworkAvailable()) {
                Toast.makeText(SecurityChatActivity.this, "网络未连接!", Toast.LENGTH_SHORT).show();
                this.inputEditText.setText("");
                return;
            }
            // One UUID is used for the local row and the socket message, so later events for this
            // message can be matched to the row.
            String messageId = UUID.randomUUID().toString();
            ReceivedMessageBodyBean bean = new ReceivedMessageBodyBean(messageId,this.myUserId, this.friendUserId, new Date().getTime(), text, null);
            bean.setType("security");
            bean.setName(this.friendName);
            bean.setUserId(bean.getSender());
            bean.setOnline(0);
            // Saving first shows the message locally even when sendChatMessage finds the socket
            // disconnected.
            this.saveMessage(bean);
            this.sendChatMessage(this.friendUserId, text, bean.getId());
            this.inputEditText.setText("");
        } else if (id==R.id.tv_camera) {
            if (!ImHelper.checkConnected(true)) {
                Toast.makeText(this, "您已经与服务器断开连接！", Toast.LENGTH_SHORT).show();
            } else {
                this.takePhoto();
            }
        } else if (id==R.id.tv_picture) {
            if (!ImHelper.checkConnected(true)) {
                Toast.makeText(this, "您已经与服务器断开连接！", Toast.LENGTH_SHORT).show();
            } else {
                this.pickImage();
            }

        }

    }

    /**
     * 保存消息并通知刷新
     */
    void saveMessage(ReceivedMessageBodyBean bean) {
        // The row's date is set to the save time, and the posted MSG_SAVE_MESSAGE makes the
        // handler read rows newer than lastOid, including this one.
        MessageVO msg = new MessageVO(bean);
        msg.setDate(new Date().getTime());
        this.dbManager.saveMessage(msg);

        //通知handler
        Message msgn = new Message();
        msgn.what = MSG_SAVE_MESSAGE;
        this.handler.sendMessage(msgn);
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(this.imageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, String.valueOf(System.currentTimeMillis()) + ".png");
        // Path is stored before the camera starts, since onActivityResult gets no path back when
        // EXTRA_OUTPUT is set.
        this.cameraPath = file.getPath();
        Uri imageUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void pickImage() {
        Intent intent;
        // Before KitKat uses ACTION_GET_CONTENT with an image MIME type; later versions use
        // ACTION_PICK on external images. Both return a content URI that onActivityResult resolves
        // through the DATA column.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        startActivityForResult(intent, 2);
    }

    /**
     * Ignores any result that is not RESULT_OK. Both branches build the same outgoing image
     * message as sendPendingImages: compress a copy, save the row, then upload with a separate
     * markId.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                ReceivedMessageBodyBean bean = new ReceivedMessageBodyBean();
                String randomId = UUID.randomUUID().toString();
                bean.setId(randomId);
                bean.setRecipient(this.friendUserId);
                bean.setSender(this.myUserId);
                bean.setMessageType(0);
                bean.setTime(System.currentTimeMillis());
                bean.setType("security");
                bean.setName(this.friendName);
                bean.setUserId(myUserId);
                bean.setOnline(0);
                ReceivedMessageFileBean fileBean = bean.getMessage().getFmfb();

                this.cameraPath = this.compressImage(this.cameraPath);
                fileBean.setRealPath(ImageDownloader.Scheme.FILE.wrap(this.cameraPath));
                fileBean.setFrom("image");
                String markId = UUID.randomUUID().toString();
                fileBean.setMarkId(markId);
                fileBean.setSelfFlag(true);
                this.saveMessage(bean);
                File file = new File(this.cameraPath);
                this.uploadImage(file, markId, randomId);
                break;
            case 2:
                if (data == null) {
                    return;
                }
                // A null URI or null data ends the request without a message or toast.
                Uri imageUri = data.getData();
                if (null != imageUri) {
                    ContentResolver resolver = this.getContentResolver();
                    Cursor cursor = resolver.query(imageUri, null, null, null, null);
                    String realPath = null;
                    if (cursor != null) {
                        try {
                            // getColumnIndex gives -1 when the column is missing, and moveToFirst
                            // is false on an empty cursor; either way realPath stays null and the
                            // not-found toast is shown.
                            int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                            if (dataIndex >= 0 && cursor.moveToFirst()) {
                                realPath = cursor.getString(dataIndex);
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                    if (realPath == null || realPath.equals("null")) {
                        Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bean = new ReceivedMessageBodyBean();
                    randomId = UUID.randomUUID().toString();
                    bean.setId(randomId);
                    bean.setRecipient(this.friendUserId);
                    bean.setSender(this.myUserId);
                    bean.setTime(System.currentTimeMillis());
                    bean.setMessageType(0);
                    bean.setType("security");
                    bean.setName(this.friendName);
                    bean.setUserId(myUserId);
                    bean.setOnline(0);
                    fileBean = bean.getMessage().getFmfb();

                    realPath = this.compressImage(realPath);
                    fileBean.setRealPath(ImageDownloader.Scheme.FILE.wrap(realPath));
                    fileBean.setFrom("image");
                    markId = UUID.randomUUID().toString();
                    fileBean.setMarkId(markId);
                    fileBean.setSelfFlag(true);
                    this.saveMessage(bean);
                    file = new File(realPath);
                    this.uploadImage(file, markId, randomId);

                }
                break;
            default:
                break;
        }
    }

    /**
     * First pass reads only the bounds; the sample size then aims at about 480 px wide for
     * landscape or 800 px tall for portrait, using integer truncation. A 1920x1080 photo gives
     * 1920/480 = 4, decoded near 480x270; 1080x1920 gives 1920/800 = 2.4, so 2, near 540x960.
     * Square images and small images keep 1.
     */
    private String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int be = 1;
        if (w > h && w > 480) {
            be = (int) (options.outWidth / 480f);
        } else if (w < h && h > 800) {
            be = (int) (options.outHeight / 800f);
        }
        // Guards the case where a dimension is just above the limit but the ratio still truncates
        // to 0.
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Purgeable and input-shareable are legacy decode hints that let older platforms reclaim
        // the bitmap's pixel memory.
        options.inPurgeable = true;
        options.inInputShareable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return this.saveBitmap(bitmap);
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to imageDir under a millisecond timestamp name with
     * a .png extension. An IOException is only printed, and the path is still returned.
     */
    private String saveBitmap(Bitmap bitmap) {
        File dir = new File(this.imageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, String.valueOf(System.currentTimeMillis()) + ".png");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getPath();
    }

    /**
     * When the socket is down, only a toast is shown and nothing is queued; the row saved earlier
     * stays in the database.
     */
    private void sendChatMessage(String to, String message, MessageFileInfo file, String messageId) {
        if (!ImHelper.checkConnected(true)) {
            Toast.makeText(this, "您已经与服务器断开连接！", Toast.LENGTH_SHORT).show();
        } else {
            this.imManager.sendChatMessage(to, message, file, "security", messageId);
        }
    }

    /**
     * Text-only overload: the file argument is null.
     */
    private void sendChatMessage(String to, String message, String messageId) {
        this.sendChatMessage(to, message, null, messageId);
    }

    /**
     * Package-private final entry points, so other classes in the package can reach the private
     * send method.
     */
    final void sendChatMessageFinal(String to, String message, MessageFileInfo file, String mId) {
        this.sendChatMessage(to, message, file, mId);
    }

    final void sendChatMessageRetry(String to, String message, MessageFileInfo file, String messageId) {
        this.sendChatMessage(to, message, file, messageId);
    }

    /**
     * Sends a multipart post with a "name" field set to "image" and the file under "image".
     * SecurityChatImageUploadHandler receives markId, the file and the message id, so the response
     * can be tied to the saved row. Always returns null.
     */
    private String uploadImage(File file, String markId, String messageTag) {
        this.requestParams = new RequestParams();
        this.requestParams.put("name", "image");
        try {
            this.requestParams.put("image", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ApiClient.postImWithContext(this, this.imageUploadUrl, this.requestParams, new SecurityChatImageUploadHandler(this, markId, file, messageTag));
        return null;
    }

    /**
     * Same pattern for voice files: "creator" and the file under "mfile", with the size passed on
     * to SecurityChatVoiceUploadHandler.
     */
    final String uploadFile(File file, String creator, Double fileSize,String markId, String messageTag) {
        this.requestParams = new RequestParams();
        this.requestParams.put("creator", creator);
        try {
            this.requestParams.put("mfile", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ApiClient.postImWithContext(this, this.fileUploadUrl, this.requestParams, new SecurityChatVoiceUploadHandler(this,markId, file, fileSize, messageTag));
        return null;
    }

    /**
     * Shows the text field and voice button instead of the recorder. passive true hides the
     * keyboard and posts a 50 ms runnable, used when a panel opens; false asks for the soft
     * keyboard.
     */
    private void showInputBar(boolean passive) {
        this.inputEditText.setVisibility(View.VISIBLE);
        this.btnKeyboard.setVisibility(View.GONE);
        this.btnVoice.setVisibility(View.VISIBLE);
        this.audioRecorderButton.setVisibility(View.GONE);
        this.inputEditText.requestFocus();
        if (passive) {
            this.hideKeyboard();
            this.handler.postDelayed(new SecurityChatHideRunnable(this), 50);
        } else {
            this.showKeyboard();
        }
    }

    /**
     * Only acts when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN and some view
     * has focus.
     */
    public void showKeyboard() {
        WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
        if (attrs.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (this.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(this.inputEditText, 0);
            }
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.inputEditText.getWindowToken(), 0);// 强制隐藏键盘
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 3 dp at
     * density 2.625 is 7.875, plus 0.5 gives 8.375, so 8.
     */
    public int dpToPx(Context ctx, double dp) {
        // Get the screen's density scale
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dp * scale + 0.5);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.unregisterReceiver(this.chatReceiver);
    }

    /**
     * Stops the countdown timer thread, clears the current chat id and type in ImFragment, drops
     * the private-message queue for this friend, and removes the three topic callbacks before
     * adding receiveListener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.hideKeyboard();
        this.cancelCountdown();
        ImFragment.currentChatId = "";
        ImFragment.currentChatType = "";

        // The queue is unsubscribed with a leading "/" on the friend id but removed with the bare
        // id.
        this.imManager.unsubscribeQueue(Constant.Queue.SECURITY_CHAT_RECEIVEMSG, "/" + this.friendUserId);

        List<String> user = new ArrayList<>();
        user.add(this.friendUserId);
        this.imManager.removeQueue(Constant.Queue.SECURITY_CHAT_RECEIVEMSG, this.friendUserId);
        this.imManager.removeTopicCallback(this.eventListener);
        this.imManager.removeTopicCallback(this.onlineListener);
        this.imManager.removeTopicCallback(this.statusListener);

        this.imManager.addTopicCallback(this.receiveListener);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiUtils.backspace(this.inputEditText);
    }

    @Override
    public void onEmojiconSelected(Emojicon emojicon) {
        EmojiUtils.input(this.inputEditText, emojicon);
    }

    /**
     * Returns the live map, not a copy, so callers change the expiry entries this activity uses.
     */
    public Map<String, Long> getReadTimes() {
        return msgExpireMap;
    }

    public void setReadTimes(Map<String, Long> readTimes) {
        this.msgExpireMap = readTimes;
    }

    /**
     * Handles the two msg values of the private-message broadcast: "Sec_Message_Reached" posts
     * code 1 to reload new rows, and "Sec_Audio_Played" posts MSG_PLAY_AUDIO with the played
     * message so it is deleted 5 seconds later.
     */
    class ChatMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "收到广播消息");
            String msg = intent.getStringExtra("msg");
            if ("Sec_Message_Reached".equals(msg)) {
                Message msgn = new Message();
                msgn.what = 1;
                handler.sendMessage(msgn);

            }

            if ("Sec_Audio_Played".equals(msg)) {
                ReceivedMessageBodyBean bean = (ReceivedMessageBodyBean) intent.getSerializableExtra("data");
                Message msgn = new Message();
                msgn.what = MSG_PLAY_AUDIO;
                msgn.obj = bean;
                handler.sendMessage(msgn);
            }
        }
    }

    /**
     * Reacts only to friend-accept events sent by the peer, or sent by us to the peer. isFriend is
     * always set, but the view only changes in friend-only mode: input bar if the peer is online,
     * otherwise the waiting text and a restarted countdown.
     */
    @UIEventHandler(UIEventType.FriendMsgAccept)
    public void eventOnFriendMsgAccept(UIEvent event) {
        ReceivedMessageBodyBean bean = (ReceivedMessageBodyBean) event.getData("data");
        String localUserId =  UserProfileManager.getInstance().getUserId();
        if (StringUtils.isEqual(bean.getSender(), this.friendUserId)
                || (StringUtils.isEqual(bean.getSender(), localUserId) && StringUtils.isEqual(bean.getRecipient(), friendUserId))) {
            isFriend = true;
            if (UserProfileManager.getInstance().isFriendChatOnly()) {
                if (this.friendOnline) {
                    waitUserContainer.setVisibility(View.GONE);
                    chatBarContainer.setVisibility(View.VISIBLE);
                } else {
                    this.startCountdown();
                    String name = this.friendName;
                    statusText = String.format(getResources().getString(R.string.private_chat_wait_person_and_have_noticed), name);
                    waitUserComment.setText(statusText);
                    waitUserContainer.setVisibility(View.VISIBLE);
                    chatBarContainer.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Same sender and recipient match as the accept event; isFriend is cleared and, in friend-only
     * mode, the not-friend text replaces the input bar. The countdown is left as it is.
     */
    @UIEventHandler(UIEventType.FriendMsgDelete)
    public void eventOnFriendMsgDelete(UIEvent event) {
        ReceivedMessageBodyBean bean = (ReceivedMessageBodyBean) event.getData("data");
        String localUserId =  UserProfileManager.getInstance().getUserId();
        if (StringUtils.isEqual(bean.getSender(), this.friendUserId)
                || (StringUtils.isEqual(bean.getSender(), localUserId) && StringUtils.isEqual(bean.getRecipient(), friendUserId))) {
            isFriend = false;
            if (UserProfileManager.getInstance().isFriendChatOnly()) {
                String name = this.friendName;
                statusText = String.format(getResources().getString(R.string.not_friend), name);
                waitUserComment.setText(statusText);
                waitUserContainer.setVisibility(View.VISIBLE);
                chatBarContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 定义倒计时时间任务
     */
    private class CountdownTask extends TimerTask {
        /**
         * Runs on the Timer thread and only changes the count and posts MSG_COUNTDOWN, so title
         * changes and finish happen on the main thread.
         */
        @Override
        public void run() {
            try {
                --countdownSeconds;
                handler.sendEmptyMessage(MSG_COUNTDOWN);
            } catch (Exception e) {
                // Any failure stops the countdown through the synchronized cancelCountdown.
                e.printStackTrace();
                cancelCountdown();
            }
        }
    }


    /**
     * 处理消息
     */
    static class MessageHandler extends Handler {

        /**
         * Weak reference, so delayed delete messages queued for the full lifetime of a message do
         * not keep a closed activity in memory; when it has been collected, messages are dropped.
         */
        WeakReference<SecurityChatActivity> activityRef;

        MessageHandler(SecurityChatActivity activity) {
            this.activityRef = new WeakReference<SecurityChatActivity>(activity);
        }

        /**
         * 处理消息
         *
         * @param msg
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SecurityChatActivity activity = this.activityRef.get();
            if (null == activity) {
                return;
            }
            // Messages are also dropped whenever isSessionValid() returns true.
            if (activity.isSessionValid()) {
                Log.e("snap_im_error", "SecurityChatActivity is destoryed");
                return;
            }
            Integer sender = -1;
            switch (msg.what) {
                // Code 1 comes from onCreate and the broadcast receiver, MSG_SAVE_MESSAGE from
                // saveMessage. A private-chat invite goes to the peer while no recent private chat
                // with them is listed and the socket is connected.
                case 1:
                case SecurityChatActivity.MSG_SAVE_MESSAGE:

                    //send an invting if you need chat
                    if ( null == ChatListUtils.findBean("security",activity.friendUserId, ImFragment.getRecentChats())) {

                        if (ImHelper.checkConnected(true)) {
                            ChatSocketManager.getInstance().sendSecurityInvite(activity.friendUserId);
                            Log.d("wwwww", "send invite msg");
                        }

                    }

                    List<MessageVO> messages;

                    String conversationId = MessageUtils.buildConversationId(activity.myUserId, activity.friendUserId);
                    // lastOid 0 means nothing has been shown yet, so only unread rows load; after
                    // that, each pass loads rows whose oid follows the last one shown.
                    if (activity.lastOid > 0) {
                        messages = activity.dbManager.getSecurityMessages(conversationId, activity.lastOid);
                    } else {
                        messages = activity.dbManager.getUnreadSecurityMessages(conversationId);
                    }
                    if (null != messages && messages.size() > 0) {

                        // Marking read first sets the end times that the expiry map and the delete
                        // delays below use; updateMessages writes them back after the loop.
                        activity.markMessagesRead(messages);

                        if (activity.privateInviteText.getVisibility() == View.VISIBLE) {
                            activity.privateIntroLayout.setVisibility(View.GONE);
                            activity.privateInviteText.setVisibility(View.GONE);
                            activity.privateInfoText.setVisibility(View.GONE);
                        }

                        for (MessageVO stored : messages) {
                            Log.d(TAG, " Receive: " + stored);
                            try {
                                // Each row is parsed on its own, so one malformed body is logged
                                // and skipped without stopping the rest.
                                ReceivedMessageBodyBean bean = activity.gson.fromJson(stored.getBody(), ReceivedMessageBodyBean.class);
                                activity.chatAdapter.addMessage(bean);
                                activity.msgExpireMap.put(stored.getMid(), stored.getEndDate());
                                // Advances with each row, so the next pass starts after the newest
                                // row shown.
                                activity.lastOid = stored.getOid();

                                // 文本和图片消息到期后删除
                                ReceivedMessageFileBean fileBean = bean.getMessage().getFmfb();
                                // Text messages (no file id) and images get a timed delete now. A
                                // row 4000 ms from its end time is deleted in 4000 ms, one already
                                // past on the next turn; voice messages wait for the played
                                // broadcast instead.
                                if (TextUtils.isEmpty(fileBean.getId()) || "image".equals(fileBean.getFrom())) {
                                    Message msgn = new Message();
                                    msgn.what = MSG_DELETE_MESSAGE;
                                    msgn.obj = bean;
                                    this.sendMessageDelayed(msgn, activity.remainingTtl(stored));
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "对象转换出现异常", e);
                            }
                        }
                        activity.messageList.setSelection(activity.messageList.getCount() - 1);
                        activity.dbManager.updateMessages(messages);

                    }
                    break;
                // obj is an Integer status; 1, 2 and 3 count as online and stop the countdown, and
                // any other value counts as offline without restarting it.
                case 3:
                    sender = (Integer) msg.obj;
                    Log.d("在不在线呢。。。mHandler", "User:" + activity.friendName + "--" + sender);
                    switch (sender) {
                        case 2:
                        case 3:
                        case 1:
                            activity.cancelCountdown();
                            activity.friendOnline = true;
                            if (UserProfileManager.getInstance().isFriendChatOnly()) {
                                if (activity.isFriend) {
                                    activity.waitUserContainer.setVisibility(View.GONE);
                                    activity.chatBarContainer.setVisibility(View.VISIBLE);
                                } else {
                                    activity.statusText = activity.getResources().getString(R.string.not_friend);
                                    activity.statusText = String.format(activity.statusText, activity.friendName);
                                    activity.waitUserComment.setText(activity.statusText);
                                    activity.waitUserContainer.setVisibility(View.VISIBLE);
                                    activity.chatBarContainer.setVisibility(View.GONE);
                                }
                            } else {
                                activity.waitUserContainer.setVisibility(View.GONE);
                                activity.chatBarContainer.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            activity.friendOnline = false;
                            if (UserProfileManager.getInstance().isFriendChatOnly()) {
                                if (activity.isFriend) {
                                    activity.statusText = activity.getResources().getString(R.string.private_chat_wait_person_and_have_noticed);
                                } else {
                                    activity.statusText = activity.getResources().getString(R.string.not_friend);
                                }
                                activity.statusText = String.format(activity.statusText, activity.friendName);
                                activity.waitUserComment.setText(activity.statusText);
                                activity.waitUserContainer.setVisibility(View.VISIBLE);
                                activity.chatBarContainer.setVisibility(View.GONE);
                            } else {
                                activity.statusText = activity.getResources().getString(R.string.private_chat_wait_person_and_have_noticed);
                                activity.statusText = String.format(activity.statusText, activity.friendName);
                                activity.waitUserComment.setText(activity.statusText);
                                activity.waitUserContainer.setVisibility(View.VISIBLE);
                                activity.chatBarContainer.setVisibility(View.GONE);
                            }
                            break;
                    }
                    break;
                // Removes the message from the list first, then its expiry entry, files and row
                // through deleteMessage; failures are logged, not thrown.
                case SecurityChatActivity.MSG_DELETE_MESSAGE:
                    try {
                        ReceivedMessageBodyBean expired = (ReceivedMessageBodyBean) msg.obj;
                        activity.chatAdapter.removeMessage(expired);
                        activity.messageList.setSelection(activity.messageList.getCount() - 1);
                        activity.deleteMessage(expired);
                    } catch (Exception e) {
                        Log.e(TAG, "对象转换出现异常", e);
                    }
                    break;
                // Offline (0) restarts the countdown, except in friend-only mode for a non-friend,
                // who sees only the not-friend text. Online (1 to 3) stops it and shows the input
                // bar with a toast, unless friend-only mode blocks a non-friend.
                case SecurityChatActivity.MSG_ONLINE_STATUS:
                    switch ((Integer) msg.obj) {
                        case 0:
                            activity.friendOnline = false;
                            if (UserProfileManager.getInstance().isFriendChatOnly()) {
                                if (activity.isFriend) {
                                    activity.statusText = activity.getResources().getString(R.string.private_chat_person_offline_and_wait);
                                    activity.startCountdown();
                                } else {
                                    activity.statusText = activity.getResources().getString(R.string.not_friend);
                                }
                            } else {
                                activity.statusText = activity.getResources().getString(R.string.private_chat_person_offline_and_wait);
                                activity.startCountdown();
                            }
                            activity.statusText = String.format(activity.statusText, activity.friendName);
                            activity.waitUserComment.setText(activity.statusText);
                            activity.waitUserContainer.setVisibility(View.VISIBLE);
                            activity.chatBarContainer.setVisibility(View.GONE);
                            break;
                        case 1:
                        case 2:
                        case 3:
                            activity.friendOnline = true;
                            activity.cancelCountdown();
                            activity.titleBar.setTitle(activity.getResources().getString(R.string.online_msg));
                            if (UserProfileManager.getInstance().isFriendChatOnly()) {
                                if (activity.isFriend) {
                                    activity.waitUserContainer.setVisibility(View.GONE);
                                    activity.chatBarContainer.setVisibility(View.VISIBLE);
                                    Toast.makeText(activity, activity.friendName + "已经上线", Toast.LENGTH_SHORT).show();
                                } else {
                                    activity.statusText = activity.getResources().getString(R.string.not_friend);
                                    activity.statusText = String.format(activity.statusText, activity.friendName);
                                    activity.waitUserComment.setText(activity.statusText);
                                    activity.waitUserContainer.setVisibility(View.VISIBLE);
                                    activity.chatBarContainer.setVisibility(View.GONE);
                                }
                            } else {
                                activity.waitUserContainer.setVisibility(View.GONE);
                                activity.chatBarContainer.setVisibility(View.VISIBLE);
                                Toast.makeText(activity, activity.friendName + "已经上线", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case SecurityChatActivity.MSG_PLAY_AUDIO:
                    // 语音播放后5秒删除消息
                    Message msgaudio = new Message();
                    msgaudio.what = MSG_DELETE_MESSAGE;
                    msgaudio.obj = msg.obj;
                    // Fixed 5000 ms after playback, whatever lifetime the voice message had.
                    this.sendMessageDelayed(msgaudio, 5000);
                    break;
                case SecurityChatActivity.MSG_COUNTDOWN:
                    // The count is decremented before posting, so the title reads 59 first. When
                    // the count reaches 0, about 60 seconds after the last start, the activity
                    // shows a toast and finishes.
                    if (activity.countdownSeconds > 0) {
                        String plzWait = String.format(activity.getResources().getString(R.string.offline_please_wait), activity.countdownSeconds);
                        activity.titleBar.setTitle(plzWait);
                    } else {
                        activity.cancelCountdown();
                        activity.titleBar.setTitle(activity.getString(R.string.online_msg));
                        ToastUtil.showToast(activity, "对方无响应，请稍后重试");
                        activity.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
