/*
 * Shared int codes, string keys, file suffixes and screen and storage settings for the image
 * manager module, all fixed at compile time. Other classes use them to tell media types apart,
 * match request and result codes, and name stored values.
 */
package com.velvimex.xiaoshitongyidong.imageManager.module;

/**
 * 常量类
 * 
 */
public class ConstantImages {
    /**
     * The three media codes must stay equal to Image.PICTURE_TYPE, AUDIO_TYPE and VIDEO_TYPE,
     * because the loader compares Image.getType() against TYPE_VIDEO and TYPE_AUDIO.
     */
    public final static int TYPE_PICTURE = 1; // 1表示是图片
    public final static int TYPE_AUDIO = 2;
    public final static int TYPE_VIDEO = 3;
    /**
     * Upload request and response codes continue as 53 and 54 further down, so a new code here
     * should avoid the whole range 50 to 54.
     */
    public final static int REQUSET_UPLOAD = 50;
    public final static int RESPONSE_UPLOAD = 51;
    public final static int RESPONSE_CANCELUPLOAD = 52;// 取消上传

    public final static int ENTER_PICTURE_PREVIEW = 1; // 进入大图界面request code

    public final static String IMAGESIMANAGER_MEDIAFILELIST = "FILELIST"; // 塞入的list对应的key
    public final static String IMAGESIMANAGER_SELECTEDINDEX = "SELECTINDEX"; // 进入图片大图界面对应key

    public final static String UPLOAD_LIST = "uploadList"; // 上传图片list
    public final static String REMOVEUPLOAD_LIST = "RemoveUploadList"; // 删除的图片列表

    public final static String PIC_SUFFIX = ".jpg";
    public final static String VIDEO_SUFFIX = ".mp4";
    public final static String VIDEO_THUMBNAIL_SUFFIX = ".jpeg";
    
    public final static int REQUSET_UPLOAD_IMAGE_PREVIEW = 53;
    public final static int RESPONSE_UPLOAD_IMAGE_PREVIEW = 54;

    /** 屏幕类型:分辨率  */
    public final static String SCREEN_TYPE = "screenType";
    /** 屏幕属性:宽*/
    public final static String SCREEN_WIDTH = "screenWidth";
    /**  屏幕属性:高*/
    public final static String SCREEN_HEIGHT = "screenHeight";
    /** 屏幕属性:density */
    public final static String SCREEN_DENSITY = "screenDensity";
    /** SharePreferences文件名 */
    public final static String PREFERENCE_NAME = "sharePreferencesName";
    /**
     * The product 268,435,456 is computed in int arithmetic and fits below Integer.MAX_VALUE; a
     * larger factor would overflow before the value is widened to long.
     */
    public final static long SDCARD_SMALLEST_CAPACITY = (2 * 128 * 1024 * 1024);  //要求SD卡剩余空间需 >= 256MB(size=2*128*1024*1024)
    
    public static final float LIVE_VIEW_RATIO = 0.75f;  //实况播放界面长宽比
    
    public final static int SHOWPROGRESSDIALOG = 1000;
}
