/*
 * Parses the colleague list from result.colleagues into ContactsInfoVO objects and, as a side
 * effect, rewrites PrefsHelper storage so it maps each userId to its userName. Each contact also
 * gets an index letter from the pinyin of its name and an avatar URL built from its userId.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.PinyinUtils;
import com.neusoft.snap.utils.text.PrefsHelper;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 此Reponse用于处理同事联系人解析工具类
 */
public class ContactsResponse extends Response {
	private static final long serialVersionUID = 1L;
	private List<ContactsInfoVO> mContactsInfos = null;
	public ContactsResponse() {
		super();
	}
	@Override
	public void parseJson(JSONObject jsonObject) {
		super.parseJson(jsonObject);
		mContactsInfos = new ArrayList<ContactsInfoVO>();
		try {
			JSONArray array = jsonObject.getJSONObject("result").getJSONArray("colleagues");
			//清空本地持久化数据
			PrefsHelper.clearAll();
			for (int i = 0; i < array.length(); i++) {
				ContactsInfoVO mContactsInfo = new ContactsInfoVO();
				JSONObject contactJson = (JSONObject) array.get(i);
				String userId = JsonUtils.getString(contactJson, "userId");
				mContactsInfo.setUserId(userId);
				String userName = JsonUtils.getString(contactJson, "userName");
				PrefsHelper.putString(userId, userName);
				mContactsInfo.setUserName(userName);
				//解析字母开头
				String sortLetter = "";
				if(StringUtils.isNotEmpty(userName)){
					sortLetter = PinyinUtils.toPinyin(userName).substring(0, 1).toUpperCase();
				}

				// Letters A to Z are kept; anything else, including an empty or missing name
				// (sortLetter still ""), falls under "#"; for example a pinyin starting with a
				// digit gives "#".
				if (sortLetter.matches("[A-Z]")) {
					mContactsInfo.setSortLetters(sortLetter.toUpperCase());
				} else {
					mContactsInfo.setSortLetters("#");
				}
				mContactsInfo.setRelation(JsonUtils.getString(contactJson, "relation"));
				mContactsInfo.setPos(JsonUtils.getString(contactJson, "pos"));
				mContactsInfo.setMobilephone(JsonUtils.getString(contactJson, "mobilephone"));
				mContactsInfo.setGender(JsonUtils.getString(contactJson, "gender"));
				mContactsInfo.setEmail(JsonUtils.getString(contactJson, "email"));
				mContactsInfo.setDeptInfos(JsonUtils.getString(contactJson, "deptInfos"));
                mContactsInfo.setAvatarUrl(ApiUrls.getMiddleUserAvatarUrl(userId));
				// 将用户信息放入集合内
				mContactsInfos.add(mContactsInfo);
			}
		} catch (Exception e) {
			// Catches all exceptions, so a bad entry ends the loop with the contacts before it
			// kept and the stored names only partly rewritten.
			e.printStackTrace();
		}

	}

	public List<ContactsInfoVO> getContactsInfoVOs() {
		return mContactsInfos;
	}
}
