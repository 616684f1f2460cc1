/*
 * A Robolectric test drives the demo camera path that starts at the login screen. pointDemoAt
 * writes the demo address into DemoCameraCtrl's shared preferences; the test first points it at a
 * PlatformStandIn it has already stopped, so the load fails and the reload text shows, then starts
 * a new server, points at it and taps reload. It checks that the full camera list appears,
 * including a camera named "East Road 25", and that tapping a row starts DemoLiveActivity with
 * that camera in the "demo_camera" extra. pointDemoAt, Check and waitUntil are also used by the
 * other demo tests.
 */
package com.velvimex.xiaoshitongyidong.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.demo.control.DemoCameraCtrl;
import com.velvimex.xiaoshitongyidong.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PlatformStandIn;

@RunWith(RobolectricTestRunner.class)
public class DemoCameraListTest {

    /**
     * Replaced when the second server starts; tearDown stops whichever is current, and the null
     * check covers a failure before any start.
     */
    private PlatformStandIn standIn;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
    }

    /** The demo row of the login screen lists the demo cameras; an unanswered load offers a reload. */
    @Test
    public void listsDemoCamerasAndReloadsAfterFailure() throws Exception {
        // The demo platform does not answer yet.
        standIn = PlatformStandIn.start();
        // The address is taken while the server runs and the server is then stopped, so the stored
        // address has nothing listening behind it.
        pointDemoAt(standIn.address());
        standIn.stop();

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.demo_camera_layout).performClick();
        // The demo row click only records the start intent; the test builds DemoCameraActivity
        // from it itself.
        Intent demo = shadowOf(login).getNextStartedActivity();
        assertEquals(DemoCameraActivity.class.getName(), demo.getComponent().getClassName());
        DemoCameraActivity list = Robolectric.buildActivity(DemoCameraActivity.class, demo).setup().get();

        final TextView reload = (TextView) list.findViewById(R.id.reload_tv);
        waitUntil(new Check() {
            public boolean ok() {
                return reload.getVisibility() == View.VISIBLE;
            }
        });
        final ListView cameras = (ListView) list.findViewById(R.id.demo_camera_lv);
        // While the reload text shows, the list stays hidden.
        assertEquals(View.GONE, cameras.getVisibility());

        // The platform answers again: a tap on the reload text lists its cameras.
        standIn = PlatformStandIn.start();
        // The new server may listen on a different address, so the preference is written again
        // before reloading.
        pointDemoAt(standIn.address());
        reload.performClick();
        waitUntil(new Check() {
            public boolean ok() {
                return cameras.getVisibility() == View.VISIBLE;
            }
        });
        // A successful load hides the reload text again.
        assertEquals(View.GONE, reload.getVisibility());
        // Every camera of the tree is listed, also those on a second page of a control unit.
        boolean secondPage = false;
        for (int i = 0; i < cameras.getAdapter().getCount(); i++) {
            // Keeps true once any item matches, so the order of cameras does not matter.
            secondPage |= "East Road 25".equals(((DemoCameraCtrl.DemoCamera) cameras.getAdapter().getItem(i)).getName());
        }
        assertTrue(secondPage);
        // Builds the first row and reads its name before the click, to compare with the camera
        // passed in the started intent.
        View row = cameras.getAdapter().getView(0, null, cameras);
        String name = ((TextView) row.findViewById(R.id.demo_camera_name_tv)).getText().toString();

        // A row opens the live view of that camera.
        row.performClick();
        Intent live = shadowOf(list).getNextStartedActivity();
        assertEquals(DemoLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(name, ((DemoCameraCtrl.DemoCamera) live.getSerializableExtra("demo_camera")).getName());
    }

    static void pointDemoAt(String address) {
        // commit writes synchronously, so the address is stored before the next load reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(DemoCameraCtrl.PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(DemoCameraCtrl.KEY_ADDRESS, address).commit();
    }

    interface Check {
        boolean ok();
    }

    static void waitUntil(Check check) throws InterruptedException {
        // Up to 500 rounds of a 20 ms sleep and a main-looper idle, about ten seconds; the final
        // assertion checks once more, so a condition that turns true on the last round still
        // passes.
        for (int i = 0; i < 500 && !check.ok(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", check.ok());
    }
}
