/*
 * Queries the media store for the path of every external image, newest modification first, and
 * hands the list to a callback. Each load call starts a new thread that runs a DataLoadTask built
 * from this loader and a DataResultHandler that wraps the callback; loadData runs the query itself
 * and blocks until it finishes.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * 在后台线程读取本机图片路径（最新的在前），读完在界面线程回调
 */
public class DataLoader {
    private final Context context;

    public DataLoader(Context context) {
        this.context = context;
    }

    public void load(DataCallback callback) {
        new Thread(new DataLoadTask(this, new DataResultHandler(this, callback))).start();
    }

    ArrayList<String> loadData() {
        ArrayList<String> paths = new ArrayList<String>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor gives an empty list, not null, so callers can iterate the result without a
        // check.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        return paths;
    }

    public interface DataCallback {
        void onDataLoaded(ArrayList<String> paths);
    }
}
