/*
 * Holds one feed entry in a personal list: the poster, text, creation time, support and comment
 * counts and flags, a favorite flag, an attached resource, a position and a scope. Its fields are
 * a subset of FeedListVO's with the same names and String types, minus the image, thumbnail,
 * commendType and bestAnswer fields, and it is not Serializable. Nothing here converts between the
 * two, so copying takes one setter call per field.
 */
package com.neusoft.snap.vo;

public class PersonalDtVO {
    private String feedId;
    private String feedType;
    private String userId;
    private String userName;
    private String userAvatarUrl;
    private String content;
    private String supportFlag;
    /**
     * Counts are text, so changing one means parsing and writing back a String, e.g. "2" to "3".
     */
    private String supportAmount;
    private String commentAmount;
    private String favoriteFlag;
    private String resourceType;
    private String resourceId;
    private String attachment;
    private String createTime;
    /**
     * Latitude and longitude are two separate Strings that are set independently; a position needs
     * both.
     */
    private String latitude;
    private String longitude;
    private String positionDes;
    /**
     * The three scope fields are independent, and nothing keeps them consistent.
     */
    private String scopeId;
    private String scopeName;
    private String scopeType;

    public String getFeedId() { return feedId; }
    public void setFeedId(String feedId) { this.feedId = feedId; }
    public void setFeedType(String feedType) { this.feedType = feedType; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserAvatarUrl() { return userAvatarUrl; }
    public void setUserAvatarUrl(String userAvatarUrl) { this.userAvatarUrl = userAvatarUrl; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getSupportFlag() { return supportFlag; }
    public void setSupportFlag(String supportFlag) { this.supportFlag = supportFlag; }
    public String getSupportAmount() { return supportAmount; }
    public void setSupportAmount(String supportAmount) { this.supportAmount = supportAmount; }
    public String getCommentAmount() { return commentAmount; }
    public void setCommentAmount(String commentAmount) { this.commentAmount = commentAmount; }
    public String getFavoriteFlag() { return favoriteFlag; }
    public void setFavoriteFlag(String favoriteFlag) { this.favoriteFlag = favoriteFlag; }
    public void setResourceType(String resourceType) { this.resourceType = resourceType; }
    public String getResourceId() { return resourceId; }
    public void setResourceId(String resourceId) { this.resourceId = resourceId; }
    public String getAttachment() { return attachment; }
    public void setAttachment(String attachment) { this.attachment = attachment; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getPositionDes() { return positionDes; }
    public void setPositionDes(String positionDes) { this.positionDes = positionDes; }
    public void setScopeId(String scopeId) { this.scopeId = scopeId; }
    public String getScopeName() { return scopeName; }
    public void setScopeName(String scopeName) { this.scopeName = scopeName; }
    public void setScopeType(String scopeType) { this.scopeType = scopeType; }
}
