/*
 * Integer codes shared by the guide screen: message ids passed from the gallery to the activity's
 * handler, and gallery positions 0 through 6 that imageViewStateChange switches on, plus two
 * string keys.
 */
package com.velvimex.xiaoshitongyidong.guide.module;

/**
 * 常量
 *
 */
public class ConstantGuide {
    /**
     * Private so the class serves only as a holder of constants.
     */
    private ConstantGuide() {
        // cannot be instantiated
    }

    /** 进入路线选择界面 */
    public static final int ROUTE_SELECTION = 0;

    /** touch左右移动跳转Activity */
    public static final int SCROLL_LEFT = 1;

    /** 结束Activity */
    public static final int FINISH_ACTIVITY = 0;

    /** guide界面第一幅图片索引 */
    public static final int FIRST_BACKGROUND = 0;

    /** guide界面第二幅图片索引 */
    public static final int SECOND_BACKGROUND = FIRST_BACKGROUND + 1;

    /** guide界面第三幅图片索引 */
    public static final int THIRD_BACKGROUND = FIRST_BACKGROUND + 2;

    /** guide界面第四幅图片索引 */
    public static final int FOURTH_BACKGROUND = FIRST_BACKGROUND + 3;

    /** guide界面第五幅图片索引 */
    public static final int FIFTH_BACKGROUND = FIRST_BACKGROUND + 4;

    /** guide界面第六幅图片索引 */
    public static final int SIXTH_BACKGROUND = FIRST_BACKGROUND + 5;

    /** guide界面第七幅图片索引 */
    public static final int SEVEN_BACKGROUND = FIRST_BACKGROUND + 6;

    public static final String FIRSTSTART = "firststart"; /** 是否第一次配置key */

    public static final String IS_HAVE_LINE = "ishaveline"; /** 是否已经连接上Wi-Fi的key */

}
