/*
 * Shows one folder of the online disk as a pull-to-refresh list and uploads files into it.
 * onCreate reads the folder id and title from the Intent, builds the views, binds the listeners,
 * then calls loadFiles, which posts the folder id to the "filelist" path with FileListCallback.
 * Uploads come from the file picker, the image picker or an UploadFile UI event; all three go
 * through uploadFile, which checks the network and sends a multipart request with
 * ApiClient.putMain. UploadProgressNotice events drive the uploading flag and the title bar's
 * right button, and the create, rename, move and delete success events reload the list.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.neusoft.libuicustom.LoadingDialog;
import com.neusoft.libuicustom.PopupMenu;
import com.neusoft.libuicustom.SnapExpandTabView;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.cache.FileUtils;
import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.FileListAdapter3;
import com.neusoft.snap.reponse.CategoryResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.vo.FileVO;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OnlineDiskActivity extends BaseFileListActivtiy {

    /**
     * These are the request codes onActivityResult matches. A pick with code 1 carries a
     * "filePath" extra, and a pick with code 2 carries a content Uri.
     */
    public static final int REQUEST_PICK_FILE = 1;

    public static final int REQUEST_PICK_IMAGE = 2;

    PullToRefreshListViewGai listView;

    // 时间逆序升序
    ToggleButton sortButton;

    FileListAdapter3 adapter;

    /**
     * Used as the request path in every loadFiles call here, not as a folder id.
     */
    String uploadFolderId = "filelist";

    ArrayList<FileVO> fileList = new ArrayList<FileVO>();

    CategoryResponse category;

    Dialog loadingDialog = null;

    /**
     * Rebuilt by each loadFiles and uploadFile call, so it holds only the latest request's
     * parameters.
     */
    private RequestParams requestParams;

    private SnapExpandTabView tabView;

    private PopupMenu sortTab;

    /**
     * When the Intent's "from" extra equals hideTitleFrom, the title bar's right button is hidden;
     * any other value, including the default 0, keeps it.
     */
    private int hideTitleFrom = 1;

    private int defaultFrom = 0;

    private int from = defaultFrom;

    private LinearLayout operateLayout;

    /**
     * Passed to uploadFile as the request path for every upload.
     */
    private String uploadMode = "simpleupload";

    SnapTitleBar titleBar = null;

    Context context;

    /**
     * True between an UploadProgressNotice of modeTwo and one of modeThree; while it is set,
     * UploadFile events are ignored.
     */
    boolean uploading = false;

    /**
     * Set from the Intent's panSendModeKey; when true, the right button and the operate bar stay
     * hidden, even during upload progress.
     */
    boolean fromShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_disk);

        // The extras must be read before initViews, which uses title and fromShare, and loadFiles
        // must come after initViews, which creates listView.
        parentFolderId = getIntent().getStringExtra(PanHelper.currentPathIdKey);
        title = getIntent().getStringExtra(PanHelper.currentPathNameKey);
        fromShare = getIntent().getBooleanExtra(PanHelper.panSendModeKey, false);
        if (fromShare) {
            PanHelper.addActivity(this);
        }
        initViews();
        bindListeners();
        loadFiles(uploadFolderId, parentFolderId, true);
    }

    /**
     * 初始化控件和相关数据
     */
    private void initViews() {
        // uploadFile later uses context for its toasts, so initViews must run before any upload.
        context = this;
        from = getIntent().getIntExtra("from", 0);

        titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        titleBar.setLeftLayoutClickListener(new OnlineDiskPrimaryClickListener(this));
        titleBar.setRightLayoutClickListener(new OnlineDiskSecondaryClickListener(this));
        if (from == hideTitleFrom) {
            titleBar.hideRightLayout();
        }

        loadingDialog = new LoadingDialog(this);
        listView = (PullToRefreshListViewGai) findViewById(R.id.mListView);

        // 取消ListView的拉伸效果
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        sortButton = (ToggleButton) findViewById(R.id.sort_btn);
        createView = (TextView) findViewById(R.id.tv_create);
        multiSelectView = (TextView) findViewById(R.id.tv_multi);
        sortView = (TextView) findViewById(R.id.tv_sort);
        operateLayout = (LinearLayout) findViewById(R.id.operate);
        // Share mode hides the same right button that hideTitleFrom hides, and also hides the
        // operate layout.
        if (fromShare) {
            titleBar.hideRightLayout();
            operateLayout.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        listView.setOnRefreshListener(new PullRefreshListener(this));
        sortButton.setOnClickListener(new NoopClickListener(this));
        createView.setOnClickListener(new CreateFolderClickListener(this));
        multiSelectView.setOnClickListener(new MultiFileClickListener2(this));
        sortView.setOnClickListener(new SortOrderToggleListener(this));
    }

    /**
     * Builds the sort popup on the first call and returns the same instance afterwards.
     */
    PopupMenu getSortTab() {
        if (sortTab == null) {
            sortTab = new PopupMenu(getActivity());

            sortTab.addItem(R.string.sort_by_time, R.drawable.micon_group, new SortByTimeClickListener(this));
            sortTab.addItem(R.string.sort_by_name, R.drawable.micon_group, new SortByNameClickListener(this));

            sortTab.buildMenu();
        }
        return sortTab;
    }

    final void closeActivity() {
        finish();
    }

    /**
     * Creates a new dialog on every call. The pan_upload_pic row gets ImageUploadClickListener and
     * the pan_upload_file row gets StorageUploadClickListener, and both receive the dialog.
     */
    final void showUploadDialog() {
        Dialog uploadDialog = new Dialog(this, R.style.TipDialog);
        uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadDialog.setContentView(R.layout.dialog_pan_upload);
        RelativeLayout fileUpload = (RelativeLayout) uploadDialog.findViewById(R.id.pan_upload_pic);

        RelativeLayout storageUpload = (RelativeLayout) uploadDialog.findViewById(R.id.pan_upload_file);

        storageUpload.setOnClickListener(new StorageUploadClickListener(this, uploadDialog));

        fileUpload.setOnClickListener(new ImageUploadClickListener(this, uploadDialog));

        uploadDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks are ignored, and so is a RESULT_OK that comes with a null data Intent.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_FILE:
                    if (data != null) {
                        // The picked file goes straight to uploadFile; the space and size limits
                        // are checked only for image picks and UploadFile events.
                        String path = data.getStringExtra("filePath");
                        if (StringUtils.isEmpty(path)) {
                            Toast.makeText(OnlineDiskActivity.this, "找不到文件", Toast.LENGTH_SHORT).show();
                        } else {
                            uploadFile(uploadMode, parentFolderId, new File(path));
                        }
                    }
                    break;
                case REQUEST_PICK_IMAGE:
                    if (data != null) {
                        // FileUtils turns the content Uri into a path; an empty path stops here
                        // with a toast.
                        String path = FileUtils.getFilePathFromUri(data.getData());
                        if (StringUtils.isEmpty(path)) {
                            Toast.makeText(OnlineDiskActivity.this, "找不到图片", Toast.LENGTH_SHORT).show();
                        } else {
                            File f = new File(path);
                            // A spaceLimit of -1 turns the quota check off. Example: limit 100,
                            // used 80 and a file of 30 give 30 > 20, so the upload is refused, and
                            // the break leaves the switch.
                            if (f.length() > spaceLimit - usedSpace && spaceLimit != -1) {
                                ToastUtil.showToast(OnlineDiskActivity.this, getResources().getString(R.string.pan_out_of_limit));
                                break;
                            }

                            // The per-file cap is checked after the quota, so a file over both
                            // limits gets only the quota message.
                            if (f.length() > PanHelper.maxFileSize) {
                                ToastUtil.showToast(OnlineDiskActivity.this,
                                        getResources().getString(R.string.pan_file_size_out_of_limit_cannot_upload));
                                break;
                            }
                            uploadFile(uploadMode, parentFolderId, new File(path));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * url is the request path, and every caller here passes uploadMode. Without a network only a
     * toast appears. The file is attached as the multipart field "mfiles" with the folder id as
     * "pathId"; a FileNotFoundException from put ends the method before any request is sent.
     */
    private void uploadFile(String url, String parentId, File file) {
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(context, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
        } else {
            requestParams = new RequestParams();
            requestParams.put("pathId", parentId);
            try {
                requestParams.put("mfiles", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(context, "找不到文件", Toast.LENGTH_SHORT).show();
                return;
            }
            // The event is pre-typed as UploadProgressNotice, the type eventOnUploadProgress
            // handles, and it goes to UploadProgressCallback together with the request.
            UIEvent uiEvent = new UIEvent();
            uiEvent.setType(UIEventType.UploadProgressNotice);
            ApiClient.putMain(url, requestParams, new UploadProgressCallback(this, uiEvent));
        }
    }

    // 根据sortType，重新对已加载的文件列表进行排序，并刷新显示
    final void sortFileList() {
        // There is nothing to sort before the first list arrives or when the list is empty.
        if (fileList.size() == 0 || adapter == null) {
            return;
        }

        // With either comparator, files with no upload time end up last. A sortType that matches
        // neither constant skips sorting but still refreshes the adapter.
        if (sortType.equals(PanHelper.descOrder)) {
            Collections.sort(fileList, new AscUploadTimeComparator());// 按更新时间逆序
        }
        else if (sortType.equals(PanHelper.ascOrder)) {
            Collections.sort(fileList, new DescUploadTimeComparator());// 按更新时间升序
        }
        adapter.notifyDataSetChanged();
    }

    // 重新刷新当前文件列表
    void loadFiles(String url, String parentId, boolean showDialog) {
        // A showDialog of false marks a pull refresh. Without a network, the refresh header is
        // closed here; with a network, showDialog is passed on to FileListCallback.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (!showDialog) {
                listView.onRefreshComplete();
            }
            Toast.makeText(this, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
        }
        else {
            requestParams = new RequestParams();
            // The folder id is sent as "parentId" here, whereas uploads send it as "pathId".
            requestParams.put("parentId", parentId);
            ApiClient.postTask(url, requestParams, new FileListCallback(this, showDialog));
        }
    }

    /**
     * Raw Comparator: both arguments must be FileVO, or the cast throws ClassCastException.
     */
    public static final class DescUploadTimeComparator implements Comparator {
        @Override
        public final int compare(Object leftFile, Object rightFile) {
            return compareDescUploadTime((FileVO) leftFile, (FileVO) rightFile);
        }

        /**
         * Compares the two times when both are set and returns 0 when neither is set; a null time
         * sorts after a set one. Sorting with it puts earlier times first.
         */
        public int compareDescUploadTime(FileVO leftFile, FileVO rightFile) {
            if (rightFile.getUploadTime() != null && leftFile.getUploadTime() != null) {
                return leftFile.getUploadTime().compareTo(rightFile.getUploadTime());
            }
            if (rightFile.getUploadTime() == null && leftFile.getUploadTime() == null)
                return 0;
            return leftFile.getUploadTime() == null ? 1 : -1;

        }
    }

    public static final class AscUploadTimeComparator implements Comparator {
        @Override
        public final int compare(Object leftFile, Object rightFile) {
            return compareAscUploadTime((FileVO) leftFile, (FileVO) rightFile);
        }

        /**
         * Reversed comparison: a later left time gives a negative result, so sorting with it puts
         * the latest first. A null time sorts after a set one, and two null times give 0.
         */
        public int compareAscUploadTime(FileVO leftFile, FileVO rightFile) {
            if (rightFile.getUploadTime() != null && leftFile.getUploadTime() != null)
                return rightFile.getUploadTime().compareTo(leftFile.getUploadTime());
            if (rightFile.getUploadTime() == null && leftFile.getUploadTime() == null)
                return 0;
            return leftFile.getUploadTime() == null ? 1 : -1;
        }
    }

    /**
     * The create, rename, move and multi-delete success events each reload the current folder with
     * the loading dialog shown.
     */
    @UIEventHandler(UIEventType.CreateFolderSuccess)
    public void eventOnCreateFolderSuccess(UIEvent pUIEvent) {
        Log.e("wm_pan", "CreateFolderSuccess");
        // 重新刷新当前文件列表
        loadFiles(uploadFolderId, parentFolderId, true);
    }

    @UIEventHandler(UIEventType.RenameFileSuccess)
    public void eventOnRenameFileSuccess(UIEvent pUIEvent) {
        Log.e("wm_pan", "RenameFolderSuccess");
        // 重新刷新当前文件列表
        loadFiles(uploadFolderId, parentFolderId, true);
    }

    @UIEventHandler(UIEventType.PanMoveSuccess)
    public void eventOnPanMoveSuccess(UIEvent pUIEvent) {
        Log.e("wm_pan", "MoveSuccess");
        // 重新刷新当前文件列表
        loadFiles(uploadFolderId, parentFolderId, true);
    }

    @UIEventHandler(UIEventType.MultiDeleteFileSuccess)
    public void eventOnMultiDeleteFileSuccess(UIEvent pUIEvent) {
        Log.e("wm_pan", "MultiDeleteFileSuccess");
        // 重新刷新当前文件列表
        loadFiles(uploadFolderId, parentFolderId, true);
    }

    @UIEventHandler(UIEventType.UploadFile)
    public void eventOnUploadFile(UIEvent pUIEvent) {
        // UploadFile events that arrive while an upload is running are dropped, not queued.
        if (!uploading) {
            Log.d("wm_pan", "onlineDisk uploadFile");
            // The event must carry "filePath", and the same quota and size checks as the image
            // pick run before the upload.
            String path = pUIEvent.getString("filePath");
            File f = new File(path);

            if (f.length() > spaceLimit - usedSpace && spaceLimit != -1) {
                ToastUtil.showToast(OnlineDiskActivity.this, getResources().getString(R.string.pan_out_of_limit));
            }
            else if (f.length() > PanHelper.maxFileSize) {
                ToastUtil.showToast(OnlineDiskActivity.this,
                        getResources().getString(R.string.pan_file_size_out_of_limit_cannot_upload));
            }
            else {
                uploadFile(uploadMode, parentFolderId, new File(path));
            }
        }
    }

    @UIEventHandler(UIEventType.UploadProgressNotice)
    public void eventOnUploadProgress(UIEvent pUIEvent) {
        // Only modeTwo and modeThree change anything; any other type is ignored.
        int type = pUIEvent.getInt("type");
        if (type == PanHelper.modeThree) {
            // modeThree ends the upload: the folder title and the enabled upload icon come back,
            // and new uploads are accepted again.
            uploading = false;
            titleBar.setTitle(title);
            titleBar.setRightLayoutDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pan_upload, null));
            titleBar.setRightLayoutEnabled(true);
        }
        else if (type == PanHelper.modeTwo) {
            String progressMsg = pUIEvent.getString("progressMsg");
            // In share mode the bar stays hidden and uploading is never set, so UploadFile events
            // are still accepted during the upload.
            if (fromShare) {
                titleBar.hideRightLayout();
                operateLayout.setVisibility(View.GONE);
            }
            else {
                uploading = true;
                titleBar.setRightLayoutDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.pan_upload_disable, null));
                titleBar.setRightLayoutEnabled(false);
                // The title shows progressMsg until a modeThree event restores the folder name.
                titleBar.setTitle(progressMsg);
            }
        }
    }
}
