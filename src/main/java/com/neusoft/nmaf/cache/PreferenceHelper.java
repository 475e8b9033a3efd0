/*
 * Reads and writes values in the private "dcedata" SharedPreferences, including lists stored as
 * one comma-separated string. The SharedPreferences and its editor are static, so every
 * constructor call replaces both for all callers. The static helpers build a throwaway instance
 * just to set them, and putInt, getInt and removeKey use whatever an earlier construction left.
 * Each write is committed at once.
 */
package com.neusoft.nmaf.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PreferenceHelper {
	private Context context;
	private static SharedPreferences sharedPrefs;
	private static SharedPreferences.Editor editor;
	private static String prefsName = "dcedata";
	
	public PreferenceHelper(Context context) {
		this.context = context;
		sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		editor = getEditor();
	}

	public SharedPreferences.Editor getEditor() {
		if (sharedPrefs != null) {
			return sharedPrefs.edit();
		}
		return null;
	}

	/**
	 * Exact element match: with "a,b" stored, item "b" is found but "a,b" is not.
	 */
	public static boolean containsItem(Context context, String key, String item) {
		new PreferenceHelper(context);
		String ret = sharedPrefs.getString(key, null);
		if (ret == null) {
			return false;
		}
		return Arrays.asList(ret.split(",")).contains(item);
	}

	/**
	 * Duplicates are not checked; with "a" stored, appending "b" gives "a,b". Items must not
	 * contain commas, since reads split on them.
	 */
	public static void appendItem(Context context, String key, String item) {
		new PreferenceHelper(context);
		String oldValue = sharedPrefs.getString(key, null);
		if (oldValue == null) {
			putString(context, key, item);
		} else {
			StringBuffer sb = new StringBuffer(oldValue);
			sb.append(",").append(item);
			putString(context, key, sb.toString());
		}
	}

	public static void removeItem(Context context, String key, String item) {
		new PreferenceHelper(context);
		String oldValue = sharedPrefs.getString(key, null);
		StringBuffer sb = new StringBuffer();
		String str = "";
		if (oldValue == null) {
			return;
		} else {
			String[] value = oldValue.split(",");
			List arrAsList = Arrays.asList(value);
			ArrayList arrList = new ArrayList(arrAsList);
			// A one-element list holding the item is removed as a key rather than written back
			// empty.
			if (arrList.size() == 1 && arrList.contains(item)) {
				removeKey(key);
				return;
			}
			// Only the first match goes: "a,b,a" minus "a" leaves "b,a", and an absent item
			// rewrites the same value.
			arrList.remove(item);
			for (Iterator iter = arrList.iterator(); iter.hasNext();) {
				str = (String) iter.next();
				sb.append(str).append(",");
			}
			str = sb.toString();
			str = str.substring(0, str.length() - 1);
			putString(context, key, str);

		}
	}

	public static void putString(Context context, String key, String value) {
		// Unlike the other static helpers, this reuses an existing editor and only builds one when
		// none exists yet.
		if (editor == null) {
			new PreferenceHelper(context);
		}
		editor.putString(key, value);
		editor.commit();
	}

	public void putInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		new PreferenceHelper(context);
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static String getString(Context context, String key) {
		new PreferenceHelper(context);
		final Object ret = sharedPrefs.getString(key, "");
		return (String) ret;
	}

	public static boolean getBoolean(Context context, String key) {
		new PreferenceHelper(context);
		return sharedPrefs.getBoolean(key, false);
	}

	public int getInt(String key) {
		return sharedPrefs.getInt(key, -1);

	}

	public static void removeKey(String key) {
		editor.remove(key);
		editor.commit();
	}
}
