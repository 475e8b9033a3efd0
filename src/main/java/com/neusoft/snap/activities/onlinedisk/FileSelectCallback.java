package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.vo.FileVO;

import java.util.List;

/**
 * 网盘选文件的结果回调（由PanHelper保存和调用）
 */
public abstract class FileSelectCallback {

    /** files：选中的文件；activities：选择过程中打开、需要关闭的页面 */
    public abstract void onFilesSelected(List<FileVO> files, List<NmafFragmentActivity> activities);
}
