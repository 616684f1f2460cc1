/*
 * Checks that zooming in on one district makes the map's refresh load only that area's cameras
 * into the points layer. The test opens the map tab through MapScreens and double taps fourteen
 * times on the same place. It then waits for the points layer to fill and compares the camera
 * names it holds.
 */
package com.velvimex.xiaoshitongyidong.map;

import static org.junit.Assert.assertEquals;

import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.velvimex.xiaoshitongyidong.map.business.module.MGisCameraInfo;
import com.velvimex.xiaoshitongyidong.map.hikgis.HikGISActivity;
import com.velvimex.xiaoshitongyidong.tab.ShadowLocalActivityManager;
import com.velvimex.xiaoshitongyidong.tab.TabsScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.PlatformStandIn;

/** The map tab shows the camera markers of the area the user zoomed to, from its refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class HikMapMarkersTest {

    private PlatformStandIn platform;

    @Before
    public void setUp() {
        platform = PlatformStandIn.start();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void markersOfTheVisibleAreaAfterTheRefresh() throws Exception {
        final HikGISActivity map = MapScreens.hikMap(MapScreens.openMapTab(platform.address(), "admin"));
        MapView view = MapScreens.mapView(map);
        // The user zooms in on the west district (double taps on it).
        for (int i = 0; i < 14; i++) {
            Point p = MapScreens.onScreen(view, 120.1325, 30.2525);
            MapScreens.doubleTap(view, (float) p.getX(), (float) p.getY());
        }
        TabsScreens.waitFor(new TabsScreens.Condition() {
            @Override
            public boolean met() {
                return MapScreens.points(map).getNumberOfGraphics() > 0;
            }
        });
        List<String> names = new ArrayList<String>();
        // A hit test at pixel (0,0) with a 10000 pixel tolerance takes in every graphic. The ids
        // come in the layer's order, and the expected string relies on that order.
        for (int id : MapScreens.points(map).getGraphicIDs(0, 0, 10000)) {
            MGisCameraInfo info = MapScreens.points(map).getPoint(id);
            names.add(info.cameraName);
        }
        // Harbour Crane and West Market are the two cameras expected inside the zoomed area.
        assertEquals("[Harbour Crane, West Market]", names.toString());
    }
}
