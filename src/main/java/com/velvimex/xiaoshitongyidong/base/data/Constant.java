/*
 * Central table of integer codes and string keys shared by the player, live view, PTZ, talk, GIS
 * and preview-error code. The private constructor prevents instances, so the class serves only as
 * a holder of static constants. Groups are laid out by feature, and several groups reuse the same
 * numbers, so a code only has meaning together with the handler or request that receives it.
 */
package com.velvimex.xiaoshitongyidong.base.data;

public class Constant {

    private Constant() {

    }
    
    /**
     * One-letter prefix for player-library exceptions; together with the N, R, D and M marks
     * below, each source of error gets a distinct letter.
     */
    public static final String PLAYERSDK_EXCEPTION_MARK = "P";

    // Player view status
    public static final int PLAYER_VIEW_IMAGE_BACK = 18;
    /**
     * The player status codes are not in call order: initialize is 2, release is 3, start runs 4
     * to 7, and stop is 8 and 9.
     */
    public static final int PLAYER_INITIALIZE_FINISH = 2;
    /**
     * 258 lies outside the 2 to 29 range used by the rest of this status block.
     */
    public static final int PLAYER_CONNECTION_EXCEPTION = 258;
    public static final int PLAYER_START_BEGINING = 4;
    public static final int PLAYER_START_FINISH = 5;
    public static final int PLAYER_START_FAILED = 7;
    public static final int PLAYER_STOP_BEGINING = 8;
    public static final int PLAYER_STOP_FINISH = 9;
    public static final int PLAYER_RELEASE_FINISH = 3;
    public static final int PLAYER_FILE_PICTURE = 10;
    public static final int PLAYER_FILE_VIDEO = 11;
    public static final int PLAYER_CAPTURE_ERROR = 12;
    public static final int PLAYER_SDCARD_UNUSABLE = 13;
    public static final int PLAYER_SDCARD_NO_ENOUGH_CAPACITY = 14;
    public static final int PLAYER_RECORD_ERROR = 15;
    public static final int PLAYER_AUDIO_OPEN_ERROR = 16;
    public static final int PLAYER_FETCH_CAMERA = 17;
    /**
     * Holds 18, the same value as PLAYER_VIEW_IMAGE_BACK, so the two cannot appear as separate
     * case labels in one switch, and a receiver cannot tell them apart by value.
     */
    public static final int PLAYER_NOT_ON_PLAY = 18;
    public static final int PLAYER_NO_STREAM = 19;
    public static final int LIVE_QUIT = 20;
    public static final int PLAYER_DRAW_FIRST_FRAME = 21;
    public static final int PLAYER_UPDATE_RECORD_TIME = 22;
    public static final int PLAYER_NOT_SUPPORT_PTZ = 23;
    public static final int PLAYER_START_TASK = 24;
    public static final int PLAYER_STOP_TASK = 25;
    public static final int LIVE_VIEW = 26;
    public static final int OUT_OF_MERRORY = 27;
    public static final int NO_ENOUGH_MEMORY = 28;
    public static final int SESSION_ID_ERROR = 29;

    /**
     * Small values that coincide with player status numbers (5 is also PLAYER_START_FINISH), so
     * they must be dispatched apart from the player codes.
     */
    public static final int GET_CAMERA_DATA_FAIL = 1;
    public static final int GET_CAMERA_GIS_FAIL = 5;
    // SDCard available capacity
    public static final long SDCARD_SMALLEST_CAPACITY = 256 * 1024 * 1024;
    //check memory Size
    public static final int CHECK_MEMORY_TIME = 100;


    // Position type of PTZ control dialog
    public static final int leftUp = 1;
    /**
     * With leftUp, the four corner positions run 1 to 4: left-up, right-up, left-down, right-down.
     */
    public static final int rightUp = 2;
    public static final int leftDown = 3;
    public static final int rightDown = 4;


    /**
     * Negative, unlike every status code in the player group, so a receiver can treat it apart
     * from them.
     */
    public static final int GET_CAMERAINFO_FAILED = -888;

    /**
     * 17 is also PLAYER_FETCH_CAMERA, so these two codes cannot be told apart by value.
     */
    public static final int PLAYER_PTZ_CONTROL_ERROR = 17;

    // Broadcast type of Player
    public static final int ITME_ON_CLAIK = 4;
    public static final int ITME_ON_LONG_CLAIK = 5;

    // Max port that SDK could use
    public static final int MAX_PORT = 65535;
    // Min port that SDK could use
    public static final int MIN_PORT = 0;

    // Default live view resolution ratio
    public static final float LIVE_VIEW_RATIO = 0.75f;
    // History live view max number
    public static final int PLAYER_VIEW_MAX_NUM = 8;
    /**
     * Together with PLAYER_VIEW_MAX_NUM, this gives the bounds 0 and 8 for the history live-view
     * count.
     */
    public static final int PLAYER_VIEW_MIN_NUM = 0;

    // Small icon visible item number
    public static final int LIVE_SMALLVIEW_NUM = 4;

