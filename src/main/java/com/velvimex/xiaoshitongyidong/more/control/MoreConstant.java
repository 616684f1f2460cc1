/*
 * Public integer request codes and a logout result code, shared as static constants.
 */
package com.velvimex.xiaoshitongyidong.more.control;

public class MoreConstant {
    
    public static final int REQUEST_CODE_GOTO_LINESELECTIN = 1;
    public static final int REQUEST_CODE_GOTO_SETTING = 2;
    
    public static final int RESULT_CODE_LOGOUT = 1;
}
