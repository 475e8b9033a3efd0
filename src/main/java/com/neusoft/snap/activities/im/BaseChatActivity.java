/*
 * Abstract base for chat screens: subclasses build the views in initView and supply the chat
 * target and type, while this class does the shared work. It launches the camera, image picker and
 * location screen, and saves the camera output path in the ChatData preferences. A long press on a
 * message bubble becomes a menu whose copy, speaker-toggle and delete items act on
 * selectedMessage. Socket connection events update the title on the UI thread, and a proximity
 * sensor listener switches voice playback between earpiece and speaker. selectedMessage is the
 * shared target: the menu sets it and each action clears it after use.
 */
package com.neusoft.snap.activities.im;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.ListMenuDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ChatMessageHelper;
import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.LocationMapActivity;
import com.neusoft.snap.adapter.ChatMessageAdapter;
import com.neusoft.snap.adapter.PhotoSelectAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.MessageUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.views.AudioRecorderButton;
import com.neusoft.snap.views.VoiceMessagePlayer;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.FileVO;
import com.neusoft.snap.vo.MessageVO;
import com.belrorix.emoji.EmojiconEditText;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 聊天基础任务，提供聊天会话信息
 */
public abstract class BaseChatActivity extends NmafFragmentActivity implements SensorEventListener {
    public static final int MESSAGE_TYPE_IMAGE = 3;
    public static final int MESSAGE_TYPE_LOCATION = 5;
    /**
     * Request codes for startActivityForResult; the values 1, 2 and 4 differ, so each result can
     * be matched to the screen that produced it.
     */
    public static final int REQUEST_CAPTURE_IMAGE = 1;
    public static final int REQUEST_PICK_IMAGE = 2;
    public static final int REQUEST_LOCATION = 4;

    public static final int MAX_MESSAGE_LENGTH = 10;
    /**
     * This list and cachedMessages are static, so every chat screen instance shares them and they
     * live as long as the process.
     */
    public static List<FileVO> selectedFiles = new ArrayList<>();
    public static List<ReceivedMessageBodyBean> cachedMessages = new ArrayList<>();
    protected HashMap<Integer, String> pendingImagePaths = new HashMap<>(); //待发送图片列表
    /**
     * Read once when the instance is constructed, so UserProfileManager must already hold personal
     * info before any chat screen is created.
     */
    protected String currentUserId = UserProfileManager.getInstance().getPersonalInfo().getUserId();
    protected Integer currentTab = 0;
    protected List<ReceivedMessageBodyBean> messageBeans = new ArrayList<>();
    protected PtrFrameLayout pullToRefreshLayout;
    protected SnapTitleBar titleBar = null;
    protected ListView messageListView;
    protected AudioRecorderButton audioRecorderButton;

    protected Button firstButton;
    protected Button secondButton;
    protected Button thirdButton;
    protected Button fourthButton;
    protected Button fifthButton;
    /**
     * Message the long-press menu acts on. It is set in eventOnUIChatMessageBubbleLong and reset
     * to null by resend, delete and copy, so a stale choice is never reused.
     */
    protected ReceivedMessageBodyBean selectedMessage = null;
    protected ChatMessageAdapter messageAdapter;
    PhotoSelectAdapter chatAdapter;
    protected ChatSocketManager chatSession;
    protected RecyclerView messageRecyclerView;

