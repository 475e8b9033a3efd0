/*
 * Parses replies for the personal page, picking the parser by apiPath. The statistics path fills
 * the counts, the profile path fills the header, and the relation path stores relationState. The
 * three string comparisons are separate checks, and an apiPath matching none of them leaves the
 * activity unchanged. Failure and finish only pass through to the base handler.
 */
package com.neusoft.snap.activities.feed;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.reponse.PersonalCountResponse;
import com.neusoft.snap.reponse.PersonalInfoResponse;
import com.neusoft.snap.reponse.PersonalRelationResponse;
import com.neusoft.snap.vo.PersonalInfoVO;

import org.json.JSONObject;

class PersonalInfoCallback extends HttpResponseHandler {
    final PersonalHomePageActivity activity;
    final String apiPath;
    PersonalInfoCallback(PersonalHomePageActivity activity, String apiPath) {
        this.activity = activity;
        this.apiPath = apiPath;
    }

    /**
     * Description: 执行成功
     */
    @Override
    public void onSuccess(int statusCode, JSONObject response) {

        if(apiPath.equals("userprofile/obtain/statistics")){
            PersonalCountResponse countResponse = new PersonalCountResponse();
            countResponse.parseJson(response);

            activity.countVO = countResponse.getPersonCountVO();
            // fillCounts runs only when the parser produced a count object. A reply without one
            // does not call it, so this handler does not update the counts on screen.
            if(activity.countVO != null){
                activity.fillCounts();
            }
        }
        if(apiPath.equals("userprofile/obtain")){
            activity.infoVO = new PersonalInfoVO();
            PersonalInfoResponse.jsonToPersonalInfo(response,activity.infoVO);

            if(activity.infoVO != null){
                activity.fillHeader();
            }
        }
        if(apiPath.equals("relation/obtain")){
            activity.relationResponse = new PersonalRelationResponse();
            activity.relationResponse.parseJson(response);

            // This is the same relationState field that FollowCallback overwrites after a follow
            // or unfollow.
            activity.relationState = activity.relationResponse.returnRelation();
        }
    }

    /**
     * Description: 请求完成
     */
    @Override
    public void onFinish() {
        super.onFinish();
    }

    /**
     * Description: 失败
     */
    @Override
    public void onFailure(Throwable throwable, String strMsg) {
        super.onFailure(throwable, strMsg);
    }
}
