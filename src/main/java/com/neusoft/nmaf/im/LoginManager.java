/*
 * Runs the login, logout and session lifecycle for the IM client. A login call resets the timing
 * counters and starts a LoginTask on a new thread; that task chains the HTTP handshakes and calls
 * onImConnected, which sets ImHelper flags, registers an ImConnectListener and opens the socket.
 * On the first socket message the listener calls handleLoginResponse, which stores the profile and
 * credentials, registers the push token and reports success. Static helpers upload the device id
 * and supply third-party login data to a JS bridge callback, either from the stored profile or
 * through a fresh request.
 */
package com.neusoft.nmaf.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.SystemUtil;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.neusoft.snap.vo.UserInfoExt;

import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    private LoginManager() {
    }


    /**
     * Sends the username and password to the "login" endpoint; the password is also saved to the
     * profile later if the login succeeds.
     */
    public void login(String username, String password, ImSendCallback callback) {
        final RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        this.login(params, "login", callback);

    }

    /**
     * The whole result map is sent as one JSON string under the "data" key to the "thirdlogin"
     * endpoint.
     */
    public void thirdPartyLogin(Map<String, String> result, ImSendCallback callback) {
        final RequestParams params = new RequestParams();
        params.put("data", new JSONObject(result).toString());
        this.login(params, "thirdlogin", callback);
    }


    private long lastTime;
    private long currentTime;
    private long totalGap;
    /**
     * Logs the time since the previous call and the running total since the last login() reset;
     * for example, login at t=1000, then calls at 1300 and 1450 log gap=300,sum=300 and then
     * gap=150,sum=450.
     */
    void logTiming(String tag) {
        currentTime = System.currentTimeMillis();
        long gap = currentTime - lastTime;
        totalGap += gap;
        lastTime = currentTime;

        Log.d("snap_im_time", "[" + tag + "]: gap=" + gap + ",sum=" + totalGap);
    }

    /**
     * Every call starts a new thread, and the result arrives only through the callback; the timing
     * counters are reset before the thread starts so the first logTiming measures from here.
     */
    public void login(final RequestParams params, final String url, final ImSendCallback callback) {
        lastTime = System.currentTimeMillis();
        totalGap = 0;

        final Thread loginThread = new Thread(new LoginTask(this, params, url, callback));
        loginThread.start();
    }

    /**
     * With no network this returns without a request, and no toast or callback is produced.
     */
    public void fetchNewMsgSettings(final Context context) {
        if (NetworkUtils.isNetworkAvailable()) {
            ImHelper.getHttpClient().postAsync(ApiUrls.getUsermsgObtainUrl(), null, new NewMsgSettingCallback(this, context));
        }
    }

    /**
     * Sends the given id together with the platform name through postSync; an IOException is
     * printed and swallowed, so callers get no signal that the upload failed.
     */
    public static void uploadDeviceId(String utdId) {
        RequestParams params = new RequestParams();
        Log.i("snap_im", "upload_device_id:" + utdId);
        params.put("deviceId", utdId);
        params.put("deviceType", SystemUtil.getPlatform());
        String savedeviceIdUrl = ApiUrls.getImApiUrl() + "device/id/save";
        try {
            String result = ImHelper.getHttpClient().postSync(savedeviceIdUrl, params);
            Log.i("snap_im", "upload_device_id:" + result);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传utdid到服务器
     *
     */
    public static void uploadCurrentDeviceId() {
        // Same request as uploadDeviceId, but the id is read from SystemUtil for the running
        // application.
        RequestParams params = new RequestParams();
        String utdId = SystemUtil.getUtdid(SnapApplication.getInstance());
        Log.i("snap_im", "upload_device_id:" + utdId);
        params.put("deviceId", utdId);
        params.put("deviceType", SystemUtil.getPlatform());
        String savedeviceIdUrl = ApiUrls.getImApiUrl() + "device/id/save";
        try {
            String result = ImHelper.getHttpClient().postSync(savedeviceIdUrl, params);
            Log.i("snap_im", "upload_device_id:" + result);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * userData is the map built by LoginTask, holding the main login JSON under "response" plus
     * "username" and "password" when they were sent. Any exception, including a failed cast or a
     * missing "result" object, ends in error code -4 instead of success.
     */
    void handleLoginResponse(ImSendCallback callback, Object userData) {
        try {
            Map<String, Object> userDataMap = (Map<String, Object>) userData;
            JSONObject result = (JSONObject) userDataMap.get("response");
            JSONObject userJsonObj = result.getJSONObject("result");
            // A fresh "loginResult" from the server is stored as a string; otherwise the value
            // already in the profile is kept, or "" when the profile has none.
            if (result.has("loginResult")) {
                userJsonObj.put("thirdPartyLoginResult", ((JSONObject) result.get("loginResult")).toString());
            } else if (UserProfileManager.getInstance() != null && UserProfileManager.getInstance().getPersonalInfo() != null) {
                String loginResult = UserProfileManager.getInstance().getPersonalInfo().getThirdPartyLoginResult() == null ? "" : UserProfileManager.getInstance().getPersonalInfo().getThirdPartyLoginResult();
                userJsonObj.put("thirdPartyLoginResult", loginResult);
            }

            if (result.has("userinfoExt")) {
                JSONObject userExtJsonObj = result.getJSONObject("userinfoExt");
                if (userExtJsonObj.has("userinfoext")) {
                    userJsonObj.put("userinfoext", userExtJsonObj.getJSONObject("userinfoext"));
                }

                if (userExtJsonObj.has("allUsers")) {
                    JSONArray allUsersJsonArr = userExtJsonObj.getJSONArray("allUsers");
                    // The allUsers array is written as one JSON string into the private
                    // "login_allUsers" preferences; commit() writes it synchronously.
                    SharedPreferences sp = SnapApplication.getInstance().getSharedPreferences("login_allUsers",Context.MODE_PRIVATE);
                    SharedPreferences.Editor mEditor = sp.edit();
                    mEditor.putString("allUsers", allUsersJsonArr.toString()).commit();
                }
            }
            // The profile is saved from the enriched user object, so the thirdPartyLoginResult and
            // userinfoext fields added above are part of what gets stored.
            UserProfileManager.getInstance().savePersonalInfo(userJsonObj.toString());
            UserProfileManager.getInstance().setAutoLogin(true);
            if (userDataMap.containsKey("username")) {
                UserProfileManager.getInstance().setUserName((String) userDataMap.get("username"));
            }
            if (userDataMap.containsKey("password")) {
                UserProfileManager.getInstance().setLastPassword((String) userDataMap.get("password"));
            }

            // 保存设备信息
            saveDeviceToken();

            // The success callback receives the same userData map, including the raw server
            // response.
            UIEventManager.getInstance().sendSuccessCallBack(callback, userData);

            logTiming("imSocket_Success");

        } catch (Exception e) {
            UIEventManager.getInstance().sendErrorCallBack(callback, -4, SnapApplication.appContext.getResources().getString(R.string.qrcode_login_data_error));
        }
    }

    /**
     * Does nothing when the team base URL is null or empty. Every exception is swallowed, so a
     * failed token upload never changes the outcome of the login.
     */
    private void saveDeviceToken() {
        if (ApiUrls.getTeamBaseUrl() == null || ApiUrls.getTeamBaseUrl().length() == 0) {
            return;
        }

        SnapApplication application = (SnapApplication) SnapApplication.getInstance();
        PersonalInfoVO profile = UserProfileManager.getInstance().getPersonalInfo();
        UserInfoExt userInfo = profile.getUserinfoext();

        try {
            final JSONObject data = new JSONObject();
            try {
                data.put("userid", userInfo.getUserid());
                data.put("devicetoken", application.getPushToken());
                // The mobile type is "android", or "android" followed by a manufacturer suffix for
                // the two makers checked below.
                String mobileType = "android";

                if (application.isHuaweiDevice()) {
                    mobileType += "-HUAWEI";
                } else if (application.isManufacturer("Xiaomi")) {
                    mobileType += "-Xiaomi";
                }
                data.put("mobiletype", mobileType);
            } catch (JSONException e) {
            }

            RequestParams params = new RequestParams();
            params.add("data", data.toString());
            // The response is not inspected; calling length() on a null result throws, and the
            // outer catch absorbs it.
            ApiClient.getClient().postMainSync(ApiUrls.getTeamBaseUrl() + "setusersettingentity", params).length();
        } catch (Exception e) {

        }
    }


    /**
     * Marks the IM session as logged in and no longer connecting before the socket is opened. The
     * listener is added before connectIm so that it is already in place when the first socket
     * message arrives.
     */
    void onImConnected(ImSendCallback callback, Object data) {
        ImHelper.setCanReConnect(false);
        ImHelper.setImLogined(true);
        ImHelper.setImConnecting(false);
        ImHelper.setLoginKey(true);

        ImConnectListener listener = new ImConnectListener(this, callback, data);
        ChatSocketManager.getInstance().addListener(listener);
        ImHelper.connectIm(false);
    }

    /**
     * Only sends the logout request; local state is left to LogoutCallback and to the session
     * methods below.
     */
    public void logout(ImSendCallback callback) {
        ApiClient.postMainRaw("logout", new LogoutCallback(this, callback));
    }

    /**
     * Disconnects the HTTP client, shuts down the IM connection and marks it logged out, then
     * drops socket subscriptions.
     */
    public void clearSession() {
        ApiClient.disconnect();
        ImHelper.shutdownIm();
        ImHelper.setImLogined(false);

        ChatSocketManager.getInstance().resetSubscriptions();
    }

    /**
     * Unlike clearSession, this leaves the HTTP client and the logged-in flag as they are and only
     * disables reconnecting.
     */
    public void resetSession() {
        ImHelper.shutdownIm();
        ImHelper.setCanReConnect(false);
        ChatSocketManager.getInstance().resetSubscriptions();
    }

    /**
     * Always calls the callback exactly once. When both the stored result and userinfoext exist,
     * the result is parsed and extended with smallUserId and smallUserNickName; on a parse error,
     * or when either is missing, the stored string is passed unchanged, which may be null.
     */
    public static void fillThirdPartyLoginResult(CallBackFunction callBackFunction) {
        String loginResult;
        PersonalInfoVO vo = UserProfileManager.getInstance().getPersonalInfo();
        loginResult = vo.getThirdPartyLoginResult();
        if (vo.getUserinfoext() != null && loginResult != null) {
            try {
                JSONObject thidPartyLoginResults = new JSONObject(vo.getThirdPartyLoginResult());
                thidPartyLoginResults.put("smallUserId", getSmallUserId());
                thidPartyLoginResults.put("smallUserNickName", vo.getUserinfoext().getA_yaming());
                loginResult = thidPartyLoginResults.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        callBackFunction.onCallBack(loginResult);
    }

    private static String getSmallUserId() {
        return resolveUserId(UserProfileManager.getInstance().getPersonalInfo().getUserinfoext());
    }

    /**
     * When dataFrom starts with the fixed prefix literal, the id is the remainder: prefix plus
     * "abc123" gives "abc123", and the bare prefix gives "". Any other or null dataFrom, or an
     * exception while reading it, falls back to getUserid().
     */
    static String resolveUserId(UserInfoExt userInfo) {
        String userId;
        if (userInfo.getDataFrom() != null) {
            try {
                if(userInfo.getDataFrom().startsWith("weixin")){
                    userId = userInfo.getDataFrom().substring("weixin".length());
                } else {
                    userId = userInfo.getUserid();
                }
            } catch (Exception e) {
                userId = userInfo.getUserid();
            }
        } else {
            userId = userInfo.getUserid();
        }

        return userId;
    }

    /**
     * Chooses between a password login and a third-party login from whether dataFrom is null. A
     * password login needs both the saved username and password to be non-empty; if either is
     * missing, it answers through fillThirdPartyLoginResult and returns without sending any
     * request.
     */
    public static void autoLogin(final CallBackFunction callBackFunction) {
        SmallUserInfoCallback callback = new SmallUserInfoCallback(callBackFunction);
        final UserProfileManager userProfileManager = UserProfileManager.getInstance();
        UserInfoExt user = userProfileManager.getPersonalInfo().getUserinfoext();
        RequestParams params = new RequestParams();
        String serverUrl;
        if (user.getDataFrom() == null) {
            serverUrl = ApiUrls.getMobileBaseUrl() + "active/HSLogin";
            String userName = null;
            String pwd = null;
            if (userProfileManager.getShowUserName() != null && userProfileManager.getShowUserName().length() > 0) {
                userName = userProfileManager.getShowUserName();
            } else {
                fillThirdPartyLoginResult(callBackFunction);
                return;
            }

            if (userProfileManager.getShowLastPassword() != null && userProfileManager.getShowLastPassword().length() > 0) {
                pwd = userProfileManager.getShowLastPassword();
            } else {
                fillThirdPartyLoginResult(callBackFunction);
                return;
            }

            params.put("username", userName);
            params.put("password", pwd);
        } else {
            // The third-party branch sends the resolved id, the nickname and a fixed dataFrom
            // value instead of a password.
            serverUrl = ApiUrls.getMobileBaseUrl() + "active/HSThirdLogin";
            params.put("uid", resolveUserId(user));
            params.put("name", user.getA_yaming());
            params.put("dataFrom", "weixin");
        }
        // The response goes to SmallUserInfoCallback, which wraps the JS bridge callback.
        ApiClient.postRaw(serverUrl, params, callback);
    }
}
