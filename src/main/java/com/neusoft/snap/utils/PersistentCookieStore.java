/*
 * Keeps HTTP cookies in a ConcurrentHashMap and mirrors them in a KeyValueStore so they survive
 * restarts. Each cookie is keyed by cookieKey and stored as JSON under "cookie_" plus that key,
 * while the "names" entry holds all keys joined by commas. The constructor reads that list back,
 * decodes each entry and drops expired ones. addCookie, clear, clearExpired and removeCookie
 * change the map and the stored entries together, with one editor commit each. encodeCookie and
 * decodeCookie convert between Cookie and JSON text.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.neusoft.nmaf.cache.KeyValueStore;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;

/**
 * 用于持久保存Cookie，以便即使应用程序强制关闭后，用户也无需重新登陆
 *
 */
public class PersistentCookieStore implements CookieStore {

    private static final String TAG = "SnapCookieStore";
    private static final String PREFS_FILE_NAME = "CookiePrefsFile";
    private static final String KEY_NAMES = "names";
    private static final String COOKIE_KEY_PREFIX = "cookie_";

    // 为true时仅保存持久Cookie，忽略会话Cookie
    private boolean persistentOnly = false;
    private final KeyValueStore prefs;
    private final ConcurrentHashMap<String, Cookie> cookies;

    /**
     * 从本地存储中读取Cookie
     */
    public PersistentCookieStore(Context context) {
        prefs = new KeyValueStore(PREFS_FILE_NAME);
        cookies = new ConcurrentHashMap<String, Cookie>();

        // With no stored names list, nothing is loaded and no expiry sweep runs.
        String names = prefs.getString(KEY_NAMES, null);
        if (names != null) {
            String[] nameArr = TextUtils.split(names, ",");
            for (String name : nameArr) {
                String encodedCookie = prefs.getString(COOKIE_KEY_PREFIX + name, null);
                if (encodedCookie != null) {
                    Cookie decodedCookie = decodeCookie(encodedCookie);
                    if (decodedCookie != null) {
                        // The map key is the stored name, which matches cookieKey because
                        // addCookie saved it under that key.
                        cookies.put(name, decodedCookie);
                    }
                }
            }

            // 清除过期Cookie
            clearExpired(new Date());
        }
    }

    public String cookieKey(Cookie cookie) {
        // Two cookies share a key only when name, domain and path all match, e.g. name sid, domain
        // host and path / give "sidhost/"; a null path adds nothing.
        return cookie.getName() + cookie.getDomain() + (cookie.getPath() != null ? cookie.getPath() : "");
    }

    @Override
    public void addCookie(Cookie cookie) {
        // persistentOnly starts false, so session cookies are accepted too; once set,
        // non-persistent cookies are ignored.
        if (!persistentOnly || cookie.isPersistent()) {
            String name = cookieKey(cookie);

            //过期Cookie无需保存
            if (!cookie.isExpired(new Date())) {
                // 添加或覆盖Cookie
                cookies.put(name, cookie);

                KeyValueStore.Editor prefsWriter = prefs.getEditor();
                // The names list is rewritten from the whole map after the put, so it includes the
                // new key.
                prefsWriter.putString(KEY_NAMES, TextUtils.join(",", cookies.keySet()));
                prefsWriter.putString(COOKIE_KEY_PREFIX + name, encodeCookie(cookie));//添加或覆盖
                prefsWriter.commit();
            } else {
                //Cookie已过期
                cookies.remove(name);

                // An expired cookie is not stored; it deletes any stored cookie with the same key.
                KeyValueStore.Editor prefsWriter = prefs.getEditor();
                prefsWriter.putString(KEY_NAMES, TextUtils.join(",", cookies.keySet()));
                prefsWriter.remove(COOKIE_KEY_PREFIX + name);
                prefsWriter.commit();
            }
        }
    }

    @Override
    public void clear() {
        // 删除全部Cookie
        KeyValueStore.Editor prefsWriter = prefs.getEditor();
        // Stored entries are removed using the keys still in memory, so this must run before the
        // map is cleared.
        for (String name : cookies.keySet()) {
            prefsWriter.remove(COOKIE_KEY_PREFIX + name);
        }
        prefsWriter.remove(KEY_NAMES);
        prefsWriter.commit();

        cookies.clear();
    }

    @Override
    public boolean clearExpired(Date date) {
        boolean clearedAny = false;
        KeyValueStore.Editor prefsWriter = prefs.getEditor();

        // Removing during iteration is allowed because ConcurrentHashMap iterators do not throw
        // ConcurrentModificationException.
        for (Map.Entry<String, Cookie> entry : cookies.entrySet()) {
            String name = entry.getKey();
            Cookie cookie = entry.getValue();

            if (cookie.isExpired(date)) {
                //cookie过期，清除Cookie
                Log.e("logout33", "clearExpired");
            	cookies.remove(name);

                prefsWriter.remove(COOKIE_KEY_PREFIX + name);
                clearedAny = true;
            }
        }

        // The names list is rewritten only when something was removed, but the editor is committed
        // either way.
        if (clearedAny) {
            prefsWriter.putString(KEY_NAMES, TextUtils.join(",", cookies.keySet()));
        }
        prefsWriter.commit();

        return clearedAny;
    }
    
