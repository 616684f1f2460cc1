/*
 * Reads the screen width in pixels and the density factor from the display metrics of the given
 * context's resources; the context must not be null.
 */
package com.velvimex.xiaoshitongyidong.base.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density of the device.
 */
public class ScreenInfoUtil {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static float getScreenDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }
}
