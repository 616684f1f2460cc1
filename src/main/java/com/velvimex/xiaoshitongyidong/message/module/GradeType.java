/*
 * Integer codes for three grade levels: high is 1, middle 2, low 3.
 */
package com.velvimex.xiaoshitongyidong.message.module;

public class GradeType {
    // 高
    public static final int GRADE_TYPE_HIGH = 1;
    // 中
    public static final int GRADE_TYPE_MIDDLE = 2;
    //低
    public static final int GRADE_TYPE_LOW = 3;
}
