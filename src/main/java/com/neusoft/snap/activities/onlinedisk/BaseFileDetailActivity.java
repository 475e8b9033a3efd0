/*
 * Base screen for file detail pages. It holds the metadata fields that subclasses fill in, builds
 * local paths under external storage for downloaded files and preview PDFs, and asks the server
 * for a file's page count. The page request picks its base URL from the type field and hands the
 * reply to FilePreviewCallback. The preview directory is created on demand and deleted recursively
 * in onDestroy, so cached previews last only as long as the screen.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.app.Dialog;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.FileUtils;
import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.ApiClient;

import java.io.File;

/**
 * 
 * 项目名称：Snap <br>
 * 功能描述：该类负责提供在线预览功能的参考 <br>
 * 另、预览文档的缓存文件，在界面销毁的时候进行清理。 <br>
 */
public class BaseFileDetailActivity extends NmafFragmentActivity {
	protected boolean[] flags;
	protected String fileName;
	protected String uid;
	protected String fileSize;
	protected String owner;
	protected String uploadTime;
	protected String fileType;
	protected ViewPager pager;
	protected String fileId;
	protected Dialog loadingDialog = null;
	// 该变量只有在用户下载文件时才有作用，若用户只预览只需默认值即可。
	protected String mode = "download";
	// 文件的文件夹类型，该值可以是个人文件，多人群文件
	protected String type = "";
	protected int pageIndex = 0;
	
	public interface RequestCallback{
		public void onResult(int resultCode);
	}
	
	/*
	 * 生成PDF文件的名称
	 * */
	protected String buildPdfName(String fileName, int index) {
		// Appends an underscore, the index and ".pdf" to the name; for example "plan.docx" with
		// index 2 gives "plan.docx_2.pdf".
		return new StringBuffer().append(fileName).append("_").append(index).append(".pdf").toString();
	}
	
	/**
	 * 获得存放预览文件的目录的File对象
	 */
	protected File getPreviewDir() {
		// Each call creates the directory tree if it is absent, so callers can write into the
		// returned directory straight away.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/snap_im/file/preview/");
		if(!file.exists()) { file.mkdirs(); }
		return file;
	}
	
	/*
	 * 获取文件存放的路径
	 * */
	protected File getFileDir() {
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/snap_im/file/");
		if(!file.exists()) { file.mkdirs(); }
		return file;
	}
	
	@Override
	protected void onDestroy() {
		// 文件关闭时，删除缓存在文件夹下的文件加
		File previewDir = getPreviewDir();
		// Runs before super.onDestroy so the cached previews are removed while the activity still
		// exists.
		FileUtils.deleteRecursively(previewDir);
		super.onDestroy();
	}
	
	/*
	 * 获取文件的总页数
	 * */
	
	public void requestFilePages(String action) {
		RequestParams params = new RequestParams();
		params.put("id",fileId);
		// type defaults to "", so any subclass that does not set it to the personal type is routed
		// to the download base URL.
		if(type.equals(PanHelper.personalPanType)){
			String url = ApiUrls.getFileBaseUrl() + action;
			ApiClient.post(url, params, new FilePreviewCallback(this));
		} else {
			String url = ApiUrls.getDownloadBaseUrl() + action;
			ApiClient.post(url, params, new FilePreviewCallback(this));
		}
	}
}
