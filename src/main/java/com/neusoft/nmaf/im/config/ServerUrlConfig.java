/*
 * Holds the base URLs of the servers the IM client talks to, as plain mutable fields with getters
 * and setters and no validation; ApiUrls reads them to build request URLs. Three accessor pairs
 * map to fields with other names: the app base URL lives in appRootBaseUrl, the mobile base URL in
 * appBaseUrl, and the source-host base URL in uploadBaseUrl. A value never set stays null, and
 * Java string concatenation in ApiUrls then turns it into the text "null".
 */
package com.neusoft.nmaf.im.config;

/**
 * ClassName: ServerUrlConfig
 * Function: 服务器域名配置
 */
public class ServerUrlConfig {
    /** 测试联通性 **/
    private String sourceBaseUrl;

    /** 移动服务地址 */
    private String appBaseUrl;

    /**
     * Backing field for getAppBaseUrl and setAppBaseUrl; the field named appBaseUrl above belongs
     * to the mobile base URL accessors instead.
     */
    private String appRootBaseUrl;

    /** push服务地址 */
    private String pushBaseUrl;

    /** team服务地址 */
    private String teamBaseUrl;

    /** 下载的根地址 */
    private String downloadBaseUrl;

    /** 文件根地址 */
    private String fileBaseUrl;

    /** 文件缩略图根地址 */
    private String fileThumbBaseUrl;

    /** 资源上传的根地址 */
    private String uploadBaseUrl;

    /**
     * IM server base URL, from which ApiUrls builds most IM endpoints such as login, conference
     * and team paths.
     */
    private String imBaseUrl;

    /** 头像根地址 */
    private String avatarBaseUrl;

    /** 用户中心路径 */
    private String userTokenUrl;

    /** oauth路径 */
    private String oauthBaseUrl;

    /** 群头像根路径 */
    private String groupAvatarBaseUrl;

    /** 会议系统 */
    private String conferenceBaseUrl;
    
    private String contactBaseUrl;
    
    private String searchBaseUrl;
    
    private String orgBaseUrl;
    
    private String registerBaseUrl;
    
    private String thirdBaseUrl;
    
    private String  avatarCacheBaseUrl;
    
    private String statisticsBaseUrl;
    /**
     * getSourceBaseUrl:(测试联通性).
     */
    public String getSourceBaseUrl() {
        // Exposed to ApiUrls as getSourceBaseUrlValue, separate from the source-host value
        // returned by ApiUrls.getSourceBaseUrl.
        return sourceBaseUrl;
    }

    /**
     * setSourceBaseUrl:(测试联通性).
     */
    public void setSourceBaseUrl(String sourceBaseUrl) {
        this.sourceBaseUrl = sourceBaseUrl;
    }

    public String getAppBaseUrl() {
        // Reads appRootBaseUrl, not appBaseUrl; ApiUrls exposes it as both getAppBaseUrl and
        // getAppRootUrl.
        return appRootBaseUrl;
    }

    public void setAppBaseUrl(String appBaseUrl) {
        // Writes appRootBaseUrl, so setting the app base URL leaves the mobile base URL untouched.
        this.appRootBaseUrl = appBaseUrl;
    }

    public String getPushBaseUrl() {
        return pushBaseUrl;
    }

    public void setPushBaseUrl(String pushBaseUrl) {
        this.pushBaseUrl = pushBaseUrl;
    }

    public String getTeamBaseUrl() {
        return teamBaseUrl;
    }

    public void setTeamBaseUrl(String teamBaseUrl) {
        this.teamBaseUrl = teamBaseUrl;
    }

    public String getDownloadBaseUrl() {
        return downloadBaseUrl;
    }

    public void setDownloadBaseUrl(String downloadBaseUrl) {
        this.downloadBaseUrl = downloadBaseUrl;
    }

    public String getSourceHostBaseUrl() {
        // The source-host value is stored in uploadBaseUrl, which has no accessor of its own;
        // ApiUrls.getSourceBaseUrl returns it.
        return uploadBaseUrl;
    }

    public void setSourceHostBaseUrl(String sourceHostBaseUrl) {
        this.uploadBaseUrl = sourceHostBaseUrl;
    }

    public String getMobileBaseUrl() {
        // Returns the field named appBaseUrl, the mobile service address; ApiUrls builds the
        // mobile API prefix and the register endpoints from it.
        return appBaseUrl;
    }

