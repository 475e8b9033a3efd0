/*
 * Formatting helpers for dates, sizes and durations, plus a step that turns a contact list into a
 * lettered list with header rows.
 */
package com.neusoft.snap.utils;

import com.neusoft.snap.activities.addresslist.AddressInfoVO;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 通用工具
 */
public class CommonUtil {

    /** 当前时间，"yyyy-MM-dd HH:mm:ss" */
    public static String getCurrentDateTime() {
        return DateUtils.formatDateTime(new Date());
    }

    /** 字节数转为"B/K/M/G"显示 */
    public static String formatFileSize(long size) {
        // Each unit is used until the size reaches 1024 of it: 1023 gives "1023B" and 1536 gives
        // "1.50K". DecimalFormat follows the default locale, so the separator may be a comma.
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1024.0 / 1024.0) + "M";
        }
        return df.format(size / 1024.0 / 1024.0 / 1024.0) + "G";
    }

    /** 语音时长，如 8" */
    public static String formatVoiceDuration(int seconds) {
        return seconds + "\"";
    }

    public static int roundToInt(Double value) {
        // A null value throws on unboxing.
        return (int) Math.round(value);
    }

    /**
     * 按首字母排序，每个首字母前插入一个只有名字（该字母）没有id的标题项
     */
    public static List<AddressInfoVO> groupAddressList(List<AddressInfoVO> list) {
        // Works on a copy, so the caller's list is not reordered.
        List<AddressInfoVO> sorted = new ArrayList<AddressInfoVO>(list);
        Collections.sort(sorted, new AddressInfoComparator());
        List<AddressInfoVO> result = new ArrayList<AddressInfoVO>();
        // Starting from null makes the first entry always get a header. After that, a header is
        // added each time the first character changes, so A, A, B yields header A, A, A, header B,
        // B.
        String letter = null;
        for (AddressInfoVO info : sorted) {
            if (!info.getFirstChar().equals(letter)) {
                letter = info.getFirstChar();
                AddressInfoVO header = new AddressInfoVO();
                header.setName(letter);
                header.setFirstChar(letter);
                result.add(header);
            }
            result.add(info);
        }
        return result;
    }
}
