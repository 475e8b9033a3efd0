/*
 * Loads the user's profile for the DetailedInfo screen, showing progress when the request starts
 * and hiding it on success or failure. On success the result object is parsed into PersonalInfoVO,
 * saved as JSON through UserProfileManager and then displayed.
 */
package com.neusoft.snap.activities.account;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.PersonalInfoVO;

import org.json.JSONObject;

class DetailedInfoCallback extends HttpResponseHandler {
    final DetailedInfo info;
    
    DetailedInfoCallback(DetailedInfo info)
    {
    	this.info = info;
    }
    
    @Override
    public void onStart()
    {
    	info.showProgress();
    }
    
    @Override
	public void onSuccess(int code, JSONObject response)
    {
    	info.hideProgress();
        // A missing result object or a failing save stops here before display and only prints the
        // trace.
        try {
        	PersonalInfoVO personalInfo = info.gson.fromJson(response.getJSONObject("result").toString(), PersonalInfoVO.class);
			UserProfileManager.getInstance().savePersonalInfo(JsonUtils.toJson(personalInfo));
			 info.showPersonalInfo(personalInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    
    @Override
    public void onFailure(Throwable error, String content)
    {
    	info.hideProgress();
    }
    
}
