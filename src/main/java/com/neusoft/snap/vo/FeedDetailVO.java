/*
 * Holds one feed entry's details, all as strings. The fields cover ids and type, the author,
 * content and creation time, support, comment and favourite state, a linked resource, a location,
 * a scope, an image and an attachment. The best* fields give the best answer with its author, time
 * and content. Nothing in the class parses or checks these values, so every conversion is left to
 * its callers.
 */
package com.neusoft.snap.vo;

public class FeedDetailVO {
    private String feedId;
    private String feedType;
    private String userId;
    private String userName;
    private String content;
    /**
     * Time kept as a string; any parsing happens in the code that reads it.
     */
    private String createTime;
    private String commendType;
    /**
     * Flags are strings, not booleans, so callers compare by string value.
     */
    private String supportFlag;
    /**
     * Amounts are strings and must be converted before any arithmetic.
     */
    private String supportAmount;
    private String commentAmount;
    private String favoriteFlag;
    private String resourceId;
    private String resourceType;
    /**
     * Coordinates are strings and must be parsed before use; they stay null when unset.
     */
    private String latitude;
    private String longitude;
    private String positionDes;
    private String scopeName;
    private String imageUrl;
    private String mthumbnailUrl;
    private String attachmentName;
    /**
     * The best-answer fields are set one by one, and nothing here keeps them consistent with each
     * other.
     */
    private String bestAnswerId;
    private String bestUserName;
    private String bestAnswerTime;
    private String bestContent;

    public String getFeedId() { return feedId; }
    /**
     * Each setter stores its argument as given, null included.
     */
    public void setFeedId(String feedId) { this.feedId = feedId; }
    public String getFeedType() { return feedType; }
    public void setFeedType(String feedType) { this.feedType = feedType; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getCommendType() { return commendType; }
    public void setCommendType(String commendType) { this.commendType = commendType; }
    public String getSupportFlag() { return supportFlag; }
    public void setSupportFlag(String supportFlag) { this.supportFlag = supportFlag; }
    public String getSupportAmount() { return supportAmount; }
    public void setSupportAmount(String supportAmount) { this.supportAmount = supportAmount; }
    public String getCommentAmount() { return commentAmount; }
    public void setCommentAmount(String commentAmount) { this.commentAmount = commentAmount; }
    public String getFavoriteFlag() { return favoriteFlag; }
    public void setFavoriteFlag(String favoriteFlag) { this.favoriteFlag = favoriteFlag; }
    public String getResourceId() { return resourceId; }
    public void setResourceId(String resourceId) { this.resourceId = resourceId; }
    public String getResourceType() { return resourceType; }
    public void setResourceType(String resourceType) { this.resourceType = resourceType; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getPositionDes() { return positionDes; }
    public void setPositionDes(String positionDes) { this.positionDes = positionDes; }
    public String getScopeName() { return scopeName; }
    public void setScopeName(String scopeName) { this.scopeName = scopeName; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getMthumbnailUrl() { return mthumbnailUrl; }
    public void setMthumbnailUrl(String mthumbnailUrl) { this.mthumbnailUrl = mthumbnailUrl; }
    public String getAttachmentName() { return attachmentName; }
    public void setAttachmentName(String attachmentName) { this.attachmentName = attachmentName; }
    public String getBestAnswerId() { return bestAnswerId; }
    public void setBestAnswerId(String bestAnswerId) { this.bestAnswerId = bestAnswerId; }
    public String getBestUserName() { return bestUserName; }
    public void setBestUserName(String bestUserName) { this.bestUserName = bestUserName; }
    public String getBestAnswerTime() { return bestAnswerTime; }
    public void setBestAnswerTime(String bestAnswerTime) { this.bestAnswerTime = bestAnswerTime; }
    public String getBestContent() { return bestContent; }
    public void setBestContent(String bestContent) { this.bestContent = bestContent; }
}
