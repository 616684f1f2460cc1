/*
 * Three scenarios on the new platform's map: locating the device, clearing a search, and showing a
 * camera handed over by an alarm. Each test starts a platform, and the first two open the map tab
 * through MapScreens. The alarm case instead logs in to the main screen, sets the static
 * handed-over camera and sends the notification broadcast that brings up the map. The checks read
 * the map view's centre, button visibility and layer contents, and the locate test also uses the
 * activity's private refresh thread to check shutdown.
 */
package com.velvimex.xiaoshitongyidong.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.View;

import com.esri.android.map.LocationService;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.map.business.module.MGisCameraInfo;
import com.velvimex.xiaoshitongyidong.map.hikgis.HikGISActivity;
import com.velvimex.xiaoshitongyidong.map.hikgis.layers.MessagePointOverlay;
import com.velvimex.xiaoshitongyidong.tab.ShadowLocalActivityManager;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;
import com.velvimex.xiaoshitongyidong.tab.TabsScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.PlatformStandIn;

/** Locate me, clear, and an alarm's camera handed to the map from the alarm detail. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class HikMapLocateClearTest {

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
    public void locateMeCentresOnTheDevicesFix() throws Exception {
        // Both location permissions are granted and the GPS provider is enabled first. This lets
        // the map's location request go through and pick up the fix set below as the last known
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2600);
        fix.setLongitude(120.1400);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        MapActivityManager group = MapScreens.openMapTab(platform.address(), "admin");
        HikGISActivity map = MapScreens.hikMap(group);
        map.findViewById(R.id.map_Location_Btn).performClick();
        MapScreens.idle();

        // The centre is in degrees with x as longitude, so 120.14 and 30.26 must match the fix to
        // within 1e-6.
        assertEquals(120.14, MapScreens.mapView(map).getCenter().getX(), 1e-6);
        assertEquals(30.26, MapScreens.mapView(map).getCenter().getY(), 1e-6);
        // A successful locate shows the resume button, the same one the clear test uses to return.
        assertEquals(View.VISIBLE, map.findViewById(R.id.map_Resume_Btn).getVisibility());

        // Closing the map ends its location updates and its camera refresh thread.
        java.lang.reflect.Field field = HikGISActivity.class.getDeclaredField("mUpdatePointThread");
        field.setAccessible(true);
        // The thread object is taken before destroy so it can still be joined afterwards; the
        // field is private, hence reflection.
        Thread refresh = (Thread) field.get(map);
        group.getLocalActivityManager().dispatchDestroy(true);
        // A remaining listener whose class name starts with LocationService's name, which includes
        // its inner classes, would mean the map's location updates outlived the destroy.
        for (LocationListener listener : shadowOf(lm).getLocationUpdateListeners()) {
            assertFalse(listener.getClass().getName().startsWith(LocationService.class.getName()));
        }
        // Waits at most 5 seconds for the refresh thread to end before isAlive is checked.
        refresh.join(5000);
        assertFalse(refresh.isAlive());
    }

    @Test
    public void clearLeavesTheSearch() throws Exception {
        MapActivityManager group = MapScreens.openMapTab(platform.address(), "admin");
        HikGISActivity map = MapScreens.hikMap(group);
        MapScreens.search(group, map, "Station");
        // The search shows the list button, which clear must hide again.
        assertEquals(View.VISIBLE, map.findViewById(R.id.mapListBtn).getVisibility());

        map.findViewById(R.id.map_Resume_Btn).performClick();
        MapScreens.idle();
        // Clearing restores the plain title and hides both the list button and the resume button.
        assertEquals("Map", MapScreens.text(map.getWindow().getDecorView(), R.id.mapTitletxt));
        assertEquals(View.GONE, map.findViewById(R.id.mapListBtn).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.map_Resume_Btn).getVisibility());
    }

    @Test
    public void anAlarmsCameraHandedOverIsShownAlone() throws Exception {
        TabHostActivity host = TabsScreens.loginToMainScreen(platform.address(), "admin");
        // What the alarm detail's "location" does.
        MGisCameraInfo camera = new MGisCameraInfo();
        // These fields are what the alarm detail fills before its location action; the map must
        // centre on this camera's lontitude.
        camera.cameraID = "104";
        camera.cameraName = "Main Street West";
        camera.latitude = 30.2751f;
        camera.lontitude = 120.1538f;
        TabHostActivity.setCameraInfo(camera);
        Intent show = new Intent(TabHostActivity.ACTION_NOTIFICATION_SHOW);
        show.putExtra("notification_location_gis", true);
        // The broadcast carries the notification_location_gis flag; after idling, the host's
        // current tab must be the map group holding the map activity.
        host.sendBroadcast(show);
        MapScreens.idle();

        final HikGISActivity map = (HikGISActivity) ((MapActivityManager) host.getCurrentTabActivity())
                .getLocalActivityManager().getCurrentActivity();
        TabsScreens.waitFor(new TabsScreens.Condition() {
            @Override
            public boolean met() {
                return alarmMarkers(map) == 1;
            }
        });
        // Shown alone means no camera points layer (null) while the alarm layer holds exactly one
        // graphic; the 1e-4 tolerance allows for the float fields.
        assertEquals(null, MapScreens.points(map));
        assertEquals(120.1538, MapScreens.mapView(map).getCenter().getX(), 1e-4);
        assertEquals(View.VISIBLE, map.findViewById(R.id.map_Resume_Btn).getVisibility());
    }

    /**
     * Returns the graphic count of the first MessagePointOverlay among the map's layers, or 0
     * while none is attached, so the wait can poll before the layer exists.
     */
    private static int alarmMarkers(HikGISActivity map) {
        for (com.esri.android.map.Layer layer : MapScreens.mapView(map).getLayers()) {
            if (layer instanceof MessagePointOverlay) {
                return ((MessagePointOverlay) layer).getNumberOfGraphics();
            }
        }
        return 0;
    }
}
