/*
 * Robolectric tests of the demo live view. openFirstCamera walks from the login screen's demo row
 * through the camera list to the first camera's DemoLiveActivity, then calls surfaceCreated on
 * every callback of the video SurfaceView's fake holder, since nothing else creates the surface in
 * Robolectric; DemoRotationTest reuses it. The test waits for the title to become the camera name,
 * stops the server and reports a connection exception through the live controller's
 * onMessageCallBack, expects the failure title and refresh button, then starts a new server and
 * refreshes. Each test has its own server and live controller, released in tearDown.
 */
package com.velvimex.xiaoshitongyidong.demo;

import static com.velvimex.xiaoshitongyidong.demo.DemoCameraListTest.pointDemoAt;
import static com.velvimex.xiaoshitongyidong.demo.DemoCameraListTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.data.Constant;
import com.velvimex.xiaoshitongyidong.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import standin.PlatformStandIn;

@RunWith(RobolectricTestRunner.class)
public class DemoLiveTest {

    private PlatformStandIn standIn;
    /**
     * Only set once the activity is built, so tearDown skips it if opening failed.
     */
    private ActivityController<DemoLiveActivity> live;

    @Before
    public void setUp() {
        standIn = PlatformStandIn.start();
        pointDemoAt(standIn.address());
    }

    @After
    public void tearDown() {
        if (live != null) {
            // Runs the activity through pause, stop and destroy before the server is stopped.
            live.pause().stop().destroy();
        }
        standIn.stop();
    }

    /** Opens the first demo camera from the login screen's demo row and shows the live view. */
    static ActivityController<DemoLiveActivity> openFirstCamera() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.demo_camera_layout).performClick();
        DemoCameraActivity list = Robolectric.buildActivity(DemoCameraActivity.class,
            shadowOf(login).getNextStartedActivity()).setup().get();
        final ListView cameras = (ListView) list.findViewById(R.id.demo_camera_lv);
        // A visible list means the cameras have loaded, so its first row exists.
        waitUntil(new DemoCameraListTest.Check() {
            public boolean ok() {
                return cameras.getVisibility() == View.VISIBLE;
            }
        });
        cameras.getAdapter().getView(0, null, cameras).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // setup runs the activity through create, start and resume before the surface exists.
        ActivityController<DemoLiveActivity> controller = Robolectric.buildActivity(DemoLiveActivity.class, intent).setup();
        // The window system creates the video surface.
        SurfaceView video = (SurfaceView) controller.get().findViewById(R.id.video_sv);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(video)).getFakeSurfaceHolder();
        // Every registered callback is told, the activity's own included, as the window system
        // would on real hardware.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return controller;
    }

    /**
     * Uses DemoCameraListTest.waitUntil, so it fails after about ten seconds.
     */
    static void waitForTitle(final TextView title, final String text) throws InterruptedException {
        waitUntil(new DemoCameraListTest.Check() {
            public boolean ok() {
                return text.equals(title.getText().toString());
            }
        });
    }

    /** First frame sets the title; a lost connection restarts, a failed start offers refresh. */
    @Test
    public void watchesDemoCameraAndRefreshesAfterFailedStart() throws Exception {
        live = openFirstCamera();
        DemoLiveActivity activity = live.get();
        final TextView title = (TextView) activity.findViewById(R.id.video_name_tv);
        View waitCircle = activity.findViewById(R.id.wait_pb);
        View refresh = activity.findViewById(R.id.refresh_ibtn);
        String name = activity.getDemoCamera().getName();

        waitForTitle(title, name);
        // Once the first frame arrives, neither the wait circle nor the refresh button shows.
        assertEquals(View.GONE, waitCircle.getVisibility());
        assertEquals(View.GONE, refresh.getVisibility());

        // The platform goes away and the stream connection breaks: the restart fails.
        standIn.stop();
        // The server is already gone, so the restart this exception triggers fails.
        activity.getDemoLiveCtr().onMessageCallBack(Constant.PLAYER_CONNECTION_EXCEPTION, 0, 0, 0, 0);
        waitForTitle(title, activity.getString(R.string.live_start_fail));
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(View.GONE, waitCircle.getVisibility());

        // The platform is back: refresh plays the camera again.
        standIn = PlatformStandIn.start();
        // The new server may have a new address, so the preference is written again.
        pointDemoAt(standIn.address());
        refresh.performClick();
        // Right after the click, with no waiting, the title shows the refresh text and the button
        // hides, before the stream starts again.
        assertEquals(activity.getString(R.string.live_refrsh), title.getText().toString());
        assertEquals(View.GONE, refresh.getVisibility());
        waitForTitle(title, name);
        assertEquals(View.GONE, waitCircle.getVisibility());
    }
}
