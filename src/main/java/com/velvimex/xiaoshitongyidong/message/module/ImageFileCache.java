/*
 * Keeps bitmaps as JPEG files in a cache directory on external storage, one file per url, named
 * from the url's last path segment. One shared instance is created lazily. Its constructor prunes
 * the directory, deleting the least recently modified files when the cache exceeds 10 MB or free
 * space is under 10 MB. getImage refreshes a file's modification time on each good read, so
 * pruning order follows recent use. saveBmpToSd writes only when at least 10 MB are free and never
 * overwrites an existing file.
 */
package com.velvimex.xiaoshitongyidong.message.module;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.velvimex.xiaoshitongyidong.base.util.CLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class ImageFileCache {
    private static final String TAG = "ImageFileCache";
    private static final int MB = 1024 * 1024;
    private static final String CACHDIR = "iVMS-5060/imagecache";
    private static final int CACHE_SIZE = 10; // 10M
    private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 10; // 10M
    private static ImageFileCache mImageFileCache = null;

    /**
     * The first call builds the instance and runs the pruning pass once; later calls return the
     * same object.
     */
    public static ImageFileCache getInstance() {
        if (mImageFileCache == null) {
            mImageFileCache = new ImageFileCache();
        }
        return mImageFileCache;
    }

    private ImageFileCache() {
        removeCache(getDirectory());
    }

    // 判断是否根据缓存文件大小，清除缓存文件夹
    private boolean removeCache(String dirPath) {
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        // A missing or unreadable directory lists as null and counts as nothing to prune.
        if (files == null) {
            return true;
        }
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return false;
        }

        // Sums the byte sizes of regular files at the top level only and compares the total
        // against CACHE_SIZE * MB.
        int dirSize = 0;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                dirSize += files[i].length();
            }
        }

        // When cached files exceed 10 MB or under 10 MB is free, the oldest 40% plus one entries
        // are candidates. For example, 20 files gives removeFactor 9, and only regular files
        // are deleted.
        if (dirSize > CACHE_SIZE * MB
                || FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
            int removeFactor = (int) ((0.4 * files.length) + 1);
            // Sorts oldest modification time first, so the deleted prefix holds the files least
            // recently written or read.
            Arrays.sort(files, new FileLastModifSort());

            for (int i = 0; i < removeFactor && i < files.length; i++) {
                if (files[i].isFile()) {
                    if (files[i].delete()) {
                        CLog.i(TAG, "removeCache,file deleted");
                    }
                }
            }

        }
        // Free space is in whole megabytes rounded down, so 10.9 MB free counts as 10 and yields
        // false.
        if (freeSpaceOnSd() <= FREE_SD_SPACE_NEEDED_TO_CACHE) {
            return false;
        }
        return true;
    }

    // 此方法只作获取缓存图片使用
    public Bitmap getImage(final String url) {
        // A url that yields an empty file name makes this path the directory itself, so isFile
        // fails and the lookup misses.
        final String path = getDirectory() + "/" + getFileNameFormUrl(url);
        File file = new File(path);
        if (file.isFile()) {
            Bitmap bmp = null;
            try {
                bmp = BitmapFactory.decodeFile(path);
                // A file that does not decode is removed so later lookups fall through to the
                // network. An out-of-memory error while decoding is swallowed and null is
                // returned.
                if (bmp == null && file.delete()) {
                    CLog.i(TAG, "getImage,file deleted");
                } else {
                    // A fresh time keeps this file out of the oldest group that removeCache
                    // deletes.
                    updateFileTime(path); // 更新文件最后新内容的修改日期
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            return bmp;
        }

        return null;
    }

    // 获取SD路径
    private String getDirectory() {
        String dir = getSDPath();
        return dir;
    }

    private void getSdCardPath(final String url, Bitmap bitmap) {
        OutputStream outStream = null;
        try {
            // Writes nothing unless external storage is mounted; the directory is created on the
            // first save.
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                File dir = new File(getSDPath());
                if (!dir.exists()) {
                    if (dir.mkdirs()) {
                        CLog.i(TAG, "getSdCardPath,dir mked");
                    }
                }
                String sdCardDir = getDirectory();
                String preName = getFileNameFormUrl(url);
                File f = new File(sdCardDir + "/" + preName);
                // An existing file is left as it is, so the first bitmap saved under a name stays
                // until it is deleted or pruned.
                if (!f.exists()) {
                    if (f.createNewFile()) {
                        outStream = new FileOutputStream(f);
                        // Saved as JPEG at quality 100 whatever the source format; the finally
                        // block closes the stream if compress or flush threw.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                outStream);
                        outStream.flush();
                        outStream.close();
                        outStream = null;
                    } else {
                        return;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 获得SD卡的路径
    public String getSDPath() {
        // Rebuilds the external storage root from its parent and name, then appends CACHDIR;
        // returns null only when the storage directory is null.
        String path = null;
        File sdDir = Environment.getExternalStorageDirectory(); // 获取根目录
        if (sdDir == null) {
            return null;
        }
        path = sdDir.getParent();
        path = path + "/" + sdDir.getName();
        return path + "/" + CACHDIR;
    }

    public void updateFileTime(String path) {
        File file = new File(path);
        long newModifiedTime = System.currentTimeMillis();
        if (!file.setLastModified(newModifiedTime)) {
            CLog.e(TAG, "updateFileTime,setLastModified failed");
        }
    }

    public void saveBmpToSd(Bitmap bitmap, final String url) {
        if (bitmap == null) {
            return;
        }

        // 判断sdcard上的空间
        if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
            return;
        }
        getSdCardPath(url, bitmap);
    }

    private int freeSpaceOnSd() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        // Multiplies available blocks by block size to get bytes, then divides by MB and
        // truncates. For example, 2,560 blocks of 4,096 bytes is 10 MB.
        double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
                .getBlockSize()) / MB;
        return (int) sdFreeMB;
    }

    /** 删除指定文件 */
    public boolean deleteImage(final String url) {
        final String path = getDirectory() + "/" + getFileNameFormUrl(url);
        File file = new File(path);
        if (file.isFile()) {
            return file.delete();
        }
        return false;
    }

    /** 删除缓存目录及其中所有文件 */
    public boolean clearImage() {
        // Deletes each entry in the directory, then the directory itself; returns true only if the
        // directory was removed.
        final String path = getDirectory();
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].delete()) {
                        CLog.i(TAG, "clearImage,file in dir deleted");
                    }
                }
            }

            if (file.delete()) {
                CLog.i(TAG, "clearImage,file deleted");
                return true;
            }

        }

        return false;
    }

    public String getImagePath(final String url) {
        if (url != null) {
            String path = getDirectory() + "/" + getFileNameFormUrl(url);
            File file = new File(path);
            if (file.isFile()) {
                return path;
            }
        }
        return null;
    }

    /**
     * Only http and https urls produce a name; anything else, including null, gives the empty
     * string. Only the last path segment is used. For example, ".../pic.jpg" gives "pic",
     * ".../get" with no later dot gives "get", and ".../file." gives "file". For ".../p.do?id=7",
     * the text after the dot has a query, so everything from its last '=' becomes the name: "=7".
     */
    private String getFileNameFormUrl(String url) {
        String fileName = "";
        if (url == null) {
            return fileName;
        }

        if (url != null
                && ((url.startsWith("http://")) || (url.startsWith("https://")))) {
            int index1 = url.lastIndexOf("/");
            int index2 = url.lastIndexOf(".");
            if (index2 < index1) {
                return url.substring(index1 + 1);
            }
            String endStr = url.substring(index2 + 1);
            if (endStr == null || endStr.equals("")) {
                fileName = url.substring(index1 + 1, index2);
            } else {
                if (endStr.equalsIgnoreCase("jpg")
                        || endStr.equalsIgnoreCase("jpeg")
                        || endStr.equalsIgnoreCase("png")) {
                    fileName = url.substring(index1 + 1, index2);
                } else {
                    if (endStr.contains("?")) {
                        int ind = endStr.lastIndexOf("=");
                        fileName = ind >= 0 ? endStr.substring(ind)
                                : url.substring(index1 + 1, index2);
                    } else {
                        fileName = url.substring(index1 + 1, index2);
                    }
                }
            }
        }
        return fileName;
    }

    /**
     * Orders files by ascending last-modified time, oldest first; equal times compare as equal.
     */
    private static class FileLastModifSort implements Comparator<File> {
        public int compare(File arg0, File arg1) {
            if (arg0.lastModified() > arg1.lastModified()) {
                return 1;
            } else if (arg0.lastModified() == arg1.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
