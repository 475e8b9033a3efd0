// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): the file path behind a picked content Uri.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaUtility {
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
