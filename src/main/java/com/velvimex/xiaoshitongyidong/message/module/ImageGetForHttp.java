/*
 * Fetches an image with one HTTP GET and decodes it into a Bitmap, either blocking the caller or
 * on a new thread that hands the result to an ImageView. Each failure (empty URL, a status other
 * than 200, an exception, out of memory) is logged and becomes null. The finally block closes the
 * stream and disconnects whenever they were opened.
 */
package com.velvimex.xiaoshitongyidong.message.module;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.velvimex.xiaoshitongyidong.base.util.CLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通过 HTTP GET 下载图片并解码为 Bitmap。
 */
public class ImageGetForHttp {
    private static final String TAG = "ImageGetForHttp";
    /**
     * Ten seconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 10 * 1000;

    /**
     * @param imgView 显示图片的控件；异步方式下载完成后图片设到该控件上
     * @param url     图片地址
     * @param async   true 异步（在新线程下载并返回 null），false 同步（返回下载结果，失败为 null）
     */
    public static Bitmap downloadBitmap(final ImageView imgView, final String url, boolean async) {
        // The synchronous form blocks the calling thread for the whole request, up to both
        // timeouts.
        if (!async) {
            return download(url);
        }
        new Thread("ImageGetForHttp") {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (null != bitmap && null != imgView) {
                    // post runs the assignment on the view's UI thread, since the bitmap arrives
                    // on the worker thread; nothing is set when the download failed or no view was
                    // given.
                    imgView.post(new Runnable() {
                        @Override
                        public void run() {
                            imgView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }.start();
        // The async form always returns null; its result reaches only the view.
        return null;
    }

    private static Bitmap download(String url) {
        if (null == url || url.length() == 0) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                CLog.e(TAG, "downloadBitmap,http code:" + code + ",url:" + url);
                return null;
            }
            in = conn.getInputStream();
            // decodeStream yields null for data it cannot decode, which the caller sees the same
            // way as a failed download.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            CLog.e(TAG, "downloadBitmap,fail url:" + url, e);
            return null;
        } catch (OutOfMemoryError e) {
            CLog.e(TAG, "downloadBitmap,out of memory url:" + url);
            return null;
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (Exception e) {
                    CLog.e(TAG, "downloadBitmap,close fail");
                }
            }
            if (null != conn) {
                conn.disconnect();
            }
        }
    }
}
