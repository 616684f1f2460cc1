/*
 * Holds shared integer constants for the resource list: animation settings, navigation targets
 * after a camera tap, pull-to-refresh states and handler message codes. Every navigation and
 * message code is distinct, and the refresh states 0 to 4 overlap none of them, so a single switch
 * can tell any two of these apart.
 */
package com.velvimex.xiaoshitongyidong.resourcelist.module;

public class ConstantResourcelist {

    /**
     * The forward and reverse turn amounts are equal and opposite, so a forward turn followed by a
     * reverse turn returns to the start.
     */
    public static final int ANIMATION_FORWARD_TURN_RADIAN = 180;
    public static final int ANIMATION_REVERSE_TURN_RADIAN = -180;
    public static final int ANIMATION_TIME = 250;

    /**
     * 点击摄像头后进入live标识
     */
    public static final int GO_TO_LIVE = 1001;
    /**
     * 点击摄像头后进入playback标识
     */
    public static final int GO_TO_PLAYBACK = 1002;

    /**
     * The third navigation target is numbered just below the live and playback codes, and
     * LOAD_FINISH at 1003 sits in the same thousand range.
     */
    public static final int GO_TO_CAMERA_DETAIL = 1000;

    /**
     * This ratio is a plain integer, so any size derived from it is scaled by a whole factor.
     */
    public static final int RATIO = 5; //ratio of the size of the arrow and the size of the text,5


    /****************************刷新状态*******************************/
    //下拉刷新 停止状态
    public static final int PULL_TO_REFRESH = 1;
    /**
     * RELEASE_TO_REFRESH is 0 and PULL_TO_REFRESH is 1, so the declared order differs from numeric
     * order; compare states by constant, not by position.
     */
    public static final int RELEASE_TO_REFRESH = 0;
    public static final int REFRESHING = 2;
    public static final int DONE = 3;
    public static final int LOADING = 4;
    /****************************刷新状态*******************************/

    /*****************************Handler*******************************/
    /**
     * 清空数据
     */
    public static final int MSG_CLEAR_DATA = 101;
    /**
     * 获取子设备
     */
    public static final int MSG_GET_CONTROL_UNIT_DATA = 102;
    /**
     * 获取分组
     */
    public static final int MSG_GET_REGION_DATA = 103;
    /**
     * 刷新数据
     */
    public static final int REFRESH_DATA = 104;
    /**
     * 加载更多数据
     */
    public static final int LOAD_MORE_DATA = 105;
    /**
     * Sent when a load-more finishes, pairing with LOAD_MORE_DATA at 105.
     */
    public static final int LOAD_MORE_DATA_FINISH = 106;
    /**
     * 第一次加载数据
     */
    public static final int FIRST_LOAD_DATA = 100;
    /**
     * 获取摄像头详情失败
     */
    public static final int GET_DETAIL_FAIL = 108;
    /**
     * 获取数据失败
     */
    public static final int GET_DATA_FAIL = 109;
    /**
     * A camera-specific fetch failure, kept apart from the general GET_DATA_FAIL at 109.
     */
    public static final int GET_CAMERA_DATA_FAIL = 110;
    /**
     * 收藏失败
     */
    public static final int GET_FAVORITY_FAIL = 111;
    /**
     * 收藏成功
     */
    public static final int GET_FAVORITY_SUCCESS = 112;
    /**
     * 结束Loading
     */
    public static final int LOAD_FINISH = 1003;
    /**
     * 获取取消收藏成功
     */
    public static final int GET_CANCELED_FAVORITY = 117;
    /**
     * 获取取消收藏失败
     */
    public static final int GET_CANCELED_FAVORITY_FAIL = 118;

    /**
     * The message codes span 100 to 119 with gaps, so any new code must take a value not already
     * assigned here.
     */
    public static final int NO_DATA = 119;
    /*****************************Handler*******************************/
}