    /**
     * Title updates go through runOnUiThread, so view changes happen on the UI thread whatever
     * thread delivers the event; the null check skips them when there is no activity.
     */
    @UIEventHandler(UIEventType.WebSocketStartConn)
    public void startConnWebSocket(UIEvent event) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new ConnectingTitleTask(this));
        }
    }

    /**
     * Same pattern for a successful connection, running ChatTitleRefreshRunnable on the UI thread.
     */
    @UIEventHandler(UIEventType.WebSocketConnSuccess)
    public void webSocketConnSuccess(UIEvent event) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new ChatTitleRefreshRunnable(this));
        }
    }


    public void openImagePicker() {
        ImageSelectorActivity.start(this, 6, 1, true, true, false);
    }
    /**
     * Returns "" when no capture path has been stored yet.
     */
    public String getLocalCameraPath() {
        return getChatPreferences().getString("localCameraPath", "");
    }
    public void setLocalCameraPath(String path) {
        // commit() writes synchronously, so the path is stored before openCamera launches the
        // camera app.
        getChatPreferences().edit().putString("localCameraPath", path).commit();
    }
    private SharedPreferences chatPreferences = null;


    /**
     * Created on first use from the application context and then reused; the "ChatData" file is
     * private to this app.
     */
    private SharedPreferences getChatPreferences() {
        if (chatPreferences == null) {
            chatPreferences = SnapApplication.getInstance().getSharedPreferences("ChatData", MODE_PRIVATE);
        }
        return chatPreferences;
    }

    /**
     * The output file is named after the current time in milliseconds plus ".jpg" and placed in
     * FileDirs.getImageDir(). Its path is saved before launch, so getLocalCameraPath can return it
     * when the camera result arrives, even in a new instance.
     */
    public void openCamera() {
        Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageLcalDir = com.neusoft.nmaf.im.config.FileDirs.getImageDir();
        File localImageFile = new File(imageLcalDir, String.valueOf(System.currentTimeMillis()) + ".jpg");
        setLocalCameraPath(localImageFile.getPath());
        Uri imageLocalUri = Uri.fromFile(localImageFile);
        captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageLocalUri);
        startActivityForResult(captureImageIntent, REQUEST_CAPTURE_IMAGE);
    }

    /**
     * The chosen location comes back through onActivityResult with request code REQUEST_LOCATION.
     */
    public void openLocation() {
        Intent intent = new Intent(getActivity(), LocationMapActivity.class);
        startActivityForResult(intent, REQUEST_LOCATION);
    }

    /**
     * Hands the selected message to ChatMessageHelper for resending and clears the selection; does
     * nothing when no message is selected.
     */
    protected void resendSelectedMessage() {
        if (selectedMessage != null) {
            ReceivedMessageBodyBean message = selectedMessage;
            ChatMessageHelper.getInstance().resendMessage(message);
            selectedMessage = null;
        }
    }

    /**
     * Progress is shown before the delete request, and MessageSendCallback gets the outcome. The
     * selection is cleared so a second action has no target.
     */
    protected void deleteSelectedMessage() {
        if (selectedMessage != null) {
            ReceivedMessageBodyBean message = selectedMessage;
            showProgress();
            ChatMessageHelper.getInstance().sendMessageWithCallback(message, new MessageSendCallback(this));
            selectedMessage = null;
        }
    }

    /**
     * 复制选中消息的文字内容
     */
    protected void copySelectedMessage() {
        // The copied text comes from MessageUtils.getMessageText. The success toast is shown
        // before the clip is set, and the selection is cleared afterwards.
        if (selectedMessage != null) {
            ClipData clipData = ClipData.newPlainText("text", MessageUtils.getMessageText(selectedMessage));
            ToastUtil.showToastResource(getActivity(), R.string.copy_msg_success);
            clipboardManager.setPrimaryClip(clipData);
            selectedMessage = null;
        }
    }



    /**
     * 将消息记录转化为对应的消息bean
     * @param messages 消息记录列表
     */
    protected List<ReceivedMessageBodyBean> convertMessageBodies(List<MessageVO> messages) {
        // Output keeps the input order, one body per record whose body parses. The type comes
        // from the record's msgType, not from the JSON.
        List<ReceivedMessageBodyBean> messageBodies = new ArrayList<>();
        for (MessageVO message : messages) {
            ReceivedMessageBodyBean body = null;
            try {
                body = JsonUtils.fromJson(message.getBody(), ReceivedMessageBodyBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            body.setType(message.getMsgType());
            messageBodies.add(body);
        }
        return messageBodies;
    }

    protected SnapDBManager dbManager;
    /**
     * Starts one save thread per entry, in the map's iteration order, which HashMap leaves
     * unspecified.
     */
    protected void saveSelectedImages(HashMap<Integer, String> selectedImages){
        Iterator iterator = selectedImages.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry entry = (Map.Entry) iterator.next();
            String path = String.valueOf(entry.getValue());
            // String.valueOf turns a null value into the text "null", which the equals check
            // catches. At the first such path it shows a toast and returns. Entries already handed
            // off keep saving, later ones are not saved, and pendingImagePaths keeps its contents.
            if(path == null || path.equals("null")){
                Toast.makeText(BaseChatActivity.this, "找不到图片", Toast.LENGTH_SHORT).show();
                return;
            }else{
                saveImage(path);
            }
        }
        // Clears the activity's pending list, not the map passed in, and only after every path has
        // been handed off.
        pendingImagePaths.clear();
    }

    protected void saveImage(String path){
        // Each call starts a new Thread that runs ImageSaveRunnable with this activity and the
        // path.
        new Thread(new ImageSaveRunnable(this, path)).start();
    }

    private ConfirmDialog actionDialog;

    /**
     * Created on first request, bound to the activity from getActivity(), and reused afterwards.
     */
    public ConfirmDialog getActionDialog() {
        if (actionDialog == null) {
            actionDialog = new ConfirmDialog(getActivity());
        }
        return actionDialog;
    }
    protected ClipboardManager clipboardManager;
    protected LinearLayout toolbarLayout;
    protected LinearLayout moreLayout;
    protected EmojiconEditText inputEditText;
    protected TextView addFriendLayout;
    protected TextView nameTextView;

    /*初始化界面控件*/
    protected abstract void initView();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before the clipboard, sensor and wake-lock fields are set, so a subclass's
        // initView must not use them.
        initView();

        clipboardManager = (ClipboardManager) getActivity().getSystemService(CLIPBOARD_SERVICE);

        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null on a device without a proximity sensor.
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
        // While held, a proximity screen-off wake lock turns the screen off when something is near
        // the sensor; here it is only created.
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "BaseChatActivity");
    }

    protected String pendingText = "";
    protected Handler uiHandler = null;
    protected long lastMessageTime = 0L;
    protected boolean isRefreshing = false;
    protected com.google.gson.Gson gson = null;
    protected int currentPage = 0;
    protected TextView unreadTextView;
    protected TextView tipTextView;
    protected TextView cameraTextView;
    protected TextView hintTextView;
    protected TextView timeTextView;
    protected SensorManager sensorManager;
    protected Sensor proximitySensor;
    protected LinearLayout friendTipLayout;
    protected LinearLayout blockedTipView;
    protected LinearLayout panelLayout;
    protected LinearLayout extraLayout;
    protected LinearLayout bottomLayout;

    /**
     * Subclasses supply the chat partner's display name, id and chat type.
     */
    public abstract String getTargetName();

    public abstract String getTargetId();

    public abstract String getChatType();

    /*判断是否为该消息显示长按菜单*/
    protected abstract boolean canShowMessageMenu(ReceivedMessageBodyBean message);

    /*长按消息时显示菜单*/
    @UIEventHandler(UIEventType.UIChatMessageBubbleLongClick)
    public void eventOnUIChatMessageBubbleLong(UIEvent event) {
        // The event carries the bubble's message under the key "message".
        ReceivedMessageBodyBean bodyBean = (ReceivedMessageBodyBean) event.getData("message");
        List<ListMenuDialog.MenuItem> menuItems = new ArrayList<>();
        // A menu is built only for messages the subclass accepts, and the accepted message becomes
        // selectedMessage for the menu actions.
        if (canShowMessageMenu(bodyBean)) {
            selectedMessage = bodyBean;
            if (MessageUtils.isSentByMe(bodyBean) && bodyBean.getLocalMsgStatus() == 1) {
            }
            // A sender-from value of "" gets a copy item and "file" gets the playback-mode toggle;
            // any other value gets only delete.
            if (com.neusoft.nmaf.cache.StringUtils.isEqual("", MessageUtils.getSenderFrom(bodyBean))) {
                menuItems.add(new ListMenuDialog.MenuItem(getString(R.string.copy_msg), new CopyClickListener(this)));
            } else if (com.neusoft.nmaf.cache.StringUtils.isEqual("file", MessageUtils.getSenderFrom(bodyBean))) {
                //切换语音播放模式的菜单选项
                String menuText = UserProfileManager.getInstance().getPersonalSetting().isModeVoicePlaySpaker() ?
                        getString(R.string.use_voice_msg_mode_earphone) : getString(R.string.use_voice_msg_mode_spaker);
                menuItems.add(new ListMenuDialog.MenuItem(menuText, new SpeakerToggleClickListener(this)));
            }
            //添加删除选项
            menuItems.add(new ListMenuDialog.MenuItem(getString(R.string.delete_msg), new DeleteMessageClickListener(this)));
        }
        // Delete is added for every accepted message, so a dialog appears exactly when
        // canShowMessageMenu returned true.
        if (menuItems.size() > 0) {
            ListMenuDialog menu = new ListMenuDialog(getActivity());
            for (ListMenuDialog.MenuItem item : menuItems) {
                menu.addItem(item);
            }
            menu.build();
            menu.show();
        }
    }

    /*根据id更新好友状态，并返回是否是陌生人*/
    public boolean updateFriendStatus(String userId) {
        // Looks the contact up in the local SnapDBManager store. Relation "2" marks a stranger,
        // which hides the add-friend view and shows the friend tip, and any other relation leaves
        // the views alone. If the contact is missing, isStranger keeps its previous value.
        ContactsInfoVO userInfoVO = SnapDBManager.getInstance(getApplicationContext()).getContact(userId);
        if (userInfoVO != null) {
            if (com.neusoft.nmaf.cache.StringUtils.isEqual("2", userInfoVO.getRelation())) {
                isStranger = true;
                addFriendLayout.setVisibility(View.GONE);
                friendTipLayout.setVisibility(View.VISIBLE);
            } else {
                isStranger = false;
            }
        }
        return isStranger;
    }

    protected boolean isStranger = false;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Must run after onCreate, which sets sensorManager and proximitySensor.
     */
    public void registerSensor() {
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregisterSensor() {
        // Removes this listener from every sensor it was registered for.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs whether or not registerSensor was called.
        unregisterSensor();
        if (sensorManager != null) {
            // The wake lock is released and dropped only if it is currently held.
            if (wakeLock.isHeld()) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] its = event.values;
        // Only proximity readings are handled; a distance of exactly 0.0 counts as near, and any
        // other value as far.
        if (its != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            System.out.println("its[0]:" + its[0]);
            if (its[0] == 0.0) {
                // 贴近手机
                if (VoiceMessagePlayer.isPlaying && UserProfileManager.getInstance().getPersonalSetting().isModeVoicePlaySpaker()) {
                    VoiceMessagePlayer.routeToEarpiece();
                }

            } else {
                // 远离手机
                System.out.println("hands moved");

                if (VoiceMessagePlayer.isPlaying && UserProfileManager.getInstance().getPersonalSetting().isModeVoicePlaySpaker()) {
                    VoiceMessagePlayer.routeToSpeaker();
                }
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
