/*
 * Static access to one private SharedPreferences file named PREFS_NAME, plus one shared editor.
 * Both are created lazily and reused: initPrefs opens the file through the application context,
 * and initEditor creates the editor on top of it. The static block does this when the class loads.
 * getString returns null for a missing key; putString and clearAll commit synchronously and return
 * commit's result.
 */
package com.neusoft.snap.utils.text;

import android.content.Context;
import android.content.SharedPreferences;

import com.neusoft.snap.SnapApplication;

/**
 * 保存在本地的数据
 * 
 */
public class PrefsHelper {
	static public final String PREFS_NAME = "neusoft-lianxiren";
	
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    static {
        // Runs on class load, so SnapApplication.appContext must already be set when this class is
        // first used.
        initEditor();
    }
    
    // 清除所有数据并提交
    public static boolean clearAll() {
    	if(editor == null) {
    		initEditor();
    	}
    	editor.clear();
    	return editor.commit();
    }
    
    // 初始化Editor
	public static void initEditor() {
		initPrefs();
    	// The editor is created only once prefs exists; any later call just reuses it.
    	if(prefs != null && editor == null)
    		editor = prefs.edit();
    }
    
    // 获取存储数据的类
	public static void initPrefs() {
		// Prefs are created once and reused for all later calls.
		if(null == prefs)
			prefs = SnapApplication.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	// 读取数据
	public static String getString(String key) {
		initPrefs();
    	return prefs.getString(key, null);
    }
	
	// 提交数据
	public static boolean putString(String key, String value) {
		initEditor();
    	editor.putString(key, value);
    	return editor.commit();
    }
} // class PrefsHelper
