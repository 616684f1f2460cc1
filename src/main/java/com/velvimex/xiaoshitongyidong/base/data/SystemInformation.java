package com.velvimex.xiaoshitongyidong.base.data;

import android.content.SharedPreferences;

import com.velvimex.xiaoshitongyidong.login.module.ConstantLogin;

/**
 * Screen metrics of the phone, stored by the login screen in the shared preferences.
 */
public class SystemInformation {

    /** Editor of share preferences */
    private SharedPreferences.Editor preferencesEditor = null;

    public SystemInformation(SharedPreferences sPreferences) {
        if (sPreferences != null) {
            this.preferencesEditor = sPreferences.edit();
        }
    }

    public boolean setScreenWidth(int width) {
        if (this.preferencesEditor == null) {
            return false;
        }
        this.preferencesEditor.putInt(ConstantLogin.SCREEN_WIDTH, width);
        return this.preferencesEditor.commit();
    }

    public boolean setScreenHeight(int height) {
        if (this.preferencesEditor == null) {
            return false;
        }
        this.preferencesEditor.putInt(ConstantLogin.SCREEN_HEIGHT, height);
        return this.preferencesEditor.commit();
    }

    public boolean setScreenDensity(float density) {
        if (this.preferencesEditor == null) {
            return false;
        }
        this.preferencesEditor.putFloat(ConstantLogin.SCREEN_DENSITY, density);
        return this.preferencesEditor.commit();
    }
}
