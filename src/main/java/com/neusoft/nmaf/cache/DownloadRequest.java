/*
 * Describes one download for DownloadTask: base URL, query params, target directory and file name,
 * and the activity whose UI thread gets results. Subclasses override the empty hooks.
 */
package com.neusoft.nmaf.cache;

import android.app.Activity;

import java.io.File;
import java.util.Map;

public abstract class DownloadRequest {
    String url;
    Map<String, String> params;
    Activity activity;
    File dir;
    String saveName;
    String fileName;

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public File getDir() {
        return dir;
    }

    public void setDir(File dir) {
        this.dir = dir;
    }

    /**
     * Runs on the activity's UI thread after the download threw.
     */
    public void onError(Exception ex) {

    }

    /**
     * Runs on the UI thread with the file written to dir/fileName.
     */
    public void onSuccess(File file) {

    }

    /**
     * Runs on the download thread, not the UI thread, after a cancelled download's partial file
     * was deleted.
     */
    public void onFinish() {

    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
