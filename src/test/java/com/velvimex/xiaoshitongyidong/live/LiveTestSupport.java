package com.velvimex.xiaoshitongyidong.live;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.live.ui.PlayerSurfaceView;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.PlatformStandIn;

/** What the live tests share: login on the stand-in, the camera intent, surfaces, waiting. */
final class LiveTestSupport {

    interface Check {
        boolean ok();
    }

    private LiveTestSupport() {
    }

    static GlobalApplication app() {
        return (GlobalApplication) RuntimeEnvironment.getApplication();
    }

    /** The phone has storage for pictures and recordings and free memory for streams. */
    static void phoneWithRoom() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 512L * 1024 * 1024;
        memory.totalMem = 2048L * 1024 * 1024;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    /** Each test is a new start of the app: the live screen has not shown its guide in it yet. */
    static void freshProcess() {
        try {
            Field shown = LiveActivity.class.getDeclaredField("isShowned");
            shown.setAccessible(true);
            shown.setBoolean(null, false);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs admin in through the SDK on the stand-in and keeps the session as the login screen does. */
    static void login(PlatformStandIn standIn) {
        GlobalApplication app = app();
        app.getUserInformation().setServerAddress(standIn.address());
        ServInfo servInfo = new ServInfo();
        assertTrue(VMSNetSDK.getInstance().login(standIn.address(), "admin", "abc12345", "00:11:22:33:44:55",
                servInfo));
        app.getServiceInfo().setServiceInfo(servInfo);
        app.getUserInformation().setSessionId(servInfo.getSessionID());
        app.getUserInformation().setIsNewPlatform(servInfo.isNewPlatform());
        app.getUserInformation().setLogined(true);
    }

    /** The intent the camera tree sends for a camera picked by id. */
    static Intent cameraIntent(Class<? extends Activity> screen, String cameraId, String name) {
        CameraListItemData data = new CameraListItemData();
        data.id = cameraId;
        data.name = name;
        data.dataType = 3;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("camera_data_info", data);
        return intent;
    }

    /** The window system creates the surfaces of the shown player views. */
    static void createShownSurfaces(Activity activity) {
        for (PlayerSurfaceView view : playerViews(activity.getWindow().getDecorView())) {
            if (view.isShown()) {
                ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
                for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
            }
        }
        idle();
    }

    static List<PlayerSurfaceView> playerViews(View root) {
        List<PlayerSurfaceView> out = new ArrayList<PlayerSurfaceView>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<PlayerSurfaceView> out) {
        if (v instanceof PlayerSurfaceView) {
            out.add((PlayerSurfaceView) v);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static MotionEvent event(long time, int action, float x, float y) {
        return MotionEvent.obtain(0, time, action, x, y, 0);
    }

    /** A one-finger drag on the view from (x0,y0) to (x1,y1) in small steps. */
    static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, x0, y0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(event(t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 20, y0 + (y1 - y0) * i / 20));
        }
        v.dispatchTouchEvent(event(t + 220, MotionEvent.ACTION_UP, x1, y1));
    }

    /** A two-finger event: the fingers at (x0,y) and (x1,y). */
    private static MotionEvent twoFingers(long time, int action, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = i == 0 ? x0 : x1;
            at[i].y = y;
        }
        return MotionEvent.obtain(0, time, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers put down 100 px apart, spread to 300 px, and lifted. */
    static void spread(View v) {
        long t = SystemClock.uptimeMillis();
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        v.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 100, 100));
        v.dispatchTouchEvent(twoFingers(t + 10, MotionEvent.ACTION_POINTER_DOWN | second, 100, 200, 100));
        v.dispatchTouchEvent(twoFingers(t + 20, MotionEvent.ACTION_MOVE, 50, 350, 100));
        v.dispatchTouchEvent(twoFingers(t + 30, MotionEvent.ACTION_POINTER_UP | second, 50, 350, 100));
        v.dispatchTouchEvent(event(t + 40, MotionEvent.ACTION_UP, 50, 100));
    }

    /** Turns the phone: the resources' orientation and the activity's configuration change. */
    static void turn(ActivityController<? extends Activity> controller, boolean landscape) {
        RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
        Configuration c = new Configuration(controller.get().getResources().getConfiguration());
        c.orientation = landscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(c);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Real time and the main looper's clock go on together by the given time. */
    private static void step(long millis) throws InterruptedException {
        Thread.sleep(millis);
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the check holds (worker threads report through it). */
    static void waitUntil(Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            step(30);
            if (check.ok()) {
                return;
            }
        }
        fail("condition not reached");
    }

    /** Lets the main looper run for the given real time. */
    static void runFor(long millis) throws InterruptedException {
        for (long done = 0; done < millis; done += 20) {
            step(20);
        }
        idle();
    }
}
