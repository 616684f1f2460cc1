/*
 * Decodes a picture file at the largest power-of-two subsample that keeps both sides at least the
 * target, then stretches it to exactly width x height.
 */
package com.velvimex.xiaoshitongyidong.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Picture file helpers.
 */
public class ImageAPI {

	/**
	 * Reads the picture file scaled to width x height; null when the file cannot be read.
	 */
	public static Bitmap getImageByFilePath(String filePath, int width, int height) {
		if (filePath == null || width <= 0 || height <= 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// For a 4000x3000 file and a 1000x750 target, sample goes 1, 2, 4 and stops at 4, because
		// 4000/8 is below 1000.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
		if (bitmap == null) {
			return null;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		// createScaledBitmap can hand back the source bitmap itself.
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}
}
