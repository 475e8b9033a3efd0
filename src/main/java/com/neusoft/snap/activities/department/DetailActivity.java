/*
 * Shows one department's home page for the "deptId" intent extra: a header with logo, name and
 * introduction sits above a pinned-header list of supervisors and superior departments, and the
 * data is requested from "dept/home" and handled by DepartmentDetailCallback. While the dept field
 * is null, getPhotoo and jieShao return at once and isCurrentUserSupervisor answers false. A
 * supervisor can open an animated panel to choose a new logo from the gallery or the camera.
 * onActivityResult turns either result into a file, and uploadPhoto sends that file to
 * "mobile/avatar/upload". Non-supervisors instead see the large logo and a read-only introduction.
 */
package com.neusoft.snap.activities.department;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.ImageShowActivity;
import com.neusoft.snap.activities.account.OtherPersonInfo;
import com.neusoft.snap.activities.feed.PersonalHomePageActivity;
import com.neusoft.snap.adapter.DepartmentMemberAdapter;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.dialog.ConfirmDialogs;
import com.neusoft.snap.utils.JsonRequestBuilder;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.vo.DepartmentVO;
import com.neusoft.snap.vo.SuperiorDeptVO;
import com.neusoft.snap.vo.Superviosr;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 部门详细信息界面
 */
public class DetailActivity extends NmafFragmentActivity{

    /**
     * Set in loadDept to a temp file in the data directory, then replaced after a camera capture
     * by the saved JPEG.
     */
    private File photoFile;
    Uri photoUri = null;
    ImageLoader imageLoader;
    private String deptId = null;
    private String photoPath = "";
    /**
     * Recycled before each new decode in decodePhoto, so only the latest picked bitmap is kept
     * here.
     */
    Bitmap photoBitmap = null;
    DepartmentVO dept;
    /**
     * Set to true in decodePhoto whether or not decoding produced a bitmap.
     */
    boolean photoChosen = false;

    CircleImageView photoView;
    LinearLayout panel;
    RelativeLayout progressBar;
    TextView nameView;
    TextView introView;
    TextView deptNameView;
    PinnedHeaderListView infoList;
    DepartmentMemberAdapter infoAdapter;

    //修改部门简介请求码
    private final int REQUEST_CHANGE_INTRO = 1;
    //选择相册
    private final int REQUEST_PICK_PHOTO = 2;
    //拍照
    private final int REQUEST_TAKE_PHOTO = 3;


