/*
 * Builds full request URLs for the IM, mobile, file, download, avatar and team services by
 * appending fixed paths and query strings to base URLs from the shared ServerUrlConfig. Every
 * accessor fetches that config through getUrlConfig on each call, so each result reflects whatever
 * config ServerConfig returns at that moment. Paths are joined by plain concatenation, so each
 * base URL is expected to end with a slash. Most avatar helpers add a random query value, and
 * getImHost and getMobileHost cut one path segment out of a base URL by counting slashes.
 */
package com.neusoft.nmaf.im.config;

import com.neusoft.nmaf.common.ServerConfig;

import java.util.Random;

/**
 * ClassName: ApiUrls
 * Function: Im 接口地址
 */
public class ApiUrls {
    
    /**
     * Despite its name, this returns the config's source-host value, which ServerUrlConfig stores
     * in its upload field; the sourceBaseUrl field is exposed by getSourceBaseUrlValue instead.
     */
    public static String getSourceBaseUrl(){
        return getUrlConfig().getSourceHostBaseUrl();
    }

    
    public static String getMobileBaseUrl() {
        return getUrlConfig().getMobileBaseUrl();
    }

    public static String getMobileApiUrl() {
        return getMobileBaseUrl() + "mobile/";
    }
    
    public static String getImApiUrl() {
        return getUrlConfig().getImBaseUrl();
    }

    public static String getLoginUrl() {
        return getImApiUrl() + "mobile/login";
    }

