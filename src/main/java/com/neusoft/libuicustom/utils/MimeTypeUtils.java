package com.neusoft.libuicustom.utils;

import android.webkit.MimeTypeMap;

public class MimeTypeUtils {
    // MIME type from the file name's extension, for opening the file; unknown ones give any type.
    public static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
        return type != null ? type : "*/*";
    }
}
