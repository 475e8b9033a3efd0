/*
 * Looks up an Android system property by key; any reflection failure gives an empty string instead
 * of an exception.
 */
package com.neusoft.snap.utils;

/**
 * 读取系统属性（android.os.SystemProperties是隐藏类，用反射调用）
 */
class SystemProperties {

    static String get(String key) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
