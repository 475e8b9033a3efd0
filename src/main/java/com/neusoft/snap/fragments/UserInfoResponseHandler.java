/*
 * Handles the reply to the profile request posted by MoreFragment.loadUserInfo. It builds a new
 * profile document from the reply's result object, adds thirdPartyLoginResult and dataFrom carried
 * over from the stored profile, stores the allUsers list for account switching, saves the document
 * through UserProfileManager and refreshes the fragment. Any parse failure is printed and leaves
 * the stored profile unchanged.
 */
package com.neusoft.snap.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.SnapApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserInfoResponseHandler extends HttpResponseHandler {

    final MoreFragment moreFragment;

    UserInfoResponseHandler(MoreFragment moreFragment) {
        this.moreFragment = moreFragment;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        moreFragment.hideProgress();
        if (response != null) {
            JSONObject result = null;
            try {
                result = response.getJSONObject("result");
                if (UserProfileManager.getInstance() != null
                        && UserProfileManager.getInstance().getPersonalInfo() != null) {
                    String thirdPartyLoginResult = UserProfileManager.getInstance()
                            .getPersonalInfo().getThirdPartyLoginResult();
                    // Copies the stored value, with null written as an empty string, so the saved
                    // document still carries it.
                    result.put("thirdPartyLoginResult",
                            thirdPartyLoginResult == null ? ""
                                    : thirdPartyLoginResult);
                }
                // The profile is saved only when both userinfoExt and its nested userinfoext
                // object are present; otherwise the reply changes nothing stored.
                if (response.has("userinfoExt")) {
                    JSONObject uiExtJson = response
                            .getJSONObject("userinfoExt");
                    if (uiExtJson.has("userinfoext")) {
                        JSONObject uiJson = uiExtJson
                                .getJSONObject("userinfoext");
                        if (UserProfileManager.getInstance().getPersonalInfo() != null
                                && UserProfileManager.getInstance().getPersonalInfo()
                                        .getUserinfoext() != null) {
                            // dataFrom comes from the current profile rather than from the reply.
                            uiJson.put("dataFrom",
                                    UserProfileManager.getInstance().getPersonalInfo()
                                            .getUserinfoext().getDataFrom());
                        }
                        result.put("userinfoext", uiJson);

                        // 将所有用户信息保存在SharedPreferences中
                        if (uiExtJson.has("allUsers")) {
                            JSONArray allUsers = uiExtJson
                                    .getJSONArray("allUsers");
                            SharedPreferences allUsersPreferences = SnapApplication
                                    .getInstance().getSharedPreferences(
                                            "login_allUsers",
                                            Context.MODE_PRIVATE);
                            allUsersPreferences.edit()
                                    .putString("allUsers", allUsers.toString()).commit();
                        }

                        // Saved before refreshUserInfo, which reads the profile back from
                        // UserProfileManager.
                        UserProfileManager.getInstance().savePersonalInfo(
                                result.toString());

                        moreFragment.refreshUserInfo();
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        moreFragment.hideProgress();
    }

    /**
     * Success, finish and failure all hide progress, so hiding may happen more than once per
     * request.
     */
    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        moreFragment.hideProgress();

    }

}
