/*
 * Shows the details of a file shared in a one-to-one or group chat, using fields inherited from
 * BaseFileDetailActivity such as type, fileName, fileId, fileSize, uid, pager, mode and
 * loadingDialog. onCreate copies the intent extras into those fields, initViews binds the views,
 * and loadFileInfo then posts a "fileInfo" request whose reply goes to GroupFileDetailHandler. The
 * Download and Open buttons swap places depending on whether a copy already exists at
 * getFileDir()/fileName. Clicks lead to a page preview request, a save request, a download, or
 * opening the local copy in an external viewer.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.LoadingDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.utils.MimeTypeUtils;
import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;

import java.io.File;
import java.net.URLEncoder;

public class GroupFileDetailActivity extends BaseFileDetailActivity implements
        View.OnClickListener {
    public final static String ABOUT_PDF_NAME = "about.pdf";
    private SnapTitleBar titleBar;

    private String chatType, currentUserId, targetUserId, groupId;
    /**
     * Sent as the target folder in saveFile; nothing in this class changes it from "0".
     */
    private String pathId = "0";

    Button downloadButton, openButton;
    private Button saveButton;

    private ProgressBar downloadProgress;

    TextView progressText;

    RelativeLayout previewLayout;

    /**
     * Action name that saveFile posts through ApiClient.postTask.
     */
    private String uploadAction = "uploadfile";

    private String unusedName;

    String unusedValue;

    LinearLayout downloadLayout,
            bottomTabLayout;

    private RequestParams requestParams;

    /**
     * Action name passed to the inherited requestFilePages when the preview row is clicked.
     */
    private String obtainPagesAction = "obtainfilepages";

    private boolean shouldRefresh = true;

    RelativeLayout headerLayout;
    private TextView nameView;

    /**
     * Set only after both requests are started; it is read only by the Open click, which cannot
     * run before onCreate returns.
     */
    Context context;

    TextView creatorView, sizeView, dateView, previewView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_file_detail);
        type = PanHelper.groupPanType;

        chatType = getIntent().getStringExtra("chatType");

        currentUserId = getIntent().getStringExtra("currentUserId");
        targetUserId = getIntent().getStringExtra("targetUserId");
        groupId = getIntent().getStringExtra("groupId");

        fileName = getIntent().getStringExtra("fileName");
        // fileId is what saveFile sends, while uid (from "fileuId") is the id sent by loadFileInfo
        // and download.
        fileId = getIntent().getStringExtra("fileId");
        fileSize = getIntent().getStringExtra("totalSize");
        uid = getIntent().getStringExtra("fileuId");
        initViews();
        loadFileInfo();
        context = this;
    }
    
    /**
     * 加载文件信息
     */
    public void loadFileInfo(){
    // The shared requestParams field is replaced with a new instance here and in download, so an
    // earlier request's parameters are never reused.
    requestParams = new RequestParams();
    requestParams.put("id", uid);
    // 个人与群组的请求参数判断

    if (chatType.equals("user")) {
        requestParams.put("user1", currentUserId);
        requestParams.put("user2", targetUserId);
    } else {
        requestParams.put("groupId", groupId);
    }

    ApiClient.postPan("fileInfo", requestParams,
            new GroupFileDetailHandler(GroupFileDetailActivity.this));
    }

    private void initViews() {
        titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(fileName);
        titleBar.setLeftLayoutClickListener(new GroupFileDetailClickListener(
                this));

        pager = (ViewPager) findViewById(R.id.pager);
        // 所有者
        creatorView = (TextView) findViewById(R.id.file_detail_creator);
        // 大小
        sizeView = (TextView) findViewById(R.id.file_detail_size);
        // 更新时间
        dateView = (TextView) findViewById(R.id.file_detail_date);
        // 预览页数
        previewView = (TextView) findViewById(R.id.file_detail_preview);
        previewLayout = (RelativeLayout) findViewById(R.id.file_detail_priview);
        previewLayout.setOnClickListener(this);
        // 文件名称
        nameView = (TextView) findViewById(R.id.file_detail_name);
        nameView.setText(fileName);
        headerLayout = (RelativeLayout) findViewById(R.id.file_detail_header);

        downloadButton = (Button) findViewById(R.id.btn_download);
        openButton = (Button) findViewById(R.id.btn_open);
        openButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        progressText = (TextView) findViewById(R.id.tv_progress);
        downloadProgress = (ProgressBar) findViewById(R.id.down_progress);

        bottomTabLayout = (LinearLayout) findViewById(R.id.file_detail_bottom_tab);
        downloadLayout = (LinearLayout) findViewById(R.id.file_detail_download);

        loadingDialog = new LoadingDialog(this);

        // The same getFileDir()/fileName path is opened by the Open click, so an existing local
        // copy skips the download. INVISIBLE keeps each button's space in the layout.
        if (new File(getFileDir(), fileName).exists()) {
            downloadButton.setVisibility(View.INVISIBLE);
            openButton.setVisibility(View.VISIBLE);

        } else {
            downloadButton.setVisibility(View.VISIBLE);
            openButton.setVisibility(View.INVISIBLE);
        }

        previewLayout.setVisibility(View.INVISIBLE);
    }

    final void finishPage() {
        finish();
    }

    private void saveFile() {
        RequestParams saveParams = new RequestParams();

        saveParams.put("id", fileId);
        // Uses the single-argument URLEncoder.encode with the platform default charset, so "a
        // b.pdf" is sent as "a+b.pdf".
        saveParams.put("filename", URLEncoder.encode(fileName));
        saveParams.put("pathId", pathId);
        saveParams.put("sizeInBytes", fileSize);
        // 0 marks the saved entry as a non-image file.
        saveParams.put("isImage", 0);

        // Goes through postTask rather than postPan, unlike the other requests in this class.
        ApiClient.postTask(uploadAction, saveParams,
                new GroupFileSaveCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 预览
            case R.id.file_detail_priview:
                try {
                    // Any exception is printed and swallowed, so a failed preview request does not
                    // crash the activity.
                    requestFilePages(obtainPagesAction);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.btn_save:
                saveFile();
                break;

            case R.id.btn_download:

                // Swaps the bottom buttons for the progress area before the request starts.
                bottomTabLayout.setVisibility(View.INVISIBLE);
                downloadLayout.setVisibility(View.VISIBLE);
                try {
                    // mode is the inherited field that supplies the download action name.
                    download(mode);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btn_open:
                File localFile = new File(getFileDir(), fileName);
                Intent intent = new Intent();
                // NEW_TASK is set because the viewer is started through the stored context rather
                // than directly from the activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);

                // The MIME type is derived from the file name alone, so the viewer chosen depends
                // on the extension.
                String type = MimeTypeUtils.getMimeType(localFile.getName());
                intent.setDataAndType(Uri.fromFile(localFile), type);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * 下载文件
     * 
     * @param action
     * @throws Exception
     */
    public void download(String action) throws Exception {
        // The ".*" pattern lets GroupFileDownloadCallback accept any content type.
        String[] allowedContentTypes = new String[] { ".*" };
        requestParams = new RequestParams();
        requestParams.put("id", uid);
        ApiClient.postPan(action, requestParams,
                new GroupFileDownloadCallback(this, allowedContentTypes));
    }
}
