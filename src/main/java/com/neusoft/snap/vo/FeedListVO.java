/*
 * Holds one feed entry as a serializable bean of String fields: the poster, the text and creation
 * time, support, comment and favorite counts and flags, an attached resource, a position, one
 * image with a thumbnail, and the scope it was posted to. Every value, including counts,
 * coordinates and pixel sizes, is kept as text, so nothing is parsed or checked on the way in. A
 * setter stores exactly what it is given, null included. Instances are filled field by field
 * through the setters and read back through the getters, with no state shared beyond the instance.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

public class FeedListVO implements Serializable {
    /**
     * Fixed at 1 so Java serialization treats instances written before and after a compatible
     * field change as the same class; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String feedId;
    private String feedType;
    private String userId;
    private String userName;
    private String userAvatarUrl;
    private String content;
    private String createTime;
    private String commendType;
    private String bestAnswer;
    private String supportFlag;
    /**
     * Counts are text here, so a caller that bumps one must parse, add and write back a String,
     * e.g. "4" becomes "5"; Integer.parseInt throws on a null or non-numeric value.
     */
    private String supportAmount;
    private String commentAmount;
    private String favoriteFlag;
    private String resourceId;
    private String resourceType;
    /**
     * Latitude and longitude are two separate Strings, so a usable position needs both set;
     * positionDes sits beside them and is stored independently.
     */
    private String latitude;
    private String longitude;
    private String positionDes;
    private String attachment;
    private String imageId;
    private String imageUrl;
    /**
     * Image and thumbnail sizes are Strings here, while ImageVO keeps the same names as ints, so
     * copying between the two needs parsing, e.g. "640" to 640, and fails on null or empty text.
     */
    private String imageWidth;
    private String imageHeight;
    private String mthumbnailUrl;
    private String mthumbnailWidth;
    private String mthumbnailHeight;
    /**
     * The three scope fields are set independently, and nothing here keeps the id, name and type
     * consistent with each other.
     */
    private String scopeId;
    private String scopeName;
    private String scopeType;

    public String getFeedId() { return feedId; }
    public void setFeedId(String feedId) { this.feedId = feedId; }
    public String getFeedType() { return feedType; }
    public void setFeedType(String feedType) { this.feedType = feedType; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setUserAvatarUrl(String userAvatarUrl) { this.userAvatarUrl = userAvatarUrl; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getCommendType() { return commendType; }
    public void setCommendType(String commendType) { this.commendType = commendType; }
    public String getBestAnswer() { return bestAnswer; }
    public void setBestAnswer(String bestAnswer) { this.bestAnswer = bestAnswer; }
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
    public void setResourceType(String resourceType) { this.resourceType = resourceType; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getPositionDes() { return positionDes; }
    public void setPositionDes(String positionDes) { this.positionDes = positionDes; }
    public String getAttachment() { return attachment; }
    public void setAttachment(String attachment) { this.attachment = attachment; }
    public void setImageId(String imageId) { this.imageId = imageId; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setImageWidth(String imageWidth) { this.imageWidth = imageWidth; }
    public void setImageHeight(String imageHeight) { this.imageHeight = imageHeight; }
    public String getMthumbnailUrl() { return mthumbnailUrl; }
    public void setMthumbnailUrl(String mthumbnailUrl) { this.mthumbnailUrl = mthumbnailUrl; }
    public void setMthumbnailWidth(String mthumbnailWidth) { this.mthumbnailWidth = mthumbnailWidth; }
    public void setMthumbnailHeight(String mthumbnailHeight) { this.mthumbnailHeight = mthumbnailHeight; }
    public void setScopeId(String scopeId) { this.scopeId = scopeId; }
    public String getScopeName() { return scopeName; }
    public void setScopeName(String scopeName) { this.scopeName = scopeName; }
    public String getScopeType() { return scopeType; }
    public void setScopeType(String scopeType) { this.scopeType = scopeType; }
}
