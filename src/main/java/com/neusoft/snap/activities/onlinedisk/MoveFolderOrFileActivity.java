/*
 * Lets the user browse the personal or group online-disk folders and pick a target folder for
 * files and folders chosen elsewhere, then sends the move requests. onCreate reads the start
 * folder, the selection, the pan type and the chat parties from intent extras, builds the views,
 * and lists the start folder through loadFileList. The listing response goes to a
 * MoveCategoryHandler. Title-bar, refresh, move, create and folder-row listeners each receive this
 * activity or its adapter. parentId always holds the folder being shown, so both move methods send
 * it as the destination.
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
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.cache.StringUtils;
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
import java.util.List;

public class MoveFolderOrFileActivity extends NmafFragmentActivity
{
    private SnapTitleBar titleBar = null;  //标题栏 
    Dialog loadingDialog = null;         //加载框
    
    PullToRefreshListViewGai listView; //文件列表
    FileAdapter adapter;
    String fileListType = "filelist";  //文件列表请求类型
    CategoryResponse categoryResponse; //文件列表响应实体
    /**
     * Replaced in onCreate by the currentPathIdKey extra; it is both the folder being listed and
     * the destination of every move.
     */
    String parentId = "0";             //父id
    private String title;              //当前路径名
    private TextView moveButton;       //确认移动按钮
    private TextView createButton;     //创建按钮
    
    /**
     * These four strings are the action names passed to ApiClient.postTask or postPan; the single
     * ones are used per item, the batch directory one by batchMoveSelected.
     */
    private String moveFileAction = "move";         //移动文件操作
    private String moveDirAction = "movedir";       //移动目录操作
    String mmoveAction = "mmove";                   //批量移动文件操作
    private String mmoveDirAction = "mmovedir";     //批量移动目录操作
    private String fileType;                        //文件类型    
    
    List<FileVO> fileList = new ArrayList<FileVO>();           //所有文件集合
    /**
     * Replaced in onCreate by the moveFileListKey extra, so the empty list here only holds until
     * then.
     */
    ArrayList<FileVO> selectedFiles = new ArrayList<FileVO>(); //选择的文件集合
    String operationType;                           //操作类型，分为群组或个人
    String chatType;                                //聊天类型，群组为group
    String user1;                                //个人user1信息
    String user2;                                //聊天对象的user信息
    String groupId;                                 //群组id
    boolean showAll = false;
    boolean firstLoad = true;                       //是否第一次加载数据
    ConfirmDialog confirmDialog;                    //确认对话框
    
    private String pathName;
    private String groupName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_pan);
        // Registers with PanHelper; onDestroy removes the same instance, so the two calls stay
        // paired.
        PanHelper.addActivity(this);
        
        parentId = getIntent().getStringExtra(PanHelper.currentPathIdKey);         //当前路径id
        title = getIntent().getStringExtra(PanHelper.currentPathNameKey);          //当前路径名
        // Unchecked cast: the caller must put an ArrayList of FileVO under moveFileListKey.
        selectedFiles = (ArrayList<FileVO>) getIntent().getSerializableExtra(PanHelper.moveFileListKey);  //被选择的文件集合
        operationType = getIntent().getStringExtra(PanHelper.panTypeKey);             //操作类型 ：群组和个人
        chatType = getIntent().getStringExtra(PanHelper.msgTypeKey);               //聊天类型 ：群聊和单聊
        user1 = getIntent().getStringExtra(PanHelper.personalIdKey);               //个人user1信息
        user2 = getIntent().getStringExtra(PanHelper.targetUserIdKey);                     //聊天对象的user信息
        groupId = getIntent().getStringExtra(PanHelper.groupIdKey);                //群组id
        // Defaults to false when the caller omits multiModeKey.
        showAll = getIntent().getBooleanExtra(PanHelper.multiModeKey, false);
        
        initViews();                                //初始化界面
        // The first load passes refresh as true, so a missing network on startup does not call
        // onRefreshComplete on a list that was never pulled.
        loadFileList(fileListType, parentId, true); //加载文件列表
    }

    @Override
    protected void onDestroy()
    {
        PanHelper.removeActivity(this); //移除activity
        super.onDestroy();
    }
 
    /**
     * 初始化界面
     */
    private void initViews()
    {
        // 进度框
        loadingDialog = new LoadingDialog(this);
        
        //列表，目录监听
        listView = (PullToRefreshListViewGai) findViewById(R.id.mListView);
        //下拉刷新监听器
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The listener receives the activity, so a pull-down can reach loadFileList and the
        // current parentId.
        listView.setOnRefreshListener(new FolderRefreshListener(this));
        
        //标题栏
        titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        //标题栏左边监听
        titleBar.setLeftLayoutClickListener(new MoveFolderClickListener(this));

        
        //确认移动
        moveButton = (TextView) findViewById(R.id.tvMove);
        // The move and create buttons and the title-bar back area each get a listener holding this
        // activity; which method they call is decided inside those classes.
        moveButton.setOnClickListener(new ConfirmMoveClickListener(this));
        //新建目录
        createButton = (TextView) findViewById(R.id.tvCreate);
        createButton.setOnClickListener(new EmptyClickListener(this));       
    }

    /**
     * 加载文件列表
     * 
     * @param path      请求类型
     * @param parentId  父目录id
     * @param refresh   为false时结束下拉刷新
     */
    void loadFileList(String path, String parentId, boolean refresh)
    {
        // 检测网络状态
        if (!NetworkUtils.isNetworkAvailable())
        {
        	// refresh is false only for a pull-down, and only then is the list's spinner showing
        	// and in need of stopping before the early return.
        	if (!refresh)
        	{
        		listView.onRefreshComplete();
        	}
        	
            Toast.makeText(getActivity(), getResources().getString(R.string.please_check_network),
                Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        String actionUrl = "";
        // operationType must be non-null because equals is called on it; it selects the personal
        // or the group URL and parameter set.
        if(operationType.equals(PanHelper.personalPanType))
        {
        	
        	params.put("parentId", parentId);
        	actionUrl = ApiClient.getPersonalPanUrl(path);
        }
        else if(operationType.equals(PanHelper.groupPanType))
        {
        	
        	actionUrl = ApiClient.getGroupPanUrl(path);
        	params.put("parentId", parentId);
        	// Group chats identify the shared disk by groupId; any other chatType sends both user
        	// ids of the one-to-one chat instead.
        	if (chatType.equals("group"))
             {
                 params.put("groupId", groupId);
             }
             else
             {
                 params.put("user1", user1);
                 params.put("user2", user2);
             }
            
        }

        // The handler gets refresh as well, so it can tell a pull-down load from the first load.
        ApiClient.request(actionUrl, params,
            new MoveCategoryHandler(this, refresh));
    }
    
    /**
     * 关闭Activity
     */
    final void close()
    {
        finish();
    }
    
    
    /**
     * 显示确认对话框
     * 
     * @param tip  对话框文本
     */
    void showConfirmDialog(String tip)
    {
        // A new dialog is built on every call; confirming it runs MoveDialogClickListener with
        // this activity.
        confirmDialog = new ConfirmDialog(MoveFolderOrFileActivity.this);
        confirmDialog.setMessage(tip);
        confirmDialog.setTitle(R.string.confirm_tip);
        confirmDialog.setOnConfirmListener(new MoveDialogClickListener(this));
        confirmDialog.show();
    }
    
    /**
     * 批量移动文件
     */
    final void batchMoveSelected()
    {
    	// The local fileList hides the field of the same name; it collects only ids for the
    	// request.
    	ArrayList<String> dirList = new ArrayList<String>();
    	ArrayList<String> fileList = new ArrayList<String>();
    	
    	// 检测网络状态
        if (!NetworkUtils.isNetworkAvailable())
        {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.please_check_network),
                Toast.LENGTH_SHORT).show();
            return;
        }
        
        RequestParams dirParams = new RequestParams();
        RequestParams fileParams = new RequestParams();

        // Items are split by type: directories contribute getId, files contribute getUid; any
        // other type string is left out of both lists.
        for (FileVO file : selectedFiles)
        {
        	
        	if (file.getFileType().equals("dir"))
            {
        		dirList.add(file.getId());
            }
            else if (file.getFileType().equals("file"))
            {
            	fileList.add(file.getUid());
            }

        }
        
      //个人
        if(operationType.equals(PanHelper.personalPanType))
        {
        	// Directory ids are joined with commas, e.g. ids 7 and 9 become "7,9", and parentId is
        	// sent as the destination folder.
        	dirParams.put("pathIds", StringUtils.join(dirList, ",", ""));
        	dirParams.put("parentId", parentId);
        	// Only the directory request is posted here; the file id list and the still-empty
        	// fileParams are handed to the handler to use after it answers.
        	ApiClient.postTask(mmoveDirAction, dirParams, new BatchCopyHandler(this, fileList, fileParams));
        }
        else if(operationType.equals(PanHelper.groupPanType)) //群组
        {
        	dirParams.put("pathIds", StringUtils.join(dirList, ",", ""));
        	dirParams.put("parentId", parentId);
        	// The group branch posts the same directory request through postPan, giving the
        	// handler the same two arguments in the opposite order.
        	ApiClient.postPan(mmoveDirAction, dirParams, new BatchDeleteHandler(this, fileParams, fileList));
        }
       
    }
    
    /**
     * 遍历移动选择文件
     */
    final void moveEachSelected()
    {
        // Sends one request per selected item without waiting for earlier replies, so the results
        // can arrive in any order.
        for (FileVO file : selectedFiles)
        {
            // 个人文件
            if(operationType.equals(PanHelper.personalPanType))
            {
            	RequestParams params = new RequestParams();
            	// The fileType field is overwritten on each pass, so after the loop it holds the
            	// type of the last item.
            	fileType = file.getFileType();
            	String moveAction = "";
            	if(fileType.equals("file"))
            	{
            		moveAction = moveFileAction;
            		// For a file, pathId is the destination folder and id is the file's uid.
            		params.put("pathId", parentId);
            		params.put("id", file.getUid());
            	}
            	else if (fileType.equals("dir"))
                { 
            		// For a directory the keys mean something else: pathId is the moved folder's
            		// own id and parentId is the destination.
            		params.put("pathId", file.getId());
            		params.put("parentId", parentId);
            		moveAction = moveDirAction;
                }
            	ApiClient.postTask(moveAction, params, new MoveFileResultHandler(MoveFolderOrFileActivity.this));
            	
            }
            else if(operationType.equals(PanHelper.groupPanType)) //群组
            {
            	RequestParams params = new RequestParams();
            	fileType = file.getFileType();
            	String moveAction = "";
            	
            	if(fileType.equals("file"))
            	{
            		moveAction = moveFileAction;
            		params.put("pathId", parentId);
            		params.put("id", file.getUid());
            	}
            	else if (fileType.equals("dir"))
                { 
            		params.put("pathId", file.getId());
            		params.put("parentId", parentId);
            		moveAction = moveDirAction;
                }
            	
            	// Group moves go through postPan with a folder result handler; personal ones go
            	// through postTask with a file result handler.
            	ApiClient.postPan(moveAction, params, new MoveFolderResultHandler(MoveFolderOrFileActivity.this));
            }
           
        }
    }
    
    /**
     * 文件适配器
     * 
     */
    class FileAdapter extends BaseAdapter
    {
        /**
         * Lets the adapter and the row listeners it creates reach the activity.
         */
        final MoveFolderOrFileActivity activity = MoveFolderOrFileActivity.this;
        List<FileVO> files = null;

        /**
         * The adapter keeps the list it is given, so later changes to that list appear after
         * notifyDataSetChanged.
         */
        public FileAdapter(List<FileVO> filelist)
        {
            files = filelist;
        }

        @Override
        public int getCount()
        {
            return files.size();
        }

        @Override
        public Object getItem(int position)
        {
            return files.get(position);
        }

        @Override
        public long getItemId(int id)
        {
            // The row position serves as the item id.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup group)
        {
            FileVO fileItem = files.get(position);
            ViewHolder holder;
            // Rows are recycled through the ViewHolder in the tag, so every branch below has to
            // reset visibility and layout rules an earlier item may have set.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_category, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_fileimage);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_filename);
                holder.dateView = (TextView) convertView.findViewById(R.id.tv_filedate);
                holder.sizeView = (TextView) convertView.findViewById(R.id.tv_filesize);
                
                holder.moreIcon = (ImageView) convertView.findViewById(R.id.iv_filemore);
                holder.creatorView = (TextView) convertView.findViewById(R.id.tv_filecreator);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(fileItem.getName());
            holder.dateView.setText(fileItem.getUploadTime());
            holder.creatorView.setText(fileItem.getCreator());

            // The row menu icon from item_category is hidden because this screen only picks a
            // destination.
            holder.moreIcon.setVisibility(View.INVISIBLE);

            
            // Size is set only when present; the string must be a plain decimal byte count or
            // Long.parseLong throws.
            if (fileItem.getSizeInBytes() != null)
            {
                String sizeText = CommonUtil.formatFileSize(Long.parseLong(fileItem
                    .getSizeInBytes()));
                holder.sizeView.setText(sizeText);
            }
            
            
           // 如果为目录
            if ("dir".equals(fileItem.getFileType()))
            {
                // Folders hide size and date; only group folders show the creator.
                holder.icon.setImageResource(R.drawable.pan_dir_icon);
                holder.sizeView.setVisibility(View.GONE);
                holder.dateView.setVisibility(View.GONE);

                // 群组文件显示上传者信息
                if (operationType.equals(PanHelper.groupPanType))
                {
                    holder.creatorView.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Personal folders have only a name line, so it is centred vertically in the
                    // row.
                    RelativeLayout.LayoutParams layLayoutParams = (RelativeLayout.LayoutParams) holder.nameView
                        .getLayoutParams();
                    layLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    holder.nameView.setLayoutParams(layLayoutParams);
                    
                    holder.creatorView.setVisibility(View.GONE);
                }

                // Only folder rows get a click listener, which receives the adapter and the row
                // position.
                convertView.setOnClickListener(new FolderItemClickListener(this, position));
            }
            
            // 如果文件类型为文件
            if ("file".equals(fileItem.getFileType()))
            {
                // File rows restore size and date, since the recycled view may have belonged to a
                // folder.
                holder.sizeView.setVisibility(View.VISIBLE);
                holder.dateView.setVisibility(View.VISIBLE);
                holder.creatorView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams fileLayoutParams = (RelativeLayout.LayoutParams) holder.nameView
                    .getLayoutParams();
                // addRule with 0 removes the vertical centring a recycled folder row may have
                // added.
                fileLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                holder.nameView.setLayoutParams(fileLayoutParams);
                
                String imageUrl = "";
                
                // 如果文件类型为png、jpg、jpeg、gif或bmp
                if ("png".equals(fileItem.getType())
                    || "jpg".equals(fileItem.getType())
                    || "jpeg".equals(fileItem.getType())
                    || "gif".equals(fileItem.getType())
                    || "bmp".equals(fileItem.getType()))
                {
                    // 个人文件
                    if (operationType.equals(PanHelper.personalPanType))
                    {
                        // Personal thumbnails use getFileThumbnailUrl and group thumbnails use
                        // getDownloadThumbnailUrl, both keyed by uid; the extension check above
                        // matches lower case only, so "PNG" gets the plain file icon.
                        imageUrl = ApiUrls.getFileThumbnailUrl(files.get(position).getUid());
                    }
                    else if (operationType.equals(PanHelper.groupPanType)) // 群组
                    {
                           	
                        imageUrl = ApiUrls.getDownloadThumbnailUrl(files.get(position).getUid());
                    }
                    
                    // imageUrl stays the initial empty literal when operationType matches neither
                    // pan type, and then no image is loaded.
                    if (imageUrl != "")
                    {
                        SystemUtil.loadImage(imageUrl, holder.icon);
                    }
                }
                else
                {
                    holder.icon.setImageResource(R.drawable.pan_file_icon);
                }
                // Files cannot be opened while choosing a destination, so their rows take no
                // clicks.
                convertView.setClickable(false);
            }

            return convertView;
        }

        /**
         * Caches the six child views of one row so findViewById runs only when a row is first
         * inflated.
         */
        class ViewHolder
        {
            ImageView icon;
            TextView nameView;
            TextView dateView;
            TextView sizeView;
            ImageView moreIcon;
            TextView creatorView;
            
        }
    }
}