    /**
     * Talk results take 1001 to 1004 inside the 1000 to 1008 block shared with NO_LIVE_CAPABILITY,
     * NO_NETWORK and the preview-duration errors, and the values in that block stay unique among
     * themselves.
     */
    public static final int START_TALK_SUCCESS = 1001;
    public static final int START_TALK_FAIL = 1002;
    public static final int STOP_TALK_SUCCESS = 1003;
    public static final int STOP_TALK_FAIL = 1004;

    public static final String GIS_LIST_MARK = "gisList_Marker";

    public static final int LIVE_STREAM_CHECK_TIME = 10000;

    public static final String THIS_TIME_FLOW = "this_time_flow";
    public static final String HISTORY_FLOW = "history_flow";
    public static final String DAY_FLOW = "day_flow";
    public static final String MONTH_FLOW = "month_flow";

    /**
     * The suffixes include the leading dot, so they are appended directly to a base name; for
     * example, base + VIDEO_SUFFIX gives base.mp4.
     */
    public static final String VIDEO_SUFFIX=".mp4";
    public static final String VIDEO_THUMBNAIL_SUFFIX=".jpeg";
    public static final String PIC_SUFFIX=".jpg";
    public static final String LIVE_STATE = "LiveState";

    /**
     * PTZ commands run 100 to 107, and 100 to 103 are also CANCEL_FAVORITY_SUCCESS through
     * FAVORITY_FAIL, so PTZ and favorite results need separate handlers.
     */
    public static final int PTZ_UP = 100;
    public static final int PTZ_DOWN = 101;
    public static final int PTZ_LEFT = 102;
    public static final int PTZ_RIGHT = 103;
    public static final int PTZ_ZOOMIN = 104;
    public static final int PTZ_ZOOMOUT = 105;
    public static final int PTZ_STOP = 106;
    public static final int PTZ_ERROR = 107;

    /**
     * DETAIL is 31, between CREATE_THUMBILPIC_SUCCESS (30) and CREATE_CAPTURE_THUMBILPIC_SUCCESS
     * (32), so the thumbnail codes 30 and 32 to 35 are not contiguous.
     */
    public static final int DETAIL = 31    ;
    public static final int CREATE_THUMBILPIC_SUCCESS = 30;
    public static final int CREATE_CAPTURE_THUMBILPIC_SUCCESS = 32;
    public static final int CREATE_RECORD_THUMBILPIC_SUCCESS = 33;
    public static final int CREATE_THUMBILPIC_SUCCESS_CAPTURE = 34;
    public static final int CREATE_THUMBILPIC_SUCCESS_RECORD = 35;

    public static final int NO_LIVE_CAPABILITY = 1000;
    public static final int NO_LOACTION_TIP = 3;
    public static final int NO_NETWORK = 1005;

    public static final int UPDATE_STREAM_TYPE = 150;
    public static final int UnAbleStreamDevice = 170;
    
    
    
    //gis module code
    public static final int CANCEL_FAVORITY_SUCCESS = 100;
    public static final int CANCEL_FAVORITY_FAIL = 101;
    public static final int FAVORITY_SUCCESS = 102;
    public static final int FAVORITY_FAIL = 103;

    /**
     * 0 marks a failed favorite fetch; 99, for the button update, sits just below the 100 to 103
     * favorite results.
     */
    public static final int GET_FAVORITY_FAILE = 0;
    public static final int SET_FAVORITY_BTN = 99;

    //GIS result code
    //跳转到列表
    public static final int REQUEST_GO_GISLIST = 562;
    //跳转到导览
    public static final int REQUEST_GO_GUIDE = 567;

    //以下是接受广播 的code
    public static final int SENDBROADCAST_TO_UPDATE_LOCATION = 551;
    
    //高级搜索返回
    public static final int GIS_ADVANCE_SERACH_RESULT = 559;

    //更新地址 
    public static final int SENDBROADCAST_TO_UPDATE_ADDRESS = 552;
    
    //轨迹回放
    public static final int SENDBROADCAST_TO_DRAW_TRACKS = 553;
    //重置轨迹
    public static final int SENDBROADCAST_TO_REPLAY = 554;
    
    //监控点信息
    //添加imteoverlay
    public static final int SENDBROADCAST_TO_ADDITEMOVERLAY = 555;
    
    //显示gis列表
    public static final int SENDBROADCAST_TO_SHOWGISLIST = 556;
    
    //发送信息
    public static final int SENDMESSAGE_LOADFINISH = 560;
    //隐藏列表显示详情
    public static final int SENDBROADCAST_TO_HIDEPOP = 561;
    
    //发送中转界面要求
    public static final int SENDBROADCAST_TO_RESPONSE_LONGPRESS = 563;
    
    //response popClick
    //发送广播
    public static final int SENDBROADCAST_TO_POPCLICK = 564;
    
    //response onTouch
    //发送广播
    public static final int SENDBROADCAST_TO_RESPONSE_ONTOUCH = 565;
    
    //接受中转页面反馈结果码
    public static final int SENDBROADCAST_TO_RESPONSE_RESEVERCODE = 566;
    
