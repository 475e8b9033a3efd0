/*
 * Helpers over org.json and Gson that return a default value, null or an empty list instead of
 * throwing. Lookup failures print a stack trace, or a "not find" line to stderr. The OrDefault and
 * OrNull getters accept a null object, but getJSONArray and getJSONObject need a non-null one.
 * insertAt builds a shifted copy of a JSONArray, and fromJson, listFromJson and toJson convert
 * between JSON text and objects with a fresh default Gson on each call.
 */
package com.neusoft.snap.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.GsonBuilder;
import com.neusoft.nmaf.cache.StringUtils;

public class JsonUtils {

    /**
     * A missing key gives "" but an explicit JSON null gives null, as decided by
     * getStringOrDefault.
     */
    public static String getString(JSONObject jsonObject, String key) {
        return getStringOrDefault(jsonObject, key, "");
    }

    /**
     * Returns null when the key is absent, JSON null or not an array.
     */
    public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
        JSONArray jsonArray = null;
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            try {
                jsonArray = jsonObject.getJSONArray(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * A null array yields an empty list. An element that getString rejects is logged and skipped,
     * so the list can be shorter than the array.
     */
    public static List<String> toStringList(JSONArray jsonArray) {
        List<String> strList = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    strList.add(jsonArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return strList;
    }

    /**
     * There is no JSON-null pre-check here, but getJSONObject throws on a null value, so null is
     * still returned.
     */
    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
        JSONObject child = null;
        if (jsonObject.has(key)) {
            try {
                child = jsonObject.getJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return child;
    }

    /**
     * An index outside the array returns null before any lookup, and an element that is not an
     * object returns null after logging.
     */
    public static JSONObject getJSONObjectAt(JSONArray jsonArray, int index) {
        if (index < 0 || index >= jsonArray.length()) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = jsonArray.getJSONObject(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * There are three outcomes: an absent key keeps def and logs, a JSON null returns null, and
     * any other value returns its toString, so the number 5 becomes "5".
     */
    public static String getStringOrDefault(JSONObject jsonObject, String key, String def) {
        String value = def;
        if (jsonObject != null) {
            if (jsonObject.has(key)) {
                try {
                    if (jsonObject.isNull(key)) {
                        value = null;
                    } else {
                        value = jsonObject.get(key).toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                System.err.println(jsonObject + "key : “" + key + " is not find!”");
            }
        }
        return value;
    }

    public static boolean getBooleanOrDefault(JSONObject jsonObject, String key, boolean def) {
        boolean value = def;
        if (jsonObject != null) {
            if (jsonObject.has(key)) {
                try {
                    // Compares the value's text with "true" through StringUtils.equalsIgnoreCase.
                    // A present value that does not match, such as 1, gives false rather than def.
                    value = StringUtils.equalsIgnoreCase("true", "" + jsonObject.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                System.err.println(jsonObject + "key : “" + key + "is not find!”");
            }
        }
        return value;
    }

    public static int getIntOrDefault(JSONObject jsonObject, String key, int def) {
        int value = def;
        if (jsonObject != null) {
            if (jsonObject.has(key)) {
                try {
                    // A value that getInt cannot convert leaves def in place after the stack trace
                    // is printed.
                    value = jsonObject.getInt(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                System.err.println(jsonObject + "key : “" + key + "is not find!”");
            }
        }
        return value;
    }

    public static long getLongOrDefault(JSONObject jsonObject, String key, long def) {
        long value = def;
        if (jsonObject != null) {
            if (jsonObject.has(key)) {
                try {
                    value = jsonObject.getLong(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                System.err.println(jsonObject + "key : “" + key + "is not find!”");
            }
        }
        return value;
    }

    /**
     * Works like getLongOrDefault, but null signals an absent key or a value that cannot be
     * converted, which lets callers tell that apart from 0.
     */
    public static Long getLongOrNull(JSONObject jsonObject, String key) {
        Long value = null;
        if (jsonObject != null) {
            if (jsonObject.has(key)) {
                try {
                    value = jsonObject.getLong(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                System.err.println(jsonObject + "key : “" + key + "is not find!”");
            }
        }
        return value;
    }

    /**
     * Copies into a new array with element placed at index and the later items shifted up by one:
     * inserting x at 1 into [a,b] gives [a,x,b]. An index outside 0..length returns the original
     * array unchanged, and a null array returns null.
     */
    public static JSONArray insertAt(int index, Object element, JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return null;
        }
        JSONArray newJsonArray = new JSONArray();
        if (index >= 0 && index <= jsonArray.length()) {
            for (int i = 0; i < index; i++) {
                newJsonArray.put(i, jsonArray.get(i));
            }
            newJsonArray.put(index, element);
            for (int i = index; i < jsonArray.length(); i++) {
                newJsonArray.put(i + 1, jsonArray.get(i));
            }
            return newJsonArray;
        }
        return jsonArray;
    }

    public static <T> T fromJson(String json, Class<T> cls) throws Exception {
        T result = null;
        try {
            // Parse errors are rethrown unchanged to the caller.
            result = new GsonBuilder().create().fromJson(json, cls);
        } catch (Exception e) {
            throw e;
        }
        return result;
    }

    /**
     * Invalid array text returns null. A failure on one element stops the loop and returns the
     * elements converted before it.
     */
    public static <T> List<T> listFromJson(String json, Class<T> cls) {
        List<T> result = null;
        try {
            JSONArray jsonArray = new JSONArray(json);
            result = new ArrayList<T>(jsonArray.length());

            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(fromJson(jsonArray.get(i).toString(), cls));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String toJson(Object obj) {
        // A null object serializes as "{}" rather than "null", and so does a failure inside Gson.
        String json = "{}";
        if (obj != null) {
            try {
                json = new GsonBuilder().create().toJson(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
