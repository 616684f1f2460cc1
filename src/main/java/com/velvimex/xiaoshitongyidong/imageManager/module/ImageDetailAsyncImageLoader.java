/*
 * Loads full-size pictures and video thumbnails from local files into ImageViews and caches each
 * decoded bitmap under the item's full-size path in a soft reference. init and
 * setScreenWidthHeight must be called first: the context, the bitmap helper and all decode sizes
 * come from them. loadDrawable shows a still-cached bitmap at once or starts a MyAnsyTry task.
 * That task decodes in the background through loadImageFromSDCard and caches the result or a
 * placeholder. On the UI thread it then puts the bitmap in the view and calls loadFinish.
 * cleanAllBitmap recycles every cached bitmap, sets the exit flag and nulls the cache. Cache
 * access is serialized on the loader instance.
 */
package com.velvimex.xiaoshitongyidong.imageManager.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.ImageBitmapCreatHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 异步加载位图
 * 
 */
public class ImageDetailAsyncImageLoader {
    private static final String TAG = "AsyncImageLoader";
    /**
     * 软指针
     */
    private Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
    private Context mContext = null;
    /**
     * Set by cleanAllBitmap and cleared by init; while it is true, loadDrawable returns at once
     * and new tasks skip decoding.
     */
    private boolean mIsExitLoader = false;  //是否退出
    private ImageBitmapCreatHelper mBitmapCreatHelper;  // 生成bitmap的类
    /**
     * Stays 0 until setScreenWidthHeight is called; every decode and scale size below is derived
     * from these two fields.
     */
    private int mScreenHeight = 0;  // 屏高
    private int mScreenWidth = 0;   //屏宽
    /**
     * Subtracted from the screen height when a video thumbnail is fitted to the screen.
     */
    private int mStatusBarHeight = 0; //最上面工具条高度
    private loadMessageCallback mCallBackListener = null;

    /**
     * 大图加载完成回调
     */
    public interface loadMessageCallback {
        /**
         * Called on the UI thread after a loaded bitmap or the placeholder has been set on the
         * view.
         */
        public void loadFinish();
    }

    /**
     * 初始化
     * 
     * @param context 上下文
     */
    public void init(Context context) {
        // Must run before any load: the context supplies the placeholder resource, and without the
        // helper both file decoders return null.
        mContext = context;
        mIsExitLoader = false;
        mBitmapCreatHelper = new ImageBitmapCreatHelper();
    }