    //GIS 历史导览
    public static final String ITEM_ID = "item_id";
    public static final String ITEM_LONG_ID = "item_long_id";
    public static final String GIS_TRACK_SPEED = "gis_track_speed";
    public static final String GIS_TRACK_START_SELECT_CALENDAR = "gis_track_start_select_calendar";
    public static final String GIS_TRACK_END_SELECT_CALENDAR = "gis_track_end_select_calendar";
    public static final String GIS_TRACK_TIME_CALENDAR = "gis_track_time_calendar";
    public static final String GIS_CAMERA_NAME = "gis_camera_name";
    public static final String GIS_CAR_NUM = "gis_car_num";
    public static final String IS_FROM_LIVE = "is_from_live";
    //从历史导览返回t 的flag
    public static final int GIS_ADVANCE = 0;
    //发送信息到
    //隐藏地图
    public static final int GIS_MAP_INVISIBLE = 572;
    //详情界面跳转到gis界面
    public static final int SENDBROADCAST_TO_GODETAIL = 568;
    
    /** 去繁指导页面的返回按钮给引导页面的回调code */
    public static final int SENDMESSAGE_SHOW_GISLIST = 571;
    /** 去繁指导页面的返回按钮 */
    public static final int SENDMESSAGE_FIRST_LOADFINISH = 569;
    /** 广播发送 刷新全部gis */
    public static final int SENDMESSAGE_REFRESH_ALLGIS = 570;
    
    /** 存到gis_advance */
    public static final String GIS_START_TIME = "gis_start_calendar";
    /**
     * The key text differs from the constant name (…_calendar, not …_time), so code should go
     * through the constants rather than retype the strings.
     */
    public static final String GIS_END_TIME = "gis_end_calendar";
    public static final String GIS_ADVANCE_SEARCH_NAME = "gis_advance_search_name";
    public static final String GIS_ADVANCE_SEARCH_TYPE = "gis_advance_serach_type";
    
    /** gis搜索录像 摄像头数据 gis详情*/
    public static final String GIS_SEARCH_NAME = "gis_search_name";
    public static final String GIS_TRACK_RESULT = "gis_track_result";
    public static final String GIS_SEARCH_RESULT = "gis_search_result";
    public static final String GIS_DETAIL = "gis_detail";
    
    /** 是否是gis 详情页跳转来 */
    public static final String IS_GIS_DETAIL = "is_gis_detail";
    
    /** 引导页面传递的信息 */
    public static final String GIS_GUIDE_INFO = "gis_guide_info";
    
    /** 点的类型 */
    public static final String POINT_TYPE = "gis_point_type";
    
    /** gis高级搜索得到的结果 */
    public static final int SEARCH_RESULT = 0;
    /**
     * SEARCH_RESULT 0 and SEARCH_RESULT_NULL 1 tell a search with results apart from an empty one.
     */
    public static final int SEARCH_RESULT_NULL = 1;
    
    /** 发送信息传递的gis的信息radius */
    public static final String GIS_RADIUS = "gis_r";
    
    /** 搜索结果返回码 */
    public static final int RESPONSE_SEARCH = 557;
    /**
     * Request codes are the negatives of their response codes: -557 pairs with RESPONSE_SEARCH
     * 557, and -558 pairs with RESPONSE_TRACK 558.
     */
    public static final int REQUEST_SEARCH = -557;
    
    public static final int RESPONSE_TRACK = 558;
    public static final int REQUEST_TRACK = -558;
    
    
    public static final int PLAYER_STREAM_REALTIME = 0;
    public static final int PLAYER_STREAM_FILE = 1;
    public static final int ENTER_PICTURE_PREVIEW = 1;
    
    //go to gis
    public static final int FROM_LIST_TO_DETAIL = 10000;
    /**
     * FROM_GIS_DETAIL and GO_TO_GIS are both 0, and FROM_LIST_TO_DETAIL is 10000; these match
     * REALPLAY 0 and TRACK 10000 below.
     */
    public static final int FROM_GIS_DETAIL = 0;
    public static final int GO_TO_GIS = 0;
    
    public static final int REALPLAY = 0;
    public static final int TRACK = 10000;
    //correspond to realplay
    public static final int TRACK_RESULT = 0;
    //correspond to track_result error 
    public static final int TRACK_RESULT_ERROR = 1;
    
    //预览异常
    public static final String VMSNET_EXCEPTION_MARK = "N";   //监控大平台异常
    public static final String PLATFORM_NETSDK_EXCEPTION_MARK = "R";   //平台sdk
    public static final String DEVICE_NETSDK_EXCEPTION_MARK = "D";      //前端设备异常
    public static final String MEDIAPLAYER_EXCEPTION_MARK = "M";    //播放库异常

    /**
     * The preview-duration errors continue the 1000 series after NO_NETWORK 1005.
     */
    public static final int GET_PREVIEW_DURATION_ERROR = 1006;
    public static final int PREVIEW_DURATION_NO_AUTHORITY = 1007;
    public static final int PREVIEW_DURATION_NO_TIME = 1008;
}
