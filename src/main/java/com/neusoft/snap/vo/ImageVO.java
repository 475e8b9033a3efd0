/*
 * Holds one image: its id, URL and pixel size, the size of its thumbnail, an array of image URLs
 * and a position.
 */
package com.neusoft.snap.vo;

public class ImageVO {
    private String imageId;
    /**
     * Sizes are ints and stay 0 until set, so a 0 cannot be told apart from a size that was never
     * filled in.
     */
    private int imageWidth;
    private int imageHeight;
    private String url;
    private int mthumbnailWidth;
    private int mthumbnailHeight;
    /**
     * The setter keeps the caller's array itself and the getter returns that same array, so a
     * change made through either reference shows in both.
     */
    private String[] imgUrlArr;
    /**
     * Stays 0 until set.
     */
    private int position;

    public String getImageId() { return imageId; }
    public void setImageId(String imageId) { this.imageId = imageId; }
    public int getImageWidth() { return imageWidth; }
    public void setImageWidth(int imageWidth) { this.imageWidth = imageWidth; }
    public int getImageHeight() { return imageHeight; }
    public void setImageHeight(int imageHeight) { this.imageHeight = imageHeight; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getMthumbnailWidth() { return mthumbnailWidth; }
    public void setMthumbnailWidth(int mthumbnailWidth) { this.mthumbnailWidth = mthumbnailWidth; }
    public int getMthumbnailHeight() { return mthumbnailHeight; }
    public void setMthumbnailHeight(int mthumbnailHeight) { this.mthumbnailHeight = mthumbnailHeight; }
    public String[] getImgUrlArr() { return imgUrlArr; }
    public void setImgUrlArr(String[] imgUrlArr) { this.imgUrlArr = imgUrlArr; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
}
