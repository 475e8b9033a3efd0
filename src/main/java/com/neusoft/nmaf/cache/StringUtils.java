/*
 * Null-tolerant string comparisons and tests, joining and splitting, parsing to long, and turning
 * a stored timestamp into short display text relative to today.
 */
package com.neusoft.nmaf.cache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    /** 两个字符串是否相等，两者都为null时也相等 */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** null、空串或只含空白 */
    public static boolean isBlank(String s) {
        // trim drops characters up to and including the space, so tabs and newlines count as
        // blank.
        return s == null || s.trim().length() == 0;
    }

    public static boolean startsWith(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }

    /** 用sep连接各项，null项写作nullText */
    public static String join(Collection<?> items, String sep, String nullText) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // items must not be null; an empty collection gives "".
        for (Object item : items) {
            if (!first) {
                sb.append(sep);
            }
            first = false;
            sb.append(item == null ? nullText : item);
        }
        return sb.toString();
    }

    /** 每项前后加上left、right */
    public static List<String> wrapEach(Collection<String> items, String left, String right) {
        List<String> result = new ArrayList<String>();
        for (String item : items) {
            result.add(left + item + right);
        }
        return result;
    }

    public static String[] split(String s, String sep) {
        // Pattern.quote makes sep literal, so "." or "|" splits on that character. String.split
        // drops trailing empty strings, and s must not be null.
        return s.split(Pattern.quote(sep));
    }

    /** 转为long，null或非数字时为0 */
    public static long toLong(String s) {
        try {
            // null raises NullPointerException and overflow raises NumberFormatException, both
            // caught to give 0; " 42 " gives 42.
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /** 文件路径是否以.ext结尾（不区分大小写） */
    public static boolean isFileExtension(String path, String ext) {
        // ext must not be null when path is not; ("a/B.JPG", "jpg") gives true.
        return path != null && path.toLowerCase().endsWith("." + ext.toLowerCase());
    }

    /**
     * 把"yyyy-MM-dd HH:mm:ss"格式的时间转为显示用的文字：今天"HH:mm"，昨天"昨天 HH:mm"，
     * 今年"MM-dd HH:mm"，更早"yyyy-MM-dd HH:mm"；无法解析时原样返回
     */
    public static String toDisplayTime(String dateTime) {
        Date date;
        try {
            // Parsed in the device's default time zone; text after the seconds is ignored by
            // parse.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);
        } catch (ParseException e) {
            return dateTime;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        String pattern = "yyyy-MM-dd HH:mm";
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            // Counts calendar days within one year, not 24-hour spans: 23:50 yesterday seen at
            // 00:10 gives 1. Different years always take the full pattern, and a later date this
            // year gives a negative count and the month-day pattern.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            pattern = days == 0 ? "HH:mm" : days == 1 ? "昨天 HH:mm" : "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern).format(date);
    }
}
