/*
 * Backs a list of pan entries for a group or personal chat, drawing each FileVO as a folder or
 * file row and handing taps to small listener classes in the same package. A tap on a row opens
 * the folder, the image viewer or the file detail screen. A tap on the more button records the row
 * in selectedPosition and opens the file or folder menu. The menus, the confirm dialog and
 * deleteSelectedFile all read that index through getSelectedFile, so it must be set before any of
 * them run.
 */
package com.neusoft.snap.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.common.ServerConfig;
import com.neusoft.nmaf.im.beans.MessageFileInfo;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CommonUtil;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.vo.FileVO;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.UUID;

/**
 * 文件列表展示的适配器
 */
public class FileListAdapter extends BaseAdapter {

    /**
     * OpenGroupFolderListener and OpenImageListener cast this to Activity, so it must be an
     * Activity.
     */
    Context context;
    /**
     * The caller's list itself is held, not a copy; DeleteRequestCallback removes entries from it
     * directly and getView indexes it by list position.
     */
    List<FileVO> files = null;

    /**
     * Created lazily by getConfirmDialog and reused for every later delete; only its message
     * changes between uses.
     */
    private ConfirmDialog operationDialog = null;// 删除文件(夹)的确认弹框

    /** 文件(夹)列表的地址类别标识 */
    private String deleteFileType = "delete?";

    /**
     * Request names passed to ApiClient.postPan; files and folders are deleted through different
     * names with different parameters.
     */
    private String deleteDirType = "deletedir?";

    private String fileListType = "filelist";

    private int defaultIndex = 0;
    /**
     * Set by FileMoreClickListener before a menu opens. Menus, rename, move, delete and
     * DeleteRequestCallback all read it. DeleteRequestCallback removes the row at the index current
     * when the request was sent.
     */
    int selectedPosition = 0;// 操作文件(夹)时的选中项

    /** 会话类型（group 或 user） */
    String chatType;

    /** 若为个人聊天，该字段为当前用户标识 */
    String currentUserId;

    /** 若为个人聊天，该字段为目标用户标识 */
    String targetUserId;

    /** 若为群聊，该字段为群标识 */
    String groupId;

    /** 图片加载组件 */
    private ImageLoader imageLoader = ImageLoader.getInstance();
     
    /**
     * Built once in the constructor and shared by every thumbnail load in getView.
     */
    private DisplayImageOptions displayOptions;

