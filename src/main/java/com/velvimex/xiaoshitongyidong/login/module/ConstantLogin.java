/*
 * Holds shared string keys and integer codes for the login module. The string keys are all
 * distinct but mix camelCase and snake_case spellings, so a key must be copied exactly. The
 * integer groups reuse the same small values, so a code only has meaning together with the group
 * it belongs to.
 */
package com.velvimex.xiaoshitongyidong.login.module;

public class ConstantLogin {
    public static final String PREFERENCE_NAME = "sharePreferencesName";
    public static final String REMEMBER_USERINFO = "rememberUserInfo";
    public static final String REMEMBER_AUTOINFO = "rememberAutoInfo";
    public static final String IS_LOGINED = "is_logined";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String IS_SEND_SMS = "is_send_sms";
    public static final String MAC_ADDR = "mac_addr";
    public static final String LINE_NAME = "linename";
    public static final String SERVICE = "service";
    public static final String LINE_ID = "lineId";
    public static final String LINE_NUMBER = "lineNumber";
    public static final String SESSION_ID = "session_id";// 登录回话ID
    public static final String SERVER_IP = "serverip";
    public static final String IS_MESSAGE_PUSH = "is_message_push";
    public static final String DEVICEID = "deviceid";
    public static final String IS_NEW_PLATFORM = "is_new_platform";
    public static final String PUSH_SERVER_IP = "push_server_ip";
    public static final String PUSH_SERVER_PORT = "push_server_port";
    public static final String IS_REMEMBER_USER_NAME = "is_remember_username";
    public static final String SCREEN_WIDTH = "screenWidth";
    public static final String SCREEN_HEIGHT = "screenHeight";
    public static final String SCREEN_DENSITY = "screenDensity";
    public static final String SCREEN_TYPE = "screenType";
    
    public static final int CHANGE_LINE_SELECT_BUTTON = 4;
    /**
     * Values 1 to 3 overlap LOGIN_TIME_OUT, GUIDER and the logout codes, so a handler switching on
     * them must not mix these groups.
     */
    public static final int MSG_INIT_OK = 1;
    public static final int MSG_INIT_INFORMATION = 2;
    public static final int MSG_INIT_TIMEOUT = 3;
    /**
     * Login and logout results run 0 to 3; LOGIN_SUCCESS shares 0 with CONFIGURATION.
     */
    public static final int LOGIN_SUCCESS = 0; // 登录成功
    public static final int LOGIN_TIME_OUT = 1; // 登录过期
    public static final int LOGOUT_SUCCESS = 2; // 登出成功
    public static final int LOGOUT_FAIL = 3; // 登出失败

    public static final int CONFIGURATION = 0;
    public static final int GUIDER = 1;// 导览
    /**
     * 999 lies outside the 100 to 200 span of the other error codes, so it clashes with none of
     * them.
     */
    public static final int ADDRESS_FORMAT_IS_INCORRECT = 999;
    public static final int GET_LINE_DIALOG = 7;
    public static final int INPUT_PARAM_ERROR = 100;//输入参数错误

    /**
     * These values do not overlap the HTTP codes 120 to 125 or INPUT_PARAM_ERROR, so the groups
     * can be told apart by value.
     */
    public static final int UNKNOW_ERROR = 199;
    public static final int USER_NOT_EXIST = 163;//用户不存在
    public static final int PASSWORD_ERROR = 164;//密码错误
    public static final int MSP_DEVICE_NOT_EXIST = 165;//设备不存在
    public static final int LINE_NOT_EXIST = 167;//线路不存在
    public static final int SERVER_EXCEPTION = 200;//服务器异常
    
    /**
     * Consecutive values 120 to 125 for failures at the steps of an HTTP request.
     */
    public static final int HTTP_NEW_URL_OBJ_FAIL = 120;
    public static final int HTTP_NEW_REQUEST_OBJ_FAIL = 121;
    public static final int HTTP_REQUEST_TIMEOUT = 122;
    public static final int HTTP_REQUEST_EXCEPTION = 123;
    public static final int HTTP_REQUEST_RETURN_NOT_200 = 124;
    public static final int HTTP_REQUEST_RETURN_NULL = 125;
}
