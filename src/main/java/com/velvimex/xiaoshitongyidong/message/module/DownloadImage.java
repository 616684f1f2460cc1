/*
 * Loads bitmaps into image views. A request is answered at once from the memory cache; otherwise a
 * pool of five worker threads tries memory, then the file cache, then HTTP, and posts the result
 * through a Handler. The view's tag holds the url it last asked for. Both the worker and the
 * posted callback compare that tag with the request, so a view rebound to another url never gets a
 * stale image. clearImageCache shuts the pool down, and the next load creates a new one.
 */
package com.velvimex.xiaoshitongyidong.message.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.velvimex.xiaoshitongyidong.base.util.CLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadImage {
    private static final String TAG = "DownloadImage";
    private ExecutorService executorService;
    private int POOL_SIZE = 5;
    private Handler mHandler = null;
    private ImageMemoryCache imageMemoryCache;
    private ImageFileCache imageFileCache = null;
    private static final int ERROE = 0;
    private static final int PROTO_HTTP = 1;
    private static final int PROTO_FTP = 2;
    private static final int PROTO_LOCAL = 3;

    /**
     * new Handler() binds to the constructing thread's looper, so build this on the UI thread;
     * every asynchronous callback is posted there.
     */
    public DownloadImage(Context context) {
        mHandler = new Handler();
        imageMemoryCache = new ImageMemoryCache();
        imageFileCache = ImageFileCache.getInstance();
    }

    /**
     * Nothing happens with a null view or callback. An empty or unrecognised url gets a null
     * bitmap at once, and a memory hit is delivered synchronously on the calling thread. Anything
     * else goes to the worker pool.
     */
    public void loadImage(final String url, final ImageView imgView, final ImageCallback callback) {
        if (imgView == null || callback == null) {
            return;
        }
        if (url == null || url.length() <= 0) {
            callback.imageLoaded(imgView, null);
            return;
        }
        int protocal = getProtocal(url);
        if (protocal == ERROE) {
            callback.imageLoaded(imgView, null);
            return;
        }

        Bitmap bitmap = imageMemoryCache.getBitmapFromCache(url);
        if (bitmap != null) {
            CLog.d(TAG, "loadImage() bitmap from cache");
            // The tag is set even on a cache hit, so a download still running for an earlier url
            // on this view sees a mismatch and drops its result.
            imgView.setTag(url);
            callback.imageLoaded(imgView, bitmap);
        } else {
            imgView.setTag(url);
            DownloadImageMode downloadImageMode = new DownloadImageMode();
            downloadImageMode.setCallback(callback);
            downloadImageMode.setImageUrl(url);
            loadImage(downloadImageMode, imgView);
        }
    }

    private void loadImage(final DownloadImageMode downloadImageMode, final ImageView imgView) {
        CLog.d(TAG, "loadImage,start");
        if (executorService == null) {
            executorService = Executors.newFixedThreadPool(POOL_SIZE);
        }
        executorService.submit(new Runnable() {
            public void run() {
                String url = (String) imgView.getTag();
                CLog.i(TAG, "loadImage,url:" + url);
                Bitmap bitmap = null;
                // If the view was given another url while this task waited in the queue, the
                // download is skipped and a null bitmap is carried forward.
                if(url.equalsIgnoreCase(downloadImageMode.getImageUrl())) {
                    bitmap = getBitmap(imgView, downloadImageMode.getImageUrl());
                    CLog.d(TAG, "loadImage,downloadImageMode.getImageUrl():" + downloadImageMode.getImageUrl());
                }
                final Bitmap finalBitmap = bitmap;
                mHandler.post(new Runnable() {
                    public void run() {
                        String url = (String) imgView.getTag();
                        // Checked again on the handler thread because the view may have been
                        // rebound during the download; a mismatch drops the result without calling
                        // back.
                        if(url.equalsIgnoreCase(downloadImageMode.getImageUrl())) {
                            downloadImageMode.getCallback().imageLoaded(imgView, finalBitmap);
                        } else {
                            CLog.d(TAG, "loadImage,url not equal downloadImageMode.getImageUrl():" + downloadImageMode.getImageUrl());
                        }
                    }
                });
            }
        });
    }

    //图片下载线程后台运行
    public Bitmap getBitmap(final ImageView imgView, final String url) {
        // Runs on a worker thread and may block on the network. A file hit is copied into memory,
        // a download is stored in both caches, and a miss everywhere returns null.
        Bitmap bitmap = null;
        CLog.d(TAG, "getBitmap start .url:" + url);
        if ((bitmap = imageMemoryCache.getBitmapFromCache(url)) == null) {
            if ((bitmap = imageFileCache.getImage(url)) == null) {
                // download:通过协议获取图片
                int protocal = getProtocal(url);
                switch (protocal) {
                case PROTO_HTTP:
                    bitmap = ImageGetForHttp.downloadBitmap(imgView, url, false); // 同步方式
                    if (bitmap != null) {
                        CLog.d(TAG, "getBitmap() form http, url:" + url);
                        imageMemoryCache.addBitmapToCache(url, bitmap);
                        imageFileCache.saveBmpToSd(bitmap, url);
                    } else {
                        CLog.d(TAG, "getBitmap() downloadBitmap, url:" + url + ",dowmlaod null");
                    }
                    break;
                case PROTO_FTP:
                    break;
                case PROTO_LOCAL:
                    break;
                default:
                    break;
                }
            } else {
                CLog.d(TAG, "getBitmap() bitmap form local file, url:" + url);
                imageMemoryCache.addBitmapToCache(url, bitmap);
            }
        } else {
            CLog.d(TAG, "getBitmap() getBitmapFromCache not null");
        }
        return bitmap;
    }

    // 判断URL协议
    private int getProtocal(String url) {
        int proto = ERROE;
        if (url == null || url.equals("")) {
            return proto;
        }
        if (url.length() >= 6 && url.contains("/")) {
            if (url.length() >= 7 && url.substring(0, 7).equalsIgnoreCase("http://")) {
                proto = PROTO_HTTP;
            } else if (url.substring(0, 6).equalsIgnoreCase("ftp://")) {
                proto = PROTO_FTP;
            } else {
                proto = PROTO_LOCAL;
            }
        } else {
            proto = ERROE;
        }
        return proto;
    }

    public void deleteImageCache(String url) {
        imageMemoryCache.deleteBitmapFromCache(url);
        imageFileCache.deleteImage(url);
    }

    /**
     * Only the memory cache is cleared, and its bitmaps are recycled; files on storage remain.
     * shutdown lets already submitted tasks finish, and their results still post to the handler.
     */
    public void clearImageCache() {
        imageMemoryCache.clearBitmapFromCache();
        if (executorService != null) {
            if (!executorService.isShutdown()) {
                executorService.shutdown();
            }
            executorService = null;
        }
    }

    public interface ImageCallback {
        void imageLoaded(ImageView imgView, Bitmap bitmap);
    }
}
