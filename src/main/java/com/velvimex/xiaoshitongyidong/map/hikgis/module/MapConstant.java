/*
 * Shared constants for the GIS screens: activity name strings, map-type keys with their display
 * labels, intent extra keys, request and result codes, message status codes and track playback
 * speeds. They are plain literals, so sender and receiver must both use the same constant rather
 * than retyping the string or number.
 */
package com.velvimex.xiaoshitongyidong.map.hikgis.module;

public class MapConstant {
    /**
     * Plain strings rather than class references, so renaming an activity class does not change
     * them.
     */
    public static final String WEB_MAP_ACTIVITY = "WebMapActivity";
    public static final String BAIDU_MAP_ACTIVITY = "GisActivity";
    public static final String HIK_GIS_ACTIVITY = "HikGISActivity";

    public static final String GIS_MAP = "GIS_MAP";

    //地图切换类型
    public static final String DEM_MAP = "demmap";
    public static final String IMAGE_MAP = "imagemap";
    public static final String GOV_MAP = "govmap";

    /**
     * Display labels, matched by position to the three keys above: terrain, imagery and vector.
     */
    public static final String DEM_MAP_TXT = "地形图";
    public static final String IMAGE_MAP_TXT = "影像图";
    public static final String GOV_MAP_TXT = "矢量图";

    public static final int NUMBER_LIMIT = 11111;
    public static final int MILLION = 1000000;
    //从搜索列表到GISActivity的数据
    public static final int RESPONSE_SEARCH = 557;
    public static final int RESPONSE_TRACK = 558;
    //跳转下一级内容类型
    public static final String POINT_TYPE = "gis_point_type";//点击点的类型
    //搜索查询name
    public static final String GIS_SEARCH_NAME = "gis_search_name";//摄像机查询时候名字
    public static final String GIS_TRACK_SEARCH_NAME = "gis_track_search_name";//追踪查询时候名字
    public static final String GIS_ADVANCE_SEARCH_NAME = "gis_advance_search_name";//搜索查询name
    /**
     * The key text is spelled differently from the constant name, so any reader must use this
     * constant, not a retyped key.
     */
    public static final String GIS_ADVANCE_SEARCH_TYPE = "gis_advance_serach_type";//高级搜索type
    public static final int GIS_ADVANCE_SERACH_RESULT = 559;
    //搜索界面跳转回来的信息
    public static final String GIS_SEARCH_RESULT = "gis_search_result";
    public static final String SOURCE = "SOURCE";
    public static final int GO_TO_LIVE = 0;
    public static final int GO_TO_PLAYBACK = 1;
    public static final int LIVE_VIEW = 26;
    public static final int REQUEST_GO_GISLIST = 562;
    public static final String CAMERA_ID = "CAMERA_ID";

    public static final String ALARM_CAMERA_NAME = "alarm_camera_name";
    public static final String ALARM_LON = "alarm_lon";
    public static final String ALARM_LAT = "alarm_lat";

    //引导图相关内容
    public static final String GIS_SEARCH_TYPE = "gis_search_type";
    public static final String GIS_GUIDE_INFO = "gis_guide_info";
    public static final int REQUEST_GO_GUIDE = 567;
    public static final int SENDBROADCAST_TO_GODETAIL = 568;

    // value : 0 失败，1 成功
    public static final int GET_INFO_FAIL = 0;
    public static final int GET_INFO_SUCCESS = 1;
    public static final int CORRECT_SUCCESS = 2;
    public static final int CORRECT_FAIL = 3;
    public static final int GET_LOCATION_FAIL = 4;
    //获取的组织列表是否获取完成
    public static final int GET_LIST_FINISH = 0;

    public final static int GET_SIGNEL_GIS_INFO = 11112;
    public final static int GET_CAMERAINFO_FAIL = 100;
    public final static int GET_CAMERAINFO_SUCCESS = 101;
    public final static int GET_FINISHED = 102;
    public final static int LOCATION_FAIL = 103;


    //存储地图list数据
    public static final String GIS_LIST_MARK = "gisList_Marker";

    /**
     * Per their own notes, the fast speed draws 20 points per second while normal and slow both
     * draw 1.
     */
    public static final int TRACK_FAST_DRAW_NUM = 20;//太快 每秒绘制20个点
    public static final int TRACK_MIDDLE_DRAW_NUM = 1;//正常 每秒绘制1个点
    public static final int TRACK_SLOW_DRAW_NUM = 1 ;//太慢 每秒绘制1个个点

    public static final int TRACK_PLAY_FINISHED = 1000 ;//追踪完成

}
