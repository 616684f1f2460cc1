/*
 * Loads thumbnail bitmaps off the calling thread and keeps them in a map of soft references keyed
 * by thumbnail path. loadImages checks the cache through getImageFromCache. On a miss it submits a
 * pool task that builds a framed bitmap with getBitMapFromSDCard, stores it and passes it to the
 * ImgCallback, while returning null at once. Pool threads and callers share the map, so every
 * access locks on it. releaseCache recycles cached bitmaps and shuts the pool; a later loadImages
 * call recreates the pool.
 */
package com.velvimex.xiaoshitongyidong.imageManager.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.ImageBitmapCreatHelper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * 在线程池中异步加载缩略图，加载完成后通过接口回调返回结果
 */
public class ImageMgAsyncImageLoader
{

    /**日志输出*/
    private static final String TAG = "AsyncImageLoader";
    
    /**图片缓存*/
    private Map<String, SoftReference<Bitmap>> imgCache = null;

    /*** 图片加载线程池，最多50个线程*/
    private ExecutorService threadPool = null;

    /*** 工程上下文*/
    private final Context mContext;
    
    
    
    /*** gridViewHight*/
    private  int gridViewHight = 0;
    
    /**
     * 构造方法
     */
    public ImageMgAsyncImageLoader(Context context)
    {
        mContext = context;
        imgCache = new HashMap<String, SoftReference<Bitmap>>();
        threadPool = Executors.newFixedThreadPool(50);
        // The cast requires the context to be an Activity, otherwise the constructor throws
        // ClassCastException.
        int width = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        // One grid cell is the screen width minus two horizontal gaps, divided by three, plus 40;
        // for example, width 1080 and a 15px gap give (1080 - 30) / 3 + 40 = 390.
        gridViewHight = (int) ((width - 2 * mContext.getResources()
                             .getDimension(R.dimen.images_grid_view_horizontal_space)) / 3) + 40;
        
        mBitmapCreatHelper = new ImageBitmapCreatHelper();
    }

    
    /**图片回掉 */
    public interface ImgCallback
    {
        /**
         * Called on a pool thread, not on the thread that called loadImages.
         */
        void refresh(Image url, Bitmap bitmap,ImageView imageView);
    }

    private ImageBitmapCreatHelper mBitmapCreatHelper;
    
    /**
     * 描述：根据图片大小等级 加载图片
     * @param image 图片
     * @param callback 图片回调
     * @return 位图
     */
    public Bitmap loadImages(final Image image, final ImageView imageView, final ImgCallback callback)
    {
        Bitmap imageBitmap = null;
        if (image == null|| (image.getThumbnailsPath() == null) || (image.getThumbnailsPath().length() <= 0))
        {
            CLog.e(TAG, "loadImages,param error, no need to load.");
            return imageBitmap;
        }
        
        final String path = image.getThumbnailsPath();
        
        CLog.i(TAG, "loadImages,image path:" + path);
        // 缓存中是否有该图片
        imageBitmap = getImageFromCache(path);
        // On a miss the method still returns null, so the caller gets the bitmap only through the
        // callback.
        if (imageBitmap == null)
        {
            // releaseCache sets the pool to null, so a fresh pool is built here.
            if (null == threadPool)
            {
                threadPool = Executors.newFixedThreadPool(50);
            }
            try
            {
                threadPool.submit(new Runnable()
                {
                    public void run()
                    {
                        String thumbnailsPath = image.getThumbnailsPath();
                        CLog.d(TAG, "loadImages,Thread run, path:" + thumbnailsPath);
                        // The image type decides whether any bitmap is produced; types other than
                        // 1 and 3 yield null, and no callback follows.
                        Bitmap bitmap = getBitMapFromSDCard(thumbnailsPath,image.getType());
                        // 加入到缓存
                        if (bitmap != null && imgCache != null && callback != null)
                        {
                            synchronized (imgCache)
                            {
                                // Two requests for the same path made before either finishes both
                                // decode; the later put replaces the earlier entry.
                                imgCache.put(image.getThumbnailsPath(), new SoftReference<Bitmap>(bitmap));
                                CLog.i(TAG, "loadImages,Thread run, add new img success.imgCache size:" + imgCache.size());
                            }
                            callback.refresh(image, bitmap,imageView);
                        }
                    }
                });
                
            } catch (RejectedExecutionException e)
            {
                // Reached when the pool has been shut down; the load is dropped and the callback
                // never runs.
                e.printStackTrace();
            }
            CLog.i(TAG, "loadImages,threadPool submit done");
        } 
        
        return imageBitmap;
    }
    
    /**
     * 描述：清缓存操作：停止任务和关闭线程池
     */
    public void releaseCache()
    {
        if (null != imgCache)
        {
            // Locking keeps pool threads from adding entries while the iterator walks the map.
            synchronized (imgCache)
            {
            Iterator<Map.Entry<String, SoftReference<Bitmap>>> iter = imgCache.entrySet().iterator(); 
            if(iter != null)
            {
                while (iter.hasNext()) 
                { 
                    Map.Entry<String, SoftReference<Bitmap>> entry = iter.next(); 
                    SoftReference<Bitmap> bmpRef = entry.getValue(); 
                    Bitmap bmp = bmpRef.get(); 
                    if(bmp != null && !bmp.isRecycled())
                    {
                        // Recycling also invalidates bitmaps already handed out through callbacks
                        // or getImageFromCache.
                        bmp.recycle(); 
                    }
                }
            }
            
            imgCache.clear();
            }
        }
        if(null != threadPool)
        {
            if(!threadPool.isShutdown())
            {
                // shutdown lets queued tasks run, so they can still add entries to the cleared map
                // and fire callbacks.
                threadPool.shutdown();
            }
            threadPool = null;
        }
    }
    
