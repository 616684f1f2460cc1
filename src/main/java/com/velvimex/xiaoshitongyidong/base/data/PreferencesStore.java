/*
 * Base of the app's preference-backed stores. Subclasses read and write single typed keys through
 * these helpers, which share one editor taken at construction. Each put stores one value and
 * commits at once, returning the commit's result to the caller.
 */
package com.velvimex.xiaoshitongyidong.base.data;

import android.content.SharedPreferences;

/**
 * Reads and writes single keys of a shared preferences file. Without preferences every read gives
 * its default and every write fails (false).
 */
abstract class PreferencesStore {

    /** Share preferences */
    protected SharedPreferences mSharePreferences = null;
    /** Editor of share preferences */
    protected SharedPreferences.Editor preferencesEditor = null;

    /**
     * The one editor made here is reused by every later put. A subclass that puts keys on it
     * directly, without committing, has them saved by the next put's commit.
     */
    PreferencesStore(SharedPreferences sPreferences) {
        if (sPreferences != null) {
            this.mSharePreferences = sPreferences;
            this.preferencesEditor = sPreferences.edit();
        }
    }

    protected boolean putString(String key, String value) {
        if (this.preferencesEditor == null) {
            return false;
        }
        this.preferencesEditor.putString(key, value);
        // commit writes synchronously and returns false if the write failed.
        return this.preferencesEditor.commit();
    }

    protected boolean putBoolean(String key, boolean value) {
        if (this.preferencesEditor == null) {
            return false;
        }
        this.preferencesEditor.putBoolean(key, value);
        return this.preferencesEditor.commit();
    }

    protected boolean putInt(String key, int value) {
        if (this.preferencesEditor == null) {
            return false;
        }
        this.preferencesEditor.putInt(key, value);
        return this.preferencesEditor.commit();
    }

    /**
     * A key must be read with the same type it was written with; Android's preferences throw
     * ClassCastException otherwise.
     */
    protected boolean putLong(String key, long value) {
        if (this.preferencesEditor == null) {
            return false;
        }
        this.preferencesEditor.putLong(key, value);
        return this.preferencesEditor.commit();
    }

    protected boolean putFloat(String key, float value) {
        if (this.preferencesEditor == null) {
            return false;
        }
        this.preferencesEditor.putFloat(key, value);
        return this.preferencesEditor.commit();
    }

    /** The stored string, "" when there is none. */
    protected String getString(String key) {
        if (this.mSharePreferences == null) {
            return "";
        }
        return this.mSharePreferences.getString(key, "");
    }

    protected boolean getBoolean(String key, boolean defValue) {
        if (this.mSharePreferences == null) {
            return defValue;
        }
        return this.mSharePreferences.getBoolean(key, defValue);
    }

    /**
     * Unlike getString and getLong, the int and boolean readers take their default from the
     * caller, e.g. -1 for an unset playback medium.
     */
    protected int getInt(String key, int defValue) {
        if (this.mSharePreferences == null) {
            return defValue;
        }
        return this.mSharePreferences.getInt(key, defValue);
    }

    /** The stored number, 0 when there is none. */
    protected long getLong(String key) {
        if (this.mSharePreferences == null) {
            return 0L;
        }
        return this.mSharePreferences.getLong(key, 0L);
    }
}
