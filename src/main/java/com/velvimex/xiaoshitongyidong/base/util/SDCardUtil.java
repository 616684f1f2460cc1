package com.velvimex.xiaoshitongyidong.base.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * State of the external storage where pictures and recordings are written.
 */
public class SDCardUtil {

    private SDCardUtil() {
    }

    /** True when the external storage is mounted writable. */
    public static boolean isSDCardUsable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free bytes on the external storage, 0 when it is not usable. */
    public static long getSDCardRemainSize() {
        if (!isSDCardUsable()) {
            return 0;
        }
        File path = Environment.getExternalStorageDirectory();
        if (path == null) {
            return 0;
        }
        try {
            StatFs stat = new StatFs(path.getPath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return path.getUsableSpace();
        }
    }
}
