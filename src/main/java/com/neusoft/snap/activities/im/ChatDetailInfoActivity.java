/*
 * Chat detail screen for a one-to-one chat. It reads the partner's id and name from intent extras
 * and shows the current user and the partner as a two-item member grid. It also offers a
 * clear-chat-log row behind a confirm dialog. ChatInfoPanel owns the views, that dialog and the
 * contact list, and each setContacts call starts GridBuildTask on a background thread. When a
 * remark edit returns OK, the partner's shown name changes and the remark is passed back as this
 * screen's own result.
 */
package com.neusoft.snap.activities.im;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapFormRow;
import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Java类的功能：聊天详情页面
 *
 */

public class ChatDetailInfoActivity extends NmafFragmentActivity {
    /**
     * Request code for the remark editor; onActivityResult acts only on this code.
     */
    public static final int REQUEST_EDIT_REMARK = 1;
    private static final int DEFAULT_AVATAR_SIZE = 32;
    /**
     * Created with the activity, but its views are bound only when onCreate calls bindViews.
     */
    private final ChatInfoPanel infoPanel = new ChatInfoPanel();
    private String targetUserId = null;
    private String targetUserName = null;
    private boolean isFriend = false;
    /**
     * ChatHandler holds the activity weakly, so queued messages do not keep a finished screen in
     * memory.
     */
    private Handler uiHandler = new ChatHandler(this);

    /**
     * Read from the "targetUserId" extra on first call and cached; while the extra is absent, it
     * is read again on each call.
     */
    public String getTargetUserId() {
        if (targetUserId == null) {
            targetUserId = getIntent().getStringExtra("targetUserId");
        }
        return targetUserId;
    }
    /**
     * Same caching for the "targetUserName" extra.
     */
    public String getTargetUserName() {
        if (targetUserName == null) {
            targetUserName = getIntent().getStringExtra("targetUserName");
        }
        return targetUserName;
    }
    /**
     * Unlike the getters above, reads the "isFriend" extra on every call, defaults to false when
     * it is absent, and stores the value in isFriend.
     */
    public boolean loadIsFriend() {
        isFriend = getIntent().getBooleanExtra("isFriend", false);
        return isFriend;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail_info);
        // Must follow setContentView, since bindViews looks up views from the
        // activity_chat_detail_info layout.
        infoPanel.bindViews();
        List<ContactItem> chatContacts = new ArrayList<>();
        final ContactItem myContact = new ContactItem();
        // The current user is item 0 and uses the first stored avatar, so the profile needs at
        // least one avatar; the partner is item 1, with an avatar URL built from their id.
        myContact.setAvatarUrl(UserProfileManager.getInstance().getPersonalInfo().getAvatars().get(0));
        myContact.setUserName(UserProfileManager.getInstance().getPersonalInfo().getUserName());
        myContact.setUserId(UserProfileManager.getInstance().getPersonalInfo().getUserId());
        chatContacts.add(myContact);
        final ContactItem partnerContact = new ContactItem();
        partnerContact.setAvatarUrl(ApiUrls.getLargeUserAvatarUrl(getTargetUserId()));
        partnerContact.setUserName(getTargetUserName());
        partnerContact.setUserId(getTargetUserId());
        chatContacts.add(partnerContact);

        infoPanel.setContacts(chatContacts);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the remark request that carries data is used; every call still
        // reaches super.
        if(requestCode == REQUEST_EDIT_REMARK && resultCode == Activity.RESULT_OK && data != null){
            String remarkName = data.getStringExtra("remarkName");
            // Item 1 is the partner, as placed in onCreate, and calling setContacts again rebuilds
            // the grid with the new name.
            infoPanel.contactItems.get(1).setUserName(remarkName);
            infoPanel.setContacts(infoPanel.contactItems);
            Intent chatIntent = new Intent();
            chatIntent.putExtra("remarkName", remarkName);
            // Passes the new remark back to the screen that opened this one, under the same
            // "remarkName" key.
            setResult(Activity.RESULT_OK, chatIntent);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before destruction keeps its window from
        // outliving the activity.
        infoPanel.dismissDialog();
        super.onDestroy();
    }

    /**
     * Static with a WeakReference, so it holds no implicit reference to the activity;
     * handleMessage returns quietly once the activity has been collected.
     */
    static class ChatHandler extends Handler {
        WeakReference<ChatDetailInfoActivity> activityRef;

        ChatHandler(ChatDetailInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChatDetailInfoActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                }
            }
        }
    }


    /**
     * Holds the screen's views, the clear-log dialog and the contact list; the activity creates
     * exactly one, as infoPanel.
     */
    class ChatInfoPanel {
        final ChatDetailInfoActivity activity = ChatDetailInfoActivity.this;
        protected ConfirmDialog clearLogDialog = null;
        SnapTitleBar titleBar;
        SnapFormRow clearLogRow;
        SnapIconTextGridView memberGrid;
        private List<ContactItem> contactItems = new ArrayList<>();

        private ChatInfoPanel() {
        }

        /**
         * Grid avatars use a memory- and disk-cached loader with RGB_565 bitmaps, and
         * default_portrait for empty or failed URIs.
         */
        public void bindViews() {
            titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
            clearLogRow = (SnapFormRow) findViewById(R.id.formrow_clear_chatlog);
            memberGrid = (SnapIconTextGridView) findViewById(R.id.gridview_groups_members);
            titleBar.setLeftLayoutClickListener(new InfoClickListener(this));
            clearLogRow.setOnClickListener(new DialogShowListener(this));
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(0).showImageForEmptyUri(R.drawable.default_portrait).showImageOnFail(R.drawable.default_portrait)
                    .cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
            memberGrid.setImageLoader(new AvatarImageLoader(this, options));

        }

        /**
         * Built on first request with its message and confirm listener and then reused, so the
         * listener is attached once.
         */
        public ConfirmDialog getClearLogDialog() {
            if (clearLogDialog == null) {
                clearLogDialog = new ConfirmDialog(getActivity());
                clearLogDialog.setMessage(R.string.confirm_clear_chatlog);
                clearLogDialog.setOnConfirmListener(new ClearChatLogClickListener(this));
            }
            return clearLogDialog;
        }

        /**
         * Does nothing if the dialog was never created or is not showing.
         */
        public void dismissDialog() {
            if (clearLogDialog != null && clearLogDialog.isShowing()) {
                clearLogDialog.dismiss();
            }
        }

        /**
         * Stores the list before starting the build thread, so onActivityResult can read
         * contactItems at once; each call starts a new thread.
         */
        public void setContacts(List<ContactItem> contacts) {
            contactItems = contacts;
            new Thread(new GridBuildTask(this, contacts)).start();
        }

        SnapIconTextGridView.GridItem.OnItemClickListener gridListener = new GridItemClickListener(this);

    }

    /**
     * Holder for one grid entry: display name, user id and avatar URL. As an inner class, each
     * instance also keeps a reference to the activity.
     */
    class ContactItem {
        String userName;
        String userId;
        String avatarUrl;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }

}