    public static String getImHost() {
        String imApiUrl = getImApiUrl();
        StringBuffer sb = new StringBuffer();
        int count = 0;
        // The loop stops once a fourth slash has been counted, so the rest of the URL is never
        // scanned.
        for (int i = 0; i < imApiUrl.length() && count <= 3; i++) {
            char ch = imApiUrl.charAt(i);
            if (ch == '/') {
                count++;
            }
            // Only characters seen while exactly three slashes have been counted are kept, so the
            // third slash itself is included and the fourth is not.
            if (count == 3) {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    public static String getMobileHost() {
        // Same slash-counting extraction as getImHost, applied to the mobile base URL instead of
        // the IM one.
        String imApiUrl = getMobileBaseUrl();
        StringBuffer sb = new StringBuffer();
        int count = 0;
        for (int i = 0; i < imApiUrl.length() && count <= 3; i++) {
            char ch = imApiUrl.charAt(i);
            if (ch == '/') {
                count++;
            }
            if (count == 3) {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
    
    public static String getImSearchUrl() {
        // The trailing '?' leaves the query string to the caller, which appends its parameters
        // directly.
        return getImApiUrl() + "im/user/search.ajax?";
    }

    public static String getFriendSearchUrl() {
        return getMobileBaseUrl() + "search/searchfriend.ajax?";
    }

    public static String getFileBaseUrl() {
        return getUrlConfig().getFileBaseUrl();
    }
    
    public static String getDownloadBaseUrl() {
        return getUrlConfig().getDownloadBaseUrl();
    }
    
    public static String getSourceBaseUrlValue() {
        return getUrlConfig().getSourceBaseUrl();
    }

    public static String getTeamBaseUrl() {
        return getUrlConfig().getTeamBaseUrl();
    }
    

    public static String getDiscussionGroupAvatarUrl(String avatarId) {
        // Unlike the user avatar URLs, this one carries no random parameter, so the same avatarId
        // always gives the same URL; the "_discussionGroup" suffix is appended to the id.
        return getAvatarBaseUrl() + "avatar/obtain?avatarId=" + avatarId + "_discussionGroup";
    }

    public static String getSmallUserAvatarUrl(String avatarId) {
        // A new Random gives a value from 0 to 999 for the random parameter, so repeated calls for
        // the same avatar usually yield different URLs.
        Random random = new Random();
        int randomId = random.nextInt(1000);
        return getAvatarBaseUrl() + "avatar/obtain?avatarId=" + avatarId + "_user_small&random=" + randomId;
    }

    public static String getMiddleUserAvatarUrl(String avatarId) {
        // Always passes true, so the middle-size URL gets a random parameter like the small and
        // large ones.
        return getUserAvatarUrl(avatarId, true);
    }

    public static String getUserAvatarUrl(String avatarId, boolean randomFlag) {
        // With randomFlag false the parameter stays 0, giving a stable URL such as
        // "...avatarId=abc_user_middle&random=0"; with true it is 0 to 999.
        int var = 0;
        if (randomFlag) {
            Random random = new Random();
            var = random.nextInt(1000);
        }
        return getAvatarBaseUrl() + "avatar/obtain?avatarId=" + avatarId + "_user_middle&random=" + var;
    }
    
    public static String getLargeUserAvatarUrl(String avatarId) {
        Random random = new Random();
        int randomId = random.nextInt(1000);
        return getAvatarBaseUrl() + "avatar/obtain?avatarId=" + avatarId + "_user_large&random=" + randomId;
    }
    
    public static String getOriginalUserAvatarUrl(String avatarId) {
        Random random = new Random();
        int randomId = random.nextInt(1000);
        return getAvatarBaseUrl() + "avatar/obtain?avatarId=" + avatarId + "_user_original&random=" + randomId;
    }

    public static String getConferenceObtainUrl() {
        return getImApiUrl() + "conference/obtain";
    }

    public static String getConferenceCancelUrl() {
        return getImApiUrl() + "conference/cancel";
    }
    
    public static String getFileThumbnailUrl(String fileId) {
        // File URLs come in two forms on the same download endpoint: thumbnail=1 asks for the
        // thumbnail, and getFileUrl omits it.
        return getFileBaseUrl()+"download?id="+fileId+"&thumbnail=1";
    }

    public static String getFileUrl(String fileId) {
        return getFileBaseUrl()+ "download?id=" + fileId;
    }

    public static String getDownloadThumbnailUrl(String fileId) {
        // Same id and thumbnail pair as the file URLs, but rooted at the separate download base
        // URL.
        return getDownloadBaseUrl() + "download?id=" + fileId +"&thumbnail=1";
    }

    public static String getDownloadUrl(String fileId) {
        return getDownloadBaseUrl() + "download?id=" + fileId;
    }
    
    
    public static String getUnpushedSingleRecordUrl() {
        return getImApiUrl() + "mobile/record/obtain/unpushed/single";
    }
    
    public static String getUnpushedGroupRecordUrl() {
        return getImApiUrl() + "mobile/record/obtain/unpushed/group";
    }
    
    public static String getRemoveUnpushedRecordUrl() {
        return getImApiUrl() + "mobile/record/remove/unpushed";
    }
    
    
    public static String getGroupBasicUrl() {
        return getImApiUrl() + "group/obtain/basic";
    }

    public static String getConferenceCreateUrl() {
        return getImApiUrl() + "conference/create";
    }
    
    public static String getAvatarBaseUrl(){
        return getUrlConfig().getAvatarBaseUrl();
    }
    
    /**
     * 获取用户通知消息设置信息
     */
    public static String getUsermsgObtainUrl() {
        // Uses the IM base URL directly, which is the same value getImApiUrl returns.
        return getUrlConfig().getImBaseUrl() + "usermsg/obtain";
    }
    
    /**
     * 设置用户消息通知状态
     * @param flag true 开启；false 关闭
     */
    public static String getSetNotificationUrl(String flag) {
        // flag is inserted as text into notifyStatus, so callers pass its string form such as
        // "true" or "false".
        return getUrlConfig().getImBaseUrl() + "usermsg/setnotification?notifyStatus=" + flag;
    }

    /**
     * 设置用户消息声音提示状态
     * @param flag true 开启；false 关闭
     */
    public static String getSetSoundUrl(String flag) {
        return getUrlConfig().getImBaseUrl() + "usermsg/setsound?soundStatus=" +flag;
    }

    /**
     * 设置用户消息震动提示状态
     * @param flag true 开启；false 关闭
     */
    public static String getSetVibrationUrl(String flag) {
        return getUrlConfig().getImBaseUrl() + "usermsg/setvibration?vibrationStatus=" + flag;
    }

    /**
     * 获取群组消息不打扰状态
     * @param groupId 群组id
     */
    public static String getGroupMsgObtainUrl(String groupId) {
        return getUrlConfig().getImBaseUrl() + "groupmsg/obtain?groupId=" + groupId;
    }

    /**
     * 设置群组消息不打扰状态
     * @param groupId 群组id
     * @param status 规则：0 接收消息 ; 1 不接收消息 ;
     */
    public static String getSetGroupStatusUrl(String groupId, String status) {
        return getUrlConfig().getImBaseUrl() + "groupmsg/setstatus?groupId="
            + groupId + "&status=" + status;
    }

    
    public static String getUpdateUserProfileFieldUrl(String fieldName, String fieldValue) {
        // Sends one field per request as fieldName and fieldValue query parameters, on the same
        // path that getUpdateUserProfileUrl returns without parameters.
        return getMobileBaseUrl() + "mobile/userprofile/update?fieldName=" + fieldName + "&fieldValue="
            + fieldValue;
    }

    /**
     * @return the updateUserProfileUrl
     */
    public static String getUpdateUserProfileUrl() {
        return getMobileBaseUrl() + "mobile/userprofile/update";
    }

    /**
     * @Return the appBaseUrl
     */
    
    public static String getAppBaseUrl() {
        // Returns the value ServerUrlConfig keeps in appRootBaseUrl; getAppRootUrl returns exactly
        // the same value.
        return getUrlConfig().getAppBaseUrl();
    }
    
    public static String getTeamHomeUrl() {
        return getImApiUrl() + "team/home";
    }
    
    public static String getTeamFeedsUrl() {
        return getImApiUrl() + "team/feeds";
    }
    
    public static String getDiscussionDetailUrl(){
        return getImApiUrl() + "discussion/detail";
    }
    
    public static String getDiscussionDeleteUrl(){
        return getImApiUrl() + "discussion/delete";
    }
    
    public static String getTeamDetailUrl(){
        return getImApiUrl() + "team/detail";
    }
    
    public static String getTeamDetailUpdateUrl(){
        return getImApiUrl() + "team/detail/update";
    }

    public static String getTeamDissolveUrl(){
        return getImApiUrl() + "team/dissolve";
    }

    public static String getDiscussionCreateUrl() {
        return getImApiUrl() + "discussion/create";
    }

    public static String getImageObtainUrl(String imageId) {
        // Images are fetched from the avatar base URL, with the id as a path segment rather than a
        // query parameter.
        return getAvatarBaseUrl()+ "image/obtain/" + imageId;
    }

    public static String getDiscussionCommentUrl() {
        return getImApiUrl() + "discussion/comment";
    }

    public static String getDiscussionSupportUrl() {
        return getImApiUrl() + "discussion/support";
    }

    public static String getDiscussionCancelSupportUrl() {
        return getImApiUrl() + "discussion/cancelsupport";
    }
    
    public static String getAppRootUrl() {
        return getUrlConfig().getAppBaseUrl();
    }

    public static String getPushBaseUrl() {
        return getUrlConfig().getPushBaseUrl();
    }
    
    public static String getFileThumbBaseUrl() {
        return getUrlConfig().getFileThumbBaseUrl();
    }
    
    public static String getOauthBaseUrl(){
        return getUrlConfig().getOauthBaseUrl();
    }
    
    public static String getUserTokenUrl(){
        return getUrlConfig().getUserTokenUrl();
    }
    
    public static String getGroupAvatarBaseUrl() {
        return getUrlConfig().getGroupAvatarBaseUrl();
    }
    
    public static String getConferenceBaseUrl() {
        return getUrlConfig().getConferenceBaseUrl();
    }
    
    public static String getContactBaseUrl() {
        return getUrlConfig().getContactBaseUrl();
    }
    
    
    public static String getSearchBaseUrl() {
        return getUrlConfig().getSearchBaseUrl();
    }
    
    public static String getOrgBaseUrl() {
        return getUrlConfig().getOrgBaseUrl();
    }
    
    
    public static String getRegisterBaseUrl() {
        return getUrlConfig().getRegisterBaseUrl();
    }  
    
    public static String getStatisticsBaseUrl() {
        return getUrlConfig().getStatisticsBaseUrl();
    }
    /**
     * 完善用户信息接口
     */
    public static String getUpdatePersonalExtUrl() {
        // These register endpoints hang off the mobile base URL, not the register base URL from
        // the config.
        return getMobileBaseUrl() + "register/updateUserPersonalExt.ajax";
    }
    /**
     *验证码校验接口
     */
    
    public static String getCheckMobileIdentityUrl() {
        return getMobileBaseUrl() + "register/checkMobileIdentityExtend.ajax";
    }
    /**
     * 获取擎小秋随机动画接口
     */
    public static String getRandomQxqUrl() {
        return getMobileBaseUrl() + "register/randomQXQ.ajax";
    }
    /**
     * 获取用户的Code码接口
     */
    public static String getUserCodeUrl() {
        return getMobileBaseUrl() + "register/userCode.ajax";
    }
    
    /**
     * 电话配置接口
     */
    public static String getCustomerServiceUrl(){
        return getMobileBaseUrl() + "register/customerServiceInfo.ajax";
    }
    
    /**
     * 像服务器发送第一次获取用户信息
     */
    public static String getUserProfileObtainUrl(){
        // Built on getMobileApiUrl, so the result contains the "mobile/" segment after the mobile
        // base URL.
        return getMobileApiUrl() + "userprofile/obtain";
    }
    
    /**
     * 第三方注册用户时，绑定的公众号
     */
    public static String getThirdUserInfoUrl(){
        // The third-party account endpoints share the mobile API prefix plus "third/".
        return getMobileApiUrl() + "third/getUserInfo";
    }

    /**
     * 发送绑定手机号验证码
     */
    public static String getSendBindingPhoneCodeUrl(){
        return getMobileApiUrl() + "third/send_binding_phone_code";
    }
    
    /**
     * 设置手机号
     */
    public static String getSetMobileUrl(){
        return getMobileApiUrl() + "third/setMobile";
    }

    /**
     * 绑定微信
     */
    public static String getBindWeixinUrl(){
        return getMobileApiUrl() + "third/bindingOrUnBindingWeiXin";
    }
    

    /**
     * Single access point for the shared URL config; every accessor calls it afresh, so nothing is
     * cached in this class.
     */
    private static ServerUrlConfig getUrlConfig() {
        return ServerConfig.getImConfig();
    }
    
}
