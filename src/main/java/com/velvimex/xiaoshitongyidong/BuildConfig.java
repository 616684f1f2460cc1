package com.velvimex.xiaoshitongyidong;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
