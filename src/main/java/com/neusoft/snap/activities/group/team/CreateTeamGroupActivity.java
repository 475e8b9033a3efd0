/*
 * Screen for creating a team group from a cover photo, a name and an introduction. Name and intro
 * are edited in TeamGroupEditActivity and come back through onActivityResult into their labels.
 * The cover is picked and cropped by a photo picker dialog, then uploaded through ImageUploader.
 * The create button sends coverUrl, name and intro through ContactHelper once both texts are
 * non-empty.
 */
package com.neusoft.snap.activities.group.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.ImageUploader;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersIntents;
import com.neusoft.snap.utils.ToastUtil;
import com.yongchun.library.view.PhotoPickerDialog;

import java.io.File;

/**
 * 描述:创建新的团队群组的activity
 *
 */
public class CreateTeamGroupActivity extends NmafFragmentActivity implements View.OnClickListener, PhotoPickerDialog.OnPhotoPickedListener {

    /**
     * Request codes for the name and intro edit screens; any other code arriving in
     * onActivityResult is handed to the photo picker.
     */
    static final int REQUEST_TEAM_NAME = 3;
    static final int REQUEST_TEAM_INTRO = 4;
    RelativeLayout teamNameLayout;
    RelativeLayout teamIntroLayout;
    Button createButton;
    TextView teamNameText;
    TextView teamIntroText;
    ImageView teamCoverImage;
    private PhotoPickerDialog photoPicker;
    SnapTitleBar titleBar;
    RelativeLayout teamCoverLayout;
    /**
     * Cover address passed to the create request; it starts as an empty string.
     */
    String coverUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team_group);
        SelectMembersIntents.pushActivity(this);
        initViews();
    }

    public void initViews(){
        //photopicker
        this.photoPicker = new PhotoPickerDialog();
        photoPicker.setOnPhotoPickedListener(this);
        photoPicker.setCropSize(960, 640);

        teamCoverLayout = (RelativeLayout) findViewById(R.id.rl_team_cover);
        teamNameLayout = (RelativeLayout) findViewById(R.id.rl_team_name);
        teamIntroLayout = (RelativeLayout) findViewById(R.id.rl_team_introduction);
        createButton = (Button) findViewById(R.id.btn_create_team_group);
        teamNameText = (TextView) findViewById(R.id.tv_team_name);
        teamIntroText = (TextView) findViewById(R.id.tv_team_introduction);
        teamCoverImage = (ImageView) findViewById(R.id.team_group_cover);

        teamCoverLayout.setOnClickListener(this);
        teamNameLayout.setOnClickListener(this);
        teamIntroLayout.setOnClickListener(this);
        createButton.setOnClickListener(this);
        titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new CreateTeamFinishListener(CreateTeamGroupActivity.this));
    }

    @Override
    public void onClick(View v) {
        // One Intent is built up front, but only the two edit cases use it.
        Intent intent = new Intent();
        switch (v.getId()){
            //修改团队头像
            case R.id.rl_team_cover:
                changePhoto();
                break;
            //修改团队名称
            case R.id.rl_team_name:
                    intent.setClass(getActivity(), TeamGroupEditActivity.class);
                    // The extras configure the edit screen with a title, a hint, the current
                    // trimmed name, single-line input and a 10-character limit; the edited text
                    // comes back as result_from_edit.
                    Bundle bundle = new Bundle();
                    bundle.putString("title_bar_title", "团队名称");
                    bundle.putString("edit_text_tip", "输入团队名称，不超过10个字");
                    bundle.putString("edit_text", teamNameText.getText().toString().trim());
                    bundle.putBoolean("single_line", true);
                    bundle.putInt("char_max", 10);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_TEAM_NAME);
                break;
            //修改团队简介
            case R.id.rl_team_introduction:
                // Uses the same edit screen for the intro, but with multi-line input and a
                // 200-character limit.
                intent.setClass(getActivity(), TeamGroupEditActivity.class);
                bundle = new Bundle();
                bundle.putString("title_bar_title", "团队简介");
                bundle.putString("edit_text_tip", "输入团队简介，不超过200个字");
                bundle.putString("edit_text", teamIntroText.getText().toString().trim());
                bundle.putBoolean("single_line", false);
                bundle.putInt("char_max", 200);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_TEAM_INTRO);
                break;
            //提交创建团队
            case R.id.btn_create_team_group:
                // The name is checked before the intro, so with both empty only the name prompt
                // shows; the request is sent only when both pass the check.
                String teamName = teamNameText.getText().toString();
                String teamIntro = teamIntroText.getText().toString();
                if (StringUtils.isEmpty(teamName)){
                    ToastUtil.showToast(getActivity(), "您还没输入团队名称");
                }else if (StringUtils.isEmpty(teamIntro)){
                    ToastUtil.showToast(getActivity(), "您还没输入团队简介");
                }else {
                    ContactHelper.sendGroupRequest(getActivity(),coverUrl,teamName,teamIntro);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled edit, change nothing.
        if(Activity.RESULT_OK == resultCode){
            if (REQUEST_TEAM_NAME == requestCode){
                // Any exception while reading the name result is printed, and the label keeps its
                // old text.
                try {
                    String teamName = data.getStringExtra("result_from_edit");
                    teamNameText.setText(teamName);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if (REQUEST_TEAM_INTRO == requestCode){
                String teamIntro = data.getStringExtra("result_from_edit");
                teamIntroText.setText(teamIntro);
            }else {
                photoPicker.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void changePhoto() {
        // Showing a dialog fragment that is already added throws, so taps while the picker is open
        // are ignored.
        if (!this.photoPicker.isAdded()){
            photoPicker.show(getSupportFragmentManager(), "change_photo");
        }
    }

    @Override
    public void onPhotoPicked(String filePath) {
        // An empty path skips the upload, but the picker is dismissed in either case.
        if(!TextUtils.isEmpty(filePath)){
            // The upload result goes to CreateTeamGroupImageCallback together with the local file
            // path.
            ImageUploader.uploadAvatar(new File(filePath), new CreateTeamGroupImageCallback(CreateTeamGroupActivity.this,filePath));
        }

        photoPicker.dismiss();

    }
}
