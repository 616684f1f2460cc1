/*
 * Drives LiveActivity under Robolectric, with a platform started by PlatformStandIn and a login
 * done through LiveTestSupport. It covers preview, snapshots, recording, layouts, sound, talk, PTZ
 * gestures and dialogs, data counting, stream recovery, favourites, first-use guides and adding or
 * closing windows. Most tests open the screen for a camera id and name, create the surfaces and
 * wait until window 0 plays. State is then read from the application's WindowInfo list, from views
 * inside the LiveView pages and from the PTZ commands the platform recorded. setUp starts the
 * platform before logging in; tearDown ends any live activity before stopping the platform.
 */
package com.velvimex.xiaoshitongyidong.live;

import static com.velvimex.xiaoshitongyidong.live.LiveTestSupport.app;
import static com.velvimex.xiaoshitongyidong.live.LiveTestSupport.cameraIntent;
import static com.velvimex.xiaoshitongyidong.live.LiveTestSupport.createShownSurfaces;
import static com.velvimex.xiaoshitongyidong.live.LiveTestSupport.drag;
import static com.velvimex.xiaoshitongyidong.live.LiveTestSupport.idle;
import static com.velvimex.xiaoshitongyidong.live.LiveTestSupport.login;
import static com.velvimex.xiaoshitongyidong.live.LiveTestSupport.runFor;
import static com.velvimex.xiaoshitongyidong.live.LiveTestSupport.turn;
import static com.velvimex.xiaoshitongyidong.live.LiveTestSupport.spread;
import static com.velvimex.xiaoshitongyidong.live.LiveTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hik.mcrsdk.rtsp.RtspClient;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.data.LocalInformation;
import com.velvimex.xiaoshitongyidong.base.util.FilePathUtil;
import com.velvimex.xiaoshitongyidong.live.module.WindowInfo;
import com.velvimex.xiaoshitongyidong.smartGuide.SmartGuideRealplayMainActivity;
import com.velvimex.xiaoshitongyidong.smartGuide.SmartGuideRealplayToolbarActivity;
import com.velvimex.xiaoshitongyidong.smartGuide.SmartGuideStopRealplayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.PlatformStandIn;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    /**
     * Started anew in every setUp and stopped in tearDown; has() searches the PTZ command strings
     * it recorded.
     */
    private PlatformStandIn standIn;
    /**
     * Set by watch, open or a test that rebuilds the screen, so after a rebuild both fields point
     * at the latest screen, which is the one tearDown ends.
     */
    private ActivityController<LiveActivity> controller;
    private LiveActivity activity;

    @Before
    public void setUp() {
        // login is handed this platform, so the platform is started first.
        standIn = PlatformStandIn.start();
        login(standIn);
        LiveTestSupport.phoneWithRoom();
        LiveTestSupport.freshProcess();
    }

    @After
    public void tearDown() {
        // A test may already have destroyed the activity itself, so the lifecycle is driven to the
        // end only while it is still alive; the platform is stopped in every case.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        standIn.stop();
    }

    /** Opens the live screen for a camera as the camera tree does; the window's video starts. */
    private void watch(String cameraId, String name) throws Exception {
        // setup() takes the activity through create, start and resume. Surfaces are then created
        // explicitly, and the check given to waitUntil asks window 0 whether it plays.
        controller = Robolectric.buildActivity(LiveActivity.class, cameraIntent(LiveActivity.class, cameraId, name))
                .setup();
        activity = controller.get();
        createShownSurfaces(activity);
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return window(0).isPlayed();
            }
        });
    }

    /**
     * Windows are read from the application, not the activity, which is why later tests can still
     * see window 0 after the screen finished or was rebuilt.
     */
    private WindowInfo window(int index) {
        return app().getWindowInfos().get(index);
    }

    /**
     * Each child of the LiveView container is one window's page; the last test shows page 1
     * carrying window 1's camera name.
     */
    private View page(int index) {
        return ((ViewGroup) activity.findViewById(R.id.LiveView)).getChildAt(index);
    }

    /** The name bar under a window's picture. */
    private static TextView windowName(View page) {
        // Searches only the direct children of the item frame and returns null when none has the
        // id; callers use the result at once, so a missing name bar fails with a
        // NullPointerException.
        ViewGroup frame = (ViewGroup) page.findViewById(R.id.live_view_item_frame);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getId() == R.id.cameraNameTxt) {
                return (TextView) frame.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Gathers matching files depth first through every subfolder. A null folder, or a listFiles()
     * that returns null for a non-folder or a read error, gives an empty list, so the size checks
     * fail instead of throwing.
     */
    private static List<File> files(File dir, String suffix) {
        List<File> out = new ArrayList<File>();
        File[] list = dir == null ? null : dir.listFiles();
        if (list != null) {
            for (File f : list) {
                if (f.isDirectory()) {
                    out.addAll(files(f, suffix));
                } else if (f.getName().endsWith(suffix) && f.length() > 0) {
                    out.add(f);
                }
            }
        }
        return out;
    }

    @Test
    public void previewPlaysTheCameraInTheFirstWindow() throws Exception {
        watch("101", "Lobby Entrance");
        View first = page(0);
        assertFalse(first.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE);
        assertEquals("101", window(0).getCameraInfo().id);
        assertEquals("Lobby Entrance", window(0).getCameraInfo().name);
        // The name bar appends the stream quality in brackets; a newly opened window shows
        // Standard.
        assertEquals("Lobby Entrance(Standard)", windowName(first).getText().toString());
    }

    @Test
    public void snapshotWritesPictureAndThumbnailAndShowsIt() throws Exception {
        watch("101", "Lobby Entrance");
        activity.findViewById(R.id.takePictureBtn).performClick();
        final View thumbnail = page(0).findViewById(R.id.view_live_preview_img_ryt);
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return thumbnail.getVisibility() == View.VISIBLE;
            }
        });
        File pictures = FilePathUtil.getPictureDirPath();
        // Exactly two non-empty .jpg files under the picture folder, the full picture and its
        // thumbnail. The loop below then requires at least one of them to sit in a folder named
        // thumbnails.
        assertEquals(2, files(pictures, ".jpg").size());
        boolean inThumbnails = false;
        for (File f : files(pictures, ".jpg")) {
            inThumbnails |= f.getParentFile().getName().equals("thumbnails");
        }
        assertTrue(inThumbnails);
        // the thumbnail goes away after two seconds
        runFor(2300);
        assertFalse(thumbnail.isShown());
    }

    @Test
    public void recordShowsRunningTimeAndWritesVideoOnStop() throws Exception {
        watch("101", "Lobby Entrance");
        View recordBtn = activity.findViewById(R.id.recordBtn);
        recordBtn.performClick();
        assertTrue(recordBtn.isSelected());
        View bar = page(0).findViewById(R.id.live_record_state_bar2);
        assertEquals(View.VISIBLE, bar.getVisibility());
        final TextView seconds = (TextView) bar.findViewById(R.id.recordSecondTxt2);
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                // The text must equal ":02" exactly, so recording runs at least two seconds before
                // the stop click.
                return ":02".equals(seconds.getText().toString());
            }
        });
        recordBtn.performClick();
        idle();
        assertFalse(recordBtn.isSelected());
        assertEquals(View.GONE, bar.getVisibility());
        // Recordings write their thumbnail with the .jpeg ending, so this count of one does not
        // pick up any .jpg pictures in the same tree.
        File videos = FilePathUtil.getVideoDirPath();
        List<File> mp4 = files(videos, ".mp4");
        assertEquals(1, mp4.size());
        assertEquals(1, files(videos, ".jpeg").size());
        assertTrue(mp4.get(0).length() > 0);
        final View thumbnail = page(0).findViewById(R.id.view_live_preview_img_ryt);
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return thumbnail.getVisibility() == View.VISIBLE;
            }
        });
        assertNotNull(thumbnail);
    }

    /**
     * Single-pointer event at (x, y) with the given event time and no meta state; every call
     * passes down time 0.
     */
    private static MotionEvent event(long time, int action, float x, float y) {
        return MotionEvent.obtain(0, time, action, x, y, 0);
    }

    @Test
    public void doubleTapSwitchesBetweenOneWindowAndFourWindowLayout() throws Exception {
        watch("101", "Lobby Entrance");
        View liveView = activity.findViewById(R.id.LiveView);
        View grid = activity.findViewById(R.id.layView);
        assertEquals(View.VISIBLE, liveView.getVisibility());
        // The second down comes 150 ms after the first, at the same point, inside Android's
        // standard 300 ms double-tap timeout.
        long t = SystemClock.uptimeMillis();
        liveView.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 100, 100));
        liveView.dispatchTouchEvent(event(t + 50, MotionEvent.ACTION_UP, 100, 100));
        liveView.dispatchTouchEvent(event(t + 150, MotionEvent.ACTION_DOWN, 100, 100));
        liveView.dispatchTouchEvent(event(t + 200, MotionEvent.ACTION_UP, 100, 100));
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return activity.findViewById(R.id.layView).getVisibility() == View.VISIBLE;
            }
        });
        // The one-window pager and the four-window grid replace each other: the pager goes GONE
        // while the grid and its firstLay child are shown.
        assertEquals(View.GONE, liveView.getVisibility());
        assertTrue(grid.isShown());
        assertTrue(grid.findViewById(R.id.firstLay).isShown());
    }

    @Test
    public void swipingSelectsTheNextWindow() throws Exception {
        watch("101", "Lobby Entrance");
        View liveView = activity.findViewById(R.id.LiveView);
        // The screen marks show which window is selected; the first is selected right after
        // opening.
        assertTrue(activity.findViewById(R.id.firstScreenMark).isSelected());
        // Dragging left from 80% to 10% of the width at y=100 moves the selection from the first
        // window to the second.
        drag(liveView, liveView.getWidth() * 0.8f, 100, liveView.getWidth() * 0.1f, 100);
        idle();
        assertTrue(activity.findViewById(R.id.secondScreenMark).isSelected());
        assertFalse(activity.findViewById(R.id.firstScreenMark).isSelected());
        // an empty window offers to add a camera
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.live_cover_add_btn).getVisibility());
    }

    @Test
    public void soundGoesOnAndOff() throws Exception {
        watch("101", "Lobby Entrance");
        View audio = activity.findViewById(R.id.audioBtn);
        // After each click the button's selected state and the window's audio state must agree;
        // the first click turns both on.
        audio.performClick();
        idle();
        assertTrue(audio.isSelected());
        assertTrue(window(0).getAudioState());
        audio.performClick();
        idle();
        assertFalse(audio.isSelected());
        assertFalse(window(0).getAudioState());
    }

    @Test
    public void talkStartsAndStopsWithTheCamerasDevice() throws Exception {
        watch("101", "Lobby Entrance");
        // The talk button is visible for camera 101. Each click is followed by a wait on the
        // window's talk state before the button is checked.
        final View talk = activity.findViewById(R.id.talk_Btn);
        assertEquals(View.VISIBLE, talk.getVisibility());
        talk.performClick();
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return window(0).getTalkState();
            }
        });
        assertTrue(talk.isSelected());
        talk.performClick();
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return !window(0).getTalkState();
            }
        });
        assertFalse(talk.isSelected());
    }

    @Test
    public void ptzDragTurnsTheCameraAndPresetIsCalled() throws Exception {
        watch("101", "Lobby Entrance");
        activity.findViewById(R.id.ptzBtn).performClick();
        idle();
        // Entering PTZ shows both the portrait control panel and the gesture layer on the first
        // page.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ptz_control_portriat).getVisibility());
        View gestures = page(0).findViewById(R.id.gesture_lay);
        assertEquals(View.VISIBLE, gestures.getVisibility());
        long t = SystemClock.uptimeMillis();
        // One finger goes down at (50,100) and moves 10 px every 10 ms up to (250,100), a 200 px
        // drag to the right; the platform should then record a start with command 4 and a stop for
        // camera 101.
        gestures.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 50, 100));
        for (int i = 1; i <= 20; i++) {
            gestures.dispatchTouchEvent(event(t + i * 10, MotionEvent.ACTION_MOVE, 50 + i * 10, 100));
        }
        // while the finger is down the arrow of the direction shows
        assertEquals(View.VISIBLE, gestures.findViewById(R.id.ptzRight2).getVisibility());
        gestures.dispatchTouchEvent(event(t + 220, MotionEvent.ACTION_UP, 250, 100));
        // Lifting the finger makes the arrow INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, gestures.findViewById(R.id.ptzRight2).getVisibility());
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return has("start camera=101 command=4") && has("stop camera=101");
            }
        });
        // preset point 3 is called from the preset dialog; a number past the int range is not sent
        activity.findViewById(R.id.live_control_portrait_preset_point).performClick();
        idle();
        View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) dialog.findViewById(R.id.preset_dialog_index)).setText("12345678901");
        dialog.findViewById(R.id.preset_dialog_call).performClick();
        ((EditText) dialog.findViewById(R.id.preset_dialog_index)).setText("3");
        dialog.findViewById(R.id.preset_dialog_call).performClick();
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return has("start camera=101 command=18 param1=3");
            }
        });
        // Checked only after the later call with 3 has reached the platform.
        assertFalse(has("start camera=101 command=18 param1=12345678901"));
    }

    @Test
    public void straightDragUpTurnsTheCameraUp() throws Exception {
        watch("101", "Lobby Entrance");
        activity.findViewById(R.id.ptzBtn).performClick();
        idle();
        // A drag from y=300 to y=100 at a fixed x=100 is straight up.
        drag(page(0).findViewById(R.id.gesture_lay), 100, 300, 100, 100);
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                // The wait is for the stop, since it follows the start.
                return has("stop camera=101");
            }
        });
        // The trailing space keeps the prefix from matching command=10 to 19, such as the
        // focus-far command 10.
        assertTrue(has("start camera=101 command=1 "));
    }

    @Test
    public void ptzPinchAutoFocusAnd3DZoomReachThePlatform() throws Exception {
        watch("101", "Lobby Entrance");
        activity.findViewById(R.id.ptzBtn).performClick();
        idle();
        // spreading two fingers zooms in (7), lifting one stops
        spread(page(0).findViewById(R.id.gesture_lay));
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return has("start camera=101 command=7") && has("stop camera=101");
            }
        });
        // auto scan (16)
        activity.findViewById(R.id.live_control_portrait_auto).performClick();
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return has("start camera=101 command=16");
            }
        });
        // focus: holding "+" in the dialog focuses far (10)
        activity.findViewById(R.id.live_control_portrait_focus).performClick();
        idle();
        // The focus dialog is the application's latest popup window; its plus button is pressed
        // for 200 ms.
        View plus = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ptz_dialog_plus);
        long t = SystemClock.uptimeMillis();
        plus.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 5, 5));
        plus.dispatchTouchEvent(event(t + 200, MotionEvent.ACTION_UP, 5, 5));
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return has("start camera=101 command=10");
            }
        });
        // 3D zoom: a box dragged on the overlay is sent with its corners (99)
        activity.findViewById(R.id.live_control_portrait_zoom3D).performClick();
        idle();
        // The 3D overlay on page 0 must be visible before the drag. The corners (20,30) and
        // (120,90) are expected back as param1 to param4 exactly as dragged.
        View box = page(0).findViewById(R.id.view_3D_lay);
        assertEquals(View.VISIBLE, box.getVisibility());
        drag(box, 20, 30, 120, 90);
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return has("start camera=101 command=99 param1=20 param2=30 param3=120 param4=90");
            }
        });
    }

    /**
     * Makes the connectivity shadow report a connected network of the given ConnectivityManager
     * type as the active one; the test switches it between Wi-Fi and mobile data.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void videoBytesAreCountedOnPauseOnlyOnMobileData() throws Exception {
        // Counters for this session, the day, the month and all history, read after each pause.
        LocalInformation counters = app().getLocalInformation();
        network(ConnectivityManager.TYPE_WIFI);
        watch("101", "Lobby Entrance");
        runFor(300);
        controller.pause();
        // A session on Wi-Fi adds nothing to either counter.
        assertEquals(0, counters.getThisTimeFlow());
        assertEquals(0, counters.getHistoryFlow());
        controller.resume();
        network(ConnectivityManager.TYPE_MOBILE);
        runFor(300);
        controller.pause();
        // Wi-Fi added nothing and history started at zero, so the day, month and history totals
        // all equal this one mobile session.
        long flow = counters.getThisTimeFlow();
        assertTrue(flow > 0);
        assertEquals(flow, counters.getDayFlow());
        assertEquals(flow, counters.getMonthFlow());
        assertEquals(flow, counters.getHistoryFlow());
        controller.resume();
        // bytes counted on one pause are not counted again on the next
        for (int i = 0; i < 16; i++) {
            RtspClient.getInstance().stopRtspProc(i);
        }
        runFor(100);
        controller.pause();
        long history = counters.getHistoryFlow();
        controller.resume();
        controller.pause();
        assertEquals(history, counters.getHistoryFlow());
        controller.resume();
    }

    @Test
    public void deadStreamStopsTheWindowAndRefreshPlaysItAgain() throws Exception {
        watch("101", "Lobby Entrance");
        // the camera stops sending: the stream check finds no data and stops the window
        for (int i = 0; i < 16; i++) {
            RtspClient.getInstance().stopRtspProc(i);
        }
        final View refresh = page(0).findViewById(R.id.liveview_refresh_imageview);
        // Up to three rounds each advance the main looper's clock by 10 seconds and give other
        // threads 100 ms. The rounds stop early once the refresh icon shows, so at most 30
        // simulated seconds pass.
        for (int i = 0; i < 3 && refresh.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(100);
        }
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertFalse(window(0).isPlayed());
        refresh.performClick();
        idle();
        // After refresh the surfaces are created again before waiting for playback, as after
        // opening.
        createShownSurfaces(activity);
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return window(0).isPlayed();
            }
        });
        assertFalse(refresh.isShown());
    }

    /**
     * True when any recorded PTZ command starts with the given text, so a check can ignore the
     * parameters that follow.
     */
    private boolean has(String command) {
        for (String c : standIn.ptzCommands()) {
            if (c.startsWith(command)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cameraWithoutPtzSaysSo() throws Exception {
        // Camera 102 has no PTZ: the button only shows the not-supported toast and the panel stays
        // GONE.
        watch("102", "Parking Lot");
        activity.findViewById(R.id.ptzBtn).performClick();
        idle();
        assertEquals(activity.getString(R.string.live_not_support_ptz), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ptz_control_portriat).getVisibility());
    }

    @Test
    public void streamQualityChangesAndVideoComesBack() throws Exception {
        watch("101", "Lobby Entrance");
        activity.findViewById(R.id.switchTypeBtn).performClick();
        final View chooser = activity.findViewById(R.id.live_switchtype_portriat);
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return chooser.getVisibility() == View.VISIBLE;
            }
        });
        chooser.findViewById(R.id.live_switchtype_superhigh).performClick();
        idle();
        // The super-high choice sets stream type 3. The video is then awaited again after new
        // surfaces, and the progress bar must be gone.
        assertEquals(3, window(0).getStreamType());
        createShownSurfaces(activity);
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return window(0).isPlayed();
            }
        });
        assertFalse(page(0).findViewById(R.id.progressBar).getVisibility() == View.VISIBLE);
    }

    @Test
    public void turningThePhoneShowsFullScreenControls() throws Exception {
        watch("101", "Lobby Entrance");
        // turn with true shows the full-screen bar and hides the title bar; turn with false brings
        // the title bar back and hides the full-screen bar.
        turn(controller, true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fullscreenControlBar).getVisibility());
        assertFalse(activity.findViewById(R.id.TitleBar).isShown());
        turn(controller, false);
        assertFalse(activity.findViewById(R.id.fullscreenControlBar).isShown());
        assertTrue(activity.findViewById(R.id.TitleBar).isShown());
    }

    @Test
    public void leavingReturnsLiveStateAndClearsWindows() throws Exception {
        watch("101", "Lobby Entrance");
        activity.findViewById(R.id.ExitBtn).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // Leaving gives result code 26 with LiveState false; the last test shows adding a camera
        // gives 26 with LiveState true.
        assertEquals(26, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("LiveState", true));
        // Leaving also empties the first window, which the application keeps after the screen
        // finishes.
        assertNull(window(0).getCameraInfo());
    }

    @Test
    public void firstUseGuidesShowOnceEach() throws Exception {
        watch("101", "Lobby Entrance");
        // Opening shows the main guide, its button starts the toolbar guide, and that button
        // finishes it. getNextStartedActivity removes each intent it returns, so the final null
        // check sees only starts from the new screen.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartGuideRealplayMainActivity.class.getName(), main.getComponent().getClassName());
        Activity mainGuide = Robolectric.buildActivity(SmartGuideRealplayMainActivity.class, main).setup().get();
        mainGuide.findViewById(R.id.known_btn).performClick();
        Intent toolbar = shadowOf(mainGuide).getNextStartedActivity();
        assertEquals(SmartGuideRealplayToolbarActivity.class.getName(), toolbar.getComponent().getClassName());
        Activity toolbarGuide = Robolectric.buildActivity(SmartGuideRealplayToolbarActivity.class, toolbar).setup().get();
        toolbarGuide.findViewById(R.id.known_btn).performClick();
        assertTrue(toolbarGuide.isFinishing());
        // closing a window the first time shows how closing works instead
        activity.findViewById(R.id.closeBtn).performClick();
        Intent stop = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartGuideStopRealplayActivity.class.getName(), stop.getComponent().getClassName());
        Activity stopGuide = Robolectric.buildActivity(SmartGuideStopRealplayActivity.class, stop).setup().get();
        stopGuide.findViewById(R.id.known_btn).performClick();
        // The first close click only starts the stop guide; the window keeps playing.
        assertTrue(window(0).isPlayed());
        // the second time the window closes
        activity.findViewById(R.id.closeBtn).performClick();
        idle();
        assertNull(window(0).getCameraInfo());
        // a new live screen shows no guide again
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(LiveActivity.class, cameraIntent(LiveActivity.class, "103", "Main Street East")).setup();
        activity = controller.get();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Opens the live screen and lets the window system create the surfaces; no waiting. */
    private void open(String cameraId, String name) {
        controller = Robolectric.buildActivity(LiveActivity.class, cameraIntent(LiveActivity.class, cameraId, name))
                .setup();
        activity = controller.get();
        createShownSurfaces(activity);
    }

    @Test
    public void cameraWithoutLivePermissionIsNotPlayed() throws Exception {
        // Camera 107 has no live-view permission on the platform.
        open("107", "Station Platform");
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return activity.getString(R.string.camera_list_no_live_permission).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Another 300 ms passes after the toast, so a late start would still be caught.
        runFor(300);
        assertFalse(window(0).isPlayed());
    }

    @Test
    public void cameraGoneFromThePlatformIsReported() throws Exception {
        // Camera 999 does not exist on the platform.
        open("999", "Old Camera");
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return activity.getString(R.string.live_start_camera_not_exist).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(window(0).isPlayed());
    }

    @Test
    public void favouriteIsRemovedAndAddedAgainOnThePlatform() throws Exception {
        // Lobby Entrance is one of admin's favourites on the platform
        watch("101", "Lobby Entrance");
        // The button starts selected, and each click waits for its new state before the toast is
        // read.
        final View favourite = activity.findViewById(R.id.favoriteBtn);
        assertTrue(favourite.isSelected());
        favourite.performClick();
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return !favourite.isSelected();
            }
        });
        assertEquals(activity.getString(R.string.cancel_favority_success), ShadowToast.getTextOfLatestToast());
        // Removing the favourite also clears collectedFlag on the window's camera.
        assertEquals(0, window(0).getCameraInfo().collectedFlag);
        favourite.performClick();
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return favourite.isSelected();
            }
        });
        assertEquals(activity.getString(R.string.favority_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressAndDragUpClosesTheWindow() throws Exception {
        watch("101", "Lobby Entrance");
        View liveView = activity.findViewById(R.id.LiveView);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at the centre. It is then held still for 800 ms of looper time,
        // past the long-press timeout.
        liveView.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, liveView.getWidth() / 2f, liveView.getHeight() / 2f));
        // held still: the remove bar appears
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // dragged up onto it and let go: the window closes
        liveView.dispatchTouchEvent(event(t + 900, MotionEvent.ACTION_MOVE, liveView.getWidth() / 2f, 10));
        liveView.dispatchTouchEvent(event(t + 950, MotionEvent.ACTION_UP, liveView.getWidth() / 2f, 10));
        idle();
        assertNull(window(0).getCameraInfo());
        // The emptied page offers the add button again.
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.live_cover_add_btn).getVisibility());
    }

    @Test
    public void secondCameraIsAddedInTheNextWindowAndBothPlay() throws Exception {
        watch("101", "Lobby Entrance");
        View liveView = activity.findViewById(R.id.LiveView);
        // The same leftward swipe as swipingSelectsTheNextWindow selects window 2, whose add
        // button leads back to the camera tree.
        drag(liveView, liveView.getWidth() * 0.8f, 100, liveView.getWidth() * 0.1f, 100);
        idle();
        page(1).findViewById(R.id.live_cover_add_btn).performClick();
        idle();
        // back to the camera tree to pick a camera for window 2
        assertTrue(activity.isFinishing());
        assertEquals(26, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("LiveState", false));
        // The application remembers window index 1 as current, so the next camera chosen goes
        // there.
        assertEquals(1, app().getCurrentWindowIndex());
        controller.pause().stop().destroy();
        // The rebuilt screen gets camera 103 while window 0 keeps 101, because the windows are
        // held by the application; both must play.
        controller = Robolectric.buildActivity(LiveActivity.class,
                cameraIntent(LiveActivity.class, "103", "Main Street East")).setup();
        activity = controller.get();
        createShownSurfaces(activity);
        waitUntil(new LiveTestSupport.Check() {
            public boolean ok() {
                return window(0).isPlayed() && window(1).isPlayed();
            }
        });
        assertEquals("101", window(0).getCameraInfo().id);
        assertEquals("103", window(1).getCameraInfo().id);
        // The new camera's name bar sits on the second page.
        assertEquals("Main Street East(Standard)", windowName(page(1)).getText().toString());
    }
}
