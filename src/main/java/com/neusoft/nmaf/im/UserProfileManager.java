/*
 * Process-wide singleton that keeps the signed-in user's profile, login details, feature flags and
 * personal settings, with lazily loaded in-memory copies. All of this lives in a "UserProfile"
 * key-value store. Personal info is read from the "CurrentUser" JSON on first access. It is
 * replaced by savePersonalInfo, UserInfoUpdateCallback and updateUserInfoExt. queryAllConfig
 * writes server config pairs into the same store that the flag getters parse. Settings use a
 * separate "usetting" store that is available only once a user with an id is known, and they are
 * saved on a background thread.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.cache.KeyValueStore;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.reponse.PersonalInfoResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.LastLoginInfo;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.neusoft.snap.vo.PersonalSettingVO;
import com.neusoft.snap.vo.UserInfoExt;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户Profile管理类
 */
public class UserProfileManager {

    private static UserProfileManager instance;

    /**
     * Package-visible so the response callbacks can read and replace it directly. It is null until
     * loaded or saved.
     */
    PersonalInfoVO personalInfo = null;

    /**
     * Each flag field holds the default returned until the store has a recognized value for it.
     * After that it caches the last recognized value.
     */
    private boolean displayOrganization = true;
    private boolean friendChatOnly = false;
    private boolean needChangePassword = false;
    private boolean registerable = false;
    private boolean showAbout = true;
    private boolean cycleOfFriends = false;
    private boolean microappPersonalSwitch = true;
    private boolean enableFriend = true;
    private boolean enablePan = false;

    /**
     * Stays empty until a non-empty SLIDE_PICTURES value is read.
     */
    private String slidePictures[] = new String[] {};

    private String lastValue = "";

    private PersonalSettingVO personalSetting = null;

    /**
     * Creation happens under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized UserProfileManager getInstance() {
        if (instance == null) {
            instance = new UserProfileManager();
        }

        return instance;
    }

    /**
     * Initialized before the private constructor body runs, so the store exists before getInstance
     * returns.
     */
    KeyValueStore profileStore = new KeyValueStore("UserProfile");

    private UserProfileManager() {
    }

