/*
 * Binds online-disk entries (folders and files) to list rows and drives the per-entry operation
 * menu. getView fills each recycled row and attaches click listeners by entry type; the more
 * button's MoreClickListener stores the row position in selectedIndex and calls showOperateDialog,
 * whose rows lead to delete, rename, move or dismissal. Deletion runs getConfirmDialog, then
 * deleteSelected, which posts to the server with a DeleteResponseCallback that removes the row.
 * The package-private fields fileList, context, selectedIndex and readOnly are state shared with
 * those listener classes, and readOnly hides the more button and changes what a row tap does.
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
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.common.ServerConfig;
import com.neusoft.nmaf.im.beans.MessageFileInfo;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CommonUtil;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.vo.FileVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;
import java.util.UUID;

public class FileListAdapter3 extends BaseAdapter
{
	/**
	 * Caches the row's child views in the row's tag so recycled rows skip findViewById.
	 */
	private final class ViewHolder
	{
		ImageView thumbnail;
		
		TextView nameView;
		
		TextView dateView;
		
		TextView sizeView;
		
		ImageView moreButton;
	}
	
	// 数据源
	List<FileVO> fileList = null;
	
	/**
	 * Created lazily by getConfirmDialog and reused for every later delete confirmation.
	 */
	private ConfirmDialog confirmDialog = null;
	
	Context context;
	
	/**
	 * Endpoint names passed to ApiClient.postTask: this one for files, dirDeleteApi for folders.
	 */
	private String fileDeleteApi = "delete?";
	
	private String dirDeleteApi = "deletedir";
	
	private String dirId;
	
	private String fileListApi = "filelist";
	
	private int lastIndex = 0;
	
	// 选定文件的位置
	int selectedIndex = 0;
	
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	// 是否只读模式
	boolean readOnly = false;
	
	public FileListAdapter3(Context context, List<FileVO> fileList, String dirId, boolean readOnly)
	{
		this.context = context;
		this.fileList = fileList;
		this.dirId = dirId;
		this.readOnly = readOnly;
		
		// snap_pop is shown for an empty URI or a failed load; images are cached on disk and
		// decoded as RGB_565, which takes 2 bytes per pixel instead of 4 for ARGB_8888, halving
		// thumbnail memory.
		imageOptions = new DisplayImageOptions.Builder().showStubImage(0).showImageForEmptyUri(R.drawable.snap_pop).showImageOnFail(R.drawable.snap_pop).cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	@Override
	public int getCount()
	{
		return fileList.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return fileList.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		// The id is the row position, so it changes for later rows when an entry is removed.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final FileVO file = fileList.get(position);
		ViewHolder holder = null;
		
		// A new row is inflated only when there is no view to recycle; otherwise the holder stored
		// in its tag is reused.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_category, null);
			holder.thumbnail = (ImageView)convertView.findViewById(R.id.iv_fileimage);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_filename);
			holder.dateView = (TextView)convertView.findViewById(R.id.tv_filedate);
			holder.sizeView = (TextView)convertView.findViewById(R.id.tv_filesize);
			holder.moreButton = (ImageView)convertView.findViewById(R.id.iv_filemore);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.nameView.setText(file.getName());
		holder.dateView.setText(file.getUploadTime());
		String sizethis = file.getSizeInBytes();
		
		// The size is a decimal string of bytes. When it is null, the size text is cleared.
		// Long.parseLong throws NumberFormatException on non-numeric text.
		if (sizethis != null)
		{
			long fileSize = Long.parseLong(sizethis);
			String fileSizeName = CommonUtil.formatFileSize(fileSize);
			holder.sizeView.setText(fileSizeName);
		}
		else
		{
			holder.sizeView.setText("");
		}
		
		// fileVO是文件夹的情况
		if ("dir".equals(file.getFileType()))
		{
			if (readOnly)
			{
				// 如果是选择模式则不显示更多按钮
				holder.moreButton.setVisibility(View.INVISIBLE);
			}
			else
			{
				holder.moreButton.setVisibility(View.VISIBLE);
			}
			
			holder.thumbnail.setImageResource(R.drawable.pan_dir_icon);
			// Folders show no size or date; the file branch below restores both, since a recycled
			// row may previously have shown a folder.
			holder.sizeView.setVisibility(View.GONE);
			holder.dateView.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.nameView.getLayoutParams();
			// Centering the name vertically fills the space left by the hidden date and size; the
			// file branch removes the rule again with addRule(CENTER_VERTICAL, 0).
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			holder.nameView.setLayoutParams(layoutParams);
			
			// A new listener is made on each bind so a recycled row opens the folder at its
			// current position rather than an old one.
			View.OnClickListener clickListener = new FolderClickListener(this, position);
			convertView.setOnClickListener(clickListener);
		}
		
		// fileVO是文件的情况
		if ("file".equals(file.getFileType()))
		{
			if (readOnly)
			{
				// 如果是选择模式则不显示更多按钮
				holder.moreButton.setVisibility(View.INVISIBLE);
			}
			else
			{
				holder.moreButton.setVisibility(View.VISIBLE);
			}
			
			holder.sizeView.setVisibility(View.VISIBLE);
			holder.dateView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.nameView.getLayoutParams();
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			holder.nameView.setLayoutParams(layoutParams);
			
			// The extension match is case-sensitive: "jpg" loads a server thumbnail and opens the
			// image viewer, while "JPG" or "pdf" gets the generic file icon and the detail screen.
			if ("png".equals(file.getType()) || "jpg".equals(file.getType()) || "jpeg".equals(file.getType())
					|| "gif".equals(file.getType()) || "bmp".equals(file.getType()))
			{
				// The thumbnail URL is built from the entry's uid, the same id the image viewer
				// and file deletion use.
				String fileThumbnail = ApiUrls.getFileThumbnailUrl(fileList.get(position).getUid());
				imageLoader.displayImage(fileThumbnail, holder.thumbnail, imageOptions);
				
				View.OnClickListener clickListener = new ImageClickListener3(this, file, position);
				convertView.setOnClickListener(clickListener);
			}
			else
			{
				holder.thumbnail.setImageResource(R.drawable.pan_file_icon);
				View.OnClickListener clickListener = new FileDetailClickListener2(this, file, position);
				convertView.setOnClickListener(clickListener);
			}
		}
		
		// Attached to every row; for folder and file rows in read-only mode the button is
		// invisible, so it receives no taps.
		View.OnClickListener clickListener = new MoreClickListener(this, position);// 会保留position的数据
		holder.moreButton.setOnClickListener(clickListener);
		
		return convertView;
	}
	
	// 展示操作对话框
	final void showOperateDialog()
	{
		// Nothing is shown for an empty list; otherwise the entry at selectedIndex, set by
		// MoreClickListener just before, supplies the title and type.
		if (fileList.size() == 0 || fileList == null)
		{
			return;
		}
		final FileVO file = fileList.get(selectedIndex);
		final Dialog dialog = new Dialog(context, R.style.TipDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_pan_file_operate);
		final TextView fileNameTitle = (TextView)dialog.findViewById(R.id.pan_operate_title);
		RelativeLayout delLayout = (RelativeLayout)dialog.findViewById(R.id.pan_operate_delete);
		RelativeLayout sendLayout = (RelativeLayout)dialog.findViewById(R.id.pan_operate_send);
		RelativeLayout mailLayout = (RelativeLayout)dialog.findViewById(R.id.pan_operate_mail);
		
		RelativeLayout renameLayout = (RelativeLayout)dialog.findViewById(R.id.pan_operate_rename);
		RelativeLayout moveLayout = (RelativeLayout)dialog.findViewById(R.id.pan_operate_move);
		
		RelativeLayout cancleLayout = (RelativeLayout)dialog.findViewById(R.id.pan_operate_cancle);
		
		// Folders cannot be sent or mailed, so those two rows are hidden; delete, rename, move and
		// cancel stay.
		if (file.getFileType().equals("dir"))
		{
			sendLayout.setVisibility(View.GONE);
			mailLayout.setVisibility(View.GONE);
		}
		fileNameTitle.setText(fileList.get(selectedIndex).getName());
		// Delete, cancel, rename and move listeners receive the dialog so they can close it; the
		// send and mail listeners receive only the adapter.
		delLayout.setOnClickListener(new ShowDeleteConfirmListener2(this, dialog));
		cancleLayout.setOnClickListener(new DismissDialogListener3(this, dialog));
		sendLayout.setOnClickListener(new DevelopingClickListener(this));
		mailLayout.setOnClickListener(new DevelopingClickListener2(this));
		renameLayout.setOnClickListener(new RenameFileClickListener(this, dialog));
		moveLayout.setOnClickListener(new MoveClickListener(this, dialog));
		dialog.show();
	}
	
	/**
	 * Posts a delete request for the selected entry, or shows a network toast when offline; the
	 * list changes only after the server answers through the callback.
	 */
	final void deleteSelected()
	{
		final FileVO file = getSelectedFile();
		if (file != null)
		{
			if (!NetworkUtils.isNetworkAvailable())
			{
				Toast.makeText(context, context.getResources().getString(R.string.please_check_network),
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				String apiName = null;
				RequestParams params = new RequestParams();
				// Folders are deleted by id under the key pathId, files by uid under the key id,
				// matching the two endpoints.
				if (file.getFileType().equals("dir"))
				{
					apiName = dirDeleteApi;
					params.put("pathId", file.getId());
				}
				else if (file.getFileType().equals("file"))
				{
					apiName = fileDeleteApi;
					params.put("id", file.getUid());
				}
				ApiClient.postTask(apiName, params, new DeleteResponseCallback(this));
			}
		}
	}
	
	/**
	 * Reuses one ConfirmDialog; its message is refreshed on each call because the selection
	 * changes between calls, while the confirm listener is set once since deleteSelected reads the
	 * selection only when clicked.
	 */
	public ConfirmDialog getConfirmDialog()
	{
		if (confirmDialog == null)
		{
			confirmDialog = new ConfirmDialog(context);
			if (getSelectedFile().getFileType().equals("file"))
			{
				confirmDialog.setMessage(R.string.confirm_delete_from_personal_pan);
			}
			else if (getSelectedFile().getFileType().equals("dir"))
			{
				confirmDialog.setMessage(R.string.confirm_delete_dir_from_pan);
			}
			confirmDialog.setTitle(R.string.confirm_tip);
			confirmDialog.setOnConfirmListener(new DeleteConfirmClickListener(this));
		}
		else
		{
			if (getSelectedFile().getFileType().equals("file"))
			{
				confirmDialog.setMessage(R.string.confirm_delete_from_personal_pan);
			}
			else if (getSelectedFile().getFileType().equals("dir"))
			{
				confirmDialog.setMessage(R.string.confirm_delete_dir_from_pan);
			}
		}
		return confirmDialog;
	}
	
	/**
	 * Returns the entry at selectedIndex, or a new empty FileVO when the list is empty, so callers
	 * get an object instead of an index exception.
	 */
	public FileVO getSelectedFile()
	{
		FileVO file = new FileVO();
		if (fileList.size() == 0 || fileList == null)
		{
			return file;
		}
		else
		{
			file = fileList.get(selectedIndex);
			return file;
		}
	}
	
	// 文件分享
	private void shareFile(FileVO unit)
	{
		ReceivedMessageBodyBean rmb = new ReceivedMessageBodyBean();
		rmb.setId(UUID.randomUUID().toString());
		rmb.setRecipient("recipient@mail.example");
		
		rmb.setType("user");
		rmb.setName("测试用户");
		
		rmb.setUserId(UserProfileManager.getInstance().getPersonalInfo().getUserId());
		rmb.setOnline(0);
		rmb.getMessage().setMsg("[网盘文件]");
		rmb.setSender(UserProfileManager.getInstance().getPersonalInfo().getUserId());
		rmb.setMessageType(0);
		rmb.setTime(System.currentTimeMillis());
		
		ReceivedMessageFileBean rmfb = rmb.getMessage().getFmfb();
		rmfb.setMarkId(UUID.randomUUID().toString());
		rmfb.setFrom("pan_file");
		rmfb.setExt(ServerConfig.resolve("http://203.0.113.10:9999/snap-app-pan/pfile/download?id=") + unit.getId());
		rmfb.setSelfFlag(true);
		
		MessageFileInfo mfi = new MessageFileInfo();
		mfi.setId("548705b2-9686-4df7-9b11-246aa79943a9");
		mfi.setName(unit.getName());
		mfi.setSize(2438l);
		mfi.setExt(ServerConfig.resolve("http://203.0.113.10:9999/snap-app-pan/pfile/download?id=") + unit.getId());
		mfi.setFrom("pan_file");
		mfi.setSecond(1.5d);
		
	}
}
