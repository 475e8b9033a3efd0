/*
 * Fills bean objects from org.json data by reflection. fromJson creates the bean with its
 * no-argument constructor and walks its declared fields, calling set-methods whose names
 * prefixName builds. String fields come from optString and primitives from the matching JSONObject
 * getter. List fields go through fromJsonArray, and any other type recurses into fromJson on a
 * nested object. fromJsonArray and fillList turn each array element into a String or a bean, the
 * first returning a new list and the second adding to a given one.
 */
package com.neusoft.snap.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonBeanConverter {

	private static final String PREFIX_ADD = "add";
	private static final String PREFIX_SET = "set";
	private static final String PREFIX_GET = "get";
	private static final String PREFIX_OPT = "opt";
	private static final String GET_JSON_OBJECT_SIG = "public org.json.JSONObject org.json.JSONObject.getJSONObject(java.lang.String) throws org.json.JSONException";
	private static final String GET_JSON_ARRAY_SIG = "public org.json.JSONArray org.json.JSONObject.getJSONArray(java.lang.String) throws org.json.JSONException";

	/**
	 * 将JSONObjet转换成指定对象，递归查找子对象，支持List集合转换
	 * 
	 * @param json
	 *            数据源
	 * @param beanClass
	 *            实体类
	 * @return 包含JSON数据的对象
	 * @throws Exception
	 */
	public static <T> T fromJson(JSONObject json, Class<?> beanClass)
			throws Exception {
		// beanClass needs an accessible no-argument constructor, and any reflection failure here
		// or below propagates to the caller.
		Object bean = beanClass.newInstance();
		// Only fields declared on beanClass itself are read, and each one needs a set-method
		// declared on the same class, or getDeclaredMethod throws NoSuchMethodException.
		Field[] fields = beanClass.getDeclaredFields();
		int len = fields.length;

		for (int i = 0; i < len; i++) {
			final Class<String> FIELD_TYPE_STRING = String.class;
			Field field = fields[i];
			Class<?> fieldClass = field.getType();

			// 处理String类型
			if (FIELD_TYPE_STRING.equals(fieldClass)) {
				Method fromMethod = beanClass.getDeclaredMethod(
						prefixName(field.getName(), PREFIX_SET),
						FIELD_TYPE_STRING);
				// 如果json某个包含字段为"null",则纠正为null
				String value;
				if(json.optString(field.getName(), "") == null){
					value = "";
				}else{
					// A missing key yields the fallback "", so such fields become empty strings
					// rather than null.
					value = json.optString(field.getName(), "");
				}
				if ("null".equals(value))
					value = null;
				fromMethod.invoke(bean, value);

				// 处理基本数据类型
			} else if (fieldClass.isPrimitive()) {
				// 判断实体类对应字段是否在json中可以找到，避免异常抛出
				if (json.has(field.getName())) {
					Method fromMethod = beanClass.getDeclaredMethod(
							prefixName(field.getName(), PREFIX_SET),
							fieldClass);
					// The getter name comes from the primitive's type name, e.g. an int field
					// gives "int" and so getInt, and that method must be declared on JSONObject
					// itself.
					Method toMethod = JSONObject.class.getDeclaredMethod(
							prefixName(field.getGenericType().toString(),
									PREFIX_GET), String.class);
					Object value = toMethod.invoke(json, field.getName());
					fromMethod.invoke(bean, value);
				}
				
				// 处理包含子类的List集合
			} else if (fieldClass.equals(List.class)) {
				// The element type is parsed from its text form: "class com.a.Item" splits on
				// spaces to the last token "com.a.Item", which Class.forName loads.
				ParameterizedType t = (ParameterizedType) field.getGenericType();
				Method fromMethod = beanClass.getDeclaredMethod(
						prefixName(field.getName(), PREFIX_SET), fieldClass);
				String[] s = t.getActualTypeArguments()[0].toString()
						.split(" ");
				Class<?> listClass = Class.forName(s[s.length - 1]);
				// A missing key passes null to fromJsonArray, so the setter receives an empty
				// list, not null.
				fromMethod.invoke(
						bean,
						fromJsonArray(json.has(field.getName()) ? json
								.getJSONArray(field.getName()) : null,
								listClass));

				// 处理嵌套的子对象
			} else {
				// Nested objects are set only when the key exists; otherwise the field keeps its
				// constructor value.
				if (json.has(field.getName())) {
					Method fromMethod = beanClass.getDeclaredMethod(
							prefixName(field.getName(), PREFIX_SET), fieldClass);
					fromMethod.invoke(bean, (Object) fromJson(json.getJSONObject(field
							.getName()), fieldClass));
				}
			}
		}

		return (T) bean;
	}

	/**
	 * 从JSONArray集合转化为对应实体类的List集合
	 * 
	 * @param array
	 *            数据源
	 * @param beanClass
	 *            要转换将要产生的List对象中的类型
	 * @return list
	 * @throws Exception
	 */
	public static <T> List<T> fromJsonArray(JSONArray array, Class<?> beanClass)
			throws Exception {
		List<T> list = new ArrayList<T>();

		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// String element types are added as they are, and every other element must be a
				// JSONObject for the cast to succeed.
				if (String.class.equals(beanClass)) {
					list.add((T) array.get(i));
				} else {
					list.add(fromJson((JSONObject) array.get(i), beanClass));
				}
			}
		}

		return list;
	}

	/**
	 * 通过反射往list集合填充数据的方法
	 * 
	 * @param jsonArray
	 *            json数据源
	 * @throws Exception
	 */
	public static void fillList(List list, Class<?> beanClass,
			JSONArray jsonArray) throws Exception {
		if (jsonArray != null && jsonArray.length() != 0 && list != null) {
			Method addMethod = list.getClass().getDeclaredMethod("add",
					Object.class);
			/**
			 * 如果是String类型的list，则直接调用addMethod，将String数据填充
			 */
			if (String.class.equals(beanClass)) {
				for (int i = 0; i < jsonArray.length(); i++) {
					addMethod
							.invoke(list,
									jsonArray.optString(i, "") == null ? ""
											: jsonArray.optString(i, ""));
				}
			/**
			 * 否则将每个JSONObject转换为实体对象后填充
			 */
			} else {
				for (int i = 0; i < jsonArray.length(); i++) {
					if (jsonArray.get(i) != null)
						addMethod.invoke(
								list,
								fromJson((JSONObject) jsonArray.get(i),
										beanClass));
				}
			}
		}
	}

	private static String prefixName(String fieldName, String prefix) {
		char[] ch = fieldName.toCharArray();
		// Subtracting 32 turns a lowercase ASCII first letter into uppercase, e.g. "userName" with
		// "set" gives "setUserName", so names must be non-empty and start with a lowercase letter.
		ch[0] -= 32;
		return new StringBuilder().append(prefix).append(String.valueOf(ch))
				.toString();
	}
}
