package com.velvimex.xiaoshitongyidong.map;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.map.business.GisSearchActivity;
import com.velvimex.xiaoshitongyidong.map.hikgis.HikGISActivity;
import com.velvimex.xiaoshitongyidong.map.hikgis.layers.PointOverlay;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;
import com.velvimex.xiaoshitongyidong.tab.TabsScreens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * What the map tests share: login to the main screen, the map tab, taps on the map, the screens
 * the map opens and their results handed back to the map group.
 */
final class MapScreens {

    private MapScreens() {
    }

    /** Logs in on the login screen and opens the map tab; waits until the map has loaded. */
    static MapActivityManager openMapTab(String address, String user) throws Exception {
        // A fresh start: no camera handed over to the map (the field is static).
        TabHostActivity.setCameraInfo(null);
        TabHostActivity host = TabsScreens.loginToMainScreen(address, user);
        // The login fetches the map settings (type, start) in the background.
        TabsScreens.waitFor(new TabsScreens.Condition() {
            @Override
            public boolean met() {
                return TabsScreens.user().getGISInitInfo() != null;
            }
        });
        host.findViewById(R.id.tab_map_btn).performClick();
        idle();
        return (MapActivityManager) host.getCurrentTabActivity();
    }

    static HikGISActivity hikMap(MapActivityManager group) throws Exception {
        final HikGISActivity map = (HikGISActivity) group.getLocalActivityManager().getCurrentActivity();
        TabsScreens.waitFor(new TabsScreens.Condition() {
            @Override
            public boolean met() {
                return points(map) != null;
            }
        });
        idle();
        return map;
    }

    static MapView mapView(Activity map) {
        return (MapView) map.findViewById(R.id.hik_mapview);
    }

    /** The camera marker layer on the map, or null. */
    static PointOverlay points(Activity map) {
        for (Layer layer : mapView(map).getLayers()) {
            if (layer instanceof PointOverlay) {
                return (PointOverlay) layer;
            }
        }
        return null;
    }

    /** Where a place (degrees) is on the screen of the map. */
    static Point onScreen(MapView view, double lng, double lat) {
        return view.toScreenPoint(new Point(lng, lat));
    }

    /** A finger down and up at the place, then the wait that makes it a single tap. */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, x, y);
        touch(view, t + 30, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Two quick taps at the place. */
    static void doubleTap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, x, y);
        touch(view, t + 20, MotionEvent.ACTION_UP, x, y);
        touch(view, t + 120, MotionEvent.ACTION_DOWN, x, y);
        touch(view, t + 140, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** A drag on the view by dy pixels (negative: upwards). */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, 20, 200);
        touch(view, t + 50, MotionEvent.ACTION_MOVE, 20, 200 + dy);
        touch(view, t + 100, MotionEvent.ACTION_UP, 20, 200 + dy);
        idle();
    }

    private static void touch(View view, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The popup shown last. */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Builds and shows the screen the app started next (of the class). */
    static <T extends Activity> T openStarted(Class<T> cls) throws Exception {
        Intent intent = TabsScreens.waitForStartedActivity(cls);
        if (intent == null) {
            throw new AssertionError(cls.getSimpleName() + " was not started");
        }
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return screen;
    }

    /** The screen's result goes to the map group that started it, as the system hands it back. */
    static void handBack(MapActivityManager group, int requestCode, Activity screen) {
        shadowOf(group).callOnActivityResult(requestCode, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        idle();
    }

    /** Searches the map by name on the search screen and hands the points found to the map. */
    static void search(MapActivityManager group, Activity map, String name) throws Exception {
        map.findViewById(R.id.gis_search_btn).performClick();
        final GisSearchActivity search = openStarted(GisSearchActivity.class);
        ((EditText) search.findViewById(R.id.gis_search_name_edit)).setText(name);
        search.findViewById(R.id.gis_search_btn_ok).performClick();
        TabsScreens.waitFor(new TabsScreens.Condition() {
            @Override
            public boolean met() {
                return search.isFinishing();
            }
        });
        handBack(group, 557, search);
    }

    /** Taps the marker of the place (degrees) on the map. */
    static void tapPlace(Activity map, double lng, double lat) {
        Point p = onScreen(mapView(map), lng, lat);
        tap(mapView(map), (float) p.getX(), (float) p.getY());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
