package com.neusoft.snap.activities.onlinedisk;

import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.snap.vo.FileVO;

import java.util.Comparator;

/**
 * 项目名称：Snap <br>
 * 功能描述：该类负责给出目录的操作方法 <br>
 */
public class BaseFileListActivtiy extends NmafFragmentActivity { 
	
	// 所要管理的文件夹的id号
	public String parentFolderId = "0";
	
	// 该目录下所显示文件夹的名称
	public String title;
	
	// 创建、排序、批量操作的按钮
	public TextView createView, sortView, multiSelectView; 
	
	// 上传文件总容量
	public long spaceLimit = -1;
	
	// 已经使用的空间的容量
	public long usedSpace;

	// 定义排序初始值
	public String sortType = PanHelper.descOrder;

	/**
	 * 项目名称：Snap <br>
	 * 功能描述：按上传时间比较，上传时间较早的排在前面 <br>
	 */
	public static final class UploadTimeDescComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compareUploadTimeDesc((FileVO) o1, (FileVO) o2);
		}

		/**
		 * Earlier uploads come first. Entries without a time are placed last,
		 * and two such entries compare as 0.
		 */
		public int compareUploadTimeDesc(FileVO entry1, FileVO entry2) {
			if(entry1.getUploadTime() == null || entry2.getUploadTime() == null){
				return entry1.getUploadTime() == null ? (entry2.getUploadTime() == null ? 0 : 1) : -1;
			}
			return entry1.getUploadTime().compareTo(entry2.getUploadTime());
		}
	}
	/**
	 * 项目名称：Snap <br>
	 * 功能描述：按上传时间比较，上传时间较晚的排在前面 <br>
	 */
	public static final class UploadTimeAscComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compareUploadTimeAsc((FileVO) o1, (FileVO) o2);
		}

		/**
		 * Later uploads come first. Entries without a time are placed last,
		 * and two such entries compare as 0.
		 */
		public int compareUploadTimeAsc(FileVO entry1, FileVO entry2) {
			if(entry2.getUploadTime() != null && entry1.getUploadTime() != null){
				return entry2.getUploadTime().compareTo(entry1.getUploadTime());
			}
			return entry1.getUploadTime() == null ? (entry2.getUploadTime() == null ? 0 : 1) : -1;
		}
	}
	
}
