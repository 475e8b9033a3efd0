/*
 * Holds one banner picture's image URL and a label; ImageCycleView reads only the URL, and the
 * label has no getter.
 */
package com.neusoft.snap.views.bannerview;

/**
 * One picture of an ImageCycleView.
 */
public class BannerItem {
    private String label;
    private String imageUrl;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