    public void setMobileBaseUrl(String mobileBaseUrl) {
        // Setting this also changes ApiUrls.getMobileHost, which slices a path segment out of this
        // value.
        this.appBaseUrl = mobileBaseUrl;
    }

    public String getImBaseUrl() {
        // Each ApiUrls IM endpoint appends a path directly to this value, so it needs a trailing
        // slash.
        return imBaseUrl;
    }

    public void setImBaseUrl(String imBaseUrl) {
        this.imBaseUrl = imBaseUrl;
    }

    public String getAvatarBaseUrl() {
        // Avatar and image URLs in ApiUrls are built from this base.
        return avatarBaseUrl;
    }

    public void setAvatarBaseUrl(String avatarBaseUrl) {
        this.avatarBaseUrl = avatarBaseUrl;
    }

    /**
     * @Return the fileBaseUrl
     */

    public String getFileBaseUrl() {
        return fileBaseUrl;
    }

    /**
     * @param  fileBaseUrl
     *             the fileBaseUrl to set
     */

    public void setFileBaseUrl(String fileBaseUrl) {
        this.fileBaseUrl = fileBaseUrl;
    }

    /**
     * @Return the fileThumbBaseUrl
     */

    public String getFileThumbBaseUrl() {
        return fileThumbBaseUrl;
    }

    /**
     * @param  fileThumbBaseUrl
     *             the fileThumbBaseUrl to set
     */

    public void setFileThumbBaseUrl(String fileThumbBaseUrl) {
        this.fileThumbBaseUrl = fileThumbBaseUrl;
    }

    /**
     * @Return the userTokenUrl
     */

    public String getUserTokenUrl() {
        return userTokenUrl;
    }

    /**
     * @param  userTokenUrl
     *             the userTokenUrl to set
     */

    public void setUserTokenUrl(String userTokenUrl) {
        this.userTokenUrl = userTokenUrl;
    }

    public String getOauthBaseUrl() {
        return oauthBaseUrl;
    }

    public void setOauthBaseUrl(String oauthBaseUrl) {
        this.oauthBaseUrl = oauthBaseUrl;
    }

    public String getConferenceBaseUrl() {
        return conferenceBaseUrl;
    }

    public void setConferenceBaseUrl(String conferenceBaseUrl) {
        this.conferenceBaseUrl = conferenceBaseUrl;
    }

    public String getContactBaseUrl() {
        return contactBaseUrl;
    }

    public void setContactBaseUrl(String contactBaseUrl) {
        this.contactBaseUrl = contactBaseUrl;
    }

    public String getSearchBaseUrl() {
        return searchBaseUrl;
    }

    public void setSearchBaseUrl(String searchBaseUrl) {
        this.searchBaseUrl = searchBaseUrl;
    }

    public String getGroupAvatarBaseUrl() {
        return groupAvatarBaseUrl;
    }

    /**
     * @param groupAvatarBaseUrl the groupAvatarBaseUrl to set
     */
    public void setGroupAvatarBaseUrl(String groupAvatarBaseUrl) {
        this.groupAvatarBaseUrl = groupAvatarBaseUrl;
    }

    public String getOrgBaseUrl() {
        return orgBaseUrl;
    }

    public void setOrgBaseUrl(String orgBaseUrl) {
        this.orgBaseUrl = orgBaseUrl;
    }

    public String getRegisterBaseUrl() {
        return registerBaseUrl;
    }

    public void setRegisterBaseUrl(String registerBaseUrl) {
        this.registerBaseUrl = registerBaseUrl;
    }

    public String getThirdBaseUrl() {
        return thirdBaseUrl;
    }

    public void setThirdBaseUrl(String thirdBaseUrl) {
        this.thirdBaseUrl = thirdBaseUrl;
    }

    public String getAvatarCacheBaseUrl() {
        return avatarCacheBaseUrl;
    }

    public void setAvatarCacheBaseUrl(String avatarCacheBaseUrl) {
        this.avatarCacheBaseUrl = avatarCacheBaseUrl;
    }

    public String getStatisticsBaseUrl() {
        return statisticsBaseUrl;
    }

    public void setStatisticsBaseUrl(String statisticsBaseUrl) {
        this.statisticsBaseUrl = statisticsBaseUrl;
    }
}
