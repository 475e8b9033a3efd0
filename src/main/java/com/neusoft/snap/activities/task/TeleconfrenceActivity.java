/*
 * Start page for a voice or video conference that shows the host's name and avatar and a grid of
 * members. On start it posts the member list to the server and opens ChannelActivity. The chosen
 * members live in the shared SnapApplication.getContacts() list, which onCreate empties. Helper
 * classes supply the grid's image loader, the member removal listener and the title bar's
 * left-area handler, and ContactListBuilder works on the member list on a background thread. The
 * "type" extra, voice or video, sets both the tip text and the calling type.
 */
package com.neusoft.snap.activities.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.SnapColorButton;
import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NMafApplication;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.RandomStrings;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.teleconfrence.ChannelActivity;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话会议开始页面
 */
public class TeleconfrenceActivity extends NmafFragmentActivity implements View.OnClickListener {

    /**
     * 头像ImageView
     */
    CircleImageView avatarView;
    /**
     * 主持人姓名
     */
    TextView creatorNameView;
    /**
     * 提示语
     */
    TextView tipView;
    /**
     * 会议成员网格
     */
    SnapIconTextGridView memberGrid;
    /**
     * 开始会议按钮
     */
    SnapColorButton startButton;
    /**
     * 开始会议布局
     */
    RelativeLayout startLayout;
    /**
     * 网格项
     */
    private final List<SnapIconTextGridView.GridItem> gridItems = new ArrayList<>();
    final int maxMembers = 100;
    /**
     * 图像下载器
     */
    private ImageLoader imageLoader;
    /**
     * 图像选项
     */
    DisplayImageOptions imageOptions;
    /**
     * 音视频类型
     */
    private String conferenceType;
    /**
     * 成员列表
     */
    private List<ContactsInfoVO> members = new ArrayList<ContactsInfoVO>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tele_confrence);
        // The type extra must be present, because initViews and onClick call equals on it and a
        // missing extra throws a NullPointerException.
        conferenceType = getIntent().getStringExtra("type");
        // Clearing the shared contact list means each visit starts with no members, so the start
        // check below sees only members added after this point.
        SnapApplication.getContacts().clear();
        //初始化事件
        initViews();
        // 头像显示选项
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.tranparent)
                .showImageForEmptyUri(R.drawable.default_portrait)
                .showImageOnFail(R.drawable.default_portrait)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
        // imageOptions is built before loadHostAvatar, which passes it to the loader. setMembers
        // then starts with the empty initial list.
        setMembers(members);
        loadHostAvatar();

    }


    /**
     * 控件初始化
     */
    private void initViews() {
        avatarView = (CircleImageView) findViewById(R.id.teleConfrenceAvatar);
        creatorNameView = (TextView) findViewById(R.id.tvCreaterName);
        tipView = (TextView) findViewById(R.id.tvTip1);
        if (conferenceType.equals("voice")) {
            tipView.setText(getResources().getString(R.string.add_members_to_voice_conference));
        } else if (conferenceType.equals("video")) {
            tipView.setText(getResources().getString(R.string.add_members_to_video_conference));
        }
        // The host label always shows the signed-in user's name from UserProfileManager.
        creatorNameView.setText("主持人：  " + UserProfileManager.getInstance().getPersonalInfo().getUserName());
        memberGrid = (SnapIconTextGridView) findViewById(R.id.gridview_tele_memebers);
        memberGrid.setImageLoader(new TeleconfrenceImageLoader(TeleconfrenceActivity.this));
        startButton = (SnapColorButton) findViewById(R.id.btn_start_tele_confrence);
        startButton.setOnClickListener(this);
        startLayout = (RelativeLayout) findViewById(R.id.rl_start_confrence);
        startLayout.setOnClickListener(this);
        final SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new TeleconfrenceCloseListener(TeleconfrenceActivity.this));
    }

    /**
     * 加载主持人头像
     */
    public void loadHostAvatar() {
        // The global ImageLoader is initialised before getInstance is used.
        NMafApplication.initImageLoader((Context) getActivity());//初始化
        imageLoader = ImageLoader.getInstance();
        String url = ApiUrls.getMiddleUserAvatarUrl(UserProfileManager.getInstance()
                .getPersonalInfo().getUserId());
        // With no avatar URL, the default portrait is set as the background instead of loading an
        // image.
        if (!TextUtils.isEmpty(url)) {
            imageLoader.loadImage(url, imageOptions,
                    new TeleconfrenceImageLoadListener(TeleconfrenceActivity.this));
        } else {
            avatarView.setBackgroundResource(R.drawable.default_portrait);
        }
    }


    /**
     * 设置成员列表
     */
    public void setMembers(List<ContactsInfoVO> members) {
        // Each call replaces the stored list and starts a new thread running ContactListBuilder on
        // it; nothing here waits for that thread.
        this.members = members;
        Thread listBuilder = new Thread(new ContactListBuilder(TeleconfrenceActivity.this, members));
        listBuilder.start();
    }

    /**
     * 点击开始会议
     */
    @Override
    public void onClick(View v) {
        // The button and the layout around it both start the conference.
        switch (v.getId()) {
            case R.id.btn_start_tele_confrence:
            case R.id.rl_start_confrence:
                Intent intent = new Intent(TeleconfrenceActivity.this, ChannelActivity.class);
                //音视频类型
                if (conferenceType.equals("voice")) {
                    intent.putExtra("EXTRA_CALLING_TYPE", ChannelActivity.CALLING_TYPE_VOICE);//语音
                } else if (conferenceType.equals("video")) {
                    intent.putExtra("EXTRA_CALLING_TYPE", ChannelActivity.CALLING_TYPE_VIDEO);//视频
                }
                intent.putExtra("EXTRA_VENDOR_KEY", "YOUR_VENDOR_KEY"); //企业key
                //通道号用 主持人的userId + 六位随机数
                String channelkey = UserProfileManager.getInstance().getPersonalInfo().getUserId()
                        + RandomStrings.random(6);
                intent.putExtra("EXTRA_CHANNEL_ID", channelkey);

                RequestParams params = new RequestParams();
                //把联系人 转成字符串 userId1,userId2
                StringBuilder ids = new StringBuilder();
                //判断是否有组员
                if (SnapApplication.getContacts().size() == 0) {
                    Toast.makeText(TeleconfrenceActivity.this, "请添加会议人员", Toast.LENGTH_SHORT).show();
                } else {
                    // Every id except the last gets a trailing comma, then the last is appended:
                    // members A, B, C give "A,B,C", and one member gives "A".
                    for (int i = 0; i < SnapApplication.getContacts().size() - 1; i++) {
                        ids.append(SnapApplication.getContacts().get(i).getUserId()).append(",");
                    }
                    ids.append(SnapApplication.getContacts().get(SnapApplication.getContacts()
                            .size() - 1).getUserId());
                    params.put("conferenceId", channelkey);
                    params.put("userIdList", ids.toString());
                    params.put("type", conferenceType);
                    //网络访问
                    ImHelper.getHttpClient().post(ApiUrls.getConferenceCreateUrl(),
                            params, new TeleconfrenceHttpCallback(TeleconfrenceActivity.this));
                    finish();
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * 成员网格点击事件
     */
    SnapIconTextGridView.GridItem.OnItemClickListener gridListener = new MemberRemoveClickListener(TeleconfrenceActivity.this);

}
