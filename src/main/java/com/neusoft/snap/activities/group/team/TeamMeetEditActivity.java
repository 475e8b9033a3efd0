/*
 * Lets the user create a new team meeting or edit an existing one, then sends the form to the
 * server. onCreate reads the create flag, team id and meeting id from the intent before findViews,
 * bindListeners and initData, because all three branch on createMode. Each form row opens an
 * editor screen for a result, and onActivityResult writes the returned text into the matching
 * TextView. createMeeting and updateMeeting later read those views back to build the request.
 * Members are picked in TalkGroupMemActivity, whose answer comes through a registered callback
 * object rather than onActivityResult.
 */
package com.neusoft.snap.activities.group.team;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapColorButton;
import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersIntents;
import com.neusoft.snap.activities.im.TalkGroupMemActivity;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeamMeetEditActivity extends TeamBaseActivity implements
        View.OnClickListener {

    private SnapTitleBar titleBar;
    private TextView memberView;
    TextView timeView;
    TextView nameView;
    private RelativeLayout nameLayout;
    private RelativeLayout placeLayout;
    TextView placeView;
    private LinearLayout memberLayout;
    private RelativeLayout dateLayout;
    private TextView contentView;
    TextView themeView;
    private LinearLayout themeLayout;
    private SnapColorButton cancelButton;
    /**
     * Defaults to true, matching the intent default, so an intent without the flag opens in create
     * mode.
     */
    private boolean createMode = true;
    /**
     * Replaced in onCreate by the MEETING_ID extra, which getStringExtra returns as null when the
     * extra is absent.
     */
    private String meetingId = "";

    /**
     * The four request codes must stay distinct, because onActivityResult tells which editor
     * answered only by comparing against them.
     */
    private static int REQUEST_EDIT_NAME = 1;
    private static int REQUEST_EDIT_PLACE = 2;
    private static int REQUEST_EDIT_THEME = 3;
    private static int REQUEST_EDIT_TIME = 4;

    /**
     * Sent as meetingSwitch by notifyMeetingSwitch; the cancel button passes switchOff, while
     * create and update send the literal "1".
     */
    private String switchOn = "1";
    private String switchOff = "0";

    /**
     * Contacts chosen in addition to the current user. They feed the member list in create and
     * update, and they seed the picker's preselection.
     */
    List<ContactsInfoVO> selectedContacts = new ArrayList<ContactsInfoVO>();
    SnapIconTextGridView memberGrid;
    /**
     * Cleared by loadMembers on the UI thread just before LoadMembersTask starts on another
     * thread.
     */
    final List<SnapIconTextGridView.GridItem> gridItems = new ArrayList<SnapIconTextGridView.GridItem>();
    final int memberLimit = 11;
    /**
     * Ids hidden from the member picker. The contains check keeps the current user's id from being
     * added again each time the picker opens.
     */
    private ArrayList<String> excludeUserIds = new ArrayList();
    /**
     * Rebuilt from selectedContacts on every picker opening and passed as the picker's preselected
     * users.
     */
    private ArrayList<ContactsInfoVO> selectedUsers = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_meet_edit);
        createMode = getIntent().getBooleanExtra(
                "meeting_create_flag", true);
        // groupId is not declared here and is inherited from TeamBaseActivity.
        groupId = getIntent().getStringExtra(
                "TEAM_TEAM_ID");
        meetingId = getIntent().getStringExtra(
                "MEETING_ID");
        // Views must be found before listeners are bound to them.
        findViews();
        bindListeners();
        initData();
    }

    @UIEventHandler(UIEventType.GroupExitMsg)
    public void eventOnGroupExit(UIEvent event) {
        String reason_str = (String) event.getData("group_exit_reason_msg");
        showBlockingDialog(reason_str);
    }

    private void bindListeners() {
        // The right title button creates a meeting in create mode and updates one in edit mode;
        // the choice is fixed once here.
        titleBar.setLeftLayoutClickListener(new MeetEditCancelListener(this));
        if (createMode) {
            titleBar.setRightLayoutClickListener(new MeetCreateClickListener(this));
        } else {
            titleBar.setRightLayoutClickListener(new MeetUpdateClickListener(this));
        }

        memberLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        placeLayout.setOnClickListener(this);
        contentView.setOnClickListener(this);
        themeLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void findViews() {
        titleBar = (SnapTitleBar) findViewById(R.id.team_meet_edit_title_bar);
        nameView = (TextView) findViewById(R.id.meet_edit_name_et);
        timeView = (TextView) findViewById(R.id.tv_meet_edit_time);
        memberLayout = (LinearLayout) findViewById(R.id.meet_edit_member_layout);
        memberView = (TextView) findViewById(R.id.meet_edit_member);
        dateLayout = (RelativeLayout) findViewById(R.id.meet_edit_date_layout);
        placeView = (TextView) findViewById(R.id.meet_edit_place_et);
        nameLayout = (RelativeLayout) findViewById(R.id.ll_meet_edit_name);
        placeLayout = (RelativeLayout) findViewById(R.id.ll_meet_edit_pos);
        contentView = (TextView) findViewById(R.id.tv_meet_edit_content);
        themeView = (TextView) findViewById(R.id.meet_edit_theme);
        themeLayout = (LinearLayout) findViewById(R.id.ll_meet_theme);
        cancelButton = (SnapColorButton) findViewById(R.id.btn_cancel_meet);
        // The cancel-meeting button is shown only when editing, since its click posts meetingId to
        // the notification endpoint.
        if (createMode) {
            cancelButton.setVisibility(View.GONE);
        }

        memberGrid = (SnapIconTextGridView) findViewById(R.id.gridview_groups_members);
        // Shows the default portrait for empty or failed image URIs and caches in memory and on
        // disk. RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(0)
                .showImageForEmptyUri(R.drawable.default_portrait)
                .showImageOnFail(R.drawable.default_portrait).cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoaderDisplayListener imageLoaderDisplayListener = new ImageLoaderDisplayListener(this, options);
        memberGrid.setImageLoader(imageLoaderDisplayListener);
    }

    /**
     * In create mode it loads the team members. In edit mode it relabels the right button to save
     * and fetches the meeting's details from the server.
     */
    public void initData() {
        if (createMode) {
            loadMembers();
        } else {
            titleBar.setRightLayoutText(getString(R.string.save));
            //editing an existing meeting: load its details
            loadMeetingDetail();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.meet_edit_member_layout:
                openMemberPicker();
                break;
            // The chosen time returns as text that create and update later parse with the pattern
            // yyyy-MM-dd HH:mm.
            case R.id.meet_edit_date_layout:
                Intent timeIntent = new Intent();
                timeIntent.setClass(getActivity(),
                        TeamMeetingTimeActivity.class);
                this.startActivityForResult(timeIntent,
                        REQUEST_EDIT_TIME);
                break;
            // The name editor is prefilled with the current trimmed text and limited to one line
            // of at most 10 characters. The place editor below uses the same settings.
            case R.id.ll_meet_edit_name:
                Intent nameIntent = new Intent();
                nameIntent.setClass(getActivity(),
                        TeamGroupEditActivity.class);
                Bundle nameExtras = new Bundle();
                nameExtras.putString(
                        "title_bar_title",
                        "会议名称");
                nameExtras.putString(
                        "edit_text_tip",
                        "输入会议名称，不超过10个字");
                nameExtras.putString(
                        "edit_text",
                        nameView.getText().toString().trim());
                nameExtras.putBoolean(
                        "single_line",
                        true);
                nameExtras.putInt(
                        "char_max",
                        10);
                nameIntent.putExtras(nameExtras);
                startActivityForResult(nameIntent, REQUEST_EDIT_NAME);
                break;
            case R.id.ll_meet_edit_pos:
                Intent placeIntent = new Intent();
                placeIntent.setClass(getActivity(),
                        TeamGroupEditActivity.class);
                Bundle placeExtras = new Bundle();
                placeExtras.putString(
                        "title_bar_title",
                        "会议地点");
                placeExtras.putString(
                        "edit_text_tip",
                        "输入会议地点，不超过10个字");
                placeExtras.putString(
                        "edit_text",
                        placeView.getText().toString().trim());
                placeExtras.putBoolean(
                        "single_line",
                        true);
                placeExtras.putInt(
                        "char_max",
                        10);
                placeIntent.putExtras(placeExtras);
                startActivityForResult(placeIntent, REQUEST_EDIT_PLACE);
                break;
            // Both the theme row and the content view open the same multi-line editor, capped at
            // 200 characters. It is the only editor that passes edit_text_can_empty, so the theme
            // may be left blank.
            case R.id.ll_meet_theme:
            case R.id.tv_meet_edit_content:
                Intent themeIntent = new Intent();
                themeIntent.setClass(getActivity(),
                        TeamGroupEditActivity.class);
                Bundle themeExtras = new Bundle();
                themeExtras.putString(
                        "title_bar_title",
                        "主要议题");
                themeExtras.putString(
                        "edit_text_tip",
                        "输入会议主要议题,不超过200个字");
                themeExtras.putString(
                        "edit_text",
                        themeView.getText().toString().trim());
                themeExtras.putBoolean(
                        "single_line",
                        false);
                themeExtras.putBoolean(
                        "edit_text_can_empty",
                        true);
                themeExtras.putInt(
                        "char_max",
                        200);
                themeIntent.putExtras(themeExtras);
                startActivityForResult(themeIntent, REQUEST_EDIT_THEME);
                break;
            // Switches the existing meeting off through the notification endpoint rather than
            // through update.
            case R.id.btn_cancel_meet:
                notifyMeetingSwitch(switchOff);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the same fields as createMeeting plus meetingId. If the time text fails to parse,
     * only the stack trace is printed, time stays "" and the request is still sent.
     */
    final void updateMeeting() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showToast(TeamMeetEditActivity.this,
                    getString(R.string.please_check_network));
        } else {
            //members: current user plus the selected contacts
            List<String> memberList = new ArrayList<String>();
            // The current user always comes first, followed by each selected contact in order. The
            // list is then joined with a comma separator.
            memberList.add(UserProfileManager.getInstance()
                    .getUserId());

            for (ContactsInfoVO vo : selectedContacts)
                memberList.add(vo.getUserId());

            //place
            String place = placeView.getText().toString().trim();
            //time
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String time = "";
            try {
                Date date = simpleDateFormat.parse(timeView.getText().toString().trim());
                // The time is sent as epoch milliseconds written in decimal, computed in the
                // device's default time zone because the SimpleDateFormat sets none.
                time = date.getTime() + "";
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //theme
            String theme = themeView.getText().toString().trim();
            String meertingName = nameView.getText().toString().trim();

            String url = ApiUrls.getImApiUrl() + "meeting/update";
            RequestParams params = new RequestParams();
            params.put("meetingId", meetingId);
            params.put("teamId", groupId);
            params.put("meetingSwitch", "1");
            params.put("members", StringUtils.join(memberList, ",", ""));
            params.put("time", time);
            params.put("place", place);
            params.put("theme", theme);
            params.put("meetingName", meertingName);
            ApiClient.post(url, params, new MeetEditCallback(this));
        }
    }

    /**
     * With no network, only a toast is shown and no progress indicator appears. Otherwise it shows
     * progress and uses postRaw, unlike the other requests, which use post.
     */
    public void notifyMeetingSwitch(String meetingSwitch) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showToast(TeamMeetEditActivity.this, getString(R.string.please_check_network));
        } else {
            showProgress();
            String url = ApiUrls.getImApiUrl() + "meeting/notification";
            RequestParams params = new RequestParams();
            params.put("meetingId", meetingId);
            params.put("meetingSwitch", meetingSwitch);
            ApiClient.postRaw(url, params, new MeetCancelCallback(this));
        }
    }

    /**
     * Called only in edit mode. The response is handled by MeetInfoLoadCallback, which is given
     * this activity.
     */
    public void loadMeetingDetail() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showToast(TeamMeetEditActivity.this, getString(R.string.please_check_network));
        } else {
            showProgress();
            String url = ApiUrls.getImApiUrl() + "meeting/detail";
            RequestParams params = new RequestParams();
            params.put("meetingId", meetingId);
            ApiClient.post(url, params, new MeetInfoLoadCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only RESULT_OK results are applied, so backing out of an editor leaves the view
        // unchanged. Every editor returns its text under the key result_from_edit.
        if (RESULT_OK == resultCode) {
            if (REQUEST_EDIT_NAME == requestCode) {
                String name = data
                        .getStringExtra("result_from_edit");
                nameView.setText(name);
            } else if (REQUEST_EDIT_PLACE == requestCode) {
                String place = data
                        .getStringExtra("result_from_edit");
                placeView.setText(place);
            } else if (REQUEST_EDIT_THEME == requestCode) {
                String theme = data
                        .getStringExtra("result_from_edit");
                themeView.setText(theme);
            } else if (REQUEST_EDIT_TIME == requestCode) {
                String time = data
                        .getStringExtra("result_from_edit");
                timeView.setText(time);
            }
        }
    }

    final void createMeeting() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.showToast(TeamMeetEditActivity.this,
                    getString(R.string.please_check_network));
        } else {
            //members: current user plus the selected contacts
            List<String> memberList = new ArrayList<String>();
            memberList.add(UserProfileManager.getInstance()
                    .getUserId());

            for (ContactsInfoVO vo : selectedContacts) {
                memberList.add(vo.getUserId());
            }

            //place
            String place = placeView.getText().toString().trim();
            //time
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // When the time text cannot be parsed, the user is told and no request is sent.
            String time = "";
            try {
                Date date = simpleDateFormat.parse(timeView.getText().toString().trim());
                time = date.getTime() + "";
            } catch (ParseException e) {
                e.printStackTrace();
                ToastUtil.showToast(TeamMeetEditActivity.this, "请选择会议时间");
                return;
            }
            //theme
            String theme = themeView.getText().toString().trim();
            String meertingName = nameView.getText().toString().trim();

            // The create request carries no meetingId, only the team id and the form fields.
            String url = ApiUrls.getImApiUrl() + "meeting/create";
            RequestParams params = new RequestParams();
            params.put("teamId", groupId);
            params.put("meetingSwitch", "1");
            params.put("members", StringUtils.join(memberList, ",", ""));
            params.put("time", time);
            params.put("place", place);
            params.put("theme", theme);
            params.put("meetingName", meertingName);
            ApiClient.post(url, params, new MeetCreateCallback(this));
        }
    }

    /**
     * The grid list is cleared here and then used by LoadMembersTask on a separate plain Thread,
     * so both threads touch gridItems.
     */
    public void loadMembers() {
        gridItems.clear();
        new Thread(new LoadMembersTask(this)).start();
    }

    /**
     * Opens the picker in select mode with a minimum of 0, so the user can confirm with no one
     * selected. The current user is excluded and the current selection is preselected. The
     * callback is registered through SelectMembersIntents before startActivity, because the answer
     * comes back through it.
     */
    public void openMemberPicker() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), TalkGroupMemActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("myTitle", getString(R.string.add_group_member));
        SelectMembersIntents.setSelectMode(intent);
        SelectMembersIntents.setMinSelectMembers(intent, 0);
        if (!excludeUserIds.contains(UserProfileManager.getInstance().getPersonalInfo().getUserId())) {
            excludeUserIds.add(UserProfileManager.getInstance().getPersonalInfo().getUserId());
        }
        selectedUsers.clear();
        for (ContactsInfoVO vo : selectedContacts) {
            selectedUsers.add(vo);
        }
        intent.putStringArrayListExtra("myExcludeUserIds", excludeUserIds);
        intent.putParcelableArrayListExtra("mySelectUserVOs", selectedUsers);
        SelectMembersIntents.setSelectCallback(new MeetMemberSelectCallback(this));
        startActivity(intent);
    }

    /**
     * Created when the activity is constructed and bound to this instance.
     */
    SnapIconTextGridView.GridItem.OnItemClickListener memberGridListener = new MeetInviteItemClickListener(this);

}
