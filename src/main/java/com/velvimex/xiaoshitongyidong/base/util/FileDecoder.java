/*
 * Decodes from a file path by passing the options to BitmapFactory.decodeFile, so it serves both
 * bounds-only and full decodes; null options or path give null.
 */
package com.velvimex.xiaoshitongyidong.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velvimex.xiaoshitongyidong.base.util.intf.IDecoder;

public class FileDecoder implements IDecoder {

	private String mFilepath;

	public FileDecoder(String filepath) {
		mFilepath = filepath;
	}

	@Override
	public Bitmap decode(BitmapFactory.Options options) {
		if (null != options && null != mFilepath) {
			return BitmapFactory.decodeFile(mFilepath, options);
		}
		return null;
	}
}
