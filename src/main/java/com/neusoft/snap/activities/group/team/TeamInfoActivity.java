/*
 * Shows and edits one team's details: avatar, name, introduction, creator, a member preview grid,
 * message-notify switch and a dismiss action. onCreate binds views, attaches listeners, then
 * initData reads the team id and name and, if the network is up, posts a detail request whose
 * TeamInfoLoadCallback hands a TeamInfo to showTeamInfo. Until that arrives teamInfo is null, and
 * isNotAdmin reports true, so admin-only edits are blocked. Edits go to TeamInfoEditActivity and
 * results come back through onActivityResult. Picked photos are uploaded under the avatar key, and
 * notify and dismiss calls go through HTTP callbacks that receive this activity.
 */
package com.neusoft.snap.activities.group.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapColorButton;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.UnScrollGridView;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.ImageUploader;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.TeamMemberAdapter;
import com.neusoft.snap.reponse.team.inner.TeamInfo;
import com.neusoft.snap.reponse.team.inner.TeamInfoMember;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yongchun.library.view.PhotoPickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TeamInfoActivity extends TeamBaseActivity implements View.OnClickListener, PhotoPickerDialog.OnPhotoPickedListener {
    private static final String DEFAULT_AVATAR_FLAG = "0";
    /**
     * The request codes route onActivityResult; any other code goes to the photo picker.
     */
    private static final int REQUEST_EDIT_NAME = 101;
    private static final int REQUEST_EDIT_INTRODUCE = 102;
    //标题栏
    private SnapTitleBar titleBar;
    //群头像布局
    private LinearLayout picLayout;
    //群头像
    ImageView teamPic;
    //群头像箭头
    private ImageView picArrow;
    //群名称布局
    private LinearLayout nameLayout;
    //群名称
    private TextView teamNameView;
    //群名称箭头
    private ImageView nameArrow;
    //群介绍布局
    private LinearLayout introduceLayout;
    //群介绍
    private TextView introduceView;
    //群介绍箭头
    private ImageView introduceArrow;
    //群组长头像
    private ImageView leaderIcon;
    //群组长名称
    private TextView leaderNameView;
    //群成员布局
    private LinearLayout memberLayout;
    //群成员网格布局
    private UnScrollGridView memberGrid;
    //群成员个数
    private TextView memberNumView;
    //消息提醒布局
    private LinearLayout notifyLayout;
    //消息提醒按钮
    CheckBox notifyCheckBox;
    //按钮解散
    private SnapColorButton dismissButton;
    /**
     * Created in initData and also handles activity results it asked for, which onActivityResult
     * forwards.
     */
    private PhotoPickerDialog imagePicker;
    /**
     * Starts as the intent's name, is replaced by the server's name in showTeamInfo, and is passed
     * to both edit screens.
     */
    String teamName;
    private String currentUserId;
    /**
     * Null until showTeamInfo runs; isNotAdmin and the member-layout click treat null as "not
     * loaded".
     */
    private TeamInfo teamInfo;
    private TeamMemberAdapter memberAdapter;
    /**
     * True when the server's notifyStatus is 0; clicking the notify row sends the opposite value.
     */
    boolean notifyOn;
    /**
     * Avatar key from the server; if it is empty, onPhotoPicked creates a random UUID key before
     * uploading.
     */
    private String avatar;
    private ImageLoader imageLoader = ImageLoader.getInstance();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_info);
        // Views are bound before listeners are attached to them; initData then starts the load,
        // whose callback fills those views.
        initViews();
        initListeners();
        initData();
    }

    private void initData() {
        imagePicker = new PhotoPickerDialog();
        imagePicker.setOnPhotoPickedListener(this);
        // currentUserId is compared with the creator id and admin ids once team info arrives.
        currentUserId = UserProfileManager.getInstance().getUserId();
        Intent intent = getIntent();
        groupId = intent.getStringExtra("TEAM_TEAM_ID");
        teamName = intent.getStringExtra("TEAM_TEAM_NAME");

        //加载网络数据
        if (NetworkUtils.isNetworkAvailable()) {
            // Without a network only a toast is shown, and teamInfo stays null.
            loadTeamInfo();
        } else {
            ToastUtil.showToast(this, this.getString(R.string.request_error));
        }

    }

    /**
     * 初始化管理面板标志
     */
    private void updateAdminViews(){

        int visibility;
        // The edit arrows show only for admins; the matching clicks in onClick run the same
        // isNotAdmin check.
        if (isNotAdmin()) {
            visibility = View.GONE;
        } else{
            visibility = View.VISIBLE;
        }
        picArrow.setVisibility(visibility);
        nameArrow.setVisibility(visibility);
        introduceArrow.setVisibility(visibility);
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        //返回事件
        titleBar.setLeftLayoutClickListener(new TeamInfoFinishListener(this));
        // This activity handles clicks for all five rows and the dismiss button; onClick tells
        // them apart by view id.
        picLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        introduceLayout.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        notifyLayout.setOnClickListener(this);
        //解散按钮
        dismissButton.setOnClickListener(this);

        // 设置监听
        memberGrid.setOnItemClickListener(new TeamMemberItemClickListener(this));
    }

    /**
     * 显示解散按钮的dialog
     */
    private void showDismissDialog()
    {
        // Confirming runs NetworkConfirmListener and cancelling runs DialogCancelListener; both
        // get the dialog so they can close it.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("确定解散团队群");
        dialog.setOnConfirmListener(new NetworkConfirmListener(this,dialog));
        dialog.setCancelListener(new DialogCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * Requires teamInfo to be loaded, because it reads the name, id, creator and members from it.
     */
    final void saveTeamInfo() {
        ContactHelper.GroupSelection gs = new ContactHelper.GroupSelection();
        gs.setGroupName(teamInfo.teamName);
        gs.setExcludeUserIds(getMemberIds());
        gs.setGroupId(teamInfo.teamId);
        gs.setCreatorId(teamInfo.creatorId);
        ContactHelper.openAddGroupMember(getActivity(), gs);
    }

    /**
     * Maps each TeamInfoMember to its userId; a null or empty member list gives an empty list.
     */
    private ArrayList<String> getMemberIds() {
        ArrayList<String> userIds = new ArrayList<String>();
        List<TeamInfoMember> members = teamInfo.members;
        if (members != null && !members.isEmpty()) {
            for (TeamInfoMember member : members) {
                userIds.add(member.userId);
            }
        }
        return userIds;
    }



    //初始化view
    private void initViews() {
        //标题
        titleBar = (SnapTitleBar) findViewById(R.id.team_info_title_bar);
        //群头像布局
        picLayout = (LinearLayout) findViewById(R.id.team_info_pic_layout);
        //群头像
        teamPic = (ImageView) findViewById(R.id.team_info_pic);
        //群头像箭头
        picArrow = (ImageView) findViewById(R.id.team_info_pic_arrow);
        //群名称
        nameLayout = (LinearLayout) findViewById(R.id.team_info_name_layout);
        teamNameView = (TextView) findViewById(R.id.team_info_name);
        //群名称箭头
        nameArrow = (ImageView) findViewById(R.id.team_info_name_arrow);
        //群介绍
        introduceLayout = (LinearLayout) findViewById(R.id.team_info_introduce_layout);
        introduceView = (TextView) findViewById(R.id.team_introduce_name);
        //群介绍箭头
        introduceArrow = (ImageView) findViewById(R.id.team_introduce_name_arrow);
        //群组长头像
        leaderIcon = (ImageView) findViewById(R.id.team_info_leader_img);
        //群组长名称
        leaderNameView = (TextView) findViewById(R.id.team_info_leader_name);
        //群成员
        memberLayout = (LinearLayout) findViewById(R.id.team_info_member_layout);
        memberGrid = (UnScrollGridView) findViewById(R.id.team_info_member_pic_gridview);
        //群成员数目
        memberNumView = (TextView) findViewById(R.id.team_info_member_num);
        //消息提醒布局
        notifyLayout = (LinearLayout) findViewById(R.id.team_info_msg_notify_layout);
        //消息提醒设置
        notifyCheckBox = (CheckBox) findViewById(R.id.team_info_msg_notify);
        //解散按钮
        dismissButton = (SnapColorButton) findViewById(R.id.team_info_dismiss);
        // The grid's adapter receives its items through showMembers after team info loads.
        memberAdapter = new TeamMemberAdapter(this);
        memberGrid.setAdapter(memberAdapter);
    }

    /**
     * 页面返回结果回调：编辑名称、编辑介绍，其余交给图片选择处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, including one meant for the photo picker.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_EDIT_NAME && data != null) {
                teamNameView.setText(data.getStringExtra("TEAM_TEAM_NAME"));
            } else if (requestCode == REQUEST_EDIT_INTRODUCE && data != null) {
                introduceView.setText(data.getStringExtra("TEAM_INFO_TEAEM_INTRODUCE"));
            } else{
                // Reached for other request codes and also for an edit request code that comes
                // back with null data.
                imagePicker.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Admin-only cases rely on isNotAdmin, which is also true before teamInfo loads, so edits
        // cannot start early.
        switch (v.getId()) {
            //选择头像
            case R.id.team_info_pic_layout:
                if(!this.isNotAdmin()){
                    changePhoto();
                }
                break;
            case R.id.team_info_name_layout:
                if(!this.isNotAdmin()){
                    intent = new Intent(TeamInfoActivity.this,
                            TeamInfoEditActivity.class);
                    intent.putExtra("TEAM_TEAM_ID", groupId);
                    intent.putExtra("TEAM_TEAM_NAME", teamName);
                    intent.putExtra("TEAM_AVATAR", avatar);
                    startActivityForResult(intent, REQUEST_EDIT_NAME);
                }
                break;
            case R.id.team_info_introduce_layout:
                if(teamInfo != null && !this.isNotAdmin()){
                    intent = new Intent(TeamInfoActivity.this,
                            TeamInfoEditActivity.class);
                    intent.putExtra("TEAM_TEAM_ID", groupId);
                    intent.putExtra("TEAM_TEAM_NAME", teamName);
                    intent.putExtra("TEAM_AVATAR", avatar);
                    intent.putExtra("TEAM_INFO_TEAEM_INTRODUCE", teamInfo.introduce);
                    startActivityForResult(intent, REQUEST_EDIT_INTRODUCE);
                }
                break;
            case R.id.team_info_member_layout:
                // Any member may open the member screen. The creator id is passed so that screen
                // can decide whether to show its right menu.
                if(teamInfo != null){

                    intent = new Intent(TeamInfoActivity.this,
                            TeamGroupMemActivity.class);
                    intent.putExtra("TEAM_TEAM_ID", groupId);
                    intent.putExtra("creatorId", teamInfo.creatorId);
                    intent.putExtra("TEAM_TEAM_NAME",teamName);
                    startActivity(intent);
                }
                break;
            case R.id.team_info_msg_notify_layout:
                //通过网络后台设置消息提醒
                if (NetworkUtils.isNetworkAvailable()) {
                    // Sends the inverse of the current state: when notifications are on, the
                    // request turns them off.
                    setNotify(groupId, !notifyOn);
                }else {
                    ToastUtil.showToast(this, getString(R.string.noti_nonet_text));
                }
                break;
            case R.id.team_info_dismiss:
                this.showDismissDialog();
                break;
            default:
                break;
        }
    }



    private void setNotify(String groupId, final boolean notify) {

        // The server uses "0" for notify on and "1" for off, matching showTeamInfo's notifyStatus
        // == 0 check.
        String url = ApiUrls.getSetGroupStatusUrl(groupId, notify ? "0" : "1");
        ImHelper.getHttpClient().get(url, null, new SwitchResponseCallback(this, notify, groupId));
    }

    private void changePhoto() {
        // The isAdded check keeps a second tap from showing the dialog fragment twice.
        if (!imagePicker.isAdded()) {
            imagePicker.show(getSupportFragmentManager(), "change_photo");
        }
    }

    @Override
    public void onPhotoPicked(String path) {
        // An empty path skips the upload, but imagePicker.dismiss() still runs in both cases.
        if (!TextUtils.isEmpty(path)) {
            // An existing avatar key is reused, so the upload is stored under the same key; a new
            // random key is made only when none exists.
            if (TextUtils.isEmpty(avatar)) {
                avatar = UUID.randomUUID().toString();
            }
            ImageUploader.uploadAvatarForUser(new File(path), avatar, new ImageUploadCallback(this, path));
        }
        // The picker is closed whether or not an upload started.
        imagePicker.dismiss();
    }



	/* IM消息处理 */

    /**
     * 群退出事件监听
     */
    @UIEventHandler(UIEventType.GroupExitMsg)
    public void eventOnGroupExit(UIEvent event) {
        //返回作为推送消息的内容
        String content = (String) event.getData("group_exit_reason_msg");
        showBlockingDialog(content);
    }

    /**
     * 群名字变更监听
     */
    @UIEventHandler(UIEventType.GroupNameChangeMsg)
    public void eventOnGroupNameChange(UIEvent event) {
        String groupName = (String) event.getData("groupName");
        // Empty names are ignored, and the name view is updated only after initViews has bound it.
        if(!TextUtils.isEmpty(groupName)) {
            if (teamNameView != null) {
                teamNameView.setText(groupName);
            }

        }
    }

    /**
     * 群成员变更监听
     */
    @UIEventHandler(UIEventType.GroupMemChangeMsg)
    public void eventOnGroupMemChange(UIEvent event) {
        //群成员发生变化，刷新界面
        if (NetworkUtils.isNetworkAvailable()) {
            // Any membership change reloads the whole team detail, including the member grid and
            // count.
            loadTeamInfo();
        } else {
            ToastUtil.showToast(this, this.getString(R.string.request_error));
        }
    }




    /*团队网络请求*/

    //上传头像
    final void uploadAvatar(final String avatar) {
        // Posts the team id with the new avatar key to the team update endpoint;
        // CoverUploadCallback receives this activity and the key.
        RequestParams params = new RequestParams();
        params.put("teamId", groupId);
        params.put("avatar", avatar);
        ApiClient.postRaw(ApiUrls.getTeamDetailUpdateUrl(),
                params, new CoverUploadCallback(this, avatar));
    }

    /**
     * 加载团队详情
     */
    private void loadTeamInfo() {
        // Posts the team id to the team detail endpoint; the response reaches showTeamInfo through
        // TeamInfoLoadCallback.
        RequestParams params = new RequestParams();
        params.put("teamId",groupId);
        ApiClient.postRaw(ApiUrls.getTeamDetailUrl(), params,
                new TeamInfoLoadCallback(this));
    }

    void showTeamInfo(TeamInfo info) {
        // teamInfo must be set before updateAdminViews and showMembers, because both call
        // isNotAdmin, which reads it.
        teamInfo = info;
        this.teamName = teamInfo.teamName;
        this.updateAdminViews();
        // The dismiss button is only ever made visible here and nothing in this method hides it,
        // so its default state comes from the layout.
        if (TextUtils.equals(currentUserId,
                teamInfo.creatorId))
            dismissButton.setVisibility(View.VISIBLE);
        avatar = info.avatar;

        String groupAvatarUrl = ApiUrls.getOriginalUserAvatarUrl(info.avatar);
        // An empty avatar falls back to the URL built from the group id instead of the avatar key.
        if (info.avatar.isEmpty()) {
            groupAvatarUrl = ApiUrls.getDiscussionGroupAvatarUrl(groupId);
        }
        imageLoader.displayImage(groupAvatarUrl, this.teamPic);
        teamNameView.setText(info.teamName);
        introduceView.setText(info.introduce);
        String leaderAvatar = ApiUrls.getOriginalUserAvatarUrl(info.creatorId);
        imageLoader.displayImage(leaderAvatar, this.leaderIcon);
        leaderNameView.setText(info.creatorName);
        // 设置团队成员列表
        this.showMembers(info.members);
        // 设置成员数和消息提醒
        String numContent = "(" + info.memberCount + ")";
        memberNumView.setText(numContent);
        // Example: notifyStatus 0 gives notifyOn true and a checked box; any other value gives
        // false.
        notifyOn = info.notifyStatus == 0;
        notifyCheckBox.setChecked(notifyOn);
    }
    /**
     * 判断当前用户是否不在管理员列表中
     * */
    private boolean isNotAdmin(){
        // True when info is not loaded, the admin list is null or empty, or it lacks the current
        // user id.
        return teamInfo == null || teamInfo.adminUserIds == null || teamInfo.adminUserIds.isEmpty() || !teamInfo.adminUserIds.contains(currentUserId);
    }
    private void showMembers(List<TeamInfoMember> members) {
        if (members == null) {
            members = new ArrayList<TeamInfoMember>();
        }
        // Copies the input, so trimming the list and adding the placeholder never change
        // teamInfo.members.
        members = new ArrayList<TeamInfoMember>(members);
        // Example: with 20 members the list is cut to the first 12, and an admin then sees 13
        // cells, the last one a blank placeholder.
        if (members.size() > 11) {
            // 如果多于11个，取出12个
            members = members.subList(0, 12);
        }

        //管理员追加一个空成员项
        if(!this.isNotAdmin()){
            // The blank TeamInfoMember is appended last so the grid gets one extra cell after the
            // members, for admins only.
            members.add(members.size(), new TeamInfoMember());
        }
        memberAdapter.setMembers(members);
    }

    /**
     * Posts the team id to the team dissolve endpoint; TeamInfoQuitCallback receives this activity
     * to handle the response.
     */
    final void loadMembers() {
        RequestParams params = new RequestParams();
        params.put("teamId", groupId);
        ApiClient.postRaw(ApiUrls.getTeamDissolveUrl(), params,
                new TeamInfoQuitCallback(this));
    }

}
