package com.velvimex.xiaoshitongyidong;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name string for the Baidu location service.
         */
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        /**
         * Held only by apps signed as this one, so that a push broadcast comes from the app itself.
         */
        public static final String PUSH_NOTIFICATION="com.velvimex.xiaoshitongyidong.permission.PUSH_NOTIFICATION";
    }
}