    @Override
    public List<Cookie> getCookies() {
        // An empty in-memory map makes this read storage through a fresh KeyValueStore on the same
        // file.
        if(cookies==null||cookies.isEmpty()){
        	//如果内存中没有Cookie，则从本地存储中读取
            KeyValueStore cookiePrefs = new KeyValueStore(PREFS_FILE_NAME);
            Log.e("logout33", "cookiePrefs = " + cookiePrefs);
            // Stored cookies that have not expired are read into a separate map and returned; they
            // are never put into cookies, so later calls read storage again.
            ConcurrentHashMap<String, Cookie> loadedCookies = new ConcurrentHashMap<String, Cookie>();

            String names = cookiePrefs.getString(KEY_NAMES, null);
            if (names != null) {
                String[] nameArr = TextUtils.split(names, ",");
                for (String name : nameArr) {
                    String encodedCookie = cookiePrefs.getString(COOKIE_KEY_PREFIX + name, null);
                    if (encodedCookie != null) {
                        Cookie decodedCookie = decodeCookie(encodedCookie);
                        // Expired stored cookies are left out of the returned list.
                        if (decodedCookie != null && !decodedCookie.isExpired(new Date())) {
                            loadedCookies.put(name, decodedCookie);
                        }
                    }
                }

                // 清除过期Cookie
                clearExpired(new Date());
                return new ArrayList<Cookie>(loadedCookies.values());
            }
            // No stored names list gives an empty list.
            return new ArrayList<Cookie>(cookies.values());
        }else{
            return new ArrayList<Cookie>(cookies.values());  
        }
    }

    /**
     * 设置是否仅保存持久Cookie
     *
     */
    public void setPersistentOnly(boolean persistentOnly) {
        this.persistentOnly = persistentOnly;
    }

    /**
     * Only the cookie's own entry is deleted; the names list keeps its key, and the constructor
     * later skips it because the entry is gone.
     */
    public void removeCookie(Cookie cookie) {
        String key = cookieKey(cookie);
        cookies.remove(key);
        KeyValueStore.Editor prefsWriter = prefs.getEditor();
        prefsWriter.remove(COOKIE_KEY_PREFIX + key);
        prefsWriter.commit();
    }

    //Cookie到字符串的转换
    protected String encodeCookie(Cookie cookie) {
        if (cookie == null) return null;

        String encoded = null;
        try {
            JSONObject json = new JSONObject();
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("comment", cookie.getComment());
            json.put("domain", cookie.getDomain());
            // Session cookies have no expiry date, so the key is left out; other cookies store
            // epoch milliseconds.
            if (cookie.getExpiryDate() != null) {
                json.put("expiryDate", cookie.getExpiryDate().getTime());
            }
            json.put("path", cookie.getPath());
            json.put("version", cookie.getVersion());
            json.put("secure", cookie.isSecure());
            encoded = json.toString();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return encoded;
    }

    //字符串到Cookie的转换
    protected Cookie decodeCookie(String encoded) {
        Cookie cookie = null;
        try {
            // Unparsable text throws before a cookie exists, so null is returned, and the
            // constructor skips such entries.
            JSONObject json = new JSONObject(encoded);
            String name = JsonUtils.getString(json, "name");
            String value = JsonUtils.getString(json, "value");
            cookie = new BasicClientCookie(name, value);
            
            ((BasicClientCookie) cookie).setComment(JsonUtils.getString(json, "comment"));
            ((BasicClientCookie) cookie).setDomain(JsonUtils.getString(json, "domain"));
            // A missing expiryDate sets a null expiry, which makes a BasicClientCookie a session
            // cookie again.
            Long expiryDate = JsonUtils.getLongOrNull(json, "expiryDate");
            if (expiryDate != null) {
                ((BasicClientCookie) cookie).setExpiryDate(new Date(expiryDate));
            }else{
            	((BasicClientCookie) cookie).setExpiryDate(null);
            }
            ((BasicClientCookie) cookie).setPath(JsonUtils.getString(json, "path"));
            ((BasicClientCookie) cookie).setVersion(JsonUtils.getIntOrDefault(json, "version", 0));
            ((BasicClientCookie) cookie).setSecure(JsonUtils.getBooleanOrDefault(json, "secure", false));
            
        } catch (Exception e) {
        	// A failure after the cookie is built returns it with only the fields set so far.
        	e.printStackTrace();
        }
        return cookie;
    }

}
