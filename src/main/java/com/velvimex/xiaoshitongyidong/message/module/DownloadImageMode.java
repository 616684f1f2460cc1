/*
 * Pairs an image URL with the callback for its finished download; a plain holder with no checks,
 * where both fields stay null until set.
 */
package com.velvimex.xiaoshitongyidong.message.module;

/**
 * 一次图片下载请求：图片地址和下载完成后的回调。
 */
public class DownloadImageMode {
    private String imageUrl;
    private DownloadImage.ImageCallback callback;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public DownloadImage.ImageCallback getCallback() {
        return callback;
    }

    public void setCallback(DownloadImage.ImageCallback callback) {
        this.callback = callback;
    }
}
