/*
 * Shows a group's detail screen and lets its owner change the group avatar. On creation it posts
 * the groupId from the launching intent to "group/home" and hands the reply to GroupInfoCallback,
 * which holds this activity. The owner opens a slide-in panel (detailLayout) to pick a gallery
 * image or take a photo, and both results come back through onActivityResult and end in
 * uploadAvatar. Row taps go through editGroupItem, which opens an editor whose changed field
 * returns under REQUEST_EDIT_ITEM, or a read-only page. Quitting the group goes through a confirm
 * dialog before "group/member/quit" is posted.
 */
package com.neusoft.snap.activities.account;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.ImageShowActivity;
import com.neusoft.snap.adapter.GroupInfoAdapter;
import com.neusoft.snap.db.dao.GroupDao;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.dialog.ConfirmDialogs;
import com.neusoft.snap.utils.GroupVoUtils;
import com.neusoft.snap.utils.JsonRequestBuilder;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.GroupVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GroupDetailedInfo extends NmafFragmentActivity {

    /**
     * 当前Activity调用startActivityForResult,此字段为requestCode
     */
    private final int REQUEST_EDIT_ITEM = 1; // 编辑item
    private final int REQUEST_PICK_IMAGE = 2; // 获取相册图片
    private final int REQUEST_CAPTURE_IMAGE = 3; // 拍摄图片
    /**
     * Latest image picked or captured here; getPhoto shows it in preference to the server logo or
     * the user's avatar.
     */
    Uri imageUri = null;

    /**
     * 拍照保存的文件
     */
    File photoFile;

    /**
     * 群组id
     */
    String groupId = null;

    /**
     * 图像加载类
     */
    ImageLoader imageLoader;

    /**
     * 头像
     */
    CircleImageView avatarView;

    /**
     * 头像路径
     */
    private String imagePath = "";

    /**
     * 位图
     */
    Bitmap selectedBitmap = null;

    /**
     * 图像是否被选中
     */
    boolean imageSelected = false;

    /**
     * Stays null until the group/home reply is handled; changePhoto treats null like owner access,
     * and getPhoto returns early on null when a groupId is set.
     */
    GroupVO groupInfo;
    TextView nameView;
    TextView ownerView;
    LinearLayout detailLayout;
    RelativeLayout progressLayout;
    private TextView headText;
    private Button backButton;
    private Button addTalkButton;
    private Animation hideAnimation, hideAnimationOther, showAnimation;

    GroupDao groupDao;

    GroupInfoAdapter memberAdapter;

    ListView memberList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_detailed_info);
        groupDao = new GroupDao(this);
        // initViews returns true only when a groupId is given but there is no network, and then
        // the activity finishes right after creation.
        if (initViews()) {
            finish();
        }
        initAnimations();
    }

    /**
     * Loads the panel's show animation and two hide animations from the same resource, each hide
     * animation with its own HideAnimationListener.
     */
    private void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_feed_panel);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_feed_panel_disapear);
        hideAnimation.setAnimationListener(new HideAnimationListener(this));
        hideAnimationOther = AnimationUtils.loadAnimation(this, R.anim.anim_feed_panel_disapear);
        hideAnimationOther.setAnimationListener(new HideAnimationListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results are ignored entirely, so an open panel stays open.
        if (RESULT_OK == resultCode) {
            if (REQUEST_EDIT_ITEM == requestCode) {

                // The editor returns which field changed ("changeflag") and its new text
                // ("changevalue"); setFieldValue writes it into groupInfo locally and the adapter
                // is redrawn without a new server fetch.
                String tempFlag = data.getStringExtra("changeflag");
                String tempValue = data.getStringExtra("changevalue");
                if (tempFlag != null && tempValue != null) {
                    if (tempFlag != null && tempValue != null) {
                        GroupVoUtils.setFieldValue(tempFlag, tempValue, groupInfo);
                        memberAdapter.loadGroupInfo(groupInfo);
                        memberAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (REQUEST_PICK_IMAGE == requestCode) {
                    // A pick whose provider gives no file path is refused like a pick with no data.
                    if (data.getData() != null && getPathFromUri(data.getData()) != null) {
                        imageUri = data.getData();
                        // decodeSelectedImage also starts the upload, so nothing more is needed on
                        // this path.
                        decodeSelectedImage(imageUri);
                    } else {
                        Toast
                                .makeText(GroupDetailedInfo.this,
                                        getString(R.string.errtochoosepicture), 1000)
                                .show();
                    }
                } else if (REQUEST_CAPTURE_IMAGE == requestCode) {
                    // 图片通过拍照从摄像头返回
                    DateFormat formatter = new DateFormat();
                    CharSequence timestamp = formatter.format("yyyyMMdd_kkmmss",
                            Calendar.getInstance(Locale.CHINA));
                    String photoName = timestamp + ".jpg";
                    // With no output URI given to the camera, the result carries only a small
                    // bitmap in the "data" extra, and that bitmap is what gets saved.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");

                    File fileDir = new File("/sdcard/myImage/");
                    fileDir.mkdirs();// 创建照片的存储目录
                    FileOutputStream stream = null;
                    // Becomes true only if compress reports success and the flush and close do not
                    // throw; an IOException on close resets it so the file is not uploaded.
                    boolean saved = false;
                    try {
                        stream = new FileOutputStream("/sdcard/myImage/" + photoName);
                        saved = photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (stream != null) {
                            try {
                                stream.flush();
                                stream.close();
                            } catch (IOException e) {
                                saved = false;
                                e.printStackTrace();
                            }
                        }
                    }
                    // photoFile is set even when saving failed, but the upload runs only when
                    // saved is true.
                    photoFile = new File(fileDir, photoName);
                    if (saved) {
                        imageUri = Uri.fromFile(photoFile);
                        uploadAvatar(photoFile);
                    }
                }

                // After either image path the panel is hidden, including when a pick was refused.
                detailLayout.setVisibility(View.GONE);
                detailLayout.startAnimation(hideAnimation);
            }
        }

    }

    /**
     * Binds the header and panel views and reads groupId. Returns true to ask onCreate to finish
     * only when a groupId is present and the network is down. Without a groupId no request is
     * made.
     */
    public boolean initViews() {
        backButton = (Button) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new GroupDetailedCloseListener(this));
        headText = (TextView) findViewById(R.id.head_text);
        headText.setText(R.string.group_detail);
        addTalkButton = (Button) findViewById(R.id.btn_add_talk);
        addTalkButton.setVisibility(View.INVISIBLE);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_bar);
        avatarView = (CircleImageView) findViewById(R.id.group_info_avatar);
        nameView = (TextView) findViewById(R.id.group_info_name);
        ownerView = (TextView) findViewById(R.id.group_info_owner);
        memberList = (ListView) findViewById(R.id.group_info_list);
        detailLayout = (LinearLayout) findViewById(R.id.detailinfopanel);
        groupId = getIntent().getStringExtra("groupId");
        if (groupId != null) {
            if (!NetworkUtils.isNetworkAvailable()) {
                Toast.makeText(this, R.string.noti_nonet_text, 1000)
                        .show();
                return true;
            }
            RequestParams params = new RequestParams();
            params.put("groupId", groupId);
            ApiClient.postMain("group/home", params, new GroupInfoCallback(this));
        }
        return false;
    }

    /**
     * Must run after groupInfo is loaded. The owner tapping any row but position 0 gets the editor
     * for a result; everyone else, and row 0, get a read-only OtherPersonInfo page. The label
     * index is capped at 2, so position 5 uses groupInfoLabels[2] like every row past 2.
     */
    public void editGroupItem(int position, String description) {
        if (UserProfileManager.getInstance().getPersonalInfo().getUserId().equals(groupInfo.getOwner())
                && position != 0) {
            Intent intent = new Intent();
            intent.setClass(GroupDetailedInfo.this, GroupChangeDetailedInfo.class);
            intent.putExtra("itemposition", position);
            intent.putExtra("groupId", groupInfo.getGroupId());
            intent.putExtra("content", description);
            startActivityForResult(intent, REQUEST_EDIT_ITEM);
        } else {
            Intent intent = new Intent();
            intent.setClass(GroupDetailedInfo.this, OtherPersonInfo.class);
            intent.putExtra("title",
                    GroupInfoAdapter.groupInfoLabels[position > 2 ? 2 : position]);
            intent.putExtra("content", description);
            startActivity(intent);
        }
    }

    /**
     * Same two-step back behaviour as onBackPressed: first close an open panel, then finish.
     */
    public void exit(View v) {
        if (detailLayout != null && detailLayout.isShown()) {
            detailLayout.setVisibility(View.GONE);
            detailLayout.startAnimation(hideAnimation);
        } else {
            finish();
        }
    }

    /**
     * The owner, or anyone before group info has loaded, gets the change-photo panel; other
     * members go straight to the full-size image.
     */
    public void changePhoto(View v) {
        if (groupInfo == null
                || UserProfileManager.getInstance().getPersonalInfo().getUserId().equals(groupInfo.getOwner())) {
            if (detailLayout != null) {
                detailLayout.setVisibility(View.VISIBLE);
                detailLayout.startAnimation(showAnimation);
            }
        } else {
            getPhoto(null);
        }
    }

    @Override
    public void onBackPressed() {
        if (detailLayout != null && detailLayout.isShown()) {
            detailLayout.setVisibility(View.GONE);
            detailLayout.startAnimation(hideAnimation);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * No output URI is set, so the camera returns a thumbnail in the extras, handled under
     * REQUEST_CAPTURE_IMAGE.
     */
    public void cameraOpen(View v) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        this.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    /**
     * Any app that offers images can answer this; the result is handled under REQUEST_PICK_IMAGE.
     */
    public void photoOpen(View v) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        this.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Without network it shows a dialog and hides progress. Otherwise it shows progress and posts
     * the group id, avatarType "group" and the file as field "image" to "mobile/avatar/upload". A
     * FileNotFoundException while attaching the file hides progress and sends nothing.
     */
    public void uploadAvatar(File selectedAvatarFile) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ConfirmDialogs.show(this, this.getResources()
                    .getString(R.string.loginnonet));
            progressLayout.setVisibility(View.GONE);
        } else {
            if (progressLayout != null) {
                progressLayout.setVisibility(View.VISIBLE);
            }
            RequestParams params = new RequestParams();
            params.put("id", groupId);
            params.put("avatarType", "group");
            params.put("name", "image");
            try {
                params.put("image", selectedAvatarFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (progressLayout != null) {
                    progressLayout.setVisibility(View.GONE);
                }
                return;
            }
            ApiClient.postImWithContext(this, "mobile/avatar/upload", params,
                    new GroupActionCallback(this));
        }
    }

    // 使用系统当前日期加以调整作为照片的名称
    final File createImageFile()
            throws IOException {
        File storageDir = null;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        storageDir = new File(Environment.getDataDirectory().getPath());
        // createTempFile adds a random part between prefix and suffix, so names stay unique even
        // within the same second.
        File image = File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */);

        return image;
    }

    /**
     * Reads the MediaStore DATA column for the uri. Returns null when the query gives no cursor,
     * lacks the column, or has no rows; onActivityResult uses that null to refuse a pick.
     */
    private String getPathFromUri(Uri imageUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(imageUri, proj, null, null, null);
        int column_index = cursor == null ? -1 : cursor
                .getColumnIndex(MediaStore.Images.Media.DATA);
        if (column_index < 0 || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(column_index);
    }

    void loadAvatar(Uri newImageUri) {
        // The loader singleton is fetched on first use.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        imageLoader.displayImage(newImageUri.toString(), avatarView);
    }

    private void showAndUploadImage(Uri newImageUri) {
        loadAvatar(newImageUri);
        File imageFile = new File(getPathFromUri(newImageUri));
        uploadAvatar(imageFile);
    }

    /**
     * With no groupId it shows the current user's first avatar; with one it shows the group's
     * large logo. Either way an image chosen here takes precedence, passed as "imageUrl".
     */
    public void getPhoto(View v) {
        Intent intent = new Intent();
        if (groupId == null) {
            intent.putExtra("imageUrl", imageUri == null ? UserProfileManager.getInstance().getPersonalInfo().getAvatars()
                    .get(0) : imageUri.toString());
        } else {
            if (groupInfo == null) {
                return;
            }
            intent.putExtra("imageUrl", imageUri == null ? groupInfo.getGroupLargeLogo()
                    : imageUri.toString());
        }
        intent.setClass(GroupDetailedInfo.this, ImageShowActivity.class);
        startActivity(intent);
    }

    /**
     * Posts the group id to the mobile API's "avatar/group/update" and leaves the reply to
     * GroupPhotoUploadCallback.
     */
    public void uploadGroupAvatar() {
        JsonRequestBuilder request = new JsonRequestBuilder();
        request.setBody(ApiUrls.getMobileApiUrl()).append("avatar/group/update");
        request.putParam("id", groupId);

        request.post(new GroupPhotoUploadCallback(this));
    }

    public void closePanel(View v) {
        detailLayout.setVisibility(View.GONE);
        detailLayout.startAnimation(hideAnimation);
    }

    /**
     * Only asks for confirmation; what happens on confirm is up to the dialog's confirm listener.
     */
    public void exitGroup(View v) {
        final String title = getString(R.string.exitgroup);
        final String message = getString(R.string.suretoexitgroup);
        showExitDialog(title, message);
    }

    /**
     * Builds a titleless dialog from task_confirm_dialog with "exit" and "cancel" buttons; both
     * listeners receive the dialog so they can dismiss it.
     */
    public void showExitDialog(String title, String msg) {
        Dialog dialog = new Dialog(GroupDetailedInfo.this, R.style.TipDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.task_confirm_dialog);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_content)).setText(msg);

        Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
        okBtn.setText(getString(R.string.exit));
        okBtn.setOnClickListener(new GroupDialogConfirmListener(this, dialog));

        Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
        cancelBtn.setText(getString(R.string.cancel));
        cancelBtn.setOnClickListener(new GroupDialogDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * Shows progress before posting groupId; ExitGroupCallback receives the reply.
     */
    public void quitGroup() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        JsonRequestBuilder request = new JsonRequestBuilder();
        request.setBody(ApiUrls.getMobileApiUrl()).append("group/member/quit");
        request.putParam("groupId", groupId);
        request.post(new ExitGroupCallback(this));
    }

    private void decodeSelectedImage(Uri imageUri) {
        ContentResolver cr = getContentResolver();
        InputStream inputStream = null;

        try {
            // The previous bitmap is recycled before a new one replaces it.
            if (selectedBitmap != null) {
                selectedBitmap.recycle();
            }
            inputStream = cr.openInputStream(imageUri);
            // Finds the smallest sample size with available bytes / size <= 30 KB (30720). For
            // 100000 bytes: 1 gives 100000, 2 gives 50000, 3 gives 33333, 4 gives 25000, so size
            // is 4.
            int len = 30 * 1024;// target_size;
            int size = 1;
            try {
                int total = inputStream.available();
                while (true) {
                    if (total / size <= len) {
                        break;
                    }
                    size++;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(imageUri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            // The file path from the DATA column is decoded at the computed sample size into
            // selectedBitmap.
            imagePath = cursor.getString(column_index);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = size;
            selectedBitmap = BitmapFactory.decodeFile(imagePath, opt);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        imageSelected = true;

        // The upload sends the file at the image's path, not the decoded bitmap.
        uploadAvatar(new File(getPathFromUri(imageUri)));
    }
}
