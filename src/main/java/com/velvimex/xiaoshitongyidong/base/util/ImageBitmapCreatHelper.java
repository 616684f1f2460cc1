package com.velvimex.xiaoshitongyidong.base.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Decodes pictures from files (as FileImageBitmapCreatHelper) and from drawable resources (as
 * ResImageBitmapCreatHelper) at about the size they are shown.
 */
public class ImageBitmapCreatHelper extends FileImageBitmapCreatHelper {

    public Bitmap getBitmap(Context context, int drawableId, int reqWidth, int reqHeight) {
        return new ResImageBitmapCreatHelper().getBitmap(context, drawableId, reqWidth, reqHeight);
    }
}
