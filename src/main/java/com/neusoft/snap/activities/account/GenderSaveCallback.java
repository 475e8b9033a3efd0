/*
 * Handles the gender-save response on DetailedInfo. Any response shows the profile's gender in its
 * label and stores the profile as JSON through UserProfileManager; a failed request shows a fixed
 * toast.
 */
package com.neusoft.snap.activities.account;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

class GenderSaveCallback extends HttpResponseHandler {
    final DetailedInfo info;
    
    GenderSaveCallback(DetailedInfo info)
    {
        this.info = info;
    }

    @Override
    public void onResponse(JSONObject response)
    {
    	// personalInfo must be non-null here, because the label text is read from it.
    	info.genderText.setText(info.personalInfo.getGender());
        try {
        	UserProfileManager.getInstance().savePersonalInfo(JsonUtils.toJson(info.personalInfo));
        } catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
    	ToastUtil.showToast(info, "保存性别信息失败");
    }
 
}
