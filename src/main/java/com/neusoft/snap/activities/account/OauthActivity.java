/*
 * Chooses a layout from the "Login" value in a private preferences file and maps the "snapFlag"
 * extra to a code ("task" to 1, "pan" to 2, otherwise -1). With "YES" it shows the stored account
 * name, loads the stored credentials and requests at once. With "NO" it shows a form, and the
 * oauth button reads the inputs and requests. Any other value sets no layout. loadOauthData posts
 * to one of two server URLs with an OauthCallback, and code -1 posts nothing. requestOauth posts
 * to the URL held in resultText.
 */
package com.neusoft.snap.activities.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.views.EditTextWithDel;

public class OauthActivity extends NmafFragmentActivity implements
		android.view.View.OnClickListener {

	private Button backButton, oauthButton, affirmButton;
	private EditTextWithDel usernameInput, passwordInput;
	private TextView nameView;
	private SharedPreferences prefs;
	String username, password;
	/**
	 * Prefix for the account-name line shown in the stored-login layout.
	 */
	private String accountInfoPrefix = "帐号信息: ";
	private String loginFlag = null;
	String resultText = null;
	String resultData = null, defaultFlag = "-1";
	private int snapFlagCode = -1;
	private String snapFlag = null;
	boolean isNoOauth = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = getSharedPreferences("neusoft-login", Context.MODE_PRIVATE);
		loginFlag = prefs.getString("Login", "NO");
		snapFlag = this.getIntent().getStringExtra("snapFlag");
		if ("task".equals(snapFlag)) {
			snapFlagCode = 1;
		} else if ("pan".equals(snapFlag)) {
			snapFlagCode = 2;
		}
		if ("YES".equals(loginFlag)) {
			isNoOauth = true;
			setContentView(R.layout.oauth_layout);
			nameView = (TextView) findViewById(R.id.tv_name);
			affirmButton = (Button) findViewById(R.id.bt_affirm);
			affirmButton.setOnClickListener(this);

			nameView.setText(accountInfoPrefix
					+ prefs.getString("name", ""));
			username = prefs.getString("usernamenow",
					"");
			password = prefs.getString("passwordnow",
					"");

			loadOauthData(snapFlagCode);
		} else if ("NO".equals(loginFlag)) {
			isNoOauth = false;
			setContentView(R.layout.no_oauth_layout);
			backButton = (Button) findViewById(R.id.bt_back);
			usernameInput = (EditTextWithDel) findViewById(R.id.edt_username);
			passwordInput = (EditTextWithDel) findViewById(R.id.edt_password);
			oauthButton = (Button) findViewById(R.id.bt_oauth);
			backButton.setOnClickListener(this);
			oauthButton.setOnClickListener(this);
		}
	}

	/**
	 * Code 1 posts to serverUrl and 2 to panServerUrl; the return value is resultText as it stands
	 * at call time.
	 */
	private String loadOauthData(int flagCode) {
		if (flagCode == 1) {
			ApiClient.post2(ApiClient.serverUrl, new OauthCallback(this));
		} else if (flagCode == 2) {
			ApiClient.post2(ApiClient.panServerUrl, new OauthCallback(
					this));
		}

		return resultText;
	}

	String requestOauth(Context context, String oauthUrl,
			String username, String password) {
		RequestParams params = null;
		// Credentials are attached only in the form flow; in the stored-login flow params stays
		// null.
		if (!isNoOauth) {
			params = new RequestParams();
			params.put("username", username);
			params.put("password", password);
		}
		ApiClient.postWithContext(context, resultText, params,
				new OauthResultCallback(this));

		return resultData;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			this.finish();
			break;
		// The affirm button is registered but takes no action here.
		case R.id.bt_affirm:
			break;
		case R.id.bt_oauth:
			username = usernameInput.getText().toString();
			password = passwordInput.getText().toString();
			loadOauthData(snapFlagCode);
			break;
		default:

		}
	}

}
