/*
 * Covers the screens reached from the new platform's map: camera details and live view from them,
 * search results with their list, an empty search, the history list of cameras looked at, and base
 * map tiles fetched over https. Each test opens the map tab through MapScreens, and screens
 * started from the map are built with MapScreens.openStarted. The list and history screens hand
 * their choice back to the map through MapScreens.handBack with the code given there. Details text
 * and tiles arrive from worker threads, so they are awaited with TabsScreens.waitFor.
 */
package com.velvimex.xiaoshitongyidong.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.TiledServiceLayer;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.live.LiveActivity;
import com.velvimex.xiaoshitongyidong.map.business.GisCameraDetailsActivity;
import com.velvimex.xiaoshitongyidong.map.business.GisGuideListActivity;
import com.velvimex.xiaoshitongyidong.map.business.GisListActivity;
import com.velvimex.xiaoshitongyidong.map.hikgis.HikGISActivity;
import com.velvimex.xiaoshitongyidong.map.hikgis.layers.BaseMapLayer;
import com.velvimex.xiaoshitongyidong.tab.ShadowLocalActivityManager;
import com.velvimex.xiaoshitongyidong.tab.TabsScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import standin.PlatformStandIn;

/** The screens the map opens: camera details, search with its list, the history (guide) list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class HikMapScreensTest {

    private PlatformStandIn platform;

    @Before
    public void setUp() {
        platform = PlatformStandIn.start();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /** Search "Market", tap the West Market marker, open its details. */
    private GisCameraDetailsActivity openDetails(MapActivityManager group, HikGISActivity map) throws Exception {
        // The Market search puts West Market on the map. Tapping its coordinates opens its popup,
        // and the popup's details button starts the details screen.
        MapScreens.search(group, map, "Market");
        MapScreens.tapPlace(map, 120.135, 30.255);
        MapScreens.popup().getContentView().findViewById(R.id.map_item_details).performClick();
        final GisCameraDetailsActivity details = MapScreens.openStarted(GisCameraDetailsActivity.class);
        // The details screen fills its name only once its data arrives, so an empty name means it
        // has not loaded yet.
        TabsScreens.waitFor(new TabsScreens.Condition() {
            @Override
            public boolean met() {
                return MapScreens.text(details.getWindow().getDecorView(), R.id.gis_details_name).length() > 0;
            }
        });
        return details;
    }

    @Test
    public void cameraDetailsFromTheMapAndLiveViewFromThere() throws Exception {
        MapActivityManager group = MapScreens.openMapTab(platform.address(), "admin");
        GisCameraDetailsActivity details = openDetails(group, MapScreens.hikMap(group));
        View screen = details.getWindow().getDecorView();
        assertEquals("West Market", MapScreens.text(screen, R.id.gis_details_name));
        assertEquals("West recorder", MapScreens.text(screen, R.id.gis_details_device));
        assertEquals("Online", MapScreens.text(screen, R.id.gis_details_state));
        // 120.135 degrees as degrees, minutes and seconds: 0.135 × 60 = 8.1 minutes, and 0.1 × 60
        // = 6 seconds, which gives 120°8′6″.
        assertEquals("120°8′6″", MapScreens.text(screen, R.id.gis_details_longitude));

        details.findViewById(R.id.gis_details_live_btn).performClick();
        Intent live = TabsScreens.waitForStartedActivity(LiveActivity.class);
        // From the details screen the live intent carries source gis_detail and the is_gis_detail
        // flag, unlike live view opened from a map popup.
        assertEquals("gis_detail", live.getStringExtra("SOURCE"));
        assertEquals("302", live.getStringExtra("CAMERA_ID"));
        assertTrue(live.getBooleanExtra("is_gis_detail", false));
    }

    @Test
    public void searchShowsTheCamerasFoundAndTheirListOpensOne() throws Exception {
        MapActivityManager group = MapScreens.openMapTab(platform.address(), "admin");
        HikGISActivity map = MapScreens.hikMap(group);
        MapScreens.search(group, map, "Road 1");
        // The title shows the search text in quotes, and the points layer holds the 10 cameras
        // found.
        assertEquals("\"Road 1\"", MapScreens.text(map.getWindow().getDecorView(), R.id.mapTitletxt));
        assertEquals(10, MapScreens.points(map).getNumberOfGraphics());

        map.findViewById(R.id.mapListBtn).performClick();
        GisListActivity list = MapScreens.openStarted(GisListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.gis_list_view);
        assertEquals(10, rows.getCount());
        // Row 2 is built from the adapter both to read its name and to pass to performItemClick.
        View row = rows.getAdapter().getView(2, null, rows);
        assertEquals("East Road 12", ((TextView) row.findViewById(R.id.gis_list_item_name)).getText().toString());
        rows.performItemClick(row, 2, 2);
        // handBack passes the list's result to the map, which then opens the chosen camera's
        // popup.
        MapScreens.handBack(group, 562, list);

        assertEquals("East Road 12", MapScreens.text(MapScreens.popup().getContentView(), R.id.map_item_text));
    }

    @Test
    public void aSearchFindingNothingSaysSo() throws Exception {
        MapActivityManager group = MapScreens.openMapTab(platform.address(), "admin");
        HikGISActivity map = MapScreens.hikMap(group);
        MapScreens.search(group, map, "Nowhere");
        // An empty result shows a toast and leaves the points layer with no graphics.
        assertTrue(ShadowToast.showedToast("No camera found on the map"));
        assertEquals(0, MapScreens.points(map).getNumberOfGraphics());
    }

    @Test
    public void theGuideListsTheCamerasLookedAtAndGoesBackToOne() throws Exception {
        MapActivityManager group = MapScreens.openMapTab(platform.address(), "admin");
        HikGISActivity map = MapScreens.hikMap(group);
        openDetails(group, map).findViewById(R.id.gis_details_back_btn).performClick();
        // The popup is dismissed so that the one checked at the end can only come from the guide
        // choice.
        MapScreens.popup().dismiss();

        map.findViewById(R.id.gis_guide_btn).performClick();
        GisGuideListActivity guide = MapScreens.openStarted(GisGuideListActivity.class);
        ListView rows = (ListView) guide.findViewById(R.id.gis_guide_list_view);
        // Only West Market's details were opened, so the guide lists exactly one camera.
        assertEquals(1, rows.getCount());
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        MapScreens.handBack(group, 567, guide);

        assertEquals("West Market", MapScreens.text(MapScreens.popup().getContentView(), R.id.map_item_text));
        // Choosing from the guide both reopens that camera's popup and centres the map on it, to
        // within 1e-5 degrees.
        assertEquals(120.135, MapScreens.mapView(map).getCenter().getX(), 1e-5);
        assertEquals(30.255, MapScreens.mapView(map).getCenter().getY(), 1e-5);
    }

    /** The new platform's tiles come over https; the trust-all setting stays on that connection. */
    @Test
    public void baseMapTilesLoadOverHttpsWithoutChangingTheDefaultTrust() throws Exception {
        MapActivityManager group = MapScreens.openMapTab(platform.address(), "admin");
        MapView view = MapScreens.mapView(MapScreens.hikMap(group));
        // The default factory is captured before any tile is fetched, so that assertSame at the
        // end can detect a process-wide change made while loading.
        SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
        TiledServiceLayer base = null;
        for (Layer layer : view.getLayers()) {
            // The loop keeps the last BaseMapLayer found; with none, base stays null.
            if (layer instanceof BaseMapLayer) {
                base = (TiledServiceLayer) layer;
            }
        }
        assertTrue(ReflectionHelpers.<String>getField(base, "mTileUrl").startsWith("https://"));
        final Map<?, ?> tiles = ReflectionHelpers.getField(base, "mTiles");
        // Drawing the view onto a 480×800 bitmap gives the layer an extent to request tiles for.
        // The wait ends once the layer's tile map holds any tile.
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        TabsScreens.waitFor(new TabsScreens.Condition() {
            @Override
            public boolean met() {
                return !tiles.isEmpty();
            }
        });
        assertSame("the default SSL socket factory changed", before, HttpsURLConnection.getDefaultSSLSocketFactory());
    }
}
