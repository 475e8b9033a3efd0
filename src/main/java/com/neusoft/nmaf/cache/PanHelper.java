/*
 * Static shared state for the file-storage screens. It holds an ordered list of open activities
 * that can be tracked and finished together, one registered FileSelectCallback that receives
 * selected files along with that list, and helpers that broadcast UIEvents after folder creation,
 * multi-delete, move or rename. The rest is string keys, flags and limits used when passing data
 * between those screens.
 */
package com.neusoft.nmaf.cache;

import android.app.Activity;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.activities.onlinedisk.FileSelectCallback;
import com.neusoft.snap.vo.FileVO;

import java.util.ArrayList;
import java.util.List;

/**
 * PAN用到的方法或者是变量的统一管理
 * 
 * @title PanHelper
 */
public class PanHelper {
    /**
     * Stays null until setFileListPage is called. While null, refreshFileList does nothing.
     */
    private static FileSelectCallback fileListPage;

    /**
     * Returns the live static list, not a copy, so callers that change it change the shared stack.
     */
    public static List<NmafFragmentActivity> getActivities() {
        return activityStack;
    }

    public static void addActivity(NmafFragmentActivity activity) {
        // Skips an activity that is already present, so each one appears once no matter how often
        // it is added.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public static void removeActivity(NmafFragmentActivity activity) {
        activityStack.remove(activity);
    }

    public static void clearActivities() {
        activityStack.clear();
    }

    // 广播建立文件夹成功
    public static void broadcastCreateFolderSuccess() {
        UIEvent event = new UIEvent();
        event.setType(UIEventType.CreateFolderSuccess);
        UIEventManager.getInstance().broadcast(event);
    }

    public static void broadcastMultiDeleteSuccess() {
        UIEvent event = new UIEvent();
        event.setType(UIEventType.MultiDeleteFileSuccess);
        UIEventManager.getInstance().broadcast(event);
    }

    // 广播PAN移动文件成功
    public static void broadcastPanMoveSuccess() {
        UIEvent event = new UIEvent();
        event.setType(UIEventType.PanMoveSuccess);
        UIEventManager.getInstance().broadcast(event);
    } // 广播PAN修改成功

    public static void broadcastRenameFileSuccess() {
        UIEvent event = new UIEvent();
        event.setType(UIEventType.RenameFileSuccess);
        UIEventManager.getInstance().broadcast(event);
    }

    /**
     * Finishes from the last entry back to the first, then empties the given list. Passing
     * getActivities() clears the shared stack itself.
     */
    public static void finishActivities(List<NmafFragmentActivity> activities) {
        if (activities != null) {
            for (int i = activities.size() - 1; i >= 0; i--)
                ((Activity)activities.get(i)).finish();
            activities.clear();
        }
    }

    /*
     * 新建文件夹，文件重命名标记
     */
    public final static String createAction = "create";
    public final static String renameAction = "rename";
    /**
     * Mutable and global, so any screen can overwrite it, and the last write wins.
     */
    public static String currentAction;
    public final static String parentIdKey = "parentId";
    public final static String currentFileNameKey = "currentFileName";
    public static String currentTargetName;

    public final static String renameFileType = "rename_file";
    public final static String renameDirType = "rename_dir";
    public final static String fileVOKey = "fileVO";

    /**
     * 复制移动相关参数
     */
    public static String currentPathIdKey = "currentPathId";
    public static String currentPathNameKey = "currentPathName";
    public static String moveUIdListKey = "moveUIdList";
    public static String moveFileListKey = "moveFileList";
    // PAN批量操作列表
    public static String multiFileListKey = "multiFileList";
    public static String filePathKey = "filePath";
    public static String fileNameKey = "fileName";
    public static String parentFileNameKey = "parentFileName";
    public static String isRootKey = "isRoot";
    public static String selectedFilePathListKey = "selectedFilePathList";
    public static String ascOrder = "asc";
    public static String descOrder = "desc";
    public static String panTypeKey = "panType";
    public static String personalPanType = "personalPan";
    public static String groupPanType = "groupPan";
    public static String groupIdKey = "groupId";
    public static String personalIdKey = "personalId";
    public static String targetUserIdKey = "targetUserId";
    public static String msgTypeKey = "msgType";
    public static String multiModeKey = "multiMode";
    public static String panSendModeKey = "panSendMode";
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, which fits in int arithmetic before it is widened to
     * long.
     */
    public static long maxFileSize = 50 * 1024 * 1024;
    /**
     * Declared after the methods that use it. It is still initialised when the class loads, before
     * any static method runs.
     */
    private static final List<NmafFragmentActivity> activityStack = new ArrayList<NmafFragmentActivity>();

    public static int modeZero = 0;
    public static int modeOne = 1;
    public static int modeTwo = 2;
    public static int modeThree = 3;
    /**
     * Matches exact lowercase extensions only, so "PDF" returns false. A null argument throws
     * NullPointerException.
     */
    public static boolean isOfficeFile(String fileType) {
        return fileType.equals("pdf") || fileType.equals("doc") || fileType.equals("docx")
                || fileType.equals("xlsx") || fileType.equals("ppt") || fileType.equals("pptx")
                || fileType.equals("xls");
    }


    public static FileSelectCallback getFileListPage() {
        return fileListPage;
    }


    public static void setFileListPage(FileSelectCallback fileListPage) {
        PanHelper.fileListPage = fileListPage;
    }


    /**
     * Hands the callback the live activity list together with the files.
     */
    public static void refreshFileList(List<FileVO> list) {
        if (fileListPage != null) {
            fileListPage.onFilesSelected(list, getActivities());
        }
    }


    /**
     * Wraps the single file in a one-element list so it goes through the same path as a batch.
     */
    public static void refreshFile(FileVO fileVO) {
        List<FileVO> list = new ArrayList<FileVO>(1);
        list.add(fileVO);
        refreshFileList(list);
    }

}
