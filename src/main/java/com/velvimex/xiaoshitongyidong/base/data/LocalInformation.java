package com.velvimex.xiaoshitongyidong.base.data;

import android.content.SharedPreferences;

import com.velvimex.xiaoshitongyidong.base.util.FilePathUtil;

import java.io.File;
import java.util.Calendar;

/**
 * Local state of this phone: traffic counters of live view (bytes on a mobile network), the day
 * they belong to, and the picture folder of the image manager.
 */
public class LocalInformation extends PreferencesStore {

    private static final String FLOW_DATE = "flow_date";
    private static final String IS_REFRESH_IMAGE_MANAGER = "is_refresh_image_manager";

    public LocalInformation(SharedPreferences sPreferences) {
        super(sPreferences);
    }

    /**
     * The day the flow counters were last written, as yyyyMMdd built the way the live screens build
     * it (zero-based month). When nothing is stored yet, today is stored and returned, so the
     * counting starts on the first day of use.
     */
    public String getDate() {
        if (this.mSharePreferences == null) {
            return "";
        }
        String date = this.mSharePreferences.getString(FLOW_DATE, "");
        if (date.equals("")) {
            Calendar cal = Calendar.getInstance();
            date = String.format("%04d%02d%02d", cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
            setDate(date);
        }
        return date;
    }

    public boolean setDate(String date) {
        return putString(FLOW_DATE, date);
    }

    /** Flow since the last logout. */
    public long getThisTimeFlow() {
        return getLong(Constant.THIS_TIME_FLOW);
    }

    public boolean setThisTimeFlow(long flow) {
        return putLong(Constant.THIS_TIME_FLOW, flow);
    }

    public long getDayFlow() {
        return getLong(Constant.DAY_FLOW);
    }

    public boolean setDayFlow(long flow) {
        return putLong(Constant.DAY_FLOW, flow);
    }

    public long getMonthFlow() {
        return getLong(Constant.MONTH_FLOW);
    }

    public boolean setMonthFlow(long flow) {
        return putLong(Constant.MONTH_FLOW, flow);
    }

    public long getHistoryFlow() {
        return getLong(Constant.HISTORY_FLOW);
    }

    public boolean setHistoryFlow(long flow) {
        return putLong(Constant.HISTORY_FLOW, flow);
    }

    /** Whether the image manager must reload its lists (a picture or recording was added/removed). */
    public boolean getIsRefreshImageManager() {
        return getBoolean(IS_REFRESH_IMAGE_MANAGER, false);
    }

    public boolean setIsRefreshImageManager(boolean isRefresh) {
        return putBoolean(IS_REFRESH_IMAGE_MANAGER, isRefresh);
    }

    /**
     * The folder live view writes its pictures and recordings to (one sub-folder per day), or ""
     * when the external storage cannot be used.
     */
    public String getFilePath() {
        File folder = FilePathUtil.getPictureDirPath();
        if (folder == null) {
            return "";
        }
        return folder.getAbsolutePath();
    }
}
