/*
 * Holds bitmaps in memory keyed by url through soft references, so the garbage collector may
 * reclaim them under memory pressure. A lookup that finds a reclaimed reference removes the entry
 * and reports a miss. Removals, insertions and clearing each run inside a lock on the map.
 */
package com.velvimex.xiaoshitongyidong.message.module;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.velvimex.xiaoshitongyidong.base.util.CLog;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageMemoryCache
{
    private static final String TAG = "ImageMemoryCache";
    
    private HashMap<String, SoftReference<Bitmap>> mSoftBitmapCache = null;
    
    public ImageMemoryCache()
    {
        //初始化软引用
        mSoftBitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    }
    
    // 从缓存中获取图片
    public Bitmap getBitmapFromCache(final String url)
    {
        // Returns null for a null or empty url, or a missing entry, without changing the map.
        if (mSoftBitmapCache == null || url == null || TextUtils.isEmpty(url))
        {
            return null;
        }
        
        Bitmap bitmap = null;
            
        //用于软引用
        SoftReference<Bitmap> bitmapReference = mSoftBitmapCache.get(url);
        if(bitmapReference != null)
        {
            bitmap = bitmapReference.get();
            if(bitmap != null)
            {
                return bitmap;
            }
            else
            {
                //图片已经被回收，在mSoftBitmapCache中删除他
                synchronized (mSoftBitmapCache)
                {
                    // Dropping the cleared reference lets a later addBitmapToCache store a fresh
                    // bitmap, since that method skips urls already present.
                    mSoftBitmapCache.remove(url);
                }
                CLog.d(TAG, "getBitmapFromCache() mSoftBitmapCache.size:" + mSoftBitmapCache.size());
            }
        }
        else
        {
            CLog.d(TAG, "getBitmapFromCache() bitmapReference == null");
        }
        
        return null;
    }
    
    //添加一个新图片到缓存区
    public void addBitmapToCache(final String url, final Bitmap bitmap)
    {
        if (mSoftBitmapCache == null || bitmap == null || url == null || TextUtils.isEmpty(url))
        {
            return;
        }
        
        //添加图片到缓存
        if (!mSoftBitmapCache.containsKey(url))
        {
            synchronized (mSoftBitmapCache)
            {
                //用于软引用
                SoftReference<Bitmap> softBitmap = new SoftReference<Bitmap>(bitmap);
                mSoftBitmapCache.put(url, softBitmap);
            }
            CLog.d(TAG, "addBitmapToCache() mSoftBitmapCache.size:" + mSoftBitmapCache.size());
        }
    }
    
    // 从缓存中删除图片
    public void deleteBitmapFromCache(final String url)
    {
        if (mSoftBitmapCache == null || url == null || TextUtils.isEmpty(url))
        {
            return;
        }
        
        //用于软引用
        if (mSoftBitmapCache.containsKey(url))
        {
            synchronized (mSoftBitmapCache)
            {
                mSoftBitmapCache.remove(url);
            }
            CLog.d(TAG, "deleteBitmapFromCache mSoftBitmapCache.size:" + mSoftBitmapCache.size());
        }
    }
    
    // 从缓存中清除图片
    public void clearBitmapFromCache()
    {
        // Recycles every bitmap still reachable, including any already handed to image views, then
        // empties the map. Call it only once those views no longer draw these bitmaps.
        if ( mSoftBitmapCache != null )
        {
            // 用于软引用
            synchronized (mSoftBitmapCache)
            {
                //清除所有缓存的图片SoftBitmap
                Iterator<Map.Entry<String, SoftReference<Bitmap>>> iter = mSoftBitmapCache.entrySet().iterator(); // 获得迭代器
                if (iter != null)
                {
                    while(iter.hasNext())
                    { // 遍历
                        Map.Entry<String, SoftReference<Bitmap>> entry = iter.next();
                        SoftReference<Bitmap> bmpRef = entry.getValue();
                        Bitmap bmp = bmpRef.get();
                        // Skips bitmaps already reclaimed or recycled.
                        if (bmp != null && !bmp.isRecycled())
                        {
                            bmp.recycle();
                        }
                    }
                }
                mSoftBitmapCache.clear();
            }
        }
    }
}
