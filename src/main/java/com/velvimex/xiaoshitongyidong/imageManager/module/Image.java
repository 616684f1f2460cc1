/*
 * Describes one picture, audio or video item by its type, name, thumbnail path, full-size path and
 * day string, and carries it between components either as a Parcel or through Java serialization.
 * The class is also its own Comparator. compare reads a numeric key from the first 17 characters
 * of each thumbnail file name and puts larger keys first. Items without such a key go last.
 */
package com.velvimex.xiaoshitongyidong.imageManager.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 图片/音频/视频信息信息类
 */

public class Image implements Parcelable, Comparator<Image>, Serializable {
    private static final long serialVersionUID = 1L;  //序列化唯一标示
    public final static int PICTURE_TYPE = 1; // 1表示是图片
    public final static int AUDIO_TYPE = 2;
    public final static int VIDEO_TYPE = 3;
    /**
     * Defaults are PICTURE_TYPE and empty strings, so the getters of a new Image return non-null
     * values until a setter passes null.
     */
    private int mType = PICTURE_TYPE; //类型
    private String mName = ""; //文件名
    private String mThumbnailsPath = ""; //小图(缩略图)路径
    private String mBigImagePath = "";  //大图路径(原图)
    private String mDay = "";  //日期(用于日期过滤)

    public String getDay()
    {
        return mDay;
    }

    public void setDay(String day)
    {
        mDay = day;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public String getThumbnailsPath() {
        return mThumbnailsPath;
    }

    public void setThumbnailsPath(String thumbnailsPath) {
        mThumbnailsPath = thumbnailsPath;
    }

    public String getBigImagePath() {
        return mBigImagePath;
    }

    public void setBigImagePath(String imagePath) {
        this.mBigImagePath = imagePath;
    }

    public Image() {
    }
   
    /**
     * Fields are read in exactly the order writeToParcel writes them: the int type, then name,
     * thumbnail path, full-size path and day. Changing one order without the other mixes up the
     * strings.
     */
    private Image(Parcel source) {
        mType = source.readInt();
        mName = source.readString();
        mThumbnailsPath = source.readString();
        mBigImagePath = source.readString();
        mDay = source.readString();
        
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mType);
        out.writeString(mName);
        out.writeString(mThumbnailsPath);
        out.writeString(mBigImagePath);
        out.writeString(mDay);
    }

    @Override
    public String toString() {
        return "Image [mType=" + mType + ", mName=" + mName + ", mThumbnailsPath=" + mThumbnailsPath + ", mBigImagePath=" + mBigImagePath + ", mDay=" + mDay
                + "]";
    }

    /**
     * Parcelable requires this public static field named CREATOR; the framework uses it to rebuild
     * an Image through the private Parcel constructor.
     */
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    /**
     * 获取日期
     * 
     * @param imagesPath 图片的路径
     * @return String 图片的日期
     */
    private String getDate(String imagesPath) {

        // Keeps the text after the last slash and before the last dot, e.g.
        // "/dir/12345678901234567_x.jpg" gives "12345678901234567_x". A name with no dot makes
        // substring throw, which datePrefix turns into null.
        String temp = imagesPath.substring(imagesPath.lastIndexOf("/") + 1, imagesPath.length());
        String tempImagesName = temp.substring(0, temp.lastIndexOf(".")).trim();
        return tempImagesName;
    }

    /**
     * 比较两个图片，时间越近，排在前面（此时是按秒排序）
     */
    @Override
    public int compare(Image lhs, Image rhs) {
        String lhsImagesDate = null;
        String rhsImagesDate = null;
        // If anything unexpected throws, result stays 0 and the pair counts as equal.
        int result = 0;
        if ((null != lhs) && (lhs.getThumbnailsPath() != null)) {
            // The name must have at least 17 characters before the extension. Otherwise the key
            // is left null.
            lhsImagesDate = datePrefix(lhs);
        }
        if ((null != rhs) && (rhs.getThumbnailsPath() != null) && (rhs.getThumbnailsPath().trim() != null)) {
            rhsImagesDate = datePrefix(rhs);
        }
        try {
            // A null or non-numeric key sorts after every numeric key; two such keys count as
            // equal.
            Long date1 = parseDate(lhsImagesDate);
            Long date2 = parseDate(rhsImagesDate);
            // Boolean.compare(false, true) is -1, so with an lhs key of 5 and a missing rhs key
            // the result is -1 and lhs sorts first.
            if (date1 == null || date2 == null) {
                result = Boolean.compare(date1 == null, date2 == null);
            } else {
                // The arguments are swapped so that larger keys come first: keys 20 and 10 give
                // Long.compare(10, 20) = -1, which puts the item with 20 ahead.
                result = Long.compare(date2, date1);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String datePrefix(Image image) {
        try {
            // A null path, a name without a dot or a name shorter than 17 characters throws here,
            // and the method returns null instead.
            return image.getDate(image.getThumbnailsPath().trim()).substring(0, 17);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Returns null instead of throwing for a missing or non-numeric key. A 17-digit key always
     * fits, since a long holds up to 19 digits.
     */
    private static Long parseDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            return Long.parseLong(date);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
