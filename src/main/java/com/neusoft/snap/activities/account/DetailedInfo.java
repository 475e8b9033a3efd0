/*
 * Shows the signed-in user's profile, lets the user edit the fields that the profile lists as
 * modifiable, and replaces the avatar. Four maps tie the nine field keys ("name", "gender" and so
 * on) to row layouts, value text views and marker views, and map row ids back to keys. At start
 * the profile is requested from the server, or when offline the locally held profile is shown. A
 * row tap opens the inline gender radio group or EditInfoActivity, and the edit result is written
 * into the profile object by reflection and saved. The avatar flow runs from the photo panel to
 * the camera or album, then the crop activity, then a saved JPEG and an upload.
 */
package com.neusoft.snap.activities.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.dialog.ConfirmDialogs;
import com.neusoft.snap.utils.JsonRequestBuilder;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.PersonalInfoFields;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.ImageVO;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 详细信息页面
 */
public class DetailedInfo extends NmafFragmentActivity implements View.OnClickListener {
    /** 请求码 */
    private static final int REQUEST_CHANGE_FLAG = 0X000001;
    /**
     * Each request code is passed to startActivityForResult and matched again in onActivityResult,
     * so the codes only have to differ from one another.
     */
    private static final int REQUEST_PICK_PHOTO = 0X00002;
    private static final int REQUEST_CAMERA = 0X000003;
    private static final int REQUEST_CROP = 0X000004;
    private static final int REQUEST_EDIT_FIELD = 0X000005;

    private LinearLayout backLayout;
    private Button backButton;
    private TextView headText;
    private Button addTalkButton;
    CircleImageView avatarView;
    private TextView avatarLabel;
    private RelativeLayout nameLayout; // 姓名控件
    private TextView nameText;
    private TextView nameArrow;
    private RelativeLayout genderLayout;// 性别
    TextView genderText;
    private TextView genderArrow;
    private RelativeLayout introduceLayout;// 签名
    private TextView introduceText;
    private TextView introduceArrow;
    private RelativeLayout mobileLayout; // 手机
    private TextView mobileText;
    private TextView mobileArrow;
    private RelativeLayout telephoneLayout;// 工作电话
    private TextView telephoneText;
    private TextView telephoneArrow;
    private RelativeLayout emailLayout;// 电子邮箱
    private TextView emailText;
    private TextView emailArrow;
    private RelativeLayout faxLayout;// 传真
    private TextView faxText;
    private TextView faxArrow;
    private RelativeLayout workPlaceLayout;// 办公地址
    private TextView workPlaceText;
    private TextView workPlaceArrow;
    private RelativeLayout companyLayout;// 所属单位
    private TextView companyText;
    private TextView companyArrow;
    private LinearLayout deptLayout; // 部门
    private TextView outerLabel;
    private LinearLayout outerLayout; // 组织节点
    private LinearLayout photoPanel;
    private Animation panelInAnim;
    private Animation panelOutAnim;
    RelativeLayout progressBar;
    private RadioGroup genderGroup;
    private RadioButton manButton;
    private RadioButton womanButton;
    /**
     * Stays null until showPersonalInfo runs; onClick, changePhoto and the edit-result branch do
     * nothing while it is null.
     */
    PersonalInfoVO personalInfo;
    /**
     * Keys in this list make a row editable in onClick and make its marker view visible; a null
     * list leaves every row read-only.
     */
    private List<String> modifiedFields;// 被修改的字段
    private int screenHeight;