    /**
     * Pan适配器
     * 
     * @param fileVOList
     *            文件列表
     * @param chatType
     *            会话类型（group 或 user）
     * @param currentUserId
     *            若为个人聊天，该字段为当前用户标识
     * @param targetUserId
     *            若为个人聊天，该字段为目标用户标识
     * @param groupId
     *            若为群聊，该字段为群标识
     */
    public FileListAdapter(Context context, List<FileVO> fileVOList, String chatType, String currentUserId, String targetUserId, String groupId) {
        this.context = context;
        this.files = fileVOList;
        this.chatType = chatType;
        this.currentUserId = currentUserId;
        this.targetUserId = targetUserId;
        this.groupId = groupId;

        // Thumbnails are cached on disk, scaled exactly to the view and decoded as RGB_565; an
        // empty URI or a failed load shows the snap_pop drawable.
        displayOptions = new DisplayImageOptions.Builder().showStubImage(0).showImageForEmptyUri(R.drawable.snap_pop).showImageOnFail(R.drawable.snap_pop).cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if the list passed to the constructor was null.
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        FileViewHolder viewHolder;
        FileVO fileVO = files.get(position);

        // A new row is inflated and its views looked up once; recycled rows fetch the same holder
        // back from the tag.
        if (convertView == null) {
            viewHolder = new FileViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category, null);

            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_fileimage);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_filename);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_filedate);
            viewHolder.sizeText = (TextView) convertView.findViewById(R.id.tv_filesize);
            viewHolder.creatorText = (TextView) convertView.findViewById(R.id.tv_filecreator);
            viewHolder.moreButton = (ImageView) convertView.findViewById(R.id.iv_filemore);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FileViewHolder) convertView.getTag();
        }
        viewHolder.nameText.setText(fileVO.getName());
        viewHolder.dateText.setText(fileVO.getUploadTime());
        viewHolder.creatorText.setText(fileVO.getCreator());

        // sizeInBytes is a decimal string, and a non-numeric value throws NumberFormatException
        // here. When it is null, the size text is cleared, and it is hidden for folders.
        if (fileVO.getSizeInBytes() != null) {
            String sizeStr = CommonUtil.formatFileSize(Long.parseLong(fileVO.getSizeInBytes()));
            viewHolder.sizeText.setText(sizeStr);
        } else {
            viewHolder.sizeText.setText("");
        }

        // Visibility and click listener are set in both type branches because a recycled row may
        // have shown the other type; cancelling the display task stops a pending thumbnail from
        // replacing the folder icon.
        if ("dir".equals(fileVO.getFileType())) {
            imageLoader.cancelDisplayTask(viewHolder.icon);
            viewHolder.icon.setImageResource(R.drawable.pan_dir_icon);
            viewHolder.sizeText.setVisibility(View.INVISIBLE);
            viewHolder.dateText.setVisibility(View.INVISIBLE);
            viewHolder.creatorText.setVisibility(View.VISIBLE);

            // 是文件夹,点击打开
            convertView.setOnClickListener(new OpenGroupFolderListener(this, position));
        }
        if ("file".equals(fileVO.getFileType())) {

            viewHolder.sizeText.setVisibility(View.VISIBLE);
            viewHolder.dateText.setVisibility(View.VISIBLE);
            viewHolder.creatorText.setVisibility(View.GONE);

            // Only these exact lowercase extensions get a thumbnail and the image viewer; "PNG" or
            // "JPG" falls through to the generic file icon and the detail screen.
            if ("png".equals(fileVO.getType()) || "jpg".equals(fileVO.getType()) || "jpeg".equals(fileVO.getType())
                    || "gif".equals(fileVO.getType()) || "bmp".equals(fileVO.getType())) {
                String url = ApiUrls.getDownloadThumbnailUrl(files.get(position).getUid());

                imageLoader.displayImage(url, viewHolder.icon, displayOptions);

                // 图片类,点击打开图片
                convertView.setOnClickListener(new OpenImageListener(this, position));

            } else {
                imageLoader.cancelDisplayTask(viewHolder.icon);
                viewHolder.icon.setImageResource(R.drawable.pan_file_icon);

                // 点击打开文件详情
                convertView.setOnClickListener(new OpenFileDetailListener(this, position));
            }

        }

        // 对于普通成员，不是自己上传的文件不具有操作权限
        if ((StringUtils.isEqual(fileVO.getCreator(), UserProfileManager.getInstance().getUserId()))
                || (StringUtils.isEqual(fileVO.getPublisherName(), UserProfileManager.getInstance().getUserId()))
                || (StringUtils.isEqual(fileVO.getOwner(), UserProfileManager.getInstance().getUserId()))) {
            // Shown when the current user id equals the creator, publisher name or owner field;
            // INVISIBLE otherwise, so the row layout keeps its space.
            viewHolder.moreButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.moreButton.setVisibility(View.INVISIBLE);
        }

        // The listener stores this row's position in selectedPosition when clicked, before any
        // menu opens.
        viewHolder.moreButton.setOnClickListener(new FileMoreClickListener(this, position));

        return convertView;
    }

    /* 显示文件夹操作菜单 */
    final void showDirOperationMenu() {
        // Folder menu: send and mail rows are hidden, and delete, rename, move and cancel get
        // their own listeners; the title is the name at selectedPosition, so that index must
        // already be set.
        final Dialog dialog = new Dialog(context, R.style.TipDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pan_file_operate);

        TextView titleText = (TextView) dialog.findViewById(R.id.pan_operate_title);
        RelativeLayout delRLayout = (RelativeLayout) dialog.findViewById(R.id.pan_operate_delete);
        RelativeLayout sendRLayout = (RelativeLayout) dialog.findViewById(R.id.pan_operate_send);
        RelativeLayout mailRLayout = (RelativeLayout) dialog.findViewById(R.id.pan_operate_mail);
        RelativeLayout rnRLayout = (RelativeLayout) dialog.findViewById(R.id.pan_operate_rename);
        RelativeLayout moveRLayout = (RelativeLayout) dialog.findViewById(R.id.pan_operate_move);
        RelativeLayout cancleRLayout = (RelativeLayout) dialog.findViewById(R.id.pan_operate_cancle);

        sendRLayout.setVisibility(View.GONE);
        mailRLayout.setVisibility(View.GONE);
        titleText.setText(files.get(selectedPosition).getName());

        delRLayout.setOnClickListener(new ShowDeleteConfirmListener(this, dialog));

        rnRLayout.setOnClickListener(new RenameDirMenuListener(this, dialog));

        moveRLayout.setOnClickListener(new GroupFileShareListener(this, dialog));

        cancleRLayout.setOnClickListener(new DismissDialogListener2(this, dialog));

        dialog.show();
    }

    /* 显示文件操作菜单 */
    final void showFileOperationMenu() {
        // Uses the same layout as the folder menu, but delete, rename, move and cancel are wired
        // to the file-specific listeners.
        final Dialog dialog = new Dialog(context, R.style.TipDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pan_file_operate);

        TextView titleText = (TextView) dialog.findViewById(R.id.pan_operate_title);
        RelativeLayout delRLayout = (RelativeLayout) dialog.findViewById(R.id.pan_operate_delete);
        RelativeLayout cancleRLayout = (RelativeLayout) dialog.findViewById(R.id.pan_operate_cancle);
        RelativeLayout sendRLayout = (RelativeLayout) dialog.findViewById(R.id.pan_operate_send);
        RelativeLayout mailRLayout = (RelativeLayout) dialog.findViewById(R.id.pan_operate_mail);
        RelativeLayout rnRLayout = (RelativeLayout) dialog.findViewById(R.id.pan_operate_rename);
        RelativeLayout moveRLayout = (RelativeLayout) dialog.findViewById(R.id.pan_operate_move);

        sendRLayout.setVisibility(View.GONE);
        mailRLayout.setVisibility(View.GONE);
        titleText.setText(files.get(selectedPosition).getName());

        delRLayout.setOnClickListener(new DismissAndShowDialogListener(this, dialog));

        rnRLayout.setOnClickListener(new RenameFileMenuListener(this, dialog));

        moveRLayout.setOnClickListener(new MoveFileListener(this, dialog));
        cancleRLayout.setOnClickListener(new DismissDialogListener(this, dialog));

        dialog.show();
    }

    /* 删除选择项 */
    final void deleteSelectedFile() {
        // Reads selectedPosition, so the entry deleted is the one whose menu was last opened;
        // getSelectedFile falls back to a new FileVO when the list is empty.
        FileVO selectedFileVO = getSelectedFile();
        if (null == selectedFileVO) {
            return;
        }

        // Checked before the request is built, so when offline no callback is created and the user
        // only sees the toast.
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(context, context.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
            return;
        }

        RequestParams requestParams = new RequestParams();
        String urlString = null;

        // 标识当前删除的是文件还是文件夹
        if (selectedFileVO.getFileType().equals("file")) {
            // A file is deleted by its uid sent as id, while a folder below is deleted by its id
            // sent as pathId.
            urlString = deleteFileType;
            requestParams.put("id", selectedFileVO.getUid());
        } else if (selectedFileVO.getFileType().equals("dir")) {
            urlString = deleteDirType;
            requestParams.put("pathId", selectedFileVO.getId());
        }

        // The reply goes to DeleteRequestCallback, which edits files and redraws this adapter.
        ApiClient.postPan(urlString, requestParams, new DeleteRequestCallback(this));
    }

    public ConfirmDialog getConfirmDialog() {
        // The first call builds the dialog with its title and confirm listener; each later call
        // only resets the message for a file or a folder, so any other type keeps the previous
        // message.
        if (operationDialog == null) {
            operationDialog = new ConfirmDialog(context);
            if (getSelectedFile().getFileType().equals("file")) {
                operationDialog.setMessage(R.string.confirm_delete_from_group_pan);
            } else if (getSelectedFile().getFileType().equals("dir")) {
                operationDialog.setMessage(R.string.confirm_delete_dir_from_pan);
            }

            operationDialog.setTitle("提示");
            operationDialog.setOnConfirmListener(new DeleteConfirmListener(this));

        } else {
            if (getSelectedFile().getFileType().equals("file")) {
                operationDialog.setMessage(R.string.confirm_delete_from_group_pan);
            } else if (getSelectedFile().getFileType().equals("dir")) {
                operationDialog.setMessage(R.string.confirm_delete_dir_from_pan);
            }

        }
        return operationDialog;
    }

    /* 获取选中项的文件信息 */
    public FileVO getSelectedFile() {

        // Falls back to a blank FileVO when files is null or empty; otherwise selectedPosition
        // must be below files.size() or get throws.
        FileVO selectedFile = new FileVO();
        if (files != null && files.size() != 0) {
            selectedFile = files.get(selectedPosition);
        }
        return selectedFile;
    }

    /* 构建网盘文件的聊天消息（未发送） */
    private void shareFileToChat(FileVO fileVO) { 
        ReceivedMessageBodyBean messageBodyBean = new ReceivedMessageBodyBean();
        messageBodyBean.setId(UUID.randomUUID().toString());
        messageBodyBean.setRecipient("user@mail.example");
        messageBodyBean.setType("user");
        messageBodyBean.setName("张三");
        messageBodyBean.setUserId(UserProfileManager.getInstance().getPersonalInfo().getUserId());
        messageBodyBean.setOnline(0);
        messageBodyBean.getMessage().setMsg("[网盘文件]");
        messageBodyBean.setSender(UserProfileManager.getInstance().getPersonalInfo().getUserId());
        messageBodyBean.setMessageType(0);
        messageBodyBean.setTime(System.currentTimeMillis());
        ReceivedMessageFileBean fileBean = messageBodyBean.getMessage().getFmfb();
        fileBean.setMarkId(UUID.randomUUID().toString());
        fileBean.setFrom("pan_file");
        fileBean.setExt(ServerConfig.resolve("http://203.0.113.10:9999/snap-app-pan/pfile/download?id=") + fileVO.getId());
        fileBean.setSelfFlag(true);

        MessageFileInfo messageFileInfo = new MessageFileInfo();
        messageFileInfo.setId("548705b2-9686-4df7-9b11-246aa79943a9");
        messageFileInfo.setName(fileVO.getName());
        messageFileInfo.setSize(2438L);
        messageFileInfo.setExt(ServerConfig.resolve("http://203.0.113.10:9999/snap-app-pan/pfile/download?id=") + fileVO.getId());
        messageFileInfo.setFrom("pan_file");
        messageFileInfo.setSecond(1.5);
    }

    /**
     * Holds a row's views and is stored as the row view's tag in getView.
     */
    private final class FileViewHolder {
        ImageView icon;
        TextView nameText;
        TextView dateText;
        TextView sizeText;
        TextView creatorText;
        ImageView moreButton;
    }

}