    /**
     * 描述：从缓存中获取图片
     * @param path
     */
    public Bitmap getImageFromCache(String path)
    {
        Bitmap bitmap = null;
        if(path == null || path.length() <= 0 || null == imgCache)
        {
            CLog.e(TAG, "getImageFromCache,param error");
            return bitmap;
        }

        synchronized(imgCache)
        {
            if(imgCache.containsKey(path)) 
            {
                SoftReference<Bitmap> bitmapReference = imgCache.get(path); 
                if(bitmapReference != null)
                {
                    // The garbage collector may have cleared the soft reference; the null result
                    // then counts as a miss, and the stale entry stays until a new load overwrites
                    // it.
                    bitmap = bitmapReference.get(); 
                }
            }
        }
        return bitmap;
    }
    
    /**
     * 描述：根据文件名获取
     * @param path
     * @return 文件大小 单位 kb
     */
    private int getFileSizeByPath(String path)
    {
        FileInputStream fis = null;
        int re = 0;
        if(path == null || path.equals(""))
        {
            return re;
        }
        
        try
        {
           fis = new FileInputStream (path);
           // available() stands in for the file size, and integer division turns it into whole KB;
           // 20,000 bytes gives 19.
           re = (Integer)fis.available()/1024;
        }
        catch(FileNotFoundException e)
        {
           e.printStackTrace();
        }
        catch (IOException e)
        {
           e.printStackTrace();
        } 
        finally
        {
           try
           {
                if(fis != null)
                {
                    fis.close();
                }
           }
           catch (IOException e)
           {
                e.printStackTrace();
           } 
        }
        return re;
    }
    
    /**
     * 描述：从SD卡加载图片
     * @param path
     */
    public Bitmap getBitMapFromSDCard(String path ,int imageType)
    {
        Bitmap backBitmap = null;
        Bitmap srcBitmap = null;
        Bitmap scaleSrcBitmap = null;
        Bitmap bgmap = null;
        Bitmap scaleBgmap = null;
        
        if(path == null || path.length() <= 0 || mContext == null || mBitmapCreatHelper == null)
        {
            CLog.e(TAG, "getBitMapFromSDCard,param error");
            return backBitmap;
        }
        
        int width = gridViewHight;
        // Height is three quarters of the width, so 390 gives 292.
        int heght = width * 3 / 4;
        // Frame thickness: the photo is shrunk by this amount in each dimension.
        int wHeight = mContext.getResources().getDimensionPixelSize(R.dimen.images_bg_height);
        //绘制图片
        try
        {
            int fileSize = getFileSizeByPath(path);
            // Files over 15 KB pass 5 to the helper instead of 2 as its last argument.
            if(fileSize > 15)
            {
                srcBitmap = mBitmapCreatHelper.getBitmap(path,width,heght,5);
            }
            else
            {
                srcBitmap = mBitmapCreatHelper.getBitmap(path,width,heght,2);
            }
            
            if(srcBitmap == null)
            {
                CLog.d(TAG, "getBitMapFromSDCard,srcBitmap creat faild.");
                return backBitmap;
            }
            
            bgmap = mBitmapCreatHelper.getBitmap(mContext,R.drawable.image_photo_bg,width,heght);
            if(bgmap == null)
            {
                CLog.d(TAG, "getBitMapFromSDCard,bgmap creat faild.");
                return backBitmap;
                
            }
            
            // Only types 3 and 1 build the framed image; other types fall through with backBitmap
            // null.
            if(imageType == 3 || imageType == 1)
            {
                // Drawing the shrunk photo at an offset of wHeight/2 leaves an equal border of
                // background on each side; with wHeight 20 and a 390x292 cell, the photo is
                // 370x272 at (10, 10).
                scaleSrcBitmap = Bitmap.createScaledBitmap(srcBitmap, width - wHeight, heght - wHeight, true);
                scaleBgmap = Bitmap.createScaledBitmap(bgmap, width, heght, true);
                backBitmap = Bitmap.createBitmap(width, heght, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(backBitmap);
                if (canvas != null)
                {
                    canvas.drawBitmap(scaleBgmap, 0, 0, null);
                    canvas.drawBitmap(scaleSrcBitmap,wHeight/2.0f, wHeight/2.0f, null);
                    canvas.save(Canvas.ALL_SAVE_FLAG);
                    canvas.restore();
                }
            }
            
        }
        catch ( Exception e)
        {
            e.printStackTrace();
            // On failure any partly drawn result is recycled, so the caller receives null.
            if(backBitmap != null && !backBitmap.isRecycled())
            {
                backBitmap.recycle();
                backBitmap = null;
            }
            return backBitmap;
        }
		catch (OutOfMemoryError e)
		{
            e.printStackTrace();
            if(backBitmap != null && !backBitmap.isRecycled())
            {
                backBitmap.recycle();
                backBitmap = null;
            }
            return backBitmap;
        }
		finally
		{
		    // Every intermediate bitmap is recycled here, so only backBitmap leaves the method.
		    // The isRecycled checks matter because createScaledBitmap can return its source when
		    // the size already matches, which leaves two references to one bitmap.
		    if(srcBitmap != null && !srcBitmap.isRecycled())
		    {
		    	srcBitmap.recycle();
		    }
		    if(bgmap != null && !bgmap.isRecycled())
		    {
		    	bgmap.recycle();
		    }
		    if(scaleSrcBitmap != null && !scaleSrcBitmap.isRecycled())
		    {
		    	scaleSrcBitmap.recycle();
		    }
		    if(scaleBgmap != null && !scaleBgmap.isRecycled())
		    {
		    	scaleBgmap.recycle();
		    }
		}
		return backBitmap;
    }
    
}
