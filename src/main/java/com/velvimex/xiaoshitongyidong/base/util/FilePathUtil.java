/*
 * Resolves a folder named iVMS-5060 at the external storage root and creates it on first use; all
 * three methods point at that same folder. Each returns null when the folder is missing and cannot
 * be created, so callers must check for null.
 */
package com.velvimex.xiaoshitongyidong.base.util;

import android.os.Environment;

import java.io.File;

/**
 * 用于确认各种文件IO的路径，包括存储图片、视频等.
 */
public class FilePathUtil {

    /**
     * 取得程序在sd卡上存储图片的文件夹。
     */
    public static File getPictureDirPath() {
        File SDFile = Environment.getExternalStorageDirectory();
        File mIVMSFolder = new File(SDFile.getAbsolutePath() + File.separator
                + "iVMS-5060");
        // mkdir creates only the last level, so this yields null if the storage root itself is
        // absent.
        if (mIVMSFolder != null && !mIVMSFolder.exists()) {
            boolean ret = mIVMSFolder.mkdir();
            if (!ret) {
                mIVMSFolder = null;
            }
        }
        return mIVMSFolder;
    }

    /**
     * 取得程序视频录播的文件夹路径
     */
    public static File getVideoDirPath() {
        File file = null;
        File SDFile = Environment.getExternalStorageDirectory();
        // Unlike the other two methods, this checks the storage root for null and uses mkdirs,
        // which also creates missing parents.
        if (null != SDFile) {
            File mIVMSFolder = new File(SDFile.getAbsolutePath() + File.separator + "iVMS-5060");
            if (!mIVMSFolder.exists()) {
                if (mIVMSFolder.mkdirs()) {
                    file = mIVMSFolder;
                }
            } else {
                file = mIVMSFolder;
            }
        }

        return file;
    }

    /**
     * 取得程序内容的文件夹。
     */
    public static File getiVMSDirPath() {
        File SDFile = Environment.getExternalStorageDirectory();
        File mIVMSFolder = new File(SDFile.getAbsolutePath() + File.separator
                + "iVMS-5060");
        if (mIVMSFolder != null && !mIVMSFolder.exists()) {
            boolean ret = mIVMSFolder.mkdir();
            if (!ret) {
                mIVMSFolder = null;
            }
        }
        return mIVMSFolder;
    }
}