    /**
     * 设置屏幕宽度跟高度
     * 
     * @param width 宽度
     * @param height 高度
     */
    public void setScreenWidthHeight(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    /**
     * 设置状态栏高度
     * 
     * @param height 高度
     */
    public void setStatusBarHeight(int height) {
        mStatusBarHeight = height;
    }
    
    /**
     * 设置大图加载完成回调
     * 
     * @param listener 回调接口
     */
    public void setCallbackListener(loadMessageCallback listener) {
        mCallBackListener = listener;
    }

    /**
     * 加载生成位图
     * 
     * @param data 数据
     * @param imageView ImageView
     */
    public synchronized void loadDrawable(Image data, ImageView imageView) {
        if ((mIsExitLoader) || (null == data)) {
            return;
        }
        Bitmap bitmap = null;
        // If the full-size file still exists, the soft reference is read. If it is gone,
        // loadImageFromSDCard is tried on the same path on the calling thread, and a null result
        // falls through to the background task.
        if (imageCache.containsKey(data.getBigImagePath())) {
            if (null == imageView) {
                return;
            }
            File file = new File(data.getBigImagePath());
            if (file.exists()) {
                SoftReference<Bitmap> softReference = imageCache.get(data.getBigImagePath());
                // 取得软指针引用的图片
                bitmap = softReference.get();
            } else {
                bitmap = loadImageFromSDCard(data.getBigImagePath(), data.getType());
            }
        }

        // A miss, a cleared reference or a failed reload all end in a background load here. A null
        // view gets nothing, because the task needs a target.
        if ((null == bitmap) && (null != imageView)) {
            new MyAnsyTry(data, imageView).execute();
            return;
        } else if (null != imageView) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 回收位图
     */
    public synchronized void cleanAllBitmap() {
        // The flag is set first so that tasks starting later skip decoding. Tasks already past
        // that check still decode, but they find the cache null and store nothing.
        mIsExitLoader = true;
        if (null == imageCache) {
            CLog.d(TAG, "cleanAllBitmap,imageCache null ,no need clean");
            return;
        }
        /** 从软指针中回收释放位图 */
        Iterator<Map.Entry<String, SoftReference<Bitmap>>> iter = imageCache.entrySet().iterator();
        if (null != iter) {
            while (iter.hasNext()) {
                Map.Entry<String, SoftReference<Bitmap>> entry = iter.next();
                SoftReference<Bitmap> bmpRef = entry.getValue();
                Bitmap bmp = bmpRef.get();
                // Recycling frees the pixel memory at once, and Android throws if a recycled
                // bitmap is drawn afterwards.
                if ((null != bmp) && (false == bmp.isRecycled())) {
                    bmp.recycle();
                }
            }
        }
        imageCache.clear();
        imageCache = null;
    }

    /** Whether the cache holds this bitmap, so that a later hit shows it again. */
    private synchronized boolean isCached(Bitmap bitmap) {
        // Compares by identity across all entries; a cleared reference yields null and never
        // matches a non-null bitmap.
        if (null != imageCache) {
            for (SoftReference<Bitmap> ref : imageCache.values()) {
                if (ref.get() == bitmap) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 以最省内存的方式读取本地资源的图片 缩略图
     * 
     * @return Bitmap 位图
     * 
     * @param imagePath 图片的路径
     */
    private Bitmap getThumBitmapFromFile(String imagePath) {
        Bitmap bmpTemp = null;
        if ((null != imagePath) && (imagePath.length() > 0) && (null != mBitmapCreatHelper)) {
            // The target box takes the shorter screen side as its width and three quarters of that
            // as its height. A 1080x1920 screen gives 1080x810, and createScaledBitmap then forces
            // the result to exactly that size whatever the source's aspect ratio.
            int widthResize = Math.min(mScreenWidth, mScreenHeight);
            int heightResize = widthResize * 3 / 4;
            bmpTemp = mBitmapCreatHelper.getBitmap(imagePath, widthResize, heightResize);
            if (null == bmpTemp) {
                CLog.e(TAG, "getThumBitmapFromFile,can not get sourceBMP");
                bmpTemp = null;
            } else {
                Bitmap bitmap = null;
                try {
                    bitmap = Bitmap.createScaledBitmap(bmpTemp, widthResize, heightResize, true);
                    CLog.d(TAG, "getThumBitmapFromFile,draw done");
                } catch (Exception e) {
                    e.printStackTrace();
                    if ((null != bitmap) && (false == bitmap.isRecycled())) {
                        bitmap.recycle(); // 回收图片所占的内存
                        bitmap = null;
                    }
                    CLog.d(TAG, "getThumBitmapFromFile,Exception occured");
                } finally {
                    // The decoded source is recycled unless scaling returned it as it was. Its
                    // scaled copy replaces it, or null if scaling failed.
                    if ((null != bmpTemp) && (bmpTemp != bitmap) && (false == bmpTemp.isRecycled())) {
                        // 回收原图
                        bmpTemp.recycle();
                    }
                    bmpTemp = bitmap;
                }
            }
        }
        return bmpTemp;
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     * 
     * @return Bitmap 位图
     * 
     * @param imagePath 图片的路径
     */
    private Bitmap getBitmapFromFile(String imagePath) {
        Bitmap bmpTemp = null;
        if ((null != imagePath) && (imagePath.length() > 0) && (null != mBitmapCreatHelper)) {
            FileInputStream fis = null;
            try {
                File file = null;
                try {
                    file = new File(imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    file = null;
                }
                if (null == file) {
                } else {
                    fis = new FileInputStream(file);
                    // available() on a fresh FileInputStream is used as the file length. Up to 80
                    // KB gives a sample size of 1, above 80 KB and up to 200 KB gives 2, and above
                    // 200 KB gives 3; a 150 KB file gives 2.
                    int InSampleSize = 1;
                    CLog.e(TAG, "getBitmapFromFile,size:" + fis.available());
                    if ((fis.available() > 80 * 1024) && (fis.available() <= 200 * 1024)) {
                        InSampleSize = 2;
                    } else if (fis.available() > 200 * 1024) {
                        InSampleSize = 3;
                    }
                    // Both bounds passed to the helper are the longer screen side, e.g. 1920 for a
                    // 1080x1920 screen.
                    int max = Math.max(mScreenWidth, mScreenHeight);
                    bmpTemp = mBitmapCreatHelper.getBitmap(imagePath, max, max, InSampleSize);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != fis) {
                    try {
                        // 关闭文件流
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            CLog.e(TAG, "getBitmapFromFile,param error");
            bmpTemp = null;
        }
        return bmpTemp;
    }

    /**
     * 从SDCard加载生成位图
     * 
     * @param imagePath 位图路径
     * @param imageType 媒体类型
     * @return Bitmap 位图
     */
    private Bitmap loadImageFromSDCard(final String imagePath, int imageType) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        if ((null != imagePath) && (imagePath.length() > 0)) {
            Bitmap backBitmapTemp = null;
            // Paths containing "thumbnails" use the fixed-box thumbnail decode; every other path
            // uses the decode whose sample size depends on file length.
            if (imagePath.contains("thumbnails")) {
                backBitmapTemp = getThumBitmapFromFile(imagePath);
                CLog.d(TAG, "loadImageFromSDCard,getThumBitmapFromFile:" + backBitmapTemp);
            } else {
                backBitmapTemp = getBitmapFromFile(imagePath);
            }
            try {
                fis = new FileInputStream(new File(imagePath));
                if (null != backBitmapTemp) {
                    if (imageType == ConstantImages.TYPE_VIDEO) {
                        int widthResize = backBitmapTemp.getWidth();
                        int heightResize = backBitmapTemp.getHeight();

                        // 缩放图片
                        float scaleWidth = ((float) mScreenWidth) / widthResize;
                        float scaleHeight = ((float) (mScreenHeight - mStatusBarHeight)) / heightResize;

                        // The smaller ratio fits the whole frame on the screen below the status
                        // bar and keeps its aspect ratio. For a 320x240 frame on a 1080x1920
                        // screen with a 60-pixel bar, the ratios are 3.375 and 7.75, so 3.375
                        // gives 1080x810.
                        float scaleRate = Math.min(scaleWidth, scaleHeight);
                        CLog.d(TAG, "loadImageFromSDCard,VIDEO_TYPE pic ,scaleRate:" + scaleRate + ",scaleWidth:" + scaleWidth
                                + ",scaleHeight:" + scaleHeight);
                        Matrix matrix = new Matrix();
                        matrix.postScale(scaleRate, scaleRate);
                        bitmap = Bitmap.createBitmap(backBitmapTemp, 0, 0, widthResize, heightResize, matrix, true);
                    } else {
                        bitmap = backBitmapTemp;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                try {
                    if (null != fis) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else {
            bitmap = null;
            CLog.e(TAG, "loadImageFromSDCard,param error");
        }
        return bitmap;
    }

    /**
     * 异步加载大图任务
     */
    class MyAnsyTry extends AsyncTask<Image, ImageView, Bitmap> {
        /**
         * The item and the target view come from the constructor, not from execute's arguments.
         */
        private final ImageView mImageView;
        private final Image mImage;

        /**
         * 
         * constructor
         * 
         * @param image image
         * @param imageView ImageView
         */
        public MyAnsyTry(Image image, ImageView imageView) {
            mImageView = imageView;
            mImage = image;
        }

        @Override
        protected Bitmap doInBackground(Image... params) {
            /**
             * 这里是一个子线程
             */
            Bitmap imageBitmap = null;
            if ((false == mIsExitLoader) && (null != mImage)) {
                String pathKey = mImage.getBigImagePath();
                int type = mImage.getType();
                CLog.i(TAG, "doInBackground getType:" + type);
                String imagePathTemp = null;
                // Videos decode from their thumbnail file. Audio gets an empty path, which
                // loadImageFromSDCard rejects with null. Every other type uses the full-size path.
                // The cache key is the full-size path in all three cases.
                if (mImage.getType() == ConstantImages.TYPE_VIDEO) {
                    imagePathTemp = mImage.getThumbnailsPath();
                } else if (mImage.getType() == ConstantImages.TYPE_AUDIO) {
                    imagePathTemp = "";
                } else {
                    imagePathTemp = pathKey;
                }
                CLog.i(TAG, "doInBackground imagePath:" + imagePathTemp + ", type:" + type);
                imageBitmap = loadImageFromSDCard(imagePathTemp, type);
                // Locks the outer loader, the same monitor as loadDrawable and cleanAllBitmap, so
                // the put cannot interleave with the cleanup that nulls the cache.
                synchronized (ImageDetailAsyncImageLoader.this) {
                    if (null != imageCache) {
                        if (null == imageBitmap) {
                            // A failed decode caches the placeholder under this key, so a later
                            // hit shows the placeholder without reading the file again.
                            imageBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.images_nophoto_bg);
                        }
                        imageCache.put(pathKey, new SoftReference<Bitmap>(imageBitmap));
                        CLog.i(TAG, "doInBackground imageCache.size:" + imageCache.size());
                    }
                }
            }
            return imageBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the UI thread. The result is null only when loading was skipped, or when
            // decoding failed after cleanAllBitmap had nulled the cache.
            if (null != result) {
                if (null != mImageView) {
                    // The view's current drawable must be a BitmapDrawable or null, or the cast
                    // throws. The bitmap it shows is recycled before being replaced, unless the
                    // cache still holds it.
                    BitmapDrawable bmpDraw = (BitmapDrawable) mImageView.getDrawable();
                    if ((null != bmpDraw) && (null != bmpDraw.getBitmap()) && (false == bmpDraw.getBitmap().isRecycled())
                            && !isCached(bmpDraw.getBitmap())) {
                        bmpDraw.getBitmap().recycle();
                    }
                    // The callback fires only after the view holds the new bitmap.
                    mImageView.setImageBitmap(result);
                    if (null != mCallBackListener) {
                        mCallBackListener.loadFinish();
                    }
                }
            } else {
                // On failure the view gets its own copy of the placeholder resource, so recycling
                // it later leaves the shared drawable intact. The callback still fires, so
                // listeners see completion either way.
                if (null != mImageView) {
                    BitmapDrawable bmpDraw = (BitmapDrawable) mImageView.getDrawable();
                    if ((null != bmpDraw) && (null != bmpDraw.getBitmap()) && (false == bmpDraw.getBitmap().isRecycled())
                            && !isCached(bmpDraw.getBitmap())) {
                        bmpDraw.getBitmap().recycle();
                    }
                    mImageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.images_nophoto_bg));
                    if (null != mCallBackListener) {
                        mCallBackListener.loadFinish();
                    }
                }
            }

        }

    }

}
