/*
 * Reads and writes a PersonalInfoVO's profile fields by name through reflection and pairs them
 * with display labels. FIELD_NAMES and FIELD_LABELS are parallel arrays of twelve entries each,
 * matched by index. toFieldMaps walks them and calls getFieldValue, which builds a get-method name
 * with prefixName and formats birthday and joinTime through formatDate. setFieldValue calls the
 * matching set-method with a String.
 */
package com.neusoft.snap.utils;

import com.neusoft.snap.vo.PersonalInfoVO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalInfoFields {

	public static final String KEY_BIRTHDAY = "birthday";
	public static final String KEY_JOIN_TIME = "joinTime";
	public static final String PREFIX_SET = "set";
	public static final String PREFIX_GET = "get";
	/**
	 * 个人信息字段名称
	 */
	public static final String[] FIELD_NAMES = new String[] { "userName",
			"gender", "dept", "pos", "hometown", "email", "mobilephone",
			"birthday", "joinTime", "introduce", "speciality", "hobbies" };

	/**
	 * 个人信息字段标签
	 */
	public static final String[] FIELD_LABELS = new String[] { "姓名", "性别",
			"部门", "职位", "家乡", "Email", "电话", "出生日期", "入职日期", "自我介绍", "业务特长",
			"兴趣爱好" };

	/**
	 * 返回包含了字段标签与其对应值的map列表
	 * 
	 * @param vo
	 *            个人信息视图对象
	 * @return map的列表
	 */
	public static List<Map<String, String>> toFieldMaps(PersonalInfoVO vo) {
		List<Map<String, String>> fieldMaps = new ArrayList<Map<String, String>>();

		// FIELD_NAMES[i] is paired with FIELD_LABELS[i], so both arrays must keep the same order
		// and length, and this order fixes the order of the returned list.
		for (int i = 0; i < FIELD_NAMES.length; i++) {
			Map<String, String> item = new HashMap<String, String>();
			// Each map holds one entry from label to value; the text "null" becomes "", while a
			// failed read stores a null value.
			item.put(FIELD_LABELS[i],
					"null".equals(getFieldValue(FIELD_NAMES[i], vo)) ? ""
							: getFieldValue(FIELD_NAMES[i], vo));
			fieldMaps.add(item);
		}
		return fieldMaps;
	}

	/**
	 * 根据字段名称得到个人信息视图对象中对应字段的值
	 * 
	 * @param fieldName
	 *            字段名称
	 * @param vo
	 *            个人信息视图对象
	 * @return 该字段对应的值
	 */
	public static String getFieldValue(String fieldName, PersonalInfoVO vo) {
		Class<?> clazz = vo.getClass();
		Method method;
		String fieldValue = null;
		try {
			// The getter must be declared on the vo's runtime class, e.g. "mobilephone" looks up
			// getMobilephone; a missing one is printed and gives null.
			method = clazz.getDeclaredMethod(prefixName(fieldName, PREFIX_GET));
			if (KEY_BIRTHDAY.equals(fieldName) || KEY_JOIN_TIME.equals(fieldName)) {
				// These getters return epoch milliseconds as a String. A null or non-numeric value
				// throws NumberFormatException, an IllegalArgumentException, so the field reads as
				// null.
				fieldValue = formatDate(Long.parseLong(((String) method.invoke(vo))));
			} else {
				// The cast assumes a String result, and a ClassCastException is not among the
				// caught exceptions, so it propagates.
				fieldValue = (String) method.invoke(vo);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return fieldValue;
	}

	/**
	 * 根据字段名称设置个人信息视图对象中对应字段的值
	 * 
	 * @param fieldName
	 *            字段名称
	 * @param fieldValue
	 *            字段值
	 * @param vo
	 *            个人信息视图对象
	 */
	public static void setFieldValue(String fieldName, String fieldValue,
			PersonalInfoVO vo) {
		Class<?> clazz = vo.getClass();
		Method method;
		try {
			// Needs a set-method declared with one String parameter; any reflection failure is
			// printed and swallowed.
			method = clazz.getDeclaredMethod(prefixName(fieldName, PREFIX_SET),
					String.class);
			method.invoke(vo, fieldValue);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将字段名首字母大写并在其前拼接前缀
	 * 
	 * @param fieldName
	 *            字段名字
	 * @param prefix
	 *            前缀
	 * @return 拼接后结果
	 */
	public static String prefixName(String fieldName, String prefix) {
		char[] ch = fieldName.toCharArray();
		// Subtracting 32 uppercases a lowercase ASCII first letter, e.g. "joinTime" with "get"
		// gives "getJoinTime".
		ch[0] -= 32;
		return new StringBuilder().append(prefix).append(String.valueOf(ch))
				.toString();
	}

	/**
	 * 用指定格式转换日期
	 * 
	 * @param date
	 *            日期毫秒数
	 * @return 转换后的字符串
	 */
	public static String formatDate(long date) {
		// A new formatter per call gives a yyyy-MM-dd string in the default time zone.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		return fmt.format(new Date(date));
	}
}
