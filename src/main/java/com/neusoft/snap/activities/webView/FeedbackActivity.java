/*
 * Opens the feedback site. onCreate posts the user id, the name, the domain as group id, an email
 * derived from the id, and an MD5 signature to the token endpoint. FeedbackTokenCallback hands a
 * good token to loadUrlWithToken, which builds the page URL and loads it.
 */
package com.neusoft.snap.activities.webView;

import android.os.Bundle;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.NetworkUtils;

/***
 * 反馈
 */
public class FeedbackActivity extends WebViewBaseActivity {
	private String domain = "feedback.example";
	String signKey = "FEEDBACK_SIGN_KEY_PLACEHOLDER";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestFeedbackToken();
	}

	private void requestFeedbackToken() {
		final String userId = UserProfileManager.getInstance().getUserId();
		final String userName = UserProfileManager.getInstance().getPersonalInfo().getUserName();
		// The sign is the MD5 of user id, domain and key joined in that order; changing the order
		// or any part changes it.
		String sign = NetworkUtils.md5(userId + domain + signKey);
		String tokenUrl = ApiUrls.getAppBaseUrl() + "rest/user/app/token";

		RequestParams requestParams = new RequestParams();
		requestParams.put("userId", userId);
		// Unlike CommunityActivity, the name is sent here without URL encoding.
		requestParams.put("userName", userName);
		requestParams.put("groupId", domain);
		requestParams.put("sign", sign);
		requestParams.put("email", userId + "@company.example");
		ApiClient.postRaw(tokenUrl, requestParams, new FeedbackTokenCallback(this));
	}

	void loadUrlWithToken(String token) {
		// The page sits under the domain path below the app base URL, with the token as the
		// urlToken query value, and the result is kept in url.
		url = ApiUrls.getAppBaseUrl() + domain + "/home/index?urlToken=" + token;
		webView.loadUrl(url);
	}

}
