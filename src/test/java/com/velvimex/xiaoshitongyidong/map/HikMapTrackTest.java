/*
 * Drives GPS track playback. The map's track button opens the track screen, a device is chosen
 * once the list loads, and the year, month and day wheels are turned to the day with data.
 * Searching then hands the track back to the map. The main looper's clock is advanced one second
 * at a time to step playback, and the speed text and the last line drawn are checked through
 * pause, fast play and replay. A day without data must show a toast and keep the track screen
 * open.
 */
package com.velvimex.xiaoshitongyidong.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.esri.android.map.Layer;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.map.business.GisTrackActivity;
import com.velvimex.xiaoshitongyidong.map.business.ui.WheelView;
import com.velvimex.xiaoshitongyidong.map.hikgis.HikGISActivity;
import com.velvimex.xiaoshitongyidong.map.hikgis.layers.TrackOverlay;
import com.velvimex.xiaoshitongyidong.tab.ShadowLocalActivityManager;
import com.velvimex.xiaoshitongyidong.tab.TabsScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import standin.PlatformStandIn;

/** GPS track playback: device and day chosen on the track screen, then play, pause, fast, replay. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class HikMapTrackTest {

    private PlatformStandIn platform;

    @Before
    public void setUp() {
        platform = PlatformStandIn.start();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /** Turns the wheel by the number of items (a drag up moves to later items). */
    private static void turn(WheelView wheel, int items) {
        // The drag distance is the item count plus half an item in the same direction, times the
        // item height, negated because a drag up moves to later items. So 3 items drag by −3.5
        // heights, −2 items by +2.5 heights, and 0 items not at all.
        MapScreens.drag(wheel, -(items + Math.signum(items) / 2f) * wheel.getItemHeight());
    }

    private static String speed(HikGISActivity map) {
        return MapScreens.text(map.getWindow().getDecorView(), R.id.view_car_spanel_head_speed);
    }

    /**
     * Advancing the main looper's clock by 1000 ms runs the playback steps due in that second,
     * which is one point at slow speed.
     */
    private static void second() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void chooseDeviceAndDayThenPlayPauseFastAndReplay() throws Exception {
        MapActivityManager group = MapScreens.openMapTab(platform.address(), "admin");
        final HikGISActivity map = MapScreens.hikMap(group);
        map.findViewById(R.id.gis_track_btn).performClick();
        final GisTrackActivity track = MapScreens.openStarted(GisTrackActivity.class);
        final ListView devices = (ListView) track.findViewById(R.id.gis_track_device_list);
        TabsScreens.waitFor(new TabsScreens.Condition() {
            @Override
            public boolean met() {
                return devices.getCount() > 0;
            }
        });
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        // The patrol car drove on 15 December 2025.
        Calendar now = Calendar.getInstance();
        // The wheels start at today, so each turn is the difference to the target date, and a
        // negative difference turns back. Calendar months count from zero, so 11 is December.
        turn((WheelView) track.findViewById(R.id.gis_track_year), 2025 - now.get(Calendar.YEAR));
        turn((WheelView) track.findViewById(R.id.gis_track_month), 11 - now.get(Calendar.MONTH));
        turn((WheelView) track.findViewById(R.id.gis_track_day), 15 - now.get(Calendar.DAY_OF_MONTH));
        track.findViewById(R.id.gis_track_speed_slow).performClick();
        // Search finishes the track screen when the day has a track. Only after that is the result
        // handed back to the map, with 558 passed as given.
        track.findViewById(R.id.gis_track_search_btn).performClick();
        TabsScreens.waitFor(new TabsScreens.Condition() {
            @Override
            public boolean met() {
                return track.isFinishing();
            }
        });
        MapScreens.handBack(group, 558, track);

        // Slow: one point a second.
        assertEquals(View.VISIBLE, map.findViewById(R.id.Include_track_spanel).getVisibility());
        assertEquals("\"Patrol car 1\"", MapScreens.text(map.getWindow().getDecorView(), R.id.mapTitletxt));
        // The first point's speed shows at once, and the second point's appears one second later.
        assertEquals("30.0Km/h", speed(map));
        second();
        assertEquals("42.0Km/h", speed(map));

        map.findViewById(R.id.view_car_spanel_pause).performClick();
        second();
        second();
        // While paused, two seconds pass with no change; resuming moves to the next point at
        // 45.0Km/h on idle, without waiting a second.
        assertEquals("42.0Km/h", speed(map));
        map.findViewById(R.id.view_car_spanel_pause).performClick();
        MapScreens.idle();
        assertEquals("45.0Km/h", speed(map));

        // Fast draws the rest at once and playback ends at the last point.
        map.findViewById(R.id.view_car_spanel_fastPlay).performClick();
        second();
        second();
        // After fast play and two seconds, the last line ends at 120.1575, 30.2731, to within
        // 1e-4.
        assertEquals(new Point(120.1575, 30.2731).getX(), lastDrawn(map).getX(), 1e-4);
        assertEquals(30.2731, lastDrawn(map).getY(), 1e-4);

        map.findViewById(R.id.view_car_spanel_replay).performClick();
        MapScreens.idle();
        // Replay restarts from the first point, back at 30.0Km/h.
        assertEquals("30.0Km/h", speed(map));
    }

    @Test
    public void aDayWithoutTrackSaysSoAndStaysOnTheTrackScreen() throws Exception {
        MapActivityManager group = MapScreens.openMapTab(platform.address(), "admin");
        MapScreens.hikMap(group).findViewById(R.id.gis_track_btn).performClick();
        GisTrackActivity track = MapScreens.openStarted(GisTrackActivity.class);
        final ListView devices = (ListView) track.findViewById(R.id.gis_track_device_list);
        TabsScreens.waitFor(new TabsScreens.Condition() {
            @Override
            public boolean met() {
                return devices.getCount() > 0;
            }
        });
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        // Today: the car has no track.
        track.findViewById(R.id.gis_track_search_btn).performClick();
        assertEquals("No track in this time", TabsScreens.waitForToast("No track"));
        // The track screen stays open, so another day can be chosen.
        assertEquals(false, track.isFinishing());
    }

    /** The end of the last line drawn on the track layer. */
    private static Point lastDrawn(HikGISActivity map) {
        for (Layer layer : MapScreens.mapView(map).getLayers()) {
            if (layer instanceof TrackOverlay) {
                TrackOverlay overlay = (TrackOverlay) layer;
                // Scans ids from 1000 down to 1, so the highest id holding a polyline counts as
                // the last line drawn; ids above 1000 are never looked at.
                for (int id = 1000; id > 0; id--) {
                    if (overlay.getGraphic(id) != null && overlay.getGraphic(id).getGeometry() instanceof Polyline) {
                        List<List<Point>> paths = ((Polyline) overlay.getGraphic(id).getGeometry()).getPaths();
                        // The end of the last line is the last point of its last path.
                        List<Point> last = paths.get(paths.size() - 1);
                        return last.get(last.size() - 1);
                    }
                }
            }
        }
        // Reached when there is no track layer or it holds no polyline.
        throw new AssertionError("no track drawn");
    }
}
