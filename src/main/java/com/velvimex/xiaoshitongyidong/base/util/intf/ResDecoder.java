/*
 * Decodes a bitmap from a drawable resource held by id, using the caller's BitmapFactory options,
 * so it can serve wherever an IDecoder is expected.
 */
package com.velvimex.xiaoshitongyidong.base.util.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 从drawable资源解码图片
 */
public class ResDecoder implements IDecoder {
    private Context mContext;   // 上下文
    private int mDrawableId;    // drawable id

    /**
     * 带参数的构造函数<br/>
     * @param context   上下文
     * @param drawableId    图片的drawab的id
     */
    public ResDecoder(Context context, int drawableId) {
        this.mContext = context;
        this.mDrawableId = drawableId;
    }
    @Override
    public Bitmap decode(BitmapFactory.Options options) {
        // Without a context or options nothing is decoded and null is returned, so callers must
        // check the result.
        if (mContext != null && options != null) {
            return BitmapFactory.decodeResource(mContext.getResources(),
                mDrawableId, options);
        }
        return null;
    }
}
