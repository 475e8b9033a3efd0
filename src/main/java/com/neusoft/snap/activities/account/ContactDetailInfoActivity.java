package com.neusoft.snap.activities.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapActionSheet;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.UserInfoExt;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * 联系人名片：头像、姓名、职务、手机、邮箱；发消息、密聊、加好友，好友还可删除和设置备注名。
 * Extras: "userId", "canSendMsg" (默认 true), "show_btn_close".
 */
public class ContactDetailInfoActivity extends NmafFragmentActivity {

    static final int SET_REMARK_REQUEST_CODE = 1;

    SnapDBManager contactCache;
    ViewHolder viewHolder;
    private String contactUserId;
    private boolean canSendMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail_info);
        contactUserId = getIntent().getStringExtra("userId");
        canSendMsg = getIntent().getBooleanExtra("canSendMsg", true);
        contactCache = SnapDBManager.getInstance(getApplicationContext());
        viewHolder = new ViewHolder(this);
        RequestParams params = new RequestParams();
        params.put("userId", contactUserId);
        ApiClient.postMain("userprofile/obtain", params, new ContactDetailCallback(this));
    }

    String getContactUserId() {
        return contactUserId;
    }

    /** 只能对自己以外的好友删除或设置备注 */
    boolean canOperate(ContactsInfoVO contact) {
        return contact != null && !ContactHelper.isCurrentUser(contact.getUserId())
                && ContactHelper.isFriendRelation(contact.getRelation());
    }

    void showContactInfo(ContactsInfoVO contact) {
        if (contact.getUserinfoext() == null) {
            contact.setUserinfoext(new UserInfoExt());
        }
        viewHolder.contactInfo = contact;
        viewHolder.bind();
        // 好友关系以服务器的实时状态为准
        RequestParams params = new RequestParams();
        params.put("friendId", contact.getUserId());
        ApiClient.post(ApiUrls.getImApiUrl() + "friend/status", params, new ContactStatusCallback(this, contact));
    }

    void applyContactStatus(HashMap<String, String> status, ContactsInfoVO contact) {
        if (status.containsKey("relation")) {
            contact.setRelation(status.get("relation"));
            contactCache.updateContactRelation(contact.getRelation(), contact.getUserId());
        }
        viewHolder.bind();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SET_REMARK_REQUEST_CODE && resultCode == Activity.RESULT_OK && viewHolder.contactInfo != null) {
            String remarkName = data.getStringExtra("remarkName");
            viewHolder.contactInfo.setRemarkName(remarkName);
            viewHolder.contactInfo.getUserinfoext().setRemarkName(remarkName);
            viewHolder.bind();
        }
    }

    class ViewHolder {
        final ContactDetailInfoActivity activity;
        ContactsInfoVO contactInfo;
        SnapActionSheet.Builder moreActionSheet;
        private ConfirmDialog deleteDialog;
        final SnapTitleBar titleBar;
        final CircleImageView avatarView;
        final TextView nameView;
        final TextView userNameView;
        final TextView posView;
        final TextView mobileView;
        final TextView emailView;
        final Button chatButton;
        final Button secretChatButton;
        /** 加好友按钮，删除好友后重新显示 */
        final Button deleteButton;

        ViewHolder(ContactDetailInfoActivity activity) {
            this.activity = activity;
            titleBar = (SnapTitleBar) activity.findViewById(R.id.title_bar);
            titleBar.setLeftLayoutClickListener(new ContactDetailFinishListener(this));
            titleBar.hideRightLayout();
            avatarView = (CircleImageView) activity.findViewById(R.id.contact_avatar);
            nameView = (TextView) activity.findViewById(R.id.contact_name);
            userNameView = (TextView) activity.findViewById(R.id.contact_user_name);
            posView = (TextView) activity.findViewById(R.id.contact_pos);
            mobileView = (TextView) activity.findViewById(R.id.contact_mobile);
            emailView = (TextView) activity.findViewById(R.id.contact_email);
            chatButton = (Button) activity.findViewById(R.id.btn_send_msg);
            secretChatButton = (Button) activity.findViewById(R.id.btn_secret_chat);
            deleteButton = (Button) activity.findViewById(R.id.btn_add_friend);
            activity.findViewById(R.id.contact_mobile_layout).setOnClickListener(new CallPhoneClickListener(this));
            activity.findViewById(R.id.contact_email_layout).setOnClickListener(new EmailClickListener(this));
            chatButton.setOnClickListener(new OpenSingleChatClickListener(this));
            secretChatButton.setOnClickListener(new SecretChatClickListener(this));
            deleteButton.setOnClickListener(new StartChatClickListener(this));
            View closeButton = activity.findViewById(R.id.btn_close);
            closeButton.setVisibility(activity.getIntent().getBooleanExtra("show_btn_close", false) ? View.VISIBLE : View.GONE);
            closeButton.setOnClickListener(new CloseClickListener(this));
        }

        ConfirmDialog getDeleteDialog() {
            if (deleteDialog == null) {
                deleteDialog = new ConfirmDialog(activity);
                deleteDialog.setMessage(R.string.confirm_delete_friend);
                deleteDialog.setOnConfirmListener(new DeleteFriendClickListener(this));
            }
            return deleteDialog;
        }

        void bind() {
            ContactsInfoVO c = contactInfo;
            UserInfoExt ext = c.getUserinfoext();
            boolean remarked = StringUtils.isNotEmpty(c.getRemarkName());
            nameView.setText(remarked ? c.getRemarkName() : c.getUserName());
            userNameView.setText(remarked ? c.getUserName() : "");
            posView.setText(StringUtils.isNotEmpty(c.getPos()) ? c.getPos() : ext.getB_zhiwu());
            mobileView.setText(ext.getA_shoujihao());
            emailView.setText(ext.getA_email());
            ImageLoader.getInstance().displayImage(ApiUrls.getLargeUserAvatarUrl(c.getUserId()), avatarView);
            avatarView.setOnClickListener(new ImagePreviewClickListener(this, ApiUrls.getOriginalUserAvatarUrl(c.getUserId())));

            boolean self = ContactHelper.isCurrentUser(c.getUserId());
            boolean friend = ContactHelper.isFriendRelation(c.getRelation());
            UserProfileManager profile = UserProfileManager.getInstance();
            boolean chat = activity.canSendMsg && !self && (friend || !profile.isFriendChatOnly());
            chatButton.setVisibility(chat ? View.VISIBLE : View.GONE);
            secretChatButton.setVisibility(chat ? View.VISIBLE : View.GONE);
            deleteButton.setVisibility(!self && !friend && profile.isEnableFriend() ? View.VISIBLE : View.GONE);
            if (activity.canOperate(c)) {
                titleBar.showRightLayout();
                titleBar.setRightLayoutClickListener(new MoreMenuClickListener(this, c));
            } else {
                titleBar.hideRightLayout();
            }
        }
    }
}
