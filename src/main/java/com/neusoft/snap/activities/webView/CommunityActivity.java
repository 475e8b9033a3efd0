/*
 * Opens the community home page in the inherited WebView, starting right after the base class has
 * set up that view. First it posts the user id, the URL-encoded user name, the group id and an MD5
 * signature to the token endpoint. CommunityTokenCallback then loads homeUrl with the returned
 * token.
 */
package com.neusoft.snap.activities.webView;

import android.os.Bundle;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/***
 * 工作圈 首页
 */
public class CommunityActivity extends WebViewBaseActivity {
	String baseUrl = ApiUrls.getAppBaseUrl();
	String signSalt = "SIGN_SALT_PLACEHOLDER";
	String groupId = "company.example";
	/**
	 * Both URLs are built once, when the activity object is constructed, from the base URL
	 * returned at that moment.
	 */
	String tokenUrl = baseUrl + "rest/user/app/token";
	String homeUrl = baseUrl + "home/index";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadCommunityPage();
	}

	private void loadCommunityPage() {
		RequestParams requestParams = new RequestParams();
		final String userId = UserProfileManager.getInstance().getPersonalInfo().getUserId();
		final String userName = UserProfileManager.getInstance().getPersonalInfo().getUserName();
		// The sign is the MD5 of user id, group id and salt joined in that order, so changing the
		// order or any part changes it.
		String sign = NetworkUtils.md5(userId + groupId + signSalt);

		String _userName = userName;
		try {
			// If UTF-8 encoding throws, the unencoded name is sent instead.
			_userName = URLEncoder.encode(_userName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 传参数
		requestParams.put("userId", userId);
		requestParams.put("userName", _userName);
		requestParams.put("groupId", groupId);
		requestParams.put("sign", sign);

		ApiClient.post2(tokenUrl, requestParams, new CommunityTokenCallback(this));
	}

}
