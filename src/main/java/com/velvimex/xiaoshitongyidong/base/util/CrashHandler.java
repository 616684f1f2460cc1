package com.velvimex.xiaoshitongyidong.base.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches exceptions nobody handled: writes the stack trace with the phone's model and the app's
 * version to a file under the app's files folder ("crash/"), then lets the previous handler end
 * the process as before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static CrashHandler mInstance = null;

    private Context mContext = null;

    private Thread.UncaughtExceptionHandler mDefaultHandler = null;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        return mInstance;
    }

    /**
     * Installs this handler as the default one. Calling it again keeps the first previous
     * handler, so the chain never points back at this one.
     */
    public void init(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) {
        if (mContext == null || ex == null) {
            return;
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT
                + " version=" + SystemUtils.getAppVersionName(mContext));
        pw.println("thread=" + (thread == null ? "" : thread.getName()));
        ex.printStackTrace(pw);
        pw.flush();
        CLog.e(TAG, sw.toString());

        FileOutputStream fos = null;
        try {
            File dir = new File(mContext.getFilesDir(), "crash");
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log";
            fos = new FileOutputStream(new File(dir, name));
            fos.write(sw.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            CLog.e(TAG, "saveCrashInfo:" + e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    CLog.e(TAG, "saveCrashInfo close:" + e);
                }
            }
        }
    }
}