    public synchronized PersonalInfoVO getPersonalInfo() {
        // The store is read only while nothing is cached. If the stored JSON is empty or fails to
        // parse, personalInfo stays null and the next call reads the store again.
        if (personalInfo == null) {
            String userJson = profileStore.getString("CurrentUser", "");
            if (StringUtils.isNotEmpty(userJson)) {
                try {
                    personalInfo = JsonUtils.fromJson(userJson, PersonalInfoVO.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 获取信息完善度
            if (personalInfo != null) {
                // Completion is recomputed only when info is loaded here, not when another method
                // replaces personalInfo.
                SnapApplication.density = PersonalInfoResponse.getCompletion(personalInfo);
            }
        }
        return personalInfo;
    }

    public synchronized void setUpdateLoading(boolean isLoading) {
        profileStore.getEditor().putBoolean("UpdateLoadingFlag", isLoading).commit();
    }

    public synchronized boolean isUpdateLoading() {
        return profileStore.getBoolean("UpdateLoadingFlag", false);
    }

    public synchronized String[] getSlidePictures() {
        String value = profileStore.getString("SLIDE_PICTURES", "");
        // The value is comma-separated, so "a.png,b.png" yields two entries. An empty value
        // returns the previous array.
        if (StringUtils.isNotEmpty(value)) {
            slidePictures = StringUtils.split(value, ",");
        }
        return slidePictures;
    }

    public synchronized boolean isFriendChatOnly() {
        String value = profileStore.getString("FRIEND_CHAT_ONLY", "");
        if (StringUtils.isNotEmpty(value)) {
            // This flag uses "1" for true and "2" for false. Any other value, including "0", keeps
            // the cached result.
            if (value.equals("1")) {
                friendChatOnly = true;
            } else if (value.equals("2")) {
                friendChatOnly = false;
            }
        }
        return friendChatOnly;
    }

    /**
     * This and the following flags use "1" for true and "0" for false. Any other value keeps the
     * cached result, which starts at the field's default.
     */
    public synchronized boolean isMicroappPersonalSwitch() {
        String value = profileStore.getString("MICROAPP_PERSONAL_SWITCH", "");
        if (StringUtils.isNotEmpty(value)) {
            if (value.equals("1")) {
                microappPersonalSwitch = true;
            } else if (value.equals("0")) {
                microappPersonalSwitch = false;
            }
        }
        return microappPersonalSwitch;
    }

    public synchronized boolean isShowAbout() {
        String value = profileStore.getString("SHOW_ABOUT", "");
        if (StringUtils.isNotEmpty(value)) {
            if (value.equals("1")) {
                showAbout = true;
            } else if (value.equals("0")) {
                showAbout = false;
            }
        }
        return showAbout;
    }

    public synchronized boolean isCycleOfFriends() {
        String value = profileStore.getString("CYCLE_OF_FRIENDS", "");
        if (StringUtils.isNotEmpty(value)) {
            if (value.equals("1")) {
                cycleOfFriends = true;
            } else if (value.equals("0")) {
                cycleOfFriends = false;
            }
        }
        return cycleOfFriends;
    }

    public synchronized boolean isNeedChangePassword() {
        String pwd = profileStore.getString("NEED_CHANGE_PASSWORD", "");
        if (StringUtils.isNotEmpty(pwd)) {
            if (pwd.equals("1")) {
                needChangePassword = true;
            } else if (pwd.equals("0")) {
                needChangePassword = false;
            }
        }
        return needChangePassword;
    }
    
    public synchronized boolean isDisplayOrganization() {
        String pwd = profileStore.getString("DISPLAY_ORGANIZATION", "");
        if (StringUtils.isNotEmpty(pwd)) {
            if (pwd.equals("1")) {
                displayOrganization = true;
            } else if (pwd.equals("0")) {
                displayOrganization = false;
            }
        }
        return displayOrganization;
    }

    public synchronized boolean isEnableFriend() {
        String pwd = profileStore.getString("ENABLE_FRIEND", "");
        if (StringUtils.isNotEmpty(pwd)) {
            if (pwd.equals("1")) {
                enableFriend = true;
            } else if (pwd.equals("0")) {
                enableFriend = false;
            }
        }
        return enableFriend;
    }
    
    public synchronized boolean isEnablePan() {
        String pwd = profileStore.getString("ENABLE_PAN", "");
        if (StringUtils.isNotEmpty(pwd)) {
            if (pwd.equals("1")) {
                enablePan = true;
            } else if (pwd.equals("0")) {
                enablePan = false;
            }
        }
        return enablePan;
    }

    public synchronized boolean isRegisterable() {
        // The key is read as "REGIESTERABLE", so only that spelling in the stored config changes
        // this flag.
        String pwd = profileStore.getString("REGIESTERABLE", "");
        if (StringUtils.isNotEmpty(pwd)) {
            if (pwd.equals("1")) {
                registerable = true;
            } else if (pwd.equals("0")) {
                registerable = false;
            }
        }
        return registerable;
    }

    public synchronized String getUserId() {
        // Returns "" rather than null when no user is loaded. While nothing is loaded, each call
        // retries reading the store.
        return getPersonalInfo() != null ? getPersonalInfo().getUserId() : "";
    }

    /**
     * Builds the avatar list in large, middle, small order before persisting, so the saved JSON
     * includes it. An empty string changes nothing, and a parse error propagates to the caller.
     */
    public synchronized void savePersonalInfo(String user) throws Exception {
        if (StringUtils.isNotEmpty(user)) {
            personalInfo = JsonUtils.fromJson(user, PersonalInfoVO.class);
            List<String> avatars = new ArrayList<String>();
            avatars.add(ApiUrls.getLargeUserAvatarUrl(personalInfo.getUserId()));
            avatars.add(ApiUrls.getMiddleUserAvatarUrl(personalInfo.getUserId()));
            avatars.add(ApiUrls.getSmallUserAvatarUrl(personalInfo.getUserId()));
            personalInfo.setAvatars(avatars);
            String value = JsonUtils.toJson(personalInfo);
            profileStore.getEditor().putString("CurrentUser", value).commit();
        }
    }

    public synchronized void queryAllConfig(ImSendCallback callback) {

        RequestParams params = new RequestParams();
        // ConfigQueryCallback receives the reply and writes each returned pair into profileStore.
        ApiClient.post(ApiUrls.getMobileBaseUrl() + "sysconfig/queryall", null, new ConfigQueryCallback(
            this, callback));
    }

    public synchronized void obtainUser(ImSendCallback callback) {
        // Reads the field directly, not through getPersonalInfo, so personal info must already be
        // in memory.
        String userId = this.personalInfo.getUserId();
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // UserInfoUpdateCallback receives the reply and replaces personalInfo.
        ApiClient.postMain("user/obtain", params, new UserInfoUpdateCallback(this, callback));
    }

    public synchronized LastLoginInfo getLastLoginInfo() {
        LastLoginInfo info = new LastLoginInfo();
        info.setAutoLogin(profileStore.getBoolean("AutoLogin", false));
        // Auto-login is reported as off whenever no personal info can be loaded, regardless of the
        // stored flag.
        if (getPersonalInfo() == null) {
            info.setAutoLogin(false);
        }
        String username = "";
        username = profileStore.getString("UserName", "");
        // Username and password are set only when non-empty; otherwise LastLoginInfo keeps its own
        // defaults.
        if (StringUtils.isNotEmpty(username)) {
            info.setUsername(username);
        }
        String pwd = "";
        pwd = profileStore.getString("LastPassword", "");
        if (StringUtils.isNotEmpty(pwd)) {
            info.setPassword(pwd);
        }
        return info;
    }

    public synchronized void setUserName(String username) {
        profileStore.getEditor().putString("UserName", username).commit();
    }

    public synchronized void setLastPassword(String password) {
        profileStore.getEditor().putString("LastPassword", password).commit();
    }

    /**
     * 展示登录名
     * 
     * @param username
     */
    public void setShowUserName(String username) {
        // Stored under keys separate from UserName and LastPassword, so changing the shown values
        // leaves the login values unchanged.
        profileStore.getEditor().putString("show_UserName", username).commit();
    }

    /**
     * 展示登录密码
     * 
     * @param pwd
     */
    public void setShowLastPassword(String pwd) {
        profileStore.getEditor().putString("show_LastPassword", pwd).commit();
    }

    /**
     * 获取展示登录名
     * 
     * @return
     */
    public String getShowUserName() {
        return profileStore.getString("show_UserName", "");
    }

    /**
     * 获取展示登录密码
     * 
     * @return
     */
    public String getShowLastPassword() {
        return profileStore.getString("show_LastPassword", "");
    }

    public synchronized void setAutoLogin(boolean autoLogin) {
        profileStore.getEditor().putBoolean("AutoLogin", autoLogin).commit();
    }

    public synchronized void setPushToken(String token) {
        profileStore.getEditor().putString("PushToken", token).commit();
    }

    public synchronized String getPushToken() {

        return profileStore.getString("PushToken", "");
    }

    public synchronized PersonalSettingVO getPersonalSetting() {
        // The store is read only while nothing is cached in memory.
        if (personalSetting == null) {
            KeyValueStore settingStore = getSettingsProfile();
            if (settingStore != null) {
                String userJson = settingStore.getString("usetting", "");
                if (StringUtils.isNotEmpty(userJson)) {
                    try {
                        personalSetting = JsonUtils.fromJson(userJson, PersonalSettingVO.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // 防止以前没有这个设置，Null则需要生成一个
        if (personalSetting == null) {
            personalSetting = new PersonalSettingVO();
        }
        return personalSetting;
    }

    /**
     * Creates a new store object on each call. It returns null when no user id is known, so
     * callers must check.
     */
    final KeyValueStore getSettingsProfile() {
        PersonalInfoVO user = getPersonalInfo();
        return user != null && StringUtils.isNotEmpty(user.getUserId()) ? new KeyValueStore("usetting", true)
                : null;
    }

    public synchronized void setPersonalSetting(PersonalSettingVO setting) {
        this.personalSetting = setting;
        // Memory is updated at once, but the write happens on a new thread, so reading the store
        // right away may still see the old value.
        new Thread(new SettingsSaveTask(this, setting)).start();
    }

    public synchronized void updateUserInfoExt(String userInfoExt) {
        if (StringUtils.isNotEmpty(userInfoExt)) {
            UserInfoExt ext = null;
            try {
                // On a parse failure ext stays null, and that null extension is still set and
                // saved below.
                ext = JsonUtils.fromJson(userInfoExt, UserInfoExt.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Uses the in-memory personalInfo directly, so it must already be loaded. An empty
            // argument skips the update entirely.
            this.personalInfo.setUserinfoext(ext);
            String value = JsonUtils.toJson(personalInfo);
            profileStore.getEditor().putString("CurrentUser", value).commit();
        }
    }

}
