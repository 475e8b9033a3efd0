/*
 * Keeps a string-keyed map in memory and persists it as one JSON file per store name, under the
 * user or app files directory. The file is DES-encrypted with the padded device id unless
 * encryption is turned off. The constructor loads the file at once. Editor writes go straight into
 * the same map, and only commit() rewrites the whole file.
 */
package com.neusoft.nmaf.cache;

import com.neusoft.nmaf.im.config.FileDirs;
import com.neusoft.nmaf.crypto.DesCipher;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.SystemUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 键值对存储
 */
public class KeyValueStore {
	private boolean userScoped = false;// 标识是否需要放在用户目录下
	/**
	 * The same flag decides both decryption in load and encryption in commit, so a file must be
	 * read with the setting it was written with.
	 */
	private boolean encrypted = true;// 是否需要解密
	String name = "default";// 文件名或者key
	Map<String, Object> values = new HashMap<String, Object>();
	private Editor editor = null;

	public KeyValueStore(String key, boolean userScoped, boolean encrypted) {
		this.userScoped = userScoped;
		this.encrypted = encrypted;
		this.load(key);
	}

	public KeyValueStore(String key) {
		this(key, false);
	}

	public KeyValueStore(String key, boolean userScoped) {
		this(key, userScoped, true);
	}

	public String getName()
	{
		return name;
	}
	/**
	 * 加载
	 * 
	 * @param key
	 */
	public void load(String key) {
		this.name = key;
		File file = getFile(key);
		if (file.exists()) {
			String json = FileUtils.readFileText(file);
			if (this.encrypted) {// 是否解密
				json = DesCipher.decrypt(SystemUtil.getPaddedDeviceId(SnapApplication
						.getInstance()), json);
			}
			// An empty decrypt or read result leaves the current map as it is, which is the empty
			// map for a new store.
			if (StringUtils.isNotEmpty(json)) {
				try {
					this.values = JsonUtils.fromJson(json, Map.class);
				} catch (Exception e) {
					e.printStackTrace();
					// Keep the unreadable file aside so a later commit does not replace its only copy.
					file.renameTo(new File(file.getPath() + ".bak"));
				}
			}
			// JsonUtils may yield null for input such as the JSON literal null, and the getters
			// need a non-null map.
			if (this.values == null)
				this.values = new HashMap<String, Object>();
		}
	}

	/**
	 * 获取文件存储
	 * 
	 * @param key
	 * @return
	 */
	public File getFile(String key) {
		File dir = null;
		if (this.userScoped)// 判断是否用户目录
			dir = FileDirs.getUserFilesDir();
		else
			dir = FileDirs.getAppFilesDir();
		// For example, key "login" gives the file keyvalue_login.txt.
		return new File(dir, "keyvalue_" + key + ".txt");
	}

	/**
	 * 获取值
	 * 
	 * @param key
	 * @param defaultVal
	 * @return
	 */
	public String getString(String key, String defaultVal) {
		// A stored value that is not a String makes this cast throw ClassCastException, and
		// getBoolean behaves the same way for non-Boolean values.
		String val = (String) this.values.get(key);
		if (val == null) {
			return defaultVal;
		} else {
			return val;
		}
	}

	/**
	 * 获取值
	 * 
	 * @param key
	 * @param defaultVal
	 * @return
	 */
	public boolean getBoolean(String key, boolean defaultVal) {
		Boolean val = (Boolean) this.values.get(key);
		if (val == null) {
			return defaultVal;
		} else {
			return val.booleanValue();
		}
	}

	/**
	 * 编辑
	 * 
	 * @return
	 */
	public Editor getEditor() {
		// Created lazily and reused, so every caller shares one Editor over the same map.
		if (this.editor == null)
			this.editor = new Editor();
		return this.editor;
	}

	/**
	 * 编辑类
	 */
	public class Editor {
		public Editor putString(String key, String val) {
			values.put(key, val);
			System.out.println("sharedPref.putString:" + key);
			return this;
		}

		public Editor putBoolean(String key, boolean val) {
			values.put(key, val);
			System.out.println("sharedPref.putString:" + key + "=" + val);
			return this;
		}

		/**
		 * Writes the full map, including earlier puts and removes, and replaces the file under the
		 * name last passed to load.
		 */
		public Editor commit() {
			File file = getFile(name);
			String json = JsonUtils.toJson(values);
			if (encrypted) {
				json = DesCipher.encrypt(SystemUtil.getPaddedDeviceId(SnapApplication
						.getInstance()), json);
			}
			FileUtils.copyFileTo(file, json);
			return this;
		}

		public Editor remove(String key) {
			values.remove(key);
			return this;
		}
	}
}
