/*
 * Pairs a date heading with the Image objects shown under it. The list passed in is stored as the
 * same reference, so changes made by the caller are visible through getImageList.
 */
package com.velvimex.xiaoshitongyidong.imageManager.module;

import java.util.ArrayList;

public class ImagesManagerListItem
{
    /*** 单行最多显示图片数量*/
    public static final int SINGLE_LOW_IMAGE_NUM = 3;
    
    /**时间*/
    private String mDate;
    
    /**图片列表*/
    private ArrayList<Image> mImageList;
    
    /**
     * 图片管理列表项模型，用于显示以标题+Gridview形式显示的图片管理界面
     */
    public ImagesManagerListItem(String date, ArrayList<Image> imageList)
    {
        mDate = date;
        mImageList = imageList;
    }
    
    /**
     * 获取图片管理列表标题
     * @return 时间日期
     */
    public String getDate()
    {
        return mDate;
    }
    
    /**
     * 获取该标题图片List列表
     */
    public ArrayList<Image> getImageList()
    {
        return mImageList;
    }
    
    /**
     * 释放内存
     */
    public void clear()
    {
        if(mImageList != null)
        {
            // This empties the caller's own list, because the reference is shared. Afterwards
            // getImageList returns null.
            mImageList.clear();
            mImageList = null;
        }
        mDate = null;
    }
    
    public void setDate(String date)
    {
        mDate = date;
    }
}
