/*
 * Detail screen for a single personal-disk file. onCreate copies the FileVO from the intent into
 * the inherited fields, and initViews fills the creator, size and date labels and chooses which
 * buttons are visible. The Download or Open button is chosen by whether a file with the same name
 * is already in the shared file directory, and the preview row appears only for office types.
 * onClick routes each tap: preview asks for the page count, download swaps the bottom bar for the
 * progress area and posts a request whose reply goes to FileDownloadHandler, and open passes the
 * local file to another app by MIME type.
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
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CommonUtil;
import com.neusoft.snap.vo.FileVO;

import java.io.File;

public class FileDetailActivity extends BaseFileDetailActivity implements
		View.OnClickListener {
	private RequestParams params;
	public static final String ABOUT_PDF_NAME = "about.pdf";
	LinearLayout bottomTab;
	private TextView creatorView, sizeView, dateView, previewView;
	private TextView nameView;
	private RelativeLayout previewLayout, headerLayout;
	private SnapTitleBar titleBar;
	Button openButton;
	TextView progressText;
	Button downloadButton;
	private ProgressBar progressBar;
	private RelativeLayout saveContainer;
	LinearLayout downloadLayout;
	
	Context context;
	
	/**
	 * Appended by requestFilePages to the base URL to form the page-count request.
	 */
	private String action = "obtainfilepages";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_detail);
		// Setting the personal type makes requestFilePages use the file base URL instead of the
		// download base URL.
		type = PanHelper.personalPanType;
		// The intent must carry a FileVO under the key "fileVO", because its fields are read
		// straight away.
		FileVO fileVO = (FileVO) getIntent().getSerializableExtra("fileVO");
		fileId = fileVO.getId();
		fileName = fileVO.getName();
		uid = fileVO.getUid();
		fileSize = fileVO.getSizeInBytes();
		owner = fileVO.getOwner();
		uploadTime = fileVO.getUploadTime();
		fileType = fileVO.getType();
		context = this;
		initViews();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(fileName);
		titleBar.setLeftLayoutClickListener(new FileDetailClickListener(FileDetailActivity.this));
		titleBar.setRightLayoutClickListener(new FileDetailNoOpClickListener(this));
		pager = (ViewPager) findViewById(R.id.pager);
		creatorView = (TextView) findViewById(R.id.file_detail_creator);
		sizeView = (TextView) findViewById(R.id.file_detail_size);
		dateView = (TextView) findViewById(R.id.file_detail_date);
		previewView = (TextView) findViewById(R.id.file_detail_preview);
		creatorView.setText("创建者：" + owner);
		// fileSize holds a byte count as text. It is parsed to a long before being formatted for
		// display.
		String formatFileSize = CommonUtil.formatFileSize(StringUtils.toLong(fileSize));
		sizeView.setText("文件大小：" + formatFileSize );
		dateView.setText("最后修改时间：" + uploadTime);
		previewLayout = (RelativeLayout) findViewById(R.id.file_detail_priview);
		previewLayout.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.file_detail_name);
		nameView.setText(fileName);
		headerLayout = (RelativeLayout) findViewById(R.id.file_detail_header);
		saveContainer = (RelativeLayout) findViewById(R.id.btn_container_save);
		saveContainer.setVisibility(View.GONE);
		downloadButton = (Button) findViewById(R.id.btn_download);
		openButton = (Button) findViewById(R.id.btn_open);
		openButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		progressText = (TextView) findViewById(R.id.tv_progress);
		progressBar = (ProgressBar) findViewById(R.id.down_progress);
		
		bottomTab = (LinearLayout) findViewById(R.id.file_detail_bottom_tab);
		bottomTab.setVisibility(View.VISIBLE);
		downloadLayout = (LinearLayout) findViewById(R.id.file_detail_download);

		loadingDialog = new LoadingDialog(this);
		// The check matches on name only, so any file named the same in the shared directory
		// counts as downloaded. For "a.pdf", the file snap_im/file/a.pdf decides which button
		// appears.
		File file = new File(getFileDir(), fileName);
		if(file.exists()) {
			downloadButton.setVisibility(View.INVISIBLE);
			openButton.setVisibility(View.VISIBLE);
		} else {
			downloadButton.setVisibility(View.VISIBLE);
			openButton.setVisibility(View.INVISIBLE);
		}
		// Non-office files get no tappable preview row; previewView is made visible instead.
		if(PanHelper.isOfficeFile(fileType)){
			previewLayout.setVisibility(View.VISIBLE);
		}else{
			previewLayout.setVisibility(View.INVISIBLE);
			previewView.setVisibility(View.VISIBLE);
		}
	}

	final void finishActivity() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.file_detail_priview:
			try {
				// Any exception from building or posting the request is only printed, and the
				// screen stays as it was.
				requestFilePages(action);
			}catch (Exception e) {e.printStackTrace();
			}
			break;
		case R.id.btn_download:
			// The bottom buttons are hidden before the request starts, so the progress area takes
			// their place at once.
			bottomTab.setVisibility(View.INVISIBLE);
			downloadLayout.setVisibility(View.VISIBLE);
			try{
				// The inherited mode value, "download" by default, is passed as the request
				// action.
				downloadFile(mode);
			}catch (Exception e) {e.printStackTrace();
			}
			break;
		case R.id.btn_open:
			File file = new File(getFileDir(), fileName);
			Intent intent = new Intent();
			// NEW_TASK is added because the intent is started through the stored context field.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	        intent.setAction(android.content.Intent.ACTION_VIEW);  
	        
	        // The MIME type comes from the file name's extension; the file URI is built directly
	        // from the local path.
	        String type = MimeTypeUtils.getMimeType(file.getName());
	        intent.setDataAndType(Uri.fromFile(file), type);
	        context.startActivity(intent);
	        break;
		}
	}

	public void downloadFile(String action) throws Exception {
		String[] acceptTypes = {".*"};
		params = new RequestParams();
		// The request identifies the file by its uid, while the page-count request uses fileId.
		params.put("id", uid);
		// A single pattern ".*" is passed as the accepted types, together with this activity, to
		// the download handler.
		ApiClient.postTask(action,params, new FileDownloadHandler(this,acceptTypes));
	}
}