    private Animation showAnim;
    private Animation hideAnim;
    private Animation hideAnimSecond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置界面内容
        setContentView(R.layout.bumendetailed_info);
        // loadDept returns true only when a deptId was given but there is no network; the activity
        // then closes right after the toast.
        if (loadDept()) {
            finish();
        }
        initAnimations();
    }

    public boolean loadDept()  {

        LayoutInflater inflater = LayoutInflater.from(DetailActivity.this);
        // Inflated without a parent and added as the list's header view, so the logo, name and
        // introduction scroll with the list.
        View headerLayout = inflater.inflate(R.layout.bmenhead, null);

        photoView = (CircleImageView) headerLayout.findViewById(R.id.detailedinfocirclephoto);
        nameView = (TextView) headerLayout.findViewById(R.id.infoname);
        deptNameView = (TextView) headerLayout.findViewById(R.id.bumendetailmingcheng);
        introView = (TextView) headerLayout.findViewById(R.id.bumendetailjieshao);
        infoList = (PinnedHeaderListView) findViewById(R.id.bumendetailinfo);
        infoList.addHeaderView(headerLayout);

        imageLoader = ImageLoader.getInstance();

        Intent intent = getIntent();
        deptId = intent.getStringExtra("deptId");
        // Without a deptId no request is sent and the screen stays empty, but the method still
        // returns false, so the activity stays open.
        if(deptId != null) {
            if(!NetworkUtils.isNetworkAvailable()) {
                Toast.makeText(this, R.string.noti_nonet_text, Toast.LENGTH_LONG).show();
                return true;
            }
            RequestParams params = new RequestParams();
            params.put("deptId", deptId);

            // The response is handled in DepartmentDetailCallback, which receives this activity;
            // this call returns before the response arrives.
            ApiClient.postMain("dept/home", params, new DepartmentDetailCallback(this));
        }

        panel = (LinearLayout) findViewById(R.id.bumendetailinfopanel);
        progressBar = (RelativeLayout) findViewById(R.id.progress_bar);

        // A failure to create the temp file is only printed; photoFile then stays null until a
        // camera result replaces it.
        try {
            photoFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void exitt(View v) {
        // Layout back handler: the first press closes an open panel, a second press closes the
        // activity.
        if(panel.isShown()) {
            panel.setVisibility(View.GONE);
            panel.startAnimation(hideAnim);
        } else {
            finish();
        }
    }

    public void changePhotoo(View v) {
        // Non-supervisors never see the panel; the tap opens the large logo instead, which does
        // nothing while dept is null.
        if(isCurrentUserSupervisor() == false) {//不是管理员，显示头像大图
            getPhotoo(null);
            return;
        }

        if(panel.isShown()) {
            panel.setVisibility(View.GONE);
            panel.startAnimation(hideAnim);
        } else {
            panel.setVisibility(View.VISIBLE);
            panel.startAnimation(showAnim);
        }
    }

    @Override
    public void onBackPressed() {
        if(panel.isShown()) {
            panel.setVisibility(View.GONE);
            panel.startAnimation(hideAnim);
        } else {
            super.onBackPressed();
        }
    }

    public void cameraOpen(View v) {

        // 拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void photoOpen(View v) {
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result returns here, so the panel stays open in that case.
        if (!(Activity.RESULT_OK == resultCode)) {
            return;
        }
        if (REQUEST_CHANGE_INTRO == requestCode) {
            // A result without "changevalue" leaves the shown introduction unchanged.
            String value = data.getStringExtra("changevalue");
            if (value != null) {
                introView.setText(value);
            }
        } else if (REQUEST_PICK_PHOTO == requestCode) {
            // photoUri is set before decodePhoto because that method reads the field, not its
            // argument.
            if(data.getData() != null) {
                photoUri = data.getData();
                decodePhoto(photoUri);
            } else {
                Toast.makeText(DetailActivity.this, getString(R.string.errtochoosepicture), Toast.LENGTH_LONG).show();
            }
        } else if (REQUEST_TAKE_PHOTO == requestCode) {
            FileOutputStream out = null;
            DateFormat df = new DateFormat();
            // The name is the capture time as eight date digits, an underscore and six time digits
            // (kk gives hours 01 to 24), plus ".jpg"; two captures in the same second share a
            // name, and the second overwrites the first.
            String fileName = df.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");

            // mkdirs does nothing when the folder exists; if it cannot be created, opening the
            // stream below fails and the catch shows the toast.
            File file = new File("/sdcard/myImage/");
            file.mkdirs();// 创建文件夹
            String fileNameStr = "/sdcard/myImage/" + fileName;

            try {
                out = new FileOutputStream(fileNameStr);
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);// 把数据写入文件
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(DetailActivity.this, getString(R.string.errtochoosepicture), Toast.LENGTH_LONG).show();
            } finally {
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The upload runs only if the file now exists, so a failed write ends with just the
            // toast.
            photoFile = new File(file, fileName);
            if (photoFile.exists()) {
                photoUri = Uri.fromFile(photoFile);
                uploadPhoto(photoFile);
            }
        }
        // Reached for every OK result, including an introduction change, so the hide animation
        // runs in those cases too.
        panel.setVisibility(View.GONE);
        panel.startAnimation(hideAnim);
    }

    public void uploadPhoto(File chooseImage) {
        // Without network, a dialog is shown instead of the upload and the progress bar is hidden.
        if (!NetworkUtils.isNetworkAvailable()) {
            ConfirmDialogs.show(DetailActivity.this, getResources().getString(R.string.loginnonet));
            progressBar.setVisibility(View.GONE);
        } else {
            if(progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            RequestParams params = new RequestParams();
            params.put("id", deptId); // 部门ID
            params.put("avatarType", "dept"); // 固定有，默认值
            params.put("name", "image"); // 固定有，默认值
            // If the file cannot be opened, the error is printed and no request is sent.
            try {
                params.put("image", chooseImage);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                if(progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                Toast.makeText(DetailActivity.this, getString(R.string.errtochoosepicture), Toast.LENGTH_LONG).show();
                return;
            }
            // The request carries this activity as context; the response handling lives in
            // DepartmentPhotoCallback.
            ApiClient.postImWithContext(DetailActivity.this, "mobile/avatar/upload", params, new DepartmentPhotoCallback(this));
        }
    }

    /**
     * createTempFile inserts a generated number between the prefix JPEG_<time>_ and the .jpg
     * suffix, so calls in the same second still get distinct names; it throws IOException if the
     * file cannot be created there.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File albumF = new File(Environment.getDataDirectory().getPath());
        File imageF = File.createTempFile(imageFileName, ".jpg", albumF);
        return imageF;
    }

    /**
     * Asks the content provider for the file-path column; the result is null when the cursor is
     * null or empty or lacks that column, and decodePhoto treats null as a failed pick.
     */
    private String getRealPath(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        return column_index < 0 ? null : cursor.getString(column_index);
    }

    /**
     * Fetches the loader itself when the field is still null, then shows the uri string in the
     * round logo view.
     */
    void showPhoto(Uri mphotoUri) {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        imageLoader.displayImage(mphotoUri.toString(), photoView);
    }

    private void handlePickedPhoto(Uri pickedPhotoUri) {
        showPhoto(pickedPhotoUri);
        String realPath = getRealPath(pickedPhotoUri);
        if (realPath == null) {
            Toast.makeText(DetailActivity.this, getString(R.string.errtochoosepicture), Toast.LENGTH_LONG).show();
            return;
        }
        uploadPhoto(new File(realPath));
    }

    public void getPhotoo(View v) {
        // Does nothing until the department has loaded; otherwise opens the full-size logo from
        // its large-logo url.
        if (dept == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("imageUrl", dept.getDeptLargeLogo());
        intent.setClass(DetailActivity.this, ImageShowActivity.class);
        startActivity(intent);
    }

    /**
     * 判断当期用户是否是部门管理员
     */
    public boolean isCurrentUserSupervisor(){
        // Compares the signed-in user's id with each supervisor id and returns true at the first
        // match; with no department loaded or an empty supervisor list the answer is false.
        boolean isSupervisor = false;
        if(dept != null){
            List<Superviosr> superviosrList = dept.getSuperviosrList();
            for(int i = 0;i < superviosrList.size();i++){
                if(UserProfileManager.getInstance().getPersonalInfo().getUserId().equals(superviosrList.get(i).getUserId())){
                    isSupervisor = true;
                    return isSupervisor;
                }
            }
        }
        return isSupervisor;
    }

    public void onMemberItemClick(int groupPosition, int childPosition) {
        // An item is either a supervisor, which opens that person's home page, or a superior
        // department, which opens that department's page; any other type throws ClassCastException
        // at the cast below.
        Object item = infoAdapter.getItem2(groupPosition, childPosition);
        if(item instanceof Superviosr){
            Superviosr superviosr = (Superviosr) item;
            Intent intent = new Intent();
            intent.setClass(DetailActivity.this, PersonalHomePageActivity.class);
            intent.putExtra("userId", superviosr.getUserId());
            startActivity(intent);
        }else{
            SuperiorDeptVO superiorDeptVO =(SuperiorDeptVO) item;
            Intent intent = new Intent();
            intent.setClass(DetailActivity.this, HomePageActivity.class);
            intent.putExtra("deptId", superiorDeptVO.getDeptId());
            startActivity(intent);
        }
    }

    public void jieShao(View v) {
        if (dept == null) {
            return;
        }
        // Supervisors edit the introduction and get the new text back through onActivityResult;
        // other users see it read-only under the introduction title.
        if(isCurrentUserSupervisor() == true) {
            Intent intent = new Intent();
            intent.setClass(DetailActivity.this, ChangeDetailActivity.class);
            intent.putExtra("id", dept.getDeptId());
            intent.putExtra("content", dept.getDescription());
            startActivityForResult(intent, REQUEST_CHANGE_INTRO);
        } else {
            Intent intent = new Intent();
            intent.setClass(DetailActivity.this, OtherPersonInfo.class);
            intent.putExtra("title", getString(R.string.jieshao));
            intent.putExtra("content",dept.getDescription());
            startActivity(intent);
        }
    }

    public void updateDeptAvatar() {
        // The url is built by appending the path to the mobile API base held in the builder's body
        // buffer; the department id is then added as "id".
        final JsonRequestBuilder builder = new JsonRequestBuilder();
        final StringBuffer body = builder.setBody(ApiUrls.getMobileApiUrl());
        body.append("avatar/dept/update");
        builder.putParam("id", deptId);

        builder.post(new DeptAvatarUpdateCallback(this));
    }

    private void decodePhoto(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        ContentResolver resolver = getContentResolver();
        try {
            // The previous bitmap is recycled first, and after this point it can no longer be
            // drawn.
            if (photoBitmap != null) {
                photoBitmap.recycle();
            }
            // Reads the photoUri field; onActivityResult sets it to the same value as the argument
            // just before the call.
            Uri originalUri = photoUri;
            InputStream is;
            is = resolver.openInputStream(originalUri);//根据URI获取输入流
            // Raises the sample size until the stream's available byte count divided by it is at
            // most 30 KB; for 100 KB the quotients are 102400, 51200, 34133 and 25600, so the loop
            // stops at 4.
            options.inSampleSize = 1;
            try {
                while (is.available() / options.inSampleSize > 30 * 1024) {
                    options.inSampleSize++;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The stream is used only to size the sample; the bitmap itself is decoded from the
            // file path found through the provider.
            photoPath = getRealPath(photoUri);

            // 使用options对象进行解码
            photoBitmap = BitmapFactory.decodeFile(photoPath, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The upload follows whether or not decoding produced a bitmap; only a missing file path
        // stops it.
        photoChosen = true;
        String realPath = getRealPath(photoUri);
        if (realPath == null) {
            Toast.makeText(DetailActivity.this, getString(R.string.errtochoosepicture), Toast.LENGTH_LONG).show();
            return;
        }
        uploadPhoto(new File(realPath));
        return;
    }

    private void initAnimations(){
        showAnim = AnimationUtils.loadAnimation(this, R.anim.anim_feed_panel);
        hideAnim = AnimationUtils.loadAnimation(this, R.anim.anim_feed_panel_disapear);
        // hideAnim, which every panel close here starts, reports its events to a PanelHideListener
        // bound to this activity.
        hideAnim.setAnimationListener(new PanelHideListener(this));
        hideAnimSecond = AnimationUtils.loadAnimation(this, R.anim.anim_feed_panel_disapear);
        hideAnimSecond.setAnimationListener(new PanelHideListener(this));
    }

    /**
     * Layout click handler that hides the panel without checking whether it is shown.
     */
    public void closePanel(View v){
        panel.setVisibility(View.GONE);
        panel.startAnimation(hideAnim);
    }
}
