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
	 * Fills param in place. A missing key stops there, and fields set before it keep their new
	 * values.
	 */
	public static void jsonToPersonalInfo(JSONObject json, PersonalInfoVO param) {
		try {
			JSONObject rltObj = json.getJSONObject("result");
			param.setAvatars(jsonArrayToArrayList(rltObj.getJSONArray("avatars")));
			param.setBirthday(rltObj.getString("birthday"));
			param.setDept(rltObj.getString("dept"));
			param.setEmail(rltObj.getString("email"));
			param.setEmailValidated(rltObj.getString("emailValidated"));
			param.setGender(rltObj.getString("gender"));
			param.setHobbies(rltObj.getString("hobbies"));
			param.setHometown(rltObj.getString("hometown"));
			param.setIntroduce(rltObj.getString("introduce"));
			param.setMobilephone(rltObj.getString("mobilephone"));
			param.setPos(rltObj.getString("pos"));
			param.setSpeciality(rltObj.getString("speciality"));
			param.setUserId(rltObj.getString("userId"));
			param.setUserName(rltObj.getString("userName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always returns a list, never null. A failing element ends the list at that point.
	 */
	public static List<String> jsonArrayToArrayList(JSONArray jarr) {
		List<String> array = new ArrayList<String>();
		try {
			for (int i = 0; i < jarr.length(); i++) {
				array.add(jarr.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * Counts non-null, non-empty fields and divides by a fixed 12. For example, 9 filled fields
	 * give 0.75.
	 */
	public static float getCompletion(PersonalInfoVO piv) {
		int fieldNum = PersonalInfoFields.FIELD_NAMES.length;
		float compNum = 0.0f;
		for (int i = 0; i < fieldNum; i++) {
			String value = PersonalInfoFields.getFieldValue(PersonalInfoFields.FIELD_NAMES[i], piv);
			if (value != null && !"".equals(value)) {
				compNum ++;
			}
		}
		return compNum / 12.0f;
	}
}
