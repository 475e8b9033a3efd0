/*
 * Shows a list of online-disk entries passed in through the intent and lets the user pick several
 * of them to move or delete. onCreate reads the current path, page type, chat identifiers and the
 * entry list from the intent, builds the views, and binds a FileAdapter when a list was given. Row
 * clicks in the adapter toggle entries in selectedFiles, and updateButtons enables the move and
 * delete actions only while that list is non-empty. Listing and deletion pick personal or group
 * endpoints from pageType, and their results come back through handler objects that receive this
 * activity.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.LoadingDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.TipDialog;
import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.reponse.CategoryResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CommonUtil;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.SystemUtil;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.vo.FileVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiFileActivity extends BaseFileListActivtiy {

	PullToRefreshListViewGai listView;

	FileAdapter adapter;

	CategoryResponse categoryResponse;

	SnapTitleBar titleBar = null;

	Dialog loadingDialog = null;

	String listType = "filelist";

	/**
	 * Passed as the API name to ApiClient.postPan, once for each selected entry in moveFiles.
	 */
	private String operation = "move";
	
	/**
	 * Replaced in onCreate by the intent's list, which FileAdapter keeps by reference, so sorting
	 * this list in sortFiles reorders the rows without rebuilding the adapter.
	 */
	ArrayList<FileVO> files = new ArrayList<FileVO>();

	private ArrayList<FileVO> cachedFiles = new ArrayList<FileVO>();

	/**
	 * Entries the user has ticked. contains and remove rely on FileVO equality. This list drives
	 * updateButtons and is what moveFiles and deleteFiles iterate.
	 */
	ArrayList<FileVO> selectedFiles = new ArrayList<FileVO>();


	private String currentPathName;

	boolean isSelectMode = false;

	/**
	 * Used for both the personal and the group branch of deleteFiles.
	 */
	private String deleteDirApi = "mdeletedir";

	String deleteApi = "mdelete";

	boolean isEditable = true;

	boolean isRefreshable = true;

	private TextView moveTextView;

	private TextView deleteTextView;

	private String fileId;
	
	private String extraId;

	private ConfirmDialog deleteConfirmDialog = null;

	TipDialog noAuthorityDialog;
	
	/**
	 * Replaced in onCreate by the intent extra, so the "0" default holds only until then. Sent as
	 * "pathId" with every move request.
	 */
	String pathId = "0";
	
	/**
	 * Compared with equals in getView, deleteFiles and loadFiles, so the intent must carry a
	 * non-null value.
	 */
	String pageType;
	
	/**
	 * Read only by the group branch of loadFiles: "group" sends groupId, and any other value sends
	 * user1 and user2.
	 */
	String chatType;
	
	String user1;

	String user2;

	String groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_file);
		// Extras are read before initViews because initViews sets the title from currentPathName.
		// Without a file list no adapter is set, and sortFiles then does nothing because adapter
		// stays null.
		pathId = getIntent().getStringExtra(PanHelper.currentPathIdKey);
		currentPathName = getIntent().getStringExtra(PanHelper.currentPathNameKey);
		pageType = getIntent().getStringExtra(PanHelper.panTypeKey);
		files = (ArrayList<FileVO>) getIntent().getSerializableExtra(PanHelper.multiFileListKey);
		chatType = getIntent().getStringExtra(PanHelper.msgTypeKey);
		user1 = getIntent().getStringExtra(PanHelper.personalIdKey);
		user2 = getIntent().getStringExtra(PanHelper.targetUserIdKey);
		groupId = getIntent().getStringExtra(PanHelper.groupIdKey);

		initViews();
		if(files != null) {
			adapter = new FileAdapter(files);

			listView.setAdapter(adapter);
		}

	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		loadingDialog = new LoadingDialog(this);
		listView = (PullToRefreshListViewGai) findViewById(R.id.mListView);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Pull-to-refresh is delegated to MultiRefreshListener, which receives this activity.
		listView.setOnRefreshListener(new MultiRefreshListener(this));

		titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(currentPathName);
		titleBar.setLeftLayoutClickListener(new MultiFileClickListener(this));
		titleBar.setRightLayoutClickListener(new SelectAllClickListener(this));
		moveTextView = (TextView) findViewById(R.id.tvMove);
		// Both actions start grey and disabled because selectedFiles starts empty. updateButtons
		// switches them as the selection changes.
		moveTextView.setTextColor(getResources().getColor(R.color.pan_unenable_gray));
		moveTextView.setEnabled(false);
		moveTextView.setOnClickListener(new MultiMoveClickListener(this));

		deleteTextView = (TextView) findViewById(R.id.tvDelete);
		deleteTextView.setTextColor(getResources().getColor(R.color.pan_unenable_gray));
		deleteTextView.setEnabled(false);
		deleteTextView.setOnClickListener(new MultiShowDialogListener(this));

		// sortView is inherited from BaseFileListActivtiy.
		sortView = (TextView) findViewById(R.id.tv_sort);
		sortView.setOnClickListener(new SortToggleClickListener(this));
	}



	/**
	 * Built once on first call and reused afterwards. Confirming is handled by a
	 * MultiActionClickListener holding this activity.
	 */
	public ConfirmDialog getDeleteConfirmDialog() {
		if (deleteConfirmDialog == null) {
			deleteConfirmDialog = new ConfirmDialog(getActivity());
			deleteConfirmDialog.setMessage(R.string.confirm_multi_delete_dir_from_pan);
			deleteConfirmDialog.setOnConfirmListener(new MultiActionClickListener(this));

		}
		return deleteConfirmDialog;
	}




    /**
     * Binds one row per entry of the list it was given. That list is not copied, so the activity's
     * changes to it show up after notifyDataSetChanged.
     */
    class FileAdapter extends BaseAdapter {
        final MultiFileActivity activity = MultiFileActivity.this;
        private List<FileVO> files = new ArrayList<FileVO>();
        
        public FileAdapter(List<FileVO> files) {
        	this.files = files;
        	
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int i) {
            return files.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        FileSelectListener selectListener;

        /**
         * One listener is shared by all rows. It reads the entry from the R.id.tag_msg tag at
         * click time, so it keeps no per-row state.
         */
        FileSelectListener getSelectListener() {
            if (selectListener == null) {
                selectListener = new FileSelectListener();
            }
            return selectListener;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder viewHolder = null;
            FileVO file = files.get(i);

            // A recycled row reuses the ViewHolder stored in its tag. Only a new row inflates
            // item_category and looks up its child views.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                view = View.inflate(getActivity(),
                        R.layout.item_category, null);
                viewHolder.selectView = (ImageView) view.findViewById(R.id.iv_file_select);
                viewHolder.iconView = (ImageView) view.findViewById(R.id.iv_fileimage);
                viewHolder.nameView = (TextView) view.findViewById(R.id.tv_filename);
                viewHolder.dateView = (TextView) view.findViewById(R.id.tv_filedate);
                viewHolder.sizeView = (TextView) view.findViewById(R.id.tv_filesize);
                viewHolder.moreView = (ImageView) view.findViewById(R.id.iv_filemore);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }


            // The tick icon is always shown on this screen and the per-row "more" icon is hidden.
            viewHolder.selectView.setVisibility(View.VISIBLE);

            viewHolder.nameView.setText(file.getName());
            viewHolder.dateView.setText(file.getUploadTime());
            viewHolder.moreView.setVisibility(View.INVISIBLE);
            if (file.getSizeInBytes() != null) {
                // The size arrives as a string of bytes, for example "2048", which is parsed to
                // 2048L before formatting. A non-numeric string would make Long.parseLong throw
                // NumberFormatException.
                String size = CommonUtil.formatFileSize(Long.parseLong(file.getSizeInBytes()));
                viewHolder.sizeView.setText(size);
            }

            // Only the creator, publisher or owner of a file sees it as selected
            if (selectedFiles.contains(file)) {
            	if(StringUtils.isEqual(file.getCreator(), UserProfileManager.getInstance().getUserId()) ||
            			StringUtils.isEqual(file.getPublisherName(), UserProfileManager.getInstance().getUserId()) ||
            			StringUtils.isEqual(file.getOwner(), UserProfileManager.getInstance().getUserId())) {
            		viewHolder.selectView.setBackgroundResource(R.drawable.addmem_green);
            	} else {
            		viewHolder.selectView.setBackgroundResource(R.drawable.addmem_dark);
            	}
                
            } else {
                viewHolder.selectView.setBackgroundResource(R.drawable.addmem_dark);
            }

            // A directory shows the folder icon, hides size and date, and centres its name
            // vertically.
            if ("dir".equals(file.getFileType())) {
            	viewHolder.iconView.setImageResource(R.drawable.pan_dir_icon);
            	viewHolder.sizeView.setVisibility(View.GONE);
                viewHolder.dateView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.nameView.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                viewHolder.nameView.setLayoutParams(params);
            }
            if ("file".equals(file.getFileType())) {
            	viewHolder.sizeView.setVisibility(View.VISIBLE);
                viewHolder.dateView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams fileParams = (RelativeLayout.LayoutParams) viewHolder.nameView.getLayoutParams();
                // Setting the rule to 0 removes the vertical centring that a recycled row may
                // still carry from an earlier directory row.
                fileParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                viewHolder.nameView.setLayoutParams(fileParams);
                // Extensions are compared case-sensitively, so a type of "JPG" gets the generic
                // file icon instead of a thumbnail.
                if("png".equals(file.getType())||"jpg".equals(file.getType())||"jpeg".equals(file.getType())||"gif".equals(file.getType())||"bmp".equals(file.getType())) {
                	String url = "";
                	// The thumbnail URL comes from the personal or the group endpoint by pageType.
                	// Any other page type leaves the URL empty and no image is loaded.
                	if(pageType.equals(PanHelper.personalPanType)) {
                		url = ApiUrls.getFileThumbnailUrl(files.get(i).getUid());
                	} else if(pageType.equals(PanHelper.groupPanType)) {
                		url = ApiUrls.getDownloadThumbnailUrl(files.get(i).getUid());
                	}
                    if(url != "") {
                    	SystemUtil.loadImage(url, viewHolder.iconView);
                    }
                } else {
                	viewHolder.iconView.setImageResource(R.drawable.pan_file_icon);
                }
                
            }

            // The entry is tagged on both the tick icon and the whole row, so a click on either
            // lets FileSelectListener find it.
            viewHolder.selectView.setTag(R.id.tag_msg, file);
            view.setTag(R.id.tag_msg, file);
            // Selection is allowed when the current user id matches the creator, the publisher
            // name or the owner. Any other row gets a listener that only shows the no-authority
            // tip.
            if(StringUtils.isEqual(file.getCreator(), UserProfileManager.getInstance().getUserId()) ||
        			StringUtils.isEqual(file.getPublisherName(), UserProfileManager.getInstance().getUserId()) ||
        			StringUtils.isEqual(file.getOwner(), UserProfileManager.getInstance().getUserId())) {
        		viewHolder.selectView.setOnClickListener(getSelectListener());
        		view.setOnClickListener(getSelectListener());
            } else {
            	viewHolder.selectView.setOnClickListener(new NoAuthorityClickListener());
            	view.setOnClickListener(new NoAuthorityClickListener());
            }
            
            return view;
        }

        class ViewHolder {
            ImageView selectView;

            ImageView iconView;

            TextView nameView;

            TextView dateView;

            TextView sizeView;
            
            ImageView moreView;
        }


        /**
         * Toggles the clicked entry in selectedFiles, refreshes the action buttons and repaints
         * the tick. For example, clicking an unticked entry A turns [] into [A], enables move and
         * delete, and turns the tick green.
         */
        private class FileSelectListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                FileVO file = (FileVO) view.getTag(R.id.tag_msg);
                ImageView selectedImageView = null;
                // The click can come from the tick icon itself or from the whole row. For a row,
                // the icon is looked up inside it.
                if (view.getId() == R.id.iv_file_select) {
                    selectedImageView = (ImageView) view;
                } else {
                    selectedImageView = (ImageView) view.findViewById(R.id.iv_file_select);
                }

                if (selectedFiles.contains(file)) {
                    selectedFiles.remove(file);
                } else {

                    selectedFiles.add(file);
                }

                updateButtons();

                if (selectedFiles.contains(file)) {
                    selectedImageView.setBackgroundResource(R.drawable.addmem_green);
                } else {
                    selectedImageView.setBackgroundResource(R.drawable.addmem_dark);
                }
            }
        }
        
        class NoAuthorityClickListener implements View.OnClickListener {
            final FileAdapter fileAdapter = FileAdapter.this;

    		@Override
    		public void onClick(View view) {
    			// The tip dialog is stored in the activity, created on first use and reconfigured
    			// on every click. It is shown only if not already showing, so repeated taps don't
    			// stack it.
    			if (noAuthorityDialog == null) {
    				noAuthorityDialog = new TipDialog(getActivity());
    			}

    			noAuthorityDialog.setMessage(getString(R.string.no_authority_operate_file));
    			// With cancelling and outside touches turned off, only the confirm button, handled
    			// by DialogDismissListener, closes the tip.
    			noAuthorityDialog.setCancelable(false);
    			noAuthorityDialog.setCanceledOnTouchOutside(false);
    			noAuthorityDialog.setOnConfirmListener(new DialogDismissListener(this));
    			if (!noAuthorityDialog.isShowing()) {
    				noAuthorityDialog.show();
    			}

    		}

    	}
    }

    final void sortFiles() {
    	// Sorts the shared list in place, then refreshes the rows. Nothing happens when there are
    	// no entries or no adapter yet. A sortType matching neither constant keeps the current
    	// order but still refreshes.
    	if(files != null && files.size() != 0 && adapter != null) {
    		if (sortType.equals(PanHelper.descOrder)) {
        		Collections.sort(files, new BaseFileListActivtiy.UploadTimeAscComparator());
        	} else if(sortType.equals(PanHelper.ascOrder)) {
        		Collections.sort(files, new BaseFileListActivtiy.UploadTimeDescComparator());
        	}
        	adapter.notifyDataSetChanged();
    	}
    	
    }

    final void updateButtons() {
    	if(selectedFiles != null) {
    		// Move and delete are enabled only while at least one entry is selected. They are grey
    		// when disabled, and green and red when enabled.
    		if (selectedFiles.size() == 0) {
                moveTextView.setTextColor(getResources().getColor(R.color.pan_unenable_gray));
                deleteTextView.setTextColor(getResources().getColor(R.color.pan_unenable_gray));
                moveTextView.setEnabled(false);
                deleteTextView.setEnabled(false);
            } else {
                moveTextView.setTextColor(getResources().getColor(R.color.pan_text_green));
                deleteTextView.setTextColor(getResources().getColor(R.color.red));
                moveTextView.setEnabled(true);
                deleteTextView.setEnabled(true);
            }
    	}
    	
    }
    
    private void moveFiles() {
    	
    	// Sends one request per selected entry, each with the activity's pathId and that entry's
    	// id. Three selected entries mean three requests, each answered by its own
    	// MultiMoveResultHandler.
    	for (final FileVO file : selectedFiles) {
            RequestParams params = new RequestParams();
            params.put("pathId", pathId);
            params.put("id", file.getId());
            
            ApiClient.postPan(operation, params, new MultiMoveResultHandler(this));
        }
    }

    final void deleteFiles() {
    	
    	ArrayList<String> names = new ArrayList<String>();
    	ArrayList<String> ids = new ArrayList<String>();
    	// Without a network connection only a toast is shown and no request is made.
    	if(!NetworkUtils.isNetworkAvailable()) {
    		Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.please_check_network),
                    Toast.LENGTH_SHORT).show();
    		return;
    	}
    	RequestParams params = new RequestParams();

    	RequestParams fileParams = new RequestParams();

        // Directories contribute their id and files their uid. Entries of any other type are left
        // out of both lists.
        for (final FileVO file : selectedFiles) {
        	if(file.getFileType().equals("dir")) {
        		names.add(file.getId());
        	} else if(file.getFileType().equals("file")) {
        		ids.add(file.getUid());
        	}
        }


        if(pageType.equals(PanHelper.personalPanType)) {
        	// The directory ids are joined with commas, so ids "12" and "15" become "12,15".
        	params.put("pathIds", StringUtils.join(names, ",", ""));
        	// Only the directory request is sent here. The file uids and fileParams go to the
        	// callback, so changes to file deletion belong there.
        	ApiClient.postTask(deleteDirApi, params, new MultiFileRequestCallback(this, fileParams, ids));
        } else if (pageType.equals(PanHelper.groupPanType)) {
        	// The group branch sends the same joined ids through the group endpoint, and
        	// MultiDeleteHandler receives the same file params and uids.
        	params.put("pathIds", StringUtils.join(names, ",", ""));
        	ApiClient.postGroupPan(deleteDirApi, params, new MultiDeleteHandler(this, fileParams, ids));
        }
        
    }

    void loadFiles(String type, String pathId, boolean isLoadFirst) {
        if (!NetworkUtils.isNetworkAvailable()) {
            // Without a network connection the refresh indicator is stopped only when isLoadFirst
            // is false, and a toast is shown either way.
            if (!isLoadFirst) {
                listView.onRefreshComplete();
            }
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.please_check_network),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        String url = "";
        // Both pan types send the folder as "parentId". The group pan also identifies the chat,
        // and the URL is the matching base URL with the type appended.
        if(pageType.equals(PanHelper.groupPanType)) {
        	 params.put("parentId", pathId);
        	if(chatType.equals("group")) {
	        	 params.put("groupId", groupId);
	        } else {
	        	 params.put("user1", user1);
	             params.put("user2", user2);
	        }
	        url = ApiUrls.getDownloadBaseUrl() + type;
        } else if(pageType.equals(PanHelper.personalPanType)) {
        	params.put("parentId", pathId);
        	url  = ApiUrls.getFileBaseUrl() + type;
        }
        // MultiFileListHandler receives isLoadFirst along with this activity.
        ApiClient.post(url, params, new MultiFileListHandler(this, isLoadFirst));
    }

    

    /**
     * Package-visible wrapper around finish().
     */
    final void finishPage() {
        finish();
    }
}
