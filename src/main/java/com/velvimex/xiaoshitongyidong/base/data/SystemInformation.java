package com.velvimex.xiaoshitongyidong.base.data;

import android.content.SharedPreferences;

import com.velvimex.xiaoshitongyidong.login.module.ConstantLogin;

/**
 * Screen metrics of the phone, stored by the login screen in the shared preferences.
 */
public class SystemInformation extends PreferencesStore {

    public SystemInformation(SharedPreferences sPreferences) {
        super(sPreferences);
    }

    public boolean setScreenWidth(int width) {
        return putInt(ConstantLogin.SCREEN_WIDTH, width);
    }

    public boolean setScreenHeight(int height) {
        return putInt(ConstantLogin.SCREEN_HEIGHT, height);
    }

    public boolean setScreenDensity(float density) {
        return putFloat(ConstantLogin.SCREEN_DENSITY, density);
    }
}
