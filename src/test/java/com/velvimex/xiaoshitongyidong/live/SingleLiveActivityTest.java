package com.velvimex.xiaoshitongyidong.live;

import static com.velvimex.xiaoshitongyidong.live.LiveTestSupport.app;
import static com.velvimex.xiaoshitongyidong.live.LiveTestSupport.cameraIntent;
import static com.velvimex.xiaoshitongyidong.live.LiveTestSupport.createShownSurfaces;
import static com.velvimex.xiaoshitongyidong.live.LiveTestSupport.drag;
import static com.velvimex.xiaoshitongyidong.live.LiveTestSupport.idle;
import static com.velvimex.xiaoshitongyidong.live.LiveTestSupport.login;
import static com.velvimex.xiaoshitongyidong.live.LiveTestSupport.spread;
import static com.velvimex.xiaoshitongyidong.live.LiveTestSupport.turn;
import static com.velvimex.xiaoshitongyidong.live.LiveTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hik.mcrsdk.rtsp.RtspClient;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.util.FilePathUtil;
import com.velvimex.xiaoshitongyidong.imageManager.ImagesManagerActivity;
import com.velvimex.xiaoshitongyidong.live.module.WindowInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import standin.PlatformStandIn;

@RunWith(RobolectricTestRunner.class)
public class SingleLiveActivityTest {
    private PlatformStandIn standIn;
    private ActivityController<SingleLiveActivity> controller;
    private SingleLiveActivity activity;

    @Before
    public void setUp() {
        standIn = PlatformStandIn.start();
        login(standIn);
        LiveTestSupport.phoneWithRoom();
    }

    @After
    public void tearDown() {
        // The controller stays null when a test fails before watch builds the activity. An
        // activity that is already destroyed is not driven through pause, stop and destroy again.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        standIn.stop();
    }

    /** Opens the camera as the alarm detail's "live" row does and waits for its first frame. */
    private void watch(String cameraId, String name) throws Exception {
        // setup() takes the activity through create, start and resume. Robolectric never creates
        // surfaces by itself, so the next step calls surfaceCreated on the callbacks of each shown
        // player view before the test waits for the first frame.
        controller = Robolectric.buildActivity(SingleLiveActivity.class,
                cameraIntent(SingleLiveActivity.class, cameraId, name)).setup();
        activity = controller.get();
        createShownSurfaces(activity);
        waitPlayed();
    }

