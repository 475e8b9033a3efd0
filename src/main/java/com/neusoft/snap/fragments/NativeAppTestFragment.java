/*
 * Test screen for a third-party native app integration. On creation it shows progress and starts a
 * two-step login on a new thread: get a token, then post it to baseUrl. LoginTestRunnable and
 * LoginResultRunnable bring the outcome back to the UI. Two buttons send a GET and a POST test
 * request to paths under baseUrl, and GetRequestCallback and PostRequestCallback show the raw JSON
 * reply in resultText while toggling progress. Those helpers read this fragment's package-visible
 * fields directly.
 */
package com.neusoft.snap.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.nmaf.base.NetworkStatusFragment;
import com.neusoft.nmaf.common.ServerConfig;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestClient;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.CommonUtil;
import com.neusoft.snap.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 第三方原生应用集成接口测试 fragment
 */
public class NativeAppTestFragment extends NetworkStatusFragment implements View.OnClickListener {

    View rootView;

    View getButton;

    View postButton;

    TextView resultText;

    /**
     * Sent as the appId parameter of the first login request.
     */
    String appId = "test";

    String baseUrl = ServerConfig.resolve("http://203.0.113.10:8088/snap-management/");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_native_app, null);

        initViews();

        showProgress();

        // loginApp makes synchronous network calls, so it runs on its own thread; the progress
        // shown above is hidden later by LoginResultRunnable.
        new Thread(new LoginTestRunnable(this)).start();

        return rootView;
    }

    /**
     * 第三方应用登录测试
     */
    public static boolean loginApp(String appId, String baseUrl) {
        // Returns true only when the first reply's code equals "0" and the token post completes
        // without throwing. The second reply is only logged, not checked. Any exception, including
        // a reply that is not JSON, makes the result false.
        try {
            RequestClient ac = ApiClient.getClient();
            RequestParams params = new RequestParams();
            params.put("appId", appId);

            // 发送登录请求
            String loginResponseString = ac.getSync(ApiUrls.getMobileBaseUrl() + "app/login", params);
            JSONObject loginResponseJson = new JSONObject(loginResponseString);
            String code = JsonUtils.getString(loginResponseJson, "code");
            // code为0时获得token后授权
            if (StringUtils.isEqual(code, "0")) {
                // getJSONObject throws when data is absent, and the catch below turns that into
                // false.
                JSONObject dataJson = loginResponseJson.getJSONObject("data");
                String token = JsonUtils.getString(dataJson, "token");

                // 再根据token发送授权认证
                RequestParams authParams = new RequestParams();
                authParams.put("token", token);

                String authResponseString = ac.postSync(baseUrl + "app/login", authParams);

                Log.d("snap_im_test", authResponseString);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initViews() {
        this.getButton = this.rootView.findViewById(R.id.btn_get_request);
        this.getButton.setOnClickListener(this);

        this.postButton = this.rootView.findViewById(R.id.btn_post_request);
        this.postButton.setOnClickListener(this);

        this.resultText = (TextView) this.rootView.findViewById(R.id.tv_result);
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons registered in initViews send clicks here; any other id matches no
        // case.
        switch (view.getId()) {
            case R.id.btn_get_request:
                this.sendGetRequest();
                break;
            case R.id.btn_post_request:
                this.sendPostRequest();
                break;
        }
    }

    /**
     * 发送标准的 GET 请求
     */
    private void sendGetRequest() {
        String url = this.baseUrl + "test/get";

        RequestParams params = new RequestParams();
        params.put("get", "[get]requestTime=" + CommonUtil.getCurrentDateTime());
        RequestClient ac = ApiClient.getClient();
        ac.get(this.getContext(), url, params, new GetRequestCallback(this));
    }

    /**
     * 发送标准的 POST 请求
     */
    private void sendPostRequest() {
        String url = this.baseUrl + "test/post";

        RequestParams params = new RequestParams();
        params.put("post", "[post]requestTime=" + CommonUtil.getCurrentDateTime());
        RequestClient ac = ApiClient.getClient();
        ac.post(this.getContext(), url, params, new PostRequestCallback(this));
    }
}
