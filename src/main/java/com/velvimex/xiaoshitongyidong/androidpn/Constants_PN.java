/*
 * Shared string keys, intent actions and numeric codes for the push module; the receivers,
 * services and packet listener all use these values so that preferences, broadcasts and intent
 * extras match between them.
 */
package com.velvimex.xiaoshitongyidong.androidpn;

/**
 * 功能：推送常量类
 * 
 */
public class Constants_PN {

    /**
     * 错误码
     */
    public final static String ANDROID_INTERNAL_ERROR = "101";
    public final static String ANDROID_PARAMETER_ERROR = "100";

    /**
     * 应用相关
     */
    public final static String APP_NAME = "iVMS-5060";
    public final static String APP_PACKAGE_NAME = "com.velvimex.xiaoshitongyidong";
    /**
     * Keys naming the activity to call back into; each value is the key string itself, not a class
     * or package name.
     */
    public final static String CALLBACK_ACTIVITY_CLASS_NAME = "CALLBACK_ACTIVITY_CLASS_NAME";
    public final static String CALLBACK_ACTIVITY_PACKAGE_NAME = "CALLBACK_ACTIVITY_PACKAGE_NAME";

    /**
     * 与通知相关
     */
    public final static String SETTINGS_NOTIFICATION_ENABLED = "SETTINGS_NOTIFICATION_ENABLED";
    public final static String SETTINGS_SOUND_ENABLED = "SETTINGS_SOUND_ENABLED";
    public final static String SETTINGS_TOAST_ENABLED = "SETTINGS_TOAST_ENABLED";
    public final static String SETTINGS_VIBRATE_ENABLED = "SETTINGS_VIBRATE_ENABLED";
    public final static String PUSH_SERVER_IP = "push_server_ip";
    public final static String PUSH_SERVER_PORT = "push_server_port";
    /**
     * Fixed push server port as an int constant, separate from the PUSH_SERVER_PORT preference key
     * above.
     */
    public final static int XMPPPORT = 8443;//推送服务器端口
    public final static String API_KEY = "API_KEY";
    public final static String VERSION = "VERSION";
    public final static String XMPP_USERNAME = "XMPP_USERNAME";
    public final static String XMPP_PASSWORD = "XMPP_PASSWORD";
    public final static String XMPP_HOST = "XMPP_HOST";
    public final static String XMPP_PORT = "XMPP_PORT";
    public final static String NOTIFICATION_ICON = "NOTIFICATION_ICON";
    /**
     * Notification ids 1000001 to 1000005 are distinct, so notifications posted under different
     * ids do not replace one another.
     */
    public static final int PM_NOTIFY_ID = 1000001;
    public static final int SM_NOTIFY_ID = 1000002;
    public static final int TM_NOTIFY_ID = 1000003;
    public static final int AM_NOTIFY_ID = 1000004;  
    public static final int NOTIFY_ID = 1000005;
    /**
     * Broadcast action sent by the packet listener and matched by the NotificationReceiver that
     * the service registers; the package prefix keeps it apart from other apps' actions.
     */
    public final static String ACTION_NOTIFICATION = "com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION";
    public final static String ACTION_NOTIFICATION_SHOW = "com.velvimex.xiaoshitongyidong.androidpn.ACTION_NOTIFICATION_SHOW";
    
    public final static String PHONE_MAC = "mac_addr";
    public final static String DEVICE_ID = "deviceid";
    public final static String SESSION_ID = "session_id";
    public final static String USER_NAME = "username";
    public final static String PASSWORD = "password";
    public final static String MSP_SERVER_ADDR = "serverip";
    /**
     * Preference key for the push switch; AndroidpnReceiver reads it with a default of false and
     * ConnectivityReceiver with a default of true.
     */
    public final static String IS_MESSAGE_PUSH = "is_message_push";
    public final static String IS_LOGINED = "is_logined";
    /**
     * Name of the private SharedPreferences file that both receivers open to read IS_MESSAGE_PUSH.
     */
    public final static String APP_SHARE_PREFERENCE_NAME = "sharePreferencesName";
    public final static String EMULATOR_DEVICE_ID = "EMULATOR_DEVICE_ID";
    public final static String LEADER_HOST = "LEADER_HOST";
    
    /**
     * Client platform codes 1 to 3.
     */
    public final static int ANDROID = 1;
    public final static int IPHONE = 2;
    public final static int IPAD = 3;
    
    public final static String IVMS5060 = "5060";
    public final static String IVMS5070 = "5070";

    // 消息类型定义
    public static final String ACTION_TYPE = "action_type";
    /**
     * Message type codes 1000000 to 1000004, stored under ACTION_TYPE; they overlap numerically
     * with the notification ids above but serve as a different kind of value.
     */
    public static final int ACTION_VIDEO_REQ = 1000000;
    public static final int ACTION_TALK_REQ = 1000001;
    public static final int ACTION_PUSH_PM = 1000002;
    public static final int ACTION_PUSH_SM = 1000003;
    public static final int ACTION_PUSH_DM = 1000004;
    
    /**
     * Extra keys of the ACTION_NOTIFICATION intent; the packet listener fills ID, API_KEY, MESSAGE
     * and EXT, and NotificationReceiver reads the same four.
     */
    public final static String NOTIFICATION_ID = "NOTIFICATION_ID";
    public final static String NOTIFICATION_API_KEY = "NOTIFICATION_API_KEY";
    public final static String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";
    public final static String NOTIFICATION_EXT = "NOTIFICATION_EXT";
    public final static String NOTIFICATION_TIME = "NOTIFICATION_TIME";
    
   //公告属性定义
    public final static String NOTIFICATION_ALARM_POSITION = "NOTIFICATION_ALARM_POSITION";
    public final static String NOTIFICATION_NEW_BLTN_NUM = "notification_new_bltn_num";
    public final static String NOTIFICATION_LOCATION_GIS = "notification_location_gis";
    public final static String BULLENTIN_CREATE_TIME = "bullentin_create_time";
    
    // 对讲定义
    public static final String LINE_ID = "lineId";
    public static final String SIM_NUMBER = "SIM_NUMBER";
    
}
