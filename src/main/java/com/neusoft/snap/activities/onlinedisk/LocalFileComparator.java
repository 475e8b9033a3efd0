/*
 * Orders local File entries for the upload picker. Folders come before files, and entries of the
 * same kind are ordered by the upper-cased first letter of their name's pinyin. The untyped
 * compare casts both arguments to File, so any other type throws ClassCastException, and then
 * delegates to compareFiles.
 */
package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.snap.utils.PinyinUtils;

import java.io.File;
import java.util.Comparator;

/**
 * 本地文件排序工具
 */
class LocalFileComparator
implements Comparator {

    final UploadLocalFileActivity activity;

    LocalFileComparator(UploadLocalFileActivity activity) {

        this.activity = activity;
    }

    @Override
    public int compare(Object first, Object second) {

        File firstFile = (File)first;
        File secondFile = (File)second;
        return compareFiles(firstFile, secondFile);
    }

    /**
     * 比较：文件夹排在文件之前，同类按名称拼音首字母排序
     */
    public int compareFiles(File first, File second) {
        // Every branch overwrites this starting value.
        int result = 1;

        if (first.isDirectory() && second.isFile()) {  // 前者是文件夹，后者是文件
            result = -1;

        } else if (first.isFile() && second.isDirectory()) {  // 前者是文件，后者是文件夹
            result = 1;

        } else {
            // 文件夹或是文件同类比较
            String firstLetter = PinyinUtils.toPinyin(first.getName()).substring(0, 1).toUpperCase();
            String secondLetter = PinyinUtils.toPinyin(second.getName()).substring(0, 1).toUpperCase();
            result = firstLetter.compareTo(secondLetter);
        }

        return result;
    }
}
