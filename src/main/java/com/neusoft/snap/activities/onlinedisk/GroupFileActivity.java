/*
 * Lists the files of a shared folder, for a group or for a two-person chat, and uploads new files
 * into it. onCreate reads the owner ids, the chat type and the current folder from the intent,
 * builds the views, binds listener classes and loads the folder. loadFiles and uploadFile both add
 * either groupId or the user1/user2 pair, depending on whether type is "group", and hand the reply
 * to FileListLoadHandler or FileUploadHandler. Files reach uploadFile from onActivityResult or
 * from the UploadFile event. Progress events toggle the uploading flag and the title bar's upload
 * button, and the create, rename, move and multi-delete success events each reload the current
 * folder.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.LoadingDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.cache.FileUtils;
import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.FileListAdapter;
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

/**
 * 
 * 项目名称：Snap <br>
 * 功能描述：群文件管理界面，展示多人共享文件内容<br>
 */
public class GroupFileActivity extends BaseFileListActivtiy {
	private RequestParams params;
	String type;
	String listAction = "filelist";
	private String uploadAction = "simpleupload";
	String groupId;
	String firstUserId;
	String secondUserId;
	String parentId =  "0";
	Context context;
	/**
	 * Sorted in place by sortFiles, which then calls notifyDataSetChanged on the adapter.
	 */
	ArrayList<FileVO> fileList=new ArrayList<FileVO>();
	PullToRefreshListViewGai refreshList;
	FileListAdapter adapter;
	Dialog loadingDialog = null;
	SnapTitleBar titleBar = null;
	CategoryResponse categoryResponse;
	/**
	 * Set to true by a modeTwo progress event and to false by a modeThree event; while it is true,
	 * eventOnUploadFile ignores new upload requests.
	 */
	boolean uploading = false;
	ViewGroup uploadDialogView;
	int selectedIndex;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_disk);
		firstUserId = getIntent().getStringExtra(PanHelper.personalIdKey);
		secondUserId = getIntent().getStringExtra(PanHelper.targetUserIdKey);
		groupId = getIntent().getStringExtra(PanHelper.groupIdKey);
		// loadFiles and uploadFile call equals on type, so the intent must carry this extra.
		type = getIntent().getStringExtra(PanHelper.msgTypeKey);
		// Overwrites the "0" default; if the extra is missing, parentId becomes null.
		parentId = getIntent().getStringExtra(PanHelper.currentPathIdKey);
		title = getIntent().getStringExtra(PanHelper.currentPathNameKey);
		initViews();
		bindListeners();
		// 加载目录文件列表
		loadFiles(listAction, parentId, true);
	}
	
	/*
	 * 各个控件的初始化工作，如各个文本和列表的初始化
	 * */
	private void initViews() {
		titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(title);
		titleBar.setLeftLayoutClickListener(new GroupFileClickListener(GroupFileActivity.this));
		titleBar.setRightLayoutClickListener(new GroupFileActionClickListener(this));
		context = this;
		loadingDialog = new  LoadingDialog(this);
		refreshList = (PullToRefreshListViewGai) findViewById(R.id.mListView);
		refreshList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		createView = (TextView) findViewById(R.id.tv_create);
		multiSelectView = (TextView) findViewById(R.id.tv_multi);
		sortView = (TextView) findViewById(R.id.tv_sort);
	}
	
	/*
	 * 注册控件的时间监听
	 * */
	private void bindListeners() {
		refreshList.setOnRefreshListener(new GroupFileRefreshListener(GroupFileActivity.this));
		createView.setOnClickListener(new CreateFolderClickListener2(GroupFileActivity.this));
		sortView.setOnClickListener(new SortToggleClickListener2(GroupFileActivity.this));
		multiSelectView.setOnClickListener(new MultiFileOpenClickListener(GroupFileActivity.this));
	}
	
	/*
	 * 按当前的排序方式对列表排序并刷新
	 * */
	final void sortFiles() {
		// Nothing is sorted until there are entries and an adapter; an empty list or a missing
		// adapter returns without a refresh.
		if (fileList.size() == 0 || adapter == null) {
			return;
		}
		// With descOrder, later uploads come first; with ascOrder, earlier uploads come first. In
		// both cases entries without an upload time go last. Any other sortType leaves the order
		// alone and only refreshes the list.
		if(sortType.equals(PanHelper.descOrder)){
			Collections.sort(fileList, new UploadTimeAscComparator());
		}else if(sortType.equals(PanHelper.ascOrder)){
			Collections.sort(fileList, new UploadTimeDescComparator());
		}
		adapter.notifyDataSetChanged();
	}
	
	final void finishActivity() {
		finish();
	}
	
	/*
	 * 设置弹出框的布局，主要是文件上传的布局
	 * */
	final void showUploadMenu() {
		// The menu is built and wired only on the first call; later calls only make it visible
		// again.
		if (uploadDialogView == null) {
			String[] items = new String[] { getResources().getString(R.string.content_upload_pic),getResources().getString(R.string.content_upload_file)};
			uploadDialogView = (ViewGroup) this.findViewById(R.id.layout_dialog_root_view);
			uploadDialogView.setVisibility(View.VISIBLE);
			((TextView) uploadDialogView.findViewById(R.id.tvTitle)).setText(R.string.title_upload_file);
			uploadDialogView.setOnClickListener(new HideUploadMenuClickListener(GroupFileActivity.this));
			ListView middleDataListView = (ListView) findViewById(R.id.listview_middle_data);
			middleDataListView.setAdapter(new ArrayAdapter<String>(this.getActivity(),R.layout.switch_account_list_item, items));
			middleDataListView.setSelector(R.drawable.bg_green_gradient);
			// Posting the runnable makes it run after the list has been laid out.
			middleDataListView.post(new ListScrollTopRunnable(this, middleDataListView));
			if (items.length > 3) {
				ViewGroup.LayoutParams lp = middleDataListView.getLayoutParams();
				lp.height = 300;
				middleDataListView.setLayoutParams(lp);
			}
			middleDataListView.setOnItemClickListener(new GroupFileItemClickListener(GroupFileActivity.this));
			this.findViewById(R.id.btnOk).setOnClickListener(new UploadChooserClickListener2(GroupFileActivity.this));
			this.findViewById(R.id.btnCancel).setOnClickListener(new HideUploadMenuListener(GroupFileActivity.this));
		}
		uploadDialogView.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, and requests with a null data intent, do nothing.
		if(resultCode == Activity.RESULT_OK){
			String backPath = "";
			switch (requestCode) {	
			// Request 1 returns a path in the "filePath" extra and is checked only for emptiness;
			// the quota and size checks are applied only on the request 2 path.
			case 1:
				if (data != null) {
					backPath = data.getStringExtra("filePath");
					if (StringUtils.isEmpty(backPath)) { 
						Toast.makeText(this, "找不到文件", Toast.LENGTH_SHORT).show();
						return;
					}
					uploadFile(uploadAction, parentId, new File(backPath));
				}
				break;
			case 2:
				if (data != null) {
					Uri fileUri = data.getData();
					// Request 2 returns a content URI, which is resolved to a path; an empty
					// result stops with a toast.
					String filePath = FileUtils.getFilePathFromUri(fileUri);
					if (StringUtils.isEmpty(filePath)) {
						Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT).show();
						return;
					}
					File targetFile = new File(filePath);
					// A spaceLimit of -1 skips the quota check. For example, with a limit of 1000
					// and 900 used, a 150-byte file exceeds the 100 that is free and is rejected.
					if(targetFile.length() > (spaceLimit - usedSpace) && spaceLimit != -1){
						ToastUtil.showToast(this, getResources().getString(R.string.pan_out_of_limit));
						return;
					}
					// The per-file cap applies even when the quota would allow the file.
					if(targetFile.length() > PanHelper.maxFileSize){
						ToastUtil.showToast(this, getResources().getString(R.string.pan_file_size_out_of_limit_cannot_upload));
						return;
					}
					uploadFile(uploadAction, parentId, new File(filePath));
				}
				break;
			}
		}
	}
	
	/*
	 * 设置上传文件的内容
	 * */
	private void uploadFile(String action, String pathId,File file) {
		// With no network, only a toast is shown and nothing is queued.
		if (!NetworkUtils.isNetworkAvailable()) {
			Toast.makeText(context, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
		} else {
			params = new RequestParams();
			params.put("pathId",pathId);
			try {
				// If the file cannot be opened, the request is not sent.
				params.put("mfiles",file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(context, "找不到文件", Toast.LENGTH_SHORT).show();
				return;
			}
			// Groups are addressed by groupId; any other type is addressed by the pair of user
			// ids.
			if(type.equals("group")){
				params.put("groupId",groupId);
			}else{
				params.put("user1",firstUserId);
				params.put("user2",secondUserId);
			}
			// The event is handed to FileUploadHandler with the request; this activity handles
			// that event type in eventOnUploadProgress.
			UIEvent uiEvent =new UIEvent();
			uiEvent.setType(UIEventType.UploadProgressNotice);
			
			ApiClient.putPan(action, params,new FileUploadHandler(this,uiEvent));
		}
	}
	
	/*
	 * 设置各个文件的列表
	 * */
	void loadFiles(String action, String pathId, boolean showWaitDialog) {
		if (!NetworkUtils.isNetworkAvailable()) {
			// A pull-to-refresh passes false, so its spinner must be stopped here even though no
			// request is sent.
			if(!showWaitDialog){
				refreshList.onRefreshComplete();
			}
			Toast.makeText(context, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
		} else {
			params = new RequestParams();
			params.put("parentId",pathId);
			if(type.equals("group")){
				params.put("groupId",groupId);
			}else{
				params.put("user1",firstUserId);
				params.put("user2",secondUserId);
			}
			ApiClient.postPan(action, params,new FileListLoadHandler(this,showWaitDialog));
		}
	}
	
	@UIEventHandler(UIEventType.UploadFile)
	public synchronized void eventOnUploadFile(UIEvent event) {
		if(!uploading){
			Log.e("wm_pan","Group uploadFile");
			String filePath=event.getString("filePath");
			File targetFile = new File(filePath);
			if(targetFile.length() > (spaceLimit - usedSpace) && spaceLimit != -1){
				ToastUtil.showToast(this, getResources().getString(R.string.pan_out_of_limit));
				return;
			}
			if(targetFile.length() > PanHelper.maxFileSize){
				ToastUtil.showToast(this, getResources().getString(R.string.pan_file_size_out_of_limit_cannot_upload));
				return;
			}
			uploadFile(uploadAction,parentId,new File(filePath));
		}
	}
	
	@UIEventHandler(UIEventType.CreateFolderSuccess)
	public void eventOnCreateFolderSuccess(UIEvent event) {
		Log.e("wm_pan","CreateFolderSuccess");
		// Each success event reloads the same folder with the wait dialog shown.
		loadFiles(listAction, parentId, true);
	}
	
	@UIEventHandler(UIEventType.RenameFileSuccess)
	public void eventOnRenameFileSuccess(UIEvent event) {
		Log.e("wm_pan","RenameFolderSuccess");
		loadFiles(listAction, parentId, true);
	}

	@UIEventHandler(UIEventType.PanMoveSuccess)
	public void eventOnPanMoveSuccess(UIEvent event) {
		Log.e("wm_pan","MoveSuccess");
		loadFiles(listAction, parentId, true);
	}
	
	@UIEventHandler(UIEventType.MultiDeleteFileSuccess)
	public void eventOnMultiDeleteFileSuccess(UIEvent event) {
		Log.e("wm_pan","MultiDeleteFileSuccess");
		loadFiles(listAction, parentId, true);
	}

	@UIEventHandler(UIEventType.UploadProgressNotice)
	public void eventOnUploadProgress(UIEvent event) {
		// This local type is the event's progress mode and hides the chat-type field inside this
		// method.
		int type=event.getInt("type");
		// modeThree restores the title and enables the upload button; modeTwo shows progressMsg as
		// the title and disables the button. Any other mode changes nothing.
		if(type==PanHelper.modeThree){
			uploading=false;
			titleBar.setTitle(title);
			titleBar.setRightLayoutDrawable(ResourcesCompat.getDrawable(
					getResources(), R.drawable.pan_upload, null));
			titleBar.setRightLayoutEnabled(true);
		}else if(type==PanHelper.modeTwo){
			String info=event.getString("progressMsg");
			uploading=true;
			titleBar.setRightLayoutDrawable(ResourcesCompat.getDrawable(
					getResources(), R.drawable.pan_upload_disable, null));
			titleBar.setRightLayoutEnabled(false);
			titleBar.setTitle(info);
		}
	}
}
