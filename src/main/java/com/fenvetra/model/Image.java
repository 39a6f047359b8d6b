/*
 * Points to a picture by remote URL, local file path or default resource id; each one-argument
 * constructor sets one of these.
 */
package com.fenvetra.model;

/**
 * 图片
 */
public class Image {

    public Image() {
    }

    public Image(String fPath) {
        this.filePath = fPath;
    }

    public Image(int resId) {
        this.defaultResId = resId;
    }

    public String fileUrl;
    public String filePath;
    public int defaultResId;

}
