/*
 * Taps on camera markers after a search. A lone marker opens the single-camera popup, whose live
 * button starts live view. A place with many overlapping markers opens a list popup, and a row of
 * that list opens camera details. Both tests open the map tab and search through MapScreens, tap a
 * map coordinate with tapPlace and read the popup from MapScreens.popup().
 */
package com.velvimex.xiaoshitongyidong.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.live.LiveActivity;
import com.velvimex.xiaoshitongyidong.map.business.GisCameraDetailsActivity;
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

import standin.PlatformStandIn;

/** Taps on the map's markers: one marker opens its popup, overlapping markers a list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class HikMapPopupTest {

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
    public void aMarkerOpensItsPopupAndLiveViewOfItsCamera() throws Exception {
        MapActivityManager group = MapScreens.openMapTab(platform.address(), "admin");
        HikGISActivity map = MapScreens.hikMap(group);
        // The search puts the Harbour camera on the map, so the tap at its coordinates below hits
        // a single marker.
        MapScreens.search(group, map, "Harbour");

        MapScreens.tapPlace(map, 120.13, 30.25);
        PopupWindow popup = MapScreens.popup();
        assertTrue(popup.isShowing());
        assertEquals("Harbour Crane", MapScreens.text(popup.getContentView(), R.id.map_item_text));

        popup.getContentView().findViewById(R.id.map_item_live).performClick();
        Intent live = TabsScreens.waitForStartedActivity(LiveActivity.class);
        // Live view started from a map popup is tagged with source GIS_MAP; the details screen
        // uses gis_detail instead.
        assertEquals("GIS_MAP", live.getStringExtra("SOURCE"));
        assertEquals("301", live.getStringExtra("CAMERA_ID"));
    }

    @Test
    public void overlappingMarkersOpenAListWhoseRowOpensDetails() throws Exception {
        MapActivityManager group = MapScreens.openMapTab(platform.address(), "admin");
        HikGISActivity map = MapScreens.hikMap(group);
        MapScreens.search(group, map, "East Road");

        MapScreens.tapPlace(map, 120.183, 30.273);
        PopupWindow popup = MapScreens.popup();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.view_showgispop_list);
        // 25 markers lie under the tapped place, so the popup lists them instead of showing one
        // camera.
        assertEquals(25, list.getCount());
        MGisCameraInfo seventh = (MGisCameraInfo) list.getItemAtPosition(6);
        // The row is built directly from the adapter to have a view to hand to performItemClick,
        // which gets position 6 and id 6.
        View row = list.getAdapter().getView(6, null, list);
        list.performItemClick(row, 6, 6);
        MapScreens.idle();

        Intent details = TabsScreens.waitForStartedActivity(GisCameraDetailsActivity.class);
        assertEquals(seventh.cameraID, details.getStringExtra("CAMERA_ID"));
        // getIntExtra falls back to 0 when the extra is absent, so 1 shows the list set the point
        // type.
        assertEquals(1, details.getIntExtra("gis_point_type", 0));
    }
}
