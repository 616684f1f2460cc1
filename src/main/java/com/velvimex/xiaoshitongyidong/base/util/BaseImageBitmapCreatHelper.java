/*
 * Decodes bitmaps through an IDecoder at a reduced size chosen from a requested width and height,
 * and recycles cached bitmaps. getBestBitmap runs a bounds-only decode, gets a sample size from
 * calculateInSampleSiza and decodes again. getLowQualityBitmap decodes at the sample size already
 * in the options and rescales the result with a Matrix. Both change the BitmapFactory.Options
 * passed in, so a caller can read the sample size used afterwards. An OutOfMemoryError while
 * decoding or scaling yields null instead of propagating.
 */
package com.velvimex.xiaoshitongyidong.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.SparseArray;

import com.velvimex.xiaoshitongyidong.base.util.intf.IDecoder;

import java.lang.ref.SoftReference;

public class BaseImageBitmapCreatHelper {

    private static final String TAG = "BaseImageBitmapCreatHelper";

    /**
     * Expects outWidth and outHeight already filled by a bounds-only decode, and returns 1 when
     * the image already fits. The result can be 0: a 1000x100 image with a 500x1000 request gives
     * heightRatio round(0.1)=0 and widthRatio 2, so 0, which BitmapFactory treats like 1.
     */
    public static int calculateInSampleSiza(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        CLog.i(TAG, "calculateInSampleSiza inSampleSize:" + inSampleSize);

        return inSampleSize;
    }

    /**
     * Makes two passes over one options object. The first reads only dimensions; the second
     * decodes pixels at the larger of the computed sample size and minInSampleSize. Returns null
     * for a null decoder or null options, or when decoding runs out of memory.
     */
    protected Bitmap getBestBitmap(IDecoder decoder,
                                   BitmapFactory.Options option, int minInSampleSize, int reqWidth,
                                   int reqHeight) {
        Bitmap bm = null;
        boolean recycleFlag = false;
        if (decoder != null && option != null) {
            // In this mode BitmapFactory returns no pixels and only fills outWidth and outHeight.
            option.inJustDecodeBounds = true;
            try {
                decoder.decode(option);

                int inSampleSize = calculateInSampleSiza(option, reqWidth,
                        reqHeight);
                if (inSampleSize > minInSampleSize) {
                    option.inSampleSize = inSampleSize;
                } else {
                    option.inSampleSize = minInSampleSize;
                }
                // Cleared before the real decode, otherwise the second pass would also return no
                // bitmap.
                option.inJustDecodeBounds = false;
                CLog.i(TAG, "getBitmap,inSampleSize:" + option.inSampleSize);
                bm = decoder.decode(option);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                bm = null;
                if (recycleFlag) {
                    if (bm != null && !bm.isRecycled()) {
                        bm.recycle();
                        bm = null;
                    }
                }
            }
        }

        return bm;
    }

    /**
     * Does no bounds pass, so the caller must set inSampleSize first. The decoded bitmap is then
     * scaled uniformly and the unscaled source recycled. Returns null when decoding gives nothing,
     * runs out of memory, or scaling fails.
     */
    protected Bitmap getLowQualityBitmap(IDecoder decoder,
                                         BitmapFactory.Options option, int reqWidth, int reqHeight) {
        Bitmap bm = null;

        if (decoder != null && option != null) {
            boolean recycleFlag = false;
            try {
                option.inJustDecodeBounds = false;
                CLog.i(TAG, "getScaledBitmap,inSampleSize:"
                        + option.inSampleSize);
                bm = decoder.decode(option);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                if (recycleFlag) {
                    if (bm != null && !bm.isRecycled()) {
                        bm.recycle();
                    }
                }
                return null;
            }
            if (bm == null) {
                return null;
            }

            int width = bm.getWidth();
            int height = bm.getHeight();
            float scaleWidth = (float) reqWidth / width;
            float scaleHeight = (float) reqHeight / height;

            float scaleWant = 0.0f;

            // Every branch picks the larger ratio, because when only one side exceeds its request,
            // the other side's ratio is at least 1. Example: a decoded 1000x500 bitmap with a
            // 400x400 request gives 0.4 and 0.8, so 0.8 and an 800x400 result that covers the box.
            if ((height <= reqHeight) && (width <= reqWidth)) {
                scaleWant = (scaleWidth > scaleHeight) ? scaleWidth
                        : scaleHeight;
            } else if ((height > reqHeight) && (width > reqWidth)) {
                scaleWant = (scaleWidth > scaleHeight) ? scaleWidth
                        : scaleHeight;
            } else if (height > reqHeight) {
                scaleWant = scaleWidth;
            } else {
                scaleWant = scaleHeight;
            }

            // create matrix for the manipulation
            Matrix matrix = new Matrix();
            // resize the bit map
            matrix.postScale(scaleWant, scaleWant);
            Bitmap retBitmap = null;
            try {
                retBitmap = Bitmap.createBitmap(bm, 0, 0,
                        width, height, matrix, true);

                // createBitmap may hand back the source itself when no scaling is needed
                if (bm != null && bm != retBitmap && !bm.isRecycled()) {
                    bm.recycle();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                if (retBitmap != null && !retBitmap.isRecycled()) {
                    retBitmap.recycle();
                    retBitmap = null;
                }

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                if (retBitmap != null && !retBitmap.isRecycled()) {
                    retBitmap.recycle();
                    retBitmap = null;
                }
            }
            return retBitmap;
        }
        return null;
    }

    /**
     * Recycles every bitmap that the map's soft references still hold, then empties the map. A
     * null or empty map is ignored, and entries whose referent is gone are just removed.
     */
    public void cleanAllBitmap(SparseArray<SoftReference<Bitmap>> imageCacheMap) {
        if (null != imageCacheMap && imageCacheMap.size() > 0) {
            Bitmap bmp = null;
            // iterate backwards so removing an entry does not skip the next one
            for (int i = imageCacheMap.size() - 1; i >= 0; i--) {
                int key = imageCacheMap.keyAt(i);
                SoftReference<Bitmap> bmpRef = imageCacheMap.get(key);
                if (bmpRef != null) {
                    bmp = bmpRef.get();
                } else {
                    imageCacheMap.remove(key);
                }
                if (bmp != null) {
                    if (!bmp.isRecycled()) {
                        bmp.recycle();
                    }
                    bmp = null;
                }
                imageCacheMap.remove(key);
            }
            imageCacheMap.clear();
        }
    }

    /**
     * Recycles the referent if it is still reachable and not already recycled; the reference
     * itself is not cleared.
     */
    public void cleanBitmap(SoftReference<Bitmap> bitmapRef) {
        if (bitmapRef != null) {
            Bitmap bmp = bitmapRef.get();
            if (bmp != null) {

                if (!bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
    }
}