    /**
     * Set by startCrop and read when the crop result arrives, so REQUEST_CROP handling needs
     * startCrop to have run in this same activity instance.
     */
    private Uri cropUri;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Holds either the camera output location set by cameraOpen or the image picked from the
     * album; both are handed to startCrop.
     */
    Uri cameraUri = null;
    Bitmap avatarBitmap = null;
    /**
     * Folder where saveBitmap writes the re-encoded avatar; it is created on demand.
     */
    private final String avatarDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/snap_im/images/ivatar";
    /*** 头像是否被修改 */
    boolean avatarChanged = false;
    /*** 返回个人简介的结果码 */
    int resultCode = Activity.RESULT_OK;
    /**
     * All four maps use the same nine keys, and reflection in getFieldValue and onActivityResult
     * looks up a field declared on PersonalInfoVO's runtime class with that exact name, so a key
     * that is not such a field only prints a NoSuchFieldException.
     */
    private SparseArray<String> viewFieldIds = new SparseArray<String>(); // 控件与字段的映射关系
    private HashMap<String, TextView> modifiedViews = new HashMap<String, TextView>(); // 被修改的字段与其对应的提示控件
    private HashMap<String, RelativeLayout> layoutsByField = new HashMap<String, RelativeLayout>(); // 字段名和其对应的Layout
    private HashMap<String, TextView> textViewsByField = new HashMap<String, TextView>(); // 字段名和其对应的TextView
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews has to run before bindClickListeners and initData, because both of them use
        // the view fields it assigns.
        setContentView(R.layout.detailed_info);
        findViews();
        bindClickListeners();
        initData();
        initAnimations();
    }

    private void initData() {
        // Read later by dispatchTouchEvent to decide which touches close the gender picker.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        initFieldIdMap();
        initModifiedViewMap();
        initLayoutMap();
        initTextViewMap();

        // The locally held profile has to exist already, since its user id is needed for both the
        // request and the avatar URL.
        String userId = UserProfileManager.getInstance().getPersonalInfo().getUserId();
        if (NetworkUtils.isNetworkAvailable()) {
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            // Online path: the profile is requested from "user/obtain", and the response goes to a
            // DetailedInfoCallback that holds this activity.
            ApiClient.postMain("user/obtain", params, new DetailedInfoCallback(this));
        } else {
            // Offline path: the local profile is displayed straight away and a no-network toast is
            // shown.
            showPersonalInfo(UserProfileManager.getInstance().getPersonalInfo());
            ToastUtil.showToastResource(this, R.string.noti_nonet_text);
        }
        // The avatar request runs in both branches and does not wait for the profile request.
        String url = ApiUrls.getOriginalUserAvatarUrl(UserProfileManager.getInstance()
                .getPersonalInfo().getUserId());
        imageLoader.displayImage(url, avatarView);
        avatarLabel.setText(getResources().getString(R.string.avatar));
        try {
            // An IOException here is only printed, so a failure to create the file does not stop
            // the screen from opening.
            createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * onActivityResult looks up the edited field here and calls setText on the result directly, so
     * every key the editor can return needs an entry.
     */
    private void initTextViewMap() {
        textViewsByField.put("name", nameText);
        textViewsByField.put("gender", genderText);
        textViewsByField.put("introduce", introduceText);
        textViewsByField.put("mobilephone", mobileText);
        textViewsByField.put("telephone", telephoneText);
        textViewsByField.put("email", emailText);
        textViewsByField.put("fax", faxText);
        textViewsByField.put("workPlace", workPlaceText);
        textViewsByField.put("company", companyText);
    }

    /**
     * Rows are hidden through this map when the profile lists their key in its not-shown fields.
     */
    private void initLayoutMap() {
        layoutsByField.put("name", nameLayout);
        layoutsByField.put("gender", genderLayout);
        layoutsByField.put("introduce", introduceLayout);
        layoutsByField.put("mobilephone", mobileLayout);
        layoutsByField.put("telephone", telephoneLayout);
        layoutsByField.put("email", emailLayout);
        layoutsByField.put("fax", faxLayout);
        layoutsByField.put("workPlace", workPlaceLayout);
        layoutsByField.put("company", companyLayout);
    }

    /**
     * Marker views are shown through this map for each key in the modified-fields list.
     */
    private void initModifiedViewMap() {
        modifiedViews.put("name", nameArrow);
        modifiedViews.put("gender", genderArrow);
        modifiedViews.put("introduce", introduceArrow);
        modifiedViews.put("mobilephone", mobileArrow);
        modifiedViews.put("telephone", telephoneArrow);
        modifiedViews.put("email", emailArrow);
        modifiedViews.put("fax", faxArrow);
        modifiedViews.put("workPlace", workPlaceArrow);
        modifiedViews.put("company", companyArrow);
    }

    /**
     * Reverse lookup used by onClick; any id not listed here, such as the back controls, yields
     * null.
     */
    private void initFieldIdMap() {
        viewFieldIds.put(R.id.detail_info_name_layout, "name");
        viewFieldIds.put(R.id.detail_info_sex_layout, "gender");
        viewFieldIds.put(R.id.detail_info_sign_layout, "introduce");
        viewFieldIds.put(R.id.detail_info_phone_layout, "mobilephone");
        viewFieldIds.put(R.id.detail_info_work_phone_layout, "telephone");
        viewFieldIds.put(R.id.detail_info_email_layout, "email");
        viewFieldIds.put(R.id.detail_info_fax_layout, "fax");
        viewFieldIds.put(R.id.detail_info_address_layout, "workPlace");
        viewFieldIds.put(R.id.detail_info_company_layout, "company");
    }

    /**
     * The back controls and all nine rows share onClick, while the gender radio group reports
     * through its own listener.
     */
    private void bindClickListeners() {
        backLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        introduceLayout.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);
        telephoneLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        faxLayout.setOnClickListener(this);
        workPlaceLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        genderGroup.setOnCheckedChangeListener(new GenderChangeListener(this));
    }

    /**
     * Each cast has to match the widget type in the detailed_info layout; the header title is set
     * here and the add-talk button is hidden.
     */
    private void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backButton = (Button) findViewById(R.id.back_btn);
        headText = (TextView) findViewById(R.id.head_text);
        headText.setText(R.string.detailedinfo);
        addTalkButton = (Button) findViewById(R.id.btn_add_talk);
        addTalkButton.setVisibility(View.GONE);
        avatarLabel = (TextView) findViewById(R.id.detail_info_head_img_tv);
        avatarView = (CircleImageView) findViewById(R.id.detail_info_head_img);
        nameLayout = (RelativeLayout) findViewById(R.id.detail_info_name_layout);
        nameText = (TextView) findViewById(R.id.detail_info_name);
        nameArrow = (TextView) findViewById(R.id.detail_info_name_arrow);
        genderLayout = (RelativeLayout) findViewById(R.id.detail_info_sex_layout);
        genderText = (TextView) findViewById(R.id.detail_info_sex);
        genderArrow = (TextView) findViewById(R.id.detail_info_sex_arrow);
        introduceLayout = (RelativeLayout) findViewById(R.id.detail_info_sign_layout);
        introduceText = (TextView) findViewById(R.id.detail_info_sign);
        introduceArrow = (TextView) findViewById(R.id.detail_info_sign_arrow);
        mobileLayout = (RelativeLayout) findViewById(R.id.detail_info_phone_layout);
        mobileText = (TextView) findViewById(R.id.detail_info_phone);
        mobileArrow = (TextView) findViewById(R.id.detail_info_phone_arrow);
        telephoneLayout = (RelativeLayout) findViewById(R.id.detail_info_work_phone_layout);
        telephoneText = (TextView) findViewById(R.id.detail_info_work_phone);
        telephoneArrow = (TextView) findViewById(R.id.detail_info_work_phone_arrow);
        emailLayout = (RelativeLayout) findViewById(R.id.detail_info_email_layout);
        emailText = (TextView) findViewById(R.id.detail_info_email);
        emailArrow = (TextView) findViewById(R.id.detail_info_email_arrow);
        faxLayout = (RelativeLayout) findViewById(R.id.detail_info_fax_layout);
        faxText = (TextView) findViewById(R.id.detail_info_fax);
        faxArrow = (TextView) findViewById(R.id.detail_info_fax_arrow);
        workPlaceLayout = (RelativeLayout) findViewById(R.id.detail_info_address_layout);
        workPlaceText = (TextView) findViewById(R.id.detail_info_address);
        workPlaceArrow = (TextView) findViewById(R.id.detail_info_address_arrow);
        companyLayout = (RelativeLayout) findViewById(R.id.detail_info_company_layout);
        companyText = (TextView) findViewById(R.id.detail_info_company);
        companyArrow = (TextView) findViewById(R.id.detail_info_company_arrow);
        deptLayout = (LinearLayout) findViewById(R.id.detail_info_dep_layout);
        outerLabel = (TextView) findViewById(R.id.detail_info_outer_lable);
        outerLayout = (LinearLayout) findViewById(R.id.detail_info_out_layout);
        photoPanel = (LinearLayout) findViewById(R.id.detailinfopanel);
        progressBar = (RelativeLayout) findViewById(R.id.progress_bar);
        genderGroup = (RadioGroup) findViewById(R.id.detail_info_sex_group);
        manButton = (RadioButton) findViewById(R.id.detail_info_sex_man);
        womanButton = (RadioButton) findViewById(R.id.detail_info_sex_woman);
    }

    /**
     * Stores the profile, shows markers for modifiable keys, hides the rows listed as not shown,
     * fills the nine value views, then switches the department section by profile type.
     */
    void showPersonalInfo(PersonalInfoVO personalInfo) {
        this.personalInfo = personalInfo;
        modifiedFields = personalInfo.getModifiedFields();
        // 显示被修改标志
        if (modifiedFields != null) {
            for (String field : modifiedFields) {
                // Keys that have no marker view are skipped instead of causing a null lookup.
                if (modifiedViews.containsKey(field)) {
                    modifiedViews.get(field).setVisibility(View.VISIBLE);
                }
            }
        }
        // 隐藏不需要显示的
        List<String> notShow = personalInfo.getNotShowFields();
        if (notShow != null) {
            for (String field : notShow) {
                if (layoutsByField.containsKey(field)) {
                    layoutsByField.get(field).setVisibility(View.GONE);
                }
            }
        }
        nameText.setText(personalInfo.getUserName()); // 姓名
        // A null or empty gender is shown as an empty string.
        genderText.setText(TextUtils.isEmpty(personalInfo.getGender()) ? "" : personalInfo // 性别
                .getGender());
        introduceText.setText(personalInfo.getIntroduce()); // 个性签名
        mobileText.setText(personalInfo.getMobilephone()); // 手机号码
        telephoneText.setText(personalInfo.getTelephone()); // 电话号码
        emailText.setText(personalInfo.getEmail()); // 邮箱
        faxText.setText(personalInfo.getFax()); // 传真
        workPlaceText.setText(personalInfo.getWorkPlace()); // 工作地址
        companyText.setText(personalInfo.getCompany()); // 所属单位

        // Type 0 hides the company row and lists departments. Any other type hides introduce, work
        // place, the outer label and the department list, so the outer label stays hidden even
        // when outer departments exist, because showOuterDepts only ever hides it.
        if (personalInfo.getType() == 0) {
            companyLayout.setVisibility(View.GONE);
            showDepts(personalInfo.getDeptInfos()); // 部门
        } else {
            introduceLayout.setVisibility(View.GONE);
            workPlaceLayout.setVisibility(View.GONE);
            outerLabel.setVisibility(View.GONE);
            deptLayout.setVisibility(View.GONE);
        }
        showOuterDepts(personalInfo.getOuterDepts());
    }

    /**
     * Adds one inflated row per outer department: root label, "parent-dept" value and position,
     * with null or empty parts shown as "". For example parentDept "A" with a null dept shows
     * "A-".
     */
    private void showOuterDepts(List<PersonalInfoVO.OuterDepInfo> outerDepts) {
        if (outerDepts == null || outerDepts.isEmpty()) {
            outerLabel.setVisibility(View.GONE);
        } else {
            for (PersonalInfoVO.OuterDepInfo outerdep : outerDepts) {
                // Inflated with no parent, so it is attached by the addView call below.
                View view = LayoutInflater.from(this).inflate(R.layout.detail_info_out_layout, null);
                TextView outdepLable = (TextView) view.findViewById(R.id.detail_info_area_lable);
                TextView outdepValue = (TextView) view.findViewById(R.id.detail_info_org_value);
                TextView outdepPosition = (TextView) view
                        .findViewById(R.id.detail_info_out_position_value);
                outdepLable.setText(TextUtils.isEmpty(outerdep.orgRoot) ? "" : outerdep.orgRoot);
                outdepValue.setText((TextUtils.isEmpty(outerdep.parentDept) ? "" : outerdep.parentDept)
                        + "-" + (TextUtils.isEmpty(outerdep.dept) ? "" : outerdep.dept));
                outdepPosition.setText(TextUtils.isEmpty(outerdep.position) ? "" : outerdep.position);
                outerLayout.addView(view);
            }
        }
    }

    /**
     * Adds one row per department using the same "parent-dept" rule, so a null parentDept with
     * dept "B" shows "-B"; a null or empty list adds nothing.
     */
    private void showDepts(List<PersonalInfoVO.DepInfo> depInfos) {
        if (depInfos != null && !depInfos.isEmpty()) {
            for (PersonalInfoVO.DepInfo dep : depInfos) {
                View view = LayoutInflater.from(this).inflate(R.layout.detail_info_dep_layout, null);
                TextView depValue = (TextView) view.findViewById(R.id.detail_info_dep_value);
                TextView depPosition = (TextView) view.findViewById(R.id.detail_info_dep_position_value);
                depValue.setText((TextUtils.isEmpty(dep.parentDept) ? "" : dep.parentDept) + "-"
                        + (TextUtils.isEmpty(dep.dept) ? "" : dep.dept));
                depPosition.setText(TextUtils.isEmpty(dep.position) ? "" : dep.position);
                deptLayout.addView(view);
            }
        }
    }

    /**
     * panelInAnim and panelOutAnim are used by both the photo panel and the gender group.
     */
    private void initAnimations() {
        panelInAnim = AnimationUtils.loadAnimation(this, R.anim.anim_feed_panel); // 加载动画资源文件
        panelOutAnim = AnimationUtils.loadAnimation(this, R.anim.anim_feed_panel_disapear); // 加载动画资源文件
    }

    /**
     * 接收编辑界面返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored entirely, so the photo panel stays open.
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_CHANGE_FLAG == requestCode) { // 个人信息变更时相关处理
                // These extras are written into the profile held by UserProfileManager; the
                // on-screen text is not changed in this branch.
                String changeFlag = data.getStringExtra("changeflag");
                String changeValue = data.getStringExtra("changevalue");
                if (changeFlag != null && changeValue != null) {
                    PersonalInfoFields.setFieldValue(changeFlag, changeValue, UserProfileManager.getInstance().getPersonalInfo());
                }
            } else {
                // Album pick: the image is sent on to cropping only when external storage is
                // mounted, because the crop output file lives there.
                if (REQUEST_PICK_PHOTO == requestCode) {
                    if (data.getData() != null) {
                        String state = Environment.getExternalStorageState(); // 内存卡存在
                        if (!state.equals(Environment.MEDIA_MOUNTED)) {
                            Toast.makeText(DetailedInfo.this, "SD卡不可用", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        cameraUri = data.getData();
                        // The crop is asked for a 1:1 region scaled to 200x200.
                        startCrop(cameraUri, 200, 200, REQUEST_CROP, true);
                    } else {
                        Toast.makeText(DetailedInfo.this, getString(R.string.errtochoosepicture),
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (REQUEST_CAMERA == requestCode) {
                    // The camera result's intent is not read; the photo is taken from the
                    // cameraUri that cameraOpen set.
                    startCrop(cameraUri, 200, 200, REQUEST_CROP, true);
                } else if (REQUEST_CROP == requestCode) {
                    try {
                        // Reads the file that startCrop passed to the crop activity as its
                        // "output".
                        InputStream cropStream = getContentResolver().openInputStream(cropUri);
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(cropStream);
                        } finally {
                            try {
                                cropStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Re-encodes the crop as a timestamped JPEG in avatarDir; saveBitmap
                        // returns "" when the file cannot be opened.
                        String path = saveBitmap(bitmap);
                        BitmapFactory.Options newOpts = new BitmapFactory.Options();
                        // An inSampleSize of 1 decodes the saved file at full resolution.
                        int be = 1;// be=1表示不缩放
                        newOpts.inSampleSize = be;
                        bitmap = BitmapFactory.decodeFile(path, newOpts);
                        avatarBitmap = bitmap;
                        avatarChanged = true;

                        // The copy written by saveBitmap is uploaded, not the shared crop output
                        // file.
                        uploadAvatar(new File(path));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == REQUEST_EDIT_FIELD) {
                    // Edit results that arrive before the profile has loaded are dropped.
                    if (personalInfo == null) {
                        return;
                    }
                    String fieldName = data.getStringExtra("edit_field_name");
                    String fieldValue = data.getStringExtra("edit_field_value");
                    // The screen is updated before the object, so a reflection failure below still
                    // leaves the new text visible.
                    textViewsByField.get(fieldName).setText(fieldValue);
                    try {
                        // Writes the returned String into the declared field with the same name as
                        // the key, so that field has to accept a String value.
                        Field ff = personalInfo.getClass().getDeclaredField(fieldName);
                        ff.setAccessible(true);
                        ff.set(personalInfo, fieldValue);
                        try {
                            // The whole profile is saved again as JSON; a failure is only printed
                            // and the user is not told.
                            UserProfileManager.getInstance().savePersonalInfo(JsonUtils.toJson(personalInfo));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 如果修改了姓名，那么要更新列表界面
                        if (TextUtils.equals(fieldName, "name")) {
                            // Only a name change broadcasts UpdateUserInfoMsg, so that other
                            // screens refresh the user's display name.
                            UIEvent uiEvent = new UIEvent();
                            uiEvent.setType(UIEventType.UpdateUserInfoMsg);
                            UIEventManager.getInstance().broadcast(uiEvent);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                }
                // After any OK result other than REQUEST_CHANGE_FLAG the photo panel is hidden,
                // edit results included; the early returns above skip this step.
                photoPanel.setVisibility(View.GONE);
                photoPanel.startAnimation(panelOutAnim);
            }
        }
    }

    /** 保存截取的用户图像 */
    public String saveBitmap(Bitmap res) {
        // Stays "" if the output file cannot be opened, and the caller then decodes from that
        // empty path.
        String path = "";
        File file = new File(avatarDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Named from the current time in milliseconds plus ".jpg", so two saves within the same
        // millisecond write the same file.
        File bitmapFile = new File(file, String.valueOf(System.currentTimeMillis()) + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(bitmapFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showToastResource(this, R.string.sdCardPathError);
            return path;
        }
        // Quality 100 keeps as much detail as JPEG allows.
        res.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            // A flush or close failure is only printed and the path is still returned.
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        path = bitmapFile.getPath();
        return path;
    }

    /**
     * isCrop chooses between the system crop action and a GET_CONTENT pick; both get the same crop
     * extras, and the result always goes to small.jpg at the external storage root, which every
     * call overwrites.
     */
    private void startCrop(Uri uri, int outputX, int outputY, int requestCode, boolean isCrop) {
        Intent intent = null;
        if (isCrop) {
            intent = new Intent("com.android.camera.action.CROP");
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true"); // 发送裁剪信号
        intent.putExtra("aspectX", 1);// X方向上的比例
        intent.putExtra("aspectY", 1);// Y方向上的比例
        intent.putExtra("outputX", outputX); // 裁剪区的宽
        intent.putExtra("outputY", outputY); // 裁剪区的高
        intent.putExtra("scale", true);
        // cropUri is set again on every call, so onActivityResult reads the most recent target.
        cropUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath()
                + "/small.jpg");
        intent.putExtra("output", cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 图片格式
        intent.putExtra("noFaceDetection", true); // 取消人脸识别
        startActivityForResult(intent, requestCode);
    }

    /**
     * 退出
     */
    public void exit() {
        // Closing the gender picker can upload the gender. If the photo panel is open, the first
        // exit only closes it and a second exit is needed to finish.
        hideGenderPicker();
        if (photoPanel.isShown()) {
            photoPanel.setVisibility(View.GONE);
            photoPanel.startAnimation(panelOutAnim);
        } else {
            setResult(resultCode);
            this.finish();
        }
    }

    /**
     * 显示换头像面板
     */
    public void changePhoto(View view) {
        // Ignored until the profile has loaded, so the avatar cannot be changed before that.
        if (personalInfo == null) {
            return;
        }
        photoPanel.setVisibility(View.VISIBLE);
        photoPanel.startAnimation(panelInAnim);
    }

    public void cameraOpen(View view) {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to a fixed file, which the REQUEST_CAMERA branch then sends to
        // cropping.
        cameraUri = Uri.parse("file:///sdcard/temp.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Picks from the external image store; the chosen image's Uri comes back in the result data.
     */
    public void photoOpen(View view) {
        Intent openAlbumIntent = new Intent();
        openAlbumIntent.setType("image/*");
        openAlbumIntent.setAction(Intent.ACTION_PICK);
        openAlbumIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(openAlbumIntent, REQUEST_PICK_PHOTO);
    }

    /**
     * 上传头像
     * 
     * @param file
     */
    public void uploadAvatar(final File file) {
        // Offline: a dialog is shown and the progress view is hidden. Online: the progress view is
        // shown and the user id, avatar type and image file are posted as form parts.
        if (!NetworkUtils.isNetworkAvailable()) {
            ConfirmDialogs.show(this, this.getResources().getString(R.string.loginnonet));
            progressBar.setVisibility(View.GONE);
        } else {
            // Only this branch checks the progress view for null; the other uses of progressBar do
            // not.
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            RequestParams params = new RequestParams();
            params.put("id", UserProfileManager.getInstance().getPersonalInfo().getUserId());
            params.put("avatarType", "user");
            params.put("name", "image");
            try {
                // A missing file hides the progress view again and no request is sent.
                params.put("image", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
                return;
            }
            ApiClient.postImWithContext(this, "mobile/avatar/upload", params, new ClearPhotoCallback(this));
        }
    }

    /**
     * 创建图片
     */
    private File createImageFile() throws IOException {
        // Builds a prefix such as "JPEG_<yyyyMMdd_HHmmss>_"; createTempFile adds a unique part and
        // ".jpg" inside the data directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getDataDirectory().getPath());
        File image = File.createTempFile(imageFileName, ".jpg", /* suffix */
                storageDir /* directory */
                );
        return image;
    }

    /**
     * 浏览大图
     */
    public void getPhoto(View v) {
        // Opens the image pager with one item, the original-size avatar URL, at position 0.
        List<String> imgUrls = new ArrayList<String>();
        imgUrls.add(ApiUrls.getOriginalUserAvatarUrl(UserProfileManager.getInstance().getPersonalInfo()
                .getUserId()));
        String[] imgUrlArrays = imgUrls.toArray(new String[imgUrls.size()]);
        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        intent.putExtra("image_urls", imgUrlArrays);
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    /**
     * Posts the current user id to the mobile API path "avatar/user/update", and
     * PhotoChangeCallback2 handles the response.
     */
    public void updateAvatar(ImageVO file) {
        JsonRequestBuilder reqBuilder = new JsonRequestBuilder();
        reqBuilder.setBody(ApiUrls.getMobileApiUrl()).append("avatar/user/update");
        reqBuilder.putParam("id", UserProfileManager.getInstance().getPersonalInfo().getUserId());
        reqBuilder.post(new PhotoChangeCallback2(this));
    }

    /**
     * Does nothing when the panel is already hidden, so repeated taps are harmless.
     */
    public void closePanel(View view) {
        if (photoPanel.isShown()) {
            photoPanel.setVisibility(View.GONE);
            photoPanel.startAnimation(panelOutAnim);
        }
    }

    @Override
    public void onClick(View v) {
        // The back ids call exit and then fall through to the field handling below; their ids are
        // not in viewFieldIds, so field is null and the method returns unless modifiedFields
        // contains null.
        int viewid = v.getId();
        switch (viewid) {
            case R.id.back_layout:
                exit();
                break;
            case R.id.back_btn:
                exit();
                break;

            default:
                break;
        }
        if (personalInfo != null) {
            Intent intent = null;
            String field = viewFieldIds.get(viewid);
            // Rows that are not listed as modifiable react to taps only through the back handling
            // above.
            if (modifiedFields == null || !modifiedFields.contains(field)) { // 如果没有被修改，直接返回，不进行任何操作
                return;
            }
            if (TextUtils.equals(field, "gender")) { // 修改性别
                // "女" checks the woman button and any other value, empty included, checks man;
                // checking a button can fire GenderChangeListener.
                if (TextUtils.equals(personalInfo.getGender(), "女")) {
                    womanButton.setChecked(true);
                } else {
                    manButton.setChecked(true);
                }
                genderGroup.setVisibility(View.VISIBLE);
                genderGroup.startAnimation(panelInAnim);
            } else { // 修改其他文本域
                // Every other field opens the editor with its current value, and the reply comes
                // back as REQUEST_EDIT_FIELD.
                intent = new Intent(this, EditInfoActivity.class);
                intent.putExtra("edit_field_name", field);
                intent.putExtra("edit_field_value", getFieldValue(field));
                startActivityForResult(intent, REQUEST_EDIT_FIELD);
            }
        }
    }

    /**
     * Reads the declared field named by the key through reflection; a null value or a missing
     * field gives "".
     */
    private String getFieldValue(String field) {
        String value = "";
        Class<? extends PersonalInfoVO> cls = personalInfo.getClass();
        try {
            Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            // The field is read twice, once for the null test and once for toString.
            value = f.get(personalInfo) == null ? "" : f.get(personalInfo).toString();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Acts only while the picker is visible. It hides the picker and, when online with a loaded
     * profile, sends personalInfo's current gender in the update URL; otherwise a no-network toast
     * is shown.
     */
    private void hideGenderPicker() {
        if (genderGroup.isShown()) {
            genderGroup.setVisibility(View.GONE);
            genderGroup.startAnimation(panelOutAnim);
            // 上传改变后的性别
            if (NetworkUtils.isNetworkAvailable() && personalInfo != null) {
                ImHelper.getHttpClient().post(ApiUrls.getUpdateUserProfileFieldUrl("gender", personalInfo.getGender()),
                        null, new GenderSaveCallback(this));
            } else {
                ToastUtil.showToastResource(this, R.string.noti_nonet_text);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are intercepted only while the gender picker is showing.
        if (!genderGroup.isShown()) {
            return super.dispatchTouchEvent(ev);
        }
        // With screenHeight 1920 and a group height of 300, a touch with y below 1520 closes the
        // picker and is consumed, while touches in the bottom 400 pixels are dispatched normally.
        if (ev.getY() < screenHeight - genderGroup.getHeight() - 100) {
            hideGenderPicker();
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the gender picker first, then the photo panel, and only then finishes with
        // resultCode.
        if (genderGroup.isShown()) {
            hideGenderPicker();
        } else if (photoPanel.isShown()) {
            photoPanel.setVisibility(View.GONE);
            photoPanel.startAnimation(panelOutAnim);
        } else {
            setResult(resultCode);
            super.onBackPressed();
        }
    }
}
