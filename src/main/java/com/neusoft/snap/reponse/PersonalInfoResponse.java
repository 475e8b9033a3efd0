/*
 * Static helpers for profile data. jsonToPersonalInfo copies a profile reply's result object into
 * an existing view object, using jsonArrayToArrayList for the avatar list, and getCompletion
 * scores how many profile fields a view object has filled.
 */
package com.neusoft.snap.reponse;

import com.neusoft.snap.utils.PersonalInfoFields;
import com.neusoft.snap.vo.PersonalInfoVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoResponse implements Serializable {

	/**
	 * Fills info in place. A missing key stops there, and fields set before it keep their new
	 * values.
	 */
	public static void jsonToPersonalInfo(JSONObject json, PersonalInfoVO info) {
		try {
			JSONObject rltObj = json.getJSONObject("result");
			info.setAvatars(jsonArrayToArrayList(rltObj.getJSONArray("avatars")));
			info.setBirthday(rltObj.getString("birthday"));
			info.setDept(rltObj.getString("dept"));
			info.setEmail(rltObj.getString("email"));
			info.setEmailValidated(rltObj.getString("emailValidated"));
			info.setGender(rltObj.getString("gender"));
			info.setHobbies(rltObj.getString("hobbies"));
			info.setHometown(rltObj.getString("hometown"));
			info.setIntroduce(rltObj.getString("introduce"));
			info.setMobilephone(rltObj.getString("mobilephone"));
			info.setPos(rltObj.getString("pos"));
			info.setSpeciality(rltObj.getString("speciality"));
			info.setUserId(rltObj.getString("userId"));
			info.setUserName(rltObj.getString("userName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a new list even on failure; if reading an element throws, the list holds the
	 * elements before it.
	 */
	public static List<String> jsonArrayToArrayList(JSONArray jsonArray) {
		List<String> array = new ArrayList<String>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				array.add(jsonArray.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * Counts the listed fields whose value is neither null nor empty and divides by a fixed 12,
	 * not by the list length. For example, 6 filled fields give 6 / 12 = 0.5.
	 */
	public static float getCompletion(PersonalInfoVO info) {
		int fieldNum = PersonalInfoFields.FIELD_NAMES.length;
		float compNum = 0.0f;
		for (int i = 0; i < fieldNum; i++) {
			String value = PersonalInfoFields.getFieldValue(PersonalInfoFields.FIELD_NAMES[i], info);
			if (value != null && !"".equals(value)) {
				compNum ++;
			}
		}
		return compNum / 12.0f;
	}
}
