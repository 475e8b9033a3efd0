/*
 * Formats epoch-millisecond times through SimpleDateFormat in the default locale and time zone;
 * both formatDateTime overloads funnel into formatDate, which builds a new formatter on every
 * call.
 */
package com.neusoft.snap.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class DateUtils {

    /** 按pattern格式化毫秒时间，null时为空串 */
    public static String formatDate(Long time, String pattern) {
        return time == null ? "" : new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public static String formatDateTime(Long time) {
        return formatDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDateTime(Date date) {
        return formatDateTime(date.getTime());
    }
}
