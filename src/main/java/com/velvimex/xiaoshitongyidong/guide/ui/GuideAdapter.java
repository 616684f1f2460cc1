/*
 * Supplies the guide gallery's pages, one per drawable ID in a fixed array of six. Each page is
 * decoded through ResImageBitmapCreatHelper at the screen size given by the setters and cached per
 * resource ID as a SoftReference, so the memory can be reclaimed and getView simply decodes again.
 * The setters must be called before the first getView; cleanBitmap hands the whole cache to the
 * helper for release.
 */
package com.velvimex.xiaoshitongyidong.guide.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.util.CLog;
import com.velvimex.xiaoshitongyidong.base.util.ResImageBitmapCreatHelper;

import java.lang.ref.SoftReference;

/**
 * GuideActivity用到的Adapter
 *
 */
public class GuideAdapter extends BaseAdapter {
    private static final String TAG = "GuideAdapter";
    /** aContext对象 */
    private Context mContext;

    /** LayoutInflater对象 */
    private LayoutInflater mInflater;

    private SparseArray<SoftReference<Bitmap>> mImageCacheMap;// 缓存对象
    private int[] mArrImagesCN = null;// 资源ID
    private ResImageBitmapCreatHelper mBitmapCreatHelper;
    private int mScreenWidth;// 屏幕宽度
    private int mScreenHeight;// 屏幕高度
    /**
     * Equals the array length, six, and is returned by getCount.
     */
    private int mPageCount;

    // 构造方法
    public GuideAdapter(Context aContext) {
        mContext = aContext;
        mInflater = LayoutInflater.from(aContext);
        mImageCacheMap = new SparseArray<SoftReference<Bitmap>>();
        mArrImagesCN = new int[] { R.drawable.introduction1_1, R.drawable.introduction2_1,
                R.drawable.introduction3_1, R.drawable.introduction4_1, R.drawable.introduction5_1, R.drawable.introduction6_1, };
        mBitmapCreatHelper = new ResImageBitmapCreatHelper();
        mPageCount = mArrImagesCN.length;
    }

    /**
     * set屏幕宽度
     *
     * @param aWidth
     *            屏幕宽度
     */
    public void setScreenWidth(int aWidth) {
        mScreenWidth = aWidth;
    }

    /**
     * set屏幕高度
     *
     * @param aHeight
     *            屏幕高度
     */
    public void setScreenHeight(int aHeight) {
        mScreenHeight = aHeight;
    }

    @Override
    public int getCount() {
        return mPageCount;
    }

    @Override
    public Object getItem(int aPosition) {
        // Both item and id are just the position, which GuideGallery relies on when it treats
        // getSelectedItemId as a position.
        return aPosition;
    }

    @Override
    public long getItemId(int aPosition) {
        return aPosition;
    }

    @Override
    public View getView(int aPosition, View aView, ViewGroup aParent) {
        ViewHolder aHolder;
        // Standard holder pattern: a new row is inflated only when the gallery has no view to
        // recycle.
        if (null == aView) {
            aHolder = new ViewHolder();
            aView = mInflater.inflate(R.layout.guide_info_item, null);
            aHolder.mPicture = (ImageView) aView.findViewById(R.id.guide_picture);
            aView.setTag(aHolder);
        } else {
            aHolder = (ViewHolder) aView.getTag();
        }
        // The cache key is the resource ID at position modulo page count, e.g. position 7 with six
        // pages maps to index 1, the second image.
        SoftReference<Bitmap> bmReference = mImageCacheMap.get(mArrImagesCN[aPosition % mPageCount]);
        Bitmap bm;
        // A soft reference may have been cleared by the collector, so both the entry and its
        // referent are checked before reuse.
        if (bmReference != null && bmReference.get() != null) {
            aHolder.mPicture.setImageBitmap(bmReference.get());
            CLog.i(TAG, "getview,use exist bitmap");
        } else {
            bm = mBitmapCreatHelper.getBitmap(mContext, mArrImagesCN[aPosition % mPageCount],
                    mScreenWidth, mScreenHeight);
            if (bm != null) {
                CLog.i(TAG, "getview,setImageBitmap");
                // A decoded bitmap sizes the view to its content; on failure the width is forced
                // to the screen width so the empty page still fills one screen.
                aHolder.mPicture.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                aHolder.mPicture.setImageBitmap(bm);
                mImageCacheMap.put(mArrImagesCN[aPosition % mArrImagesCN.length],
                        new SoftReference<Bitmap>(bm));
            } else {
                CLog.i(TAG, "getview,setImageBitmap bm null");
                if (aHolder.mPicture.getLayoutParams() != null) {
                    aHolder.mPicture.getLayoutParams().width = mScreenWidth;
                }
                aHolder.mPicture.setImageBitmap(null);
                // Storing null means the next getView for this image tries decoding again.
                mImageCacheMap.put(mArrImagesCN[aPosition % mArrImagesCN.length], null);
            }
            // The tag is set only on this decode path; GuideActivity.onDestroy looks page views up
            // by it.
            aHolder.mPicture.setTag(mArrImagesCN[aPosition % mArrImagesCN.length]);
        }
        return aView;
    }

    // 释放内存
    public void cleanBitmap() {
        mBitmapCreatHelper.cleanAllBitmap(mImageCacheMap);
    }

    class ViewHolder {
        public ImageView mPicture;// 背景图片
    }

    public int[] getmArrImagesCN() {
        return mArrImagesCN;
    }

}
