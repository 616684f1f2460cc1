package com.velvimex.xiaoshitongyidong.base.util.intf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 解码器接口
 */
public interface IDecoder {
    
    /**
     * 图片解码方法<br/>
     * @param opts  BitmapFactory.Options
     * @return Bitmap
     */
    public Bitmap decode(BitmapFactory.Options opts);
}
