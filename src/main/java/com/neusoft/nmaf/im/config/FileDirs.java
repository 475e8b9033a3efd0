/*
 * Resolves storage directories for chat images, logs, app-internal files and a per-user folder.
 * The image, log and per-user getters create their folder with mkdirs when it is absent and then
 * return the File.
 */
package com.neusoft.nmaf.im.config;

import android.os.Environment;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.SnapApplication;

import java.io.File;

/**
 * ClassName: FileDirs
 */
public class FileDirs {

    /**
     * 获取聊天图片存储目录
     */
    public static File getImageDir() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/snap_im/images/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getLogDir() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/snap_log/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获取内置存储的数据目录
     */
    public static File getAppFilesDir() {
        return SnapApplication.getInstance().getFilesDir();
    }

    /**
     * 获取登录用户文件目录
     */
    public static File getUserFilesDir() {
        File userFilesDir = getAppFilesDir();
        // Without a logged-in profile, the app files directory itself is returned and nothing is
        // separated per user; otherwise a subfolder named by the user id is used and created on
        // first access.
        if (UserProfileManager.getInstance().getPersonalInfo() != null) {
            userFilesDir = new File(userFilesDir, UserProfileManager.getInstance().getPersonalInfo()
                .getUserId());
            if (!userFilesDir.exists()) {
                userFilesDir.mkdirs();
            }
        }
        return userFilesDir;
    }

}
