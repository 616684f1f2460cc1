/*
 * Checks the old-platform online map end to end. A logged-in old-platform user passes the loading
 * screen into the main tab host, and the map tab opens the map. There the camera markers appear, a
 * tap on one opens its popup, and the popup's details button starts the camera details screen. A
 * platform is started before the test and stopped after it, and its address becomes the stored
 * server address. Loading, init info and markers arrive from worker threads, so each is awaited
 * through TabsScreens.
 */
package com.velvimex.xiaoshitongyidong.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.login.LoadingActivity;
import com.velvimex.xiaoshitongyidong.map.baidugis.GisActivity;
import com.velvimex.xiaoshitongyidong.map.business.GisCameraDetailsActivity;
import com.velvimex.xiaoshitongyidong.tab.ShadowLocalActivityManager;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;
import com.velvimex.xiaoshitongyidong.tab.TabsScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.PlatformStandIn;

/** The online-map branch (old platform, map type 1): markers around the start, popup, details. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class BaiduMapTest {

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
    public void oldPlatformMapShowsCamerasAroundTheStartAndTheirPopup() throws Exception {
        // The handed-over camera is static on TabHostActivity; clearing it keeps a camera left by
        // another test from making the map show that camera alone instead of the area's markers.
        TabHostActivity.setCameraInfo(null);
        final UserInformation user = TabsScreens.user();
        user.setIsFirstStart(false);
        user.setServerAddress(platform.address());
        user.setUserName("olduser");
        user.setPassword("abc12345");
        user.setIsNewPlatform(false);
        user.setLogined(true);
        ((GlobalApplication) RuntimeEnvironment.getApplication()).getLineInformation().setLineId(1);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // LoadingActivity only starts the main screen. The host is built below from that exact
        // intent, and only after the GIS init info has been stored on the user.
        Intent main = TabsScreens.waitForStartedActivity(TabHostActivity.class);
        TabsScreens.waitFor(new TabsScreens.Condition() {
            @Override
            public boolean met() {
                return user.getGISInitInfo() != null;
            }
        });
        TabHostActivity host = Robolectric.buildActivity(TabHostActivity.class, main).setup().get();
        host.findViewById(R.id.tab_map_btn).performClick();
        MapScreens.idle();
        MapActivityManager group = (MapActivityManager) host.getCurrentTabActivity();
        final GisActivity map = (GisActivity) group.getLocalActivityManager().getCurrentActivity();
        // The map key is refused, so no base map is drawn; the rest of the test shows that markers
        // and popups still work without one.
        assertTrue(ShadowToast.showedToast("The map key was refused: no base map is shown"));

        final MapView view = (MapView) map.findViewById(R.id.gis_baidu_mapview);
        TabsScreens.waitFor(new TabsScreens.Condition() {
            @Override
            public boolean met() {
                return markers(view) > 0;
            }
        });
        // The view's own projection turns the lobby camera's position into screen pixels, so the
        // tap lands on its marker at whatever zoom the map opened with.
        android.graphics.Point lobby = view.getProjection().toPixels(new GeoPoint(30274100, 120155100), null);
        MapScreens.tap(view, lobby.x, lobby.y);
        PopupWindow popup = MapScreens.popup();
        assertTrue(popup.isShowing());
        assertEquals("Lobby Entrance", MapScreens.text(popup.getContentView(), R.id.map_item_text));

        popup.getContentView().findViewById(R.id.map_item_details).performClick();
        Intent details = TabsScreens.waitForStartedActivity(GisCameraDetailsActivity.class);
        // The camera id travels as a string extra; 101 is the id of the camera the popup named.
        assertEquals("101", details.getStringExtra("CAMERA_ID"));
    }

    /**
     * Returns the size of the first itemized overlay that holds any item; other overlays are
     * skipped, and 0 while none has loaded lets the wait above keep polling.
     */
    private static int markers(MapView view) {
        for (Overlay overlay : view.getOverlays()) {
            if (overlay instanceof ItemizedOverlay && ((ItemizedOverlay<?>) overlay).size() > 0) {
                return ((ItemizedOverlay<?>) overlay).size();
            }
        }
        return 0;
    }
}
