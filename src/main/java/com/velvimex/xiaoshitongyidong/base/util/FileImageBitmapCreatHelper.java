/*
 * Loads a bitmap from a file, sized to a requested width and height, building a FileDecoder for
 * each call and delegating to the base class. getBitmap tries the sampled decode first and falls
 * back to a coarser, rescaled decode if that yields null.
 */
package com.velvimex.xiaoshitongyidong.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class FileImageBitmapCreatHelper extends BaseImageBitmapCreatHelper {

	public Bitmap getBitmap(String filepath, int reqWidth, int reqHeight, int minInSampleSize) {

		FileDecoder fileDecoder = new FileDecoder(filepath);
		BitmapFactory.Options option = new BitmapFactory.Options();
		Bitmap bm = getBestBitmap(fileDecoder, option, minInSampleSize, reqWidth, reqHeight);
		
		// getBestBitmap left its chosen sample size in option, so the increment makes the retry
		// decode smaller, for example 3 becomes 4.
		if (bm == null) {
			//最佳bitmap的加载没有成功
			option.inSampleSize++;
			bm = getLowQualityBitmap(fileDecoder, option, reqWidth, reqHeight);
		}
		return bm;
	}

	/***
	 * 根据用户需求的规格加载bitmap
	 * 
	 * @param filepath
	 * @param reqWidth
	 * @param reqHeight
	 */
	public Bitmap getBitmap(String filepath, int reqWidth, int reqHeight) {
	    // A minimum of 0 means the computed sample size is used whenever it is positive.
	    return getBitmap(filepath, reqWidth, reqHeight, 0);
	}

	/***
	 * 根据传进来的option加载内存中的bitmap
	 * 
	 * @param option
	 * @param filepath
	 * @param reqWidth
	 * @param reqHeight
	 */
	public Bitmap getLowQualityBitmap(BitmapFactory.Options option, String filepath, int reqWidth, int reqHeight) {
		// Uses the caller's option unchanged, so its inSampleSize decides how coarse the decode
		// is.
		FileDecoder fileDecoder = new FileDecoder(filepath);
		return getLowQualityBitmap(fileDecoder, option, reqWidth, reqHeight);
	}
}
