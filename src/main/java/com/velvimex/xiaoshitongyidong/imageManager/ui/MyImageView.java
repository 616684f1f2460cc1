package com.velvimex.xiaoshitongyidong.imageManager.ui;

import android.content.Context;
import android.widget.ImageView;

/**
 * One picture of the viewer, shown whole (fit and centred) in the area it is given: the screen
 * below the status bar.
 */
public class MyImageView extends ImageView {

    private final int mWidth;
    private final int mHeight;

    public MyImageView(Context context, int width, int height) {
        super(context);
        mWidth = width;
        mHeight = height;
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWidth > 0 && mHeight > 0) {
            setMeasuredDimension(resolveSize(mWidth, widthMeasureSpec), resolveSize(mHeight, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