    private void waitPlayed() throws InterruptedException {
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return window().isPlayed();
            }
        });
    }

    private WindowInfo window() {
        // Index 0 of the application's window list is the only window these tests inspect.
        return app().getWindowInfos().get(0);
    }

    private View page() {
        // The page is the first child of the LiveView container; its progress bar, gesture layers,
        // thumbnail and refresh cover are looked up inside it.
        return ((ViewGroup) activity.findViewById(R.id.LiveView)).getChildAt(0);
    }

    /**
     * Counts non-empty files with the suffix, walking subdirectories recursively. A null directory
     * or one that cannot be listed gives 0. For example, a.jpg with data, sub/b.jpg with data and
     * an empty c.jpg give 2.
     */
    private static int count(File dir, String suffix) {
        int n = 0;
        File[] list = dir == null ? null : dir.listFiles();
        if (list != null) {
            for (File f : list) {
                n += f.isDirectory() ? count(f, suffix) : (f.getName().endsWith(suffix) && f.length() > 0 ? 1 : 0);
            }
        }
        return n;
    }

    private boolean has(String command) {
        for (String c : standIn.ptzCommands()) {
            if (c.startsWith(command)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void watchShowsTheFirstFrame() throws Exception {
        watch("103", "Main Street East");
        // A progress bar that is gone or invisible both count as loading finished.
        assertFalse(page().findViewById(R.id.progressBar).getVisibility() == View.VISIBLE);
        assertEquals("103", window().getCameraInfo().id);
        assertEquals("Main Street East", window().getCameraInfo().name);
        assertTrue(page().findViewById(R.id.surfaceView).isShown());
    }

    @Test
    public void streamQualitySwitchesToHighDefinition() throws Exception {
        watch("103", "Main Street East");
        activity.findViewById(R.id.switchTypeBtn).performClick();
        final View chooser = activity.findViewById(R.id.live_switchtype_portriat);
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return chooser.getVisibility() == View.VISIBLE;
            }
        });
        chooser.findViewById(R.id.live_switchtype_superhigh).performClick();
        idle();
        // After the super-high choice the window holds stream type 3. The surfaces are then
        // created again and played is awaited once more, so the test also proves the window plays
        // on the new stream.
        assertEquals(3, window().getStreamType());
        createShownSurfaces(activity);
        waitPlayed();
    }

    @Test
    public void ptzDragAndZoomButtonsSteerTheCamera() throws Exception {
        watch("103", "Main Street East");
        activity.findViewById(R.id.ptzBtn).performClick();
        idle();
        View gestures = page().findViewById(R.id.gesture_lay);
        assertEquals(View.VISIBLE, gestures.getVisibility());
        // The drag moves x from 100 to 120 and y from 200 down to 40 (200 - 20 * 8) over twenty 10
        // ms steps, so it is mostly vertical. The test expects a start with command=1 followed by
        // a stop.
        long t = SystemClock.uptimeMillis();
        gestures.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int i = 1; i <= 20; i++) {
            gestures.dispatchTouchEvent(MotionEvent.obtain(0, t + i * 10, MotionEvent.ACTION_MOVE, 100 + i, 200 - i * 8, 0));
        }
        gestures.dispatchTouchEvent(MotionEvent.obtain(0, t + 220, MotionEvent.ACTION_UP, 120, 40, 0));
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return has("start camera=103 command=1") && has("stop camera=103");
            }
        });
        // focal length: holding "+" zooms in, releasing stops
        activity.findViewById(R.id.live_control_portrait_focal).performClick();
        idle();
        View plus = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ptz_dialog_plus);
        // The "+" button in the latest popup is held for 200 ms of event time, starting after the
        // drag's timestamps.
        plus.dispatchTouchEvent(MotionEvent.obtain(0, t + 500, MotionEvent.ACTION_DOWN, 5, 5, 0));
        plus.dispatchTouchEvent(MotionEvent.obtain(0, t + 700, MotionEvent.ACTION_UP, 5, 5, 0));
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return has("start camera=103 command=7");
            }
        });
    }

    @Test
    public void pinchAnd3DZoomReachThePlatform() throws Exception {
        watch("103", "Main Street East");
        activity.findViewById(R.id.ptzBtn).performClick();
        idle();
        // Two fingers start 100 px apart and end 300 px apart. This is expected to send the same
        // command=7 start as the "+" button, followed by a stop.
        spread(page().findViewById(R.id.gesture_lay));
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return has("start camera=103 command=7") && has("stop camera=103");
            }
        });
        activity.findViewById(R.id.live_control_portrait_zoom3D).performClick();
        idle();
        View box = page().findViewById(R.id.view_3D_lay);
        assertEquals(View.VISIBLE, box.getVisibility());
        // The four parameters of the expected command=99 are the drag's start and end points:
        // 20,30 and 120,90.
        drag(box, 20, 30, 120, 90);
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return has("start camera=103 command=99 param1=20 param2=30 param3=120 param4=90");
            }
        });
    }

    @Test
    public void snapshotIsSavedAndItsThumbnailOpensThePictureManager() throws Exception {
        watch("103", "Main Street East");
        activity.findViewById(R.id.takePictureBtn).performClick();
        final View thumbnail = page().findViewById(R.id.view_live_preview_img_ryt);
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return thumbnail.getVisibility() == View.VISIBLE;
            }
        });
        // The count is recursive, so one tap is expected to leave exactly two non-empty .jpg files
        // anywhere under the picture directory.
        assertEquals(2, count(FilePathUtil.getPictureDirPath(), ".jpg"));
        thumbnail.performClick();
        idle();
        Intent manager = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagesManagerActivity.class.getName(), manager.getComponent().getClassName());
    }

    @Test
    public void recordCountsTimeAndSavesVideo() throws Exception {
        watch("103", "Main Street East");
        View record = activity.findViewById(R.id.recordBtn);
        record.performClick();
        idle();
        // After the first click the button is selected; the second click must clear the selection.
        assertTrue(record.isSelected());
        final TextView seconds = (TextView) page().findViewById(R.id.live_record_state_bar2)
                .findViewById(R.id.recordSecondTxt2);
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                // The wait runs the looper in real 30 ms steps for up to 10 s, so the counter has
                // time to reach its first second.
                return ":01".equals(seconds.getText().toString());
            }
        });
        record.performClick();
        idle();
        assertFalse(record.isSelected());
        // Stopping the recording is expected to leave one .mp4 file and one .jpeg file, both
        // non-empty, under the video directory.
        assertEquals(1, count(FilePathUtil.getVideoDirPath(), ".mp4"));
        assertEquals(1, count(FilePathUtil.getVideoDirPath(), ".jpeg"));
    }

    @Test
    public void soundTurnsOnAndOff() throws Exception {
        watch("103", "Main Street East");
        View audio = activity.findViewById(R.id.audioBtn);
        audio.performClick();
        idle();
        assertTrue(audio.isSelected());
        // The window's audio flag is checked only after turning sound on; after the second click
        // only the button's selection is checked.
        assertTrue(window().getAudioState());
        audio.performClick();
        idle();
        assertFalse(audio.isSelected());
    }

    @Test
    public void talkTurnsOnAndOff() throws Exception {
        watch("103", "Main Street East");
        final View talk = activity.findViewById(R.id.talk_Btn);
        assertEquals(View.VISIBLE, talk.getVisibility());
        talk.performClick();
        // Talk selection is awaited instead of checked after one idle, so results from worker
        // threads can come back through the main looper.
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return talk.isSelected();
            }
        });
        talk.performClick();
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return !talk.isSelected();
            }
        });
    }

    @Test
    public void stoppedStreamIsShownAndRetriedFromTheCover() throws Exception {
        watch("103", "Main Street East");
        // the camera stops sending: the stream check finds no data and stops the window
        for (int i = 0; i < 16; i++) {
            // Stops the RTSP process for each index from 0 to 15, whatever indexes the screen
            // actually used.
            RtspClient.getInstance().stopRtspProc(i);
        }
        final View refresh = page().findViewById(R.id.liveview_refresh_imageview);
        // The loop runs at most three rounds and stops early once the cover shows. Each round
        // advances the looper by 10 s and sleeps 100 ms of real time, so it covers up to 30 s of
        // looper time.
        for (int i = 0; i < 3 && refresh.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(100);
        }
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(activity.getString(R.string.live_no_stream), ShadowToast.getTextOfLatestToast());
        // Retrying needs the surfaces created again before playback can be awaited; once it plays,
        // the cover must no longer be shown.
        refresh.performClick();
        idle();
        createShownSurfaces(activity);
        waitPlayed();
        assertFalse(refresh.isShown());
    }

    @Test
    public void rotationGoesFullScreenAndBack() throws Exception {
        watch("103", "Main Street East");
        // Turning to landscape changes the resource qualifiers and sends a configuration change.
        // The full-screen bar must then show and the title bar hide; turning back reverses both.
        turn(controller, true);
        assertTrue(activity.findViewById(R.id.fullscreenControlBar).isShown());
        assertFalse(activity.findViewById(R.id.TitleBar).isShown());
        turn(controller, false);
        assertFalse(activity.findViewById(R.id.fullscreenControlBar).isShown());
        assertTrue(activity.findViewById(R.id.TitleBar).isShown());
    }

    @Test
    public void leavingAnswersLiveStateFalse() throws Exception {
        watch("103", "Main Street East");
        activity.findViewById(R.id.ExitBtn).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // Leaving sets result code 26. The LiveState extra is read with default true, so the check
        // fails whether the extra is missing or true. Leaving also clears the window's camera
        // info.
        assertEquals(26, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("LiveState", true));
        assertNull(window().getCameraInfo());
    }
}
