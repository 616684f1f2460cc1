/*
 * Exercises the viewer opened from the picture manager. Each test starts the server, mounts
 * storage and writes files into a day folder through ImgScreens. openFirst then logs in, taps the
 * first thumbnail and builds the viewer from the intent that tap started. play taps play and
 * delivers the surface-created callback itself, and swipeLeft feeds a touch swipe and advances the
 * clock. The tests check titles, button selection, visibility, files on disk and toasts for
 * pictures, playback, sound, snapshots, a full card and an unreadable recording.
 */
package com.velvimex.xiaoshitongyidong.imageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.tab.ShadowLocalActivityManager;
import com.velvimex.xiaoshitongyidong.tab.TabsScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import standin.PlatformStandIn;

/** The viewer of the picture manager: pictures, and recordings played, heard and snapshot. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class ImageDetailTest {

    /**
     * The day folder every test writes into; the names of files written there begin with the same
     * digits.
     */
    private static final String DAY = "20261212";

    private PlatformStandIn platform;

    @Before
    public void setUp() {
        platform = PlatformStandIn.start();
        ImgScreens.mountStorage();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /** Opens the manager and taps the first thumbnail of the first day. */
    private ImageDetailActivity openFirst() throws Exception {
        ImagesManagerActivity manager = ImgScreens.loginAndOpenImageManager(platform.address());
        // Child 0 of the list is the day header, so child 1 is the first thumbnail row and
        // imageview1 is its first item.
        ImgScreens.list(manager).getChildAt(1).findViewById(R.id.imageview1).performClick();
        Intent intent = TabsScreens.waitForStartedActivity(ImageDetailActivity.class);
        // The viewer is built from the exact intent the tap started, so it gets the extras the
        // manager put in.
        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
        TabsScreens.idle();
        return detail;
    }

    private static String title(ImageDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.imagedetail_title_tv)).getText().toString();
    }

    private static String text(ImageDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** Taps play; the window system then creates the shown player surface. */
    private static void play(ImageDetailActivity detail) {
        detail.findViewById(R.id.imageDetail_Play_SwitchBtn).performClick();
        SurfaceView sv = (SurfaceView) detail.findViewById(R.id.imagedetail_playback_wnd_sv);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(sv)).getFakeSurfaceHolder();
        // The callbacks are copied into a new list before being called, so a callback that adds or
        // removes callbacks during surfaceCreated does not change the list being iterated.
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        TabsScreens.idle();
    }

    /** A short quick swipe to the left, as a thumb does. */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float w = view.getWidth();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.8f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, w * 0.7f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w * 0.6f, y, 0));
        // Down, two moves and up go from 80% to 50% of the width in 10 ms steps; on a view 1000
        // pixels wide that is 800, 700, 600 and 500.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, w * 0.5f, y, 0));
        // The gallery slides to the next picture over a few hundred ms of the (paused) clock.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    @Test
    public void viewsPictureSwipesToNextAndDeletesIt() throws Exception {
        // Three pictures in one day are shown as 1/3 to 3/3. After one swipe, the one at 2/3 is
        // the file kept as second, which the delete then removes.
        ImgScreens.writePicture(DAY, "20261212100000000_Lobby Entrance");
        File second = ImgScreens.writePicture(DAY, "20261212090000000_Lobby Entrance");
        ImgScreens.writePicture(DAY, "20261212080000000_Lobby Entrance");
        final ImageDetailActivity detail = openFirst();
        assertEquals("1/3", title(detail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.DeleteLayout).getVisibility());

        swipeLeft(detail.findViewById(R.id.imagedetail_picture_gallery));
        TabsScreens.waitFor(new TabsScreens.Condition() {
            @Override
            public boolean met() {
                return "2/3".equals(title(detail));
            }
        });

        detail.findViewById(R.id.imageDetail_delete_SwitchBtn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the dialog deletes the shown picture and the thumbnail of the same name under
        // thumbnails, and the total in the title drops to 2.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TabsScreens.idle();
        assertFalse(second.exists());
        assertFalse(new File(second.getParentFile(), "thumbnails/" + second.getName()).exists());
        assertTrue(title(detail).endsWith("/2"));
    }

    @Test
    public void playsRecordingWithTimePausesResumesAndEnds() throws Exception {
        ImgScreens.writeRecording(DAY, "20261212100000000_Lobby Entrance", 1600);
        final ImageDetailActivity detail = openFirst();
        play(detail);
        // Once playing, the end-time label shows the recording's length, and the play button being
        // selected marks the playing state.
        assertEquals("00:00:01", text(detail, R.id.imagedetail_end_time_tv));
        assertTrue(detail.findViewById(R.id.imageDetail_Play_SwitchBtn).isSelected());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imagedetail_playtime_control_bar).getVisibility());

        // Tapping play again pauses: play is deselected and the centre play button appears.
        detail.findViewById(R.id.imageDetail_Play_SwitchBtn).performClick();
        assertFalse(detail.findViewById(R.id.imageDetail_Play_SwitchBtn).isSelected());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imageDetail_Center_Play_SwitchBtn).getVisibility());
        // Thread.sleep passes real time, not Robolectric's paused clock, which gives any playback
        // thread time to run; idle then runs what it posted. The control bar must still show,
        // because a paused recording does not end.
        Thread.sleep(1700);
        TabsScreens.idle();
        // Paused: the recording has not ended.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imagedetail_playtime_control_bar).getVisibility());

        detail.findViewById(R.id.imageDetail_Play_SwitchBtn).performClick();
        assertTrue(detail.findViewById(R.id.imageDetail_Play_SwitchBtn).isSelected());
        // Resumed playback runs to the end, which deselects play and hides both the control bar
        // and the surface.
        TabsScreens.waitFor(new TabsScreens.Condition() {
            @Override
            public boolean met() {
                return !detail.findViewById(R.id.imageDetail_Play_SwitchBtn).isSelected();
            }
        });
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.imagedetail_playtime_control_bar).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.imagedetail_playback_wnd_sv).getVisibility());
    }

    @Test
    public void turnsSoundOnAndOffWhilePlaying() throws Exception {
        ImgScreens.writeRecording(DAY, "20261212100000000_Lobby Entrance", 5000);
        ImageDetailActivity detail = openFirst();
        play(detail);
        View sound = detail.findViewById(R.id.imageDetail_Audio_SwitchBtn);
        // Each tap while playing toggles the sound button's selected state.
        sound.performClick();
        assertTrue(sound.isSelected());
        sound.performClick();
        assertFalse(sound.isSelected());
    }

    @Test
    public void snapshotOfRecordingGoesToTodaysFolderWithThumbnail() throws Exception {
        ImgScreens.writeRecording(DAY, "20261212100000000_Lobby Entrance", 5000);
        ImageDetailActivity detail = openFirst();
        play(detail);
        detail.findViewById(R.id.imageDetail_Capture_SwitchBtn).performClick();

        // The snapshot goes to the folder named for today's date, not the recording's day folder;
        // Locale.US keeps the yyyyMMdd digits ASCII in any default locale.
        File today = ImgScreens.dayFolder(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        File[] pictures = today.listFiles();
        int found = 0;
        for (File f : pictures) {
            // Only names of 17 digits, the camera name and a .jpg ending count, so other files in
            // the folder are ignored; exactly one must match.
            if (f.getName().matches("\\d{17}_Lobby Entrance.*\\.jpg")) {
                found++;
                // the full picture keeps the recording's size; only the thumbnail is small
                assertEquals(640, android.graphics.BitmapFactory.decodeFile(f.getPath()).getWidth());
                assertTrue(new File(today, "thumbnails/" + f.getName()).length() > 0);
            }
        }
        // The file list serves as the failure message, showing what was written.
        assertEquals(java.util.Arrays.toString(pictures), 1, found);
    }

    @Test
    public void snapshotWithTheStorageCardFullWarnsAndWritesNothing() throws Exception {
        ImgScreens.writeRecording(DAY, "20261212100000000_Lobby Entrance", 5000);
        ImageDetailActivity detail = openFirst();
        play(detail);
        // Robolectric now reports 10 free and 10 available blocks out of 1000000 for the external
        // storage directory. It is registered after play, so only the capture sees the shortage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 10, 10);
        detail.findViewById(R.id.imageDetail_Capture_SwitchBtn).performClick();
        TabsScreens.idle();

        assertEquals("The storage card cannot be used", ShadowToast.getTextOfLatestToast());
        File today = ImgScreens.dayFolder(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        // After the refused capture, no file in today's folder may end in .jpg.
        for (File f : today.listFiles()) {
            assertFalse(f.getName(), f.getName().endsWith(".jpg"));
        }
    }

    @Test
    public void recordingThatIsNoStreamFailsWithTheMarkM() throws Exception {
        File broken = ImgScreens.writeRecording(DAY, "20261212100000000_Lobby Entrance", 1000);
        // FileOutputStream truncates the written recording and fills it with plain text, so
        // playback gets content that is not a stream while the file keeps its name.
        java.io.FileOutputStream out = new java.io.FileOutputStream(broken);
        out.write("not a stream".getBytes("UTF-8"));
        out.close();
        ImageDetailActivity detail = openFirst();
        play(detail);
        // The failure comes as a toast, and the viewer stays out of the playing state with the
        // surface hidden.
        assertEquals("Playback failed to start (error M2)", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.findViewById(R.id.imageDetail_Play_SwitchBtn).isSelected());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.imagedetail_playback_wnd_sv).getVisibility());
    }
}
