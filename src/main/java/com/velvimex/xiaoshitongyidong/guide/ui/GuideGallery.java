/*
 * Gallery used by the guide screen that turns each fling into a single one-page move and reports
 * end-of-guide gestures to a callback. setCallback must be called before any fling, because
 * onFling calls the callback without a null check.
 */
package com.velvimex.xiaoshitongyidong.guide.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.velvimex.xiaoshitongyidong.guide.module.ConstantGuide;
import com.velvimex.xiaoshitongyidong.imageManager.ui.MyGallery;

/**
 * 展示产品介绍界面的Gallery控件
 *
 */
public class GuideGallery extends MyGallery {
    private final String TAG = "GuideGallery";
    private GuideGalleryCallback mGuideGalleryCallback = null;

    public interface GuideGalleryCallback {
        void onMessage(int aID, String aType);
    }

    public GuideGallery(Context Context, AttributeSet aAttrs) {
        super(Context, aAttrs);
    }

    /**
     * True when aE2 lies to the right of aE1, i.e. the finger moved rightward, which brings the
     * previous page into view.
     */
    private boolean isScrollingLeft(MotionEvent aE1, MotionEvent aE2) {
        return aE2.getX() > aE1.getX();
    }

    // 不是最后一页时，滑动手势按方向转为左右键事件；在最后一页时，反向滑动通知结束
    @Override
    public boolean onFling(MotionEvent aE1, MotionEvent aE2, float aVelocityX, float aVelocityY) {
        // Adapter ids equal positions, so adding one gives a 1-based position; on the last of six
        // pages it is 6, equal to getCount.
        int aCurItemPos = (int) (getSelectedItemId() + 1);
        int aIndex = 22;// 初始化左右键码值22代表向右滑动
        int aTotalCount = getCount();
        int aID = 0;

        if (aTotalCount != aCurItemPos) {
            if (isScrollingLeft(aE1, aE2)) {
                aIndex = 21;// 传入21代表左键
                aID = ConstantGuide.SCROLL_LEFT;
                mGuideGalleryCallback.onMessage(aID, "");
            }
            // Each fling is turned into a key press so the gallery moves exactly one page; 22
            // moves forward, 21 moves back.
            onKeyDown(aIndex, null);
        } else {
            // On the last page only a leftward finger movement (towards a next page) reports
            // FINISH_ACTIVITY; a rightward fling there does nothing.
            if (!isScrollingLeft(aE1, aE2)) {
                aID = ConstantGuide.FINISH_ACTIVITY;
                mGuideGalleryCallback.onMessage(aID, "");
                Log.i(TAG, "mNewGalleryCallback.onMessage() is run");
            }
        }
        // The fling is always consumed and the superclass fling is never called, so no free
        // scrolling happens.
        return true;
    }

    public void setCallback(GuideGalleryCallback aCallback) {
        mGuideGalleryCallback = aCallback;
    }
}
