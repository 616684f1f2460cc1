package com.velvimex.xiaoshitongyidong.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velvimex.xiaoshitongyidong.base.util.intf.ResDecoder;

/**
 * Decodes drawable resources at about the size they are shown, like FileImageBitmapCreatHelper
 * does for files.
 */
public class ResImageBitmapCreatHelper extends BaseImageBitmapCreatHelper {

    /**
     * Tries the best-fit decode first, and on failure retries with a higher subsample factor plus
     * a rescale. Null when the resource cannot be decoded.
     */
    public Bitmap getBitmap(Context context, int drawableId, int reqWidth, int reqHeight) {
        ResDecoder resDecoder = new ResDecoder(context, drawableId);
        BitmapFactory.Options option = new BitmapFactory.Options();
        Bitmap bm = getBestBitmap(resDecoder, option, 0, reqWidth, reqHeight);

        if (bm == null) {
            option.inSampleSize++;
            bm = getLowQualityBitmap(resDecoder, option, reqWidth, reqHeight);
        }
        return bm;
    }
}
