/*
 * A Robolectric test checks DemoLiveActivity's layout across rotation, reusing
 * DemoLiveTest.openFirstCamera against a fresh PlatformStandIn. After the first frame sets the
 * title it switches to landscape qualifiers and hands the new configuration to the running
 * activity, expecting the title bar and camera name hidden and the video sized to the whole
 * display. Back in portrait both show again and the video takes the display width and three
 * quarters of it as height.
 */
package com.velvimex.xiaoshitongyidong.demo;

import static com.velvimex.xiaoshitongyidong.demo.DemoCameraListTest.pointDemoAt;
import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.PlatformStandIn;

@RunWith(RobolectricTestRunner.class)
public class DemoRotationTest {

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
            live.pause().stop().destroy();
        }
        standIn.stop();
    }

    /** Turning the phone shows the video full screen without the title, and back at the portrait size. */
    @Test
    public void rotatesToFullScreen() throws Exception {
        live = DemoLiveTest.openFirstCamera();
        DemoLiveActivity activity = live.get();
        TextView name = (TextView) activity.findViewById(R.id.video_name_tv);
        // Waiting for the title makes sure playback has started before rotating.
        DemoLiveTest.waitForTitle(name, activity.getDemoCamera().getName());
        View title = activity.findViewById(R.id.title_lyt);
        View video = activity.findViewById(R.id.video_sv);

        RuntimeEnvironment.setQualifiers("+land");
        // The test keeps using the same activity and view references afterwards, so it relies on
        // the activity handling the change without being recreated.
        live.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        // Display size is read after the change so it matches the landscape display.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.GONE, name.getVisibility());
        assertEquals(width, video.getLayoutParams().width);
        assertEquals(height, video.getLayoutParams().height);

        RuntimeEnvironment.setQualifiers("+port");
        live.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        width = activity.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(width, video.getLayoutParams().width);
        // Integer arithmetic, so a width of 480 gives a height of 360; widths not divisible by
        // four round down.
        assertEquals(width * 3 / 4, video.getLayoutParams().height);
    }
}
