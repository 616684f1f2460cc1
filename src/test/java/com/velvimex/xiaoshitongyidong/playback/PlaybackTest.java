/*
 * Drives PlaybackActivity under Robolectric against a PlatformStandIn server that is started fresh
 * for each test. Each test reaches the screen the way a user does: log in, switch the camera tree
 * to playback mode and tap a camera, then build the activity from the intent that tap recorded.
 * The tests cover playing today's recording with pause, resume and a snapshot; picking a day and
 * storage medium in PlaybackSetActivity and passing its result back; the first-use guide; an alarm
 * intent built by hand; and a stopped server. Every test except the guide test calls guideSeen
 * first, so the guide activity is not started in front of playback. The open helper waits until
 * the searching status has cleared before any assertion reads the screen.
 */
package com.velvimex.xiaoshitongyidong.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.imageManager.ImgScreens;
import com.velvimex.xiaoshitongyidong.resourcelist.CameraListActivity;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;
import com.velvimex.xiaoshitongyidong.smartGuide.SmartGuidePlaybackActivity;
import com.velvimex.xiaoshitongyidong.smartGuide.control.SmartGuideControl;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import standin.PlatformStandIn;

/** Remote playback of a camera's recordings, its day and medium choice, and its first-use guide. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class PlaybackTest {

    /**
     * Reassigned by the failure test after it stops the server, so tearDown stops whichever
     * instance is running.
     */
    private PlatformStandIn platform;

    @Before
    public void setUp() {
        platform = PlatformStandIn.start();
        // Runs before every test, because the snapshot test reads its saved picture back from
        // ImgScreens.dayFolder.
        ImgScreens.mountStorage();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /**
     * Marks the playback guide as already seen through SmartGuideControl, so opening playback does
     * not start SmartGuidePlaybackActivity first. showsThePlaybackGuideOnFirstUseOnly leaves this
     * out so that it can see the guide.
     */
    private static void guideSeen() {
        new SmartGuideControl(RuntimeEnvironment.getApplication()).setPlayBackGuided(true);
    }

    /** Logs in, switches the camera tree to playback, opens the top unit and taps its first camera. */
    private Intent playbackIntentFromCameraTree() throws Exception {
        TabHostActivity host = TabsScreens.loginToMainScreen(platform.address(), "admin");
        CameraListActivity list = TabsScreens.cameraList(host);
        TabsScreens.waitLoaded(list);
        list.findViewById(R.id.camera_list_mode_playback).performClick();
        TabsScreens.tapFirst(list, 1);
        CameraListItemData camera = TabsScreens.tapFirst(list, 3);
        // The later title and recording assertions depend on the tapped camera being id 101,
        // "Lobby Entrance".
        assertEquals("101", camera.id);
        // Returns the recorded intent rather than an activity, so a test can build
        // PlaybackActivity from it more than once.
        return TabsScreens.waitForStartedActivity(PlaybackActivity.class);
    }

    /**
     * Builds and sets up PlaybackActivity from the intent, then blocks until the recording search
     * is over. That is the case once the status view is hidden because playback started, or once
     * its text no longer begins with "Searching", as with a failure message. Returning earlier
     * would let the assertions read the screen in the middle of the search.
     */
    private static PlaybackActivity open(Intent intent) throws InterruptedException {
        final PlaybackActivity playback = Robolectric.buildActivity(PlaybackActivity.class, intent).setup().get();
        TabsScreens.waitFor(new TabsScreens.Condition() {
            @Override
            public boolean met() {
                return playback.findViewById(R.id.playback_status_tv).getVisibility() != View.VISIBLE
                        || !text(playback, R.id.playback_status_tv).startsWith("Searching");
            }
        });
        return playback;
    }

    /**
     * Casts the view with the given id to TextView, so an id of any other view type fails with
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Formats the calendar's day as zero-padded yyyy-MM-dd in Locale.US, the form the day label is
     * compared against; month 3, day 5 gives "-03-05" at the end.
     */
    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    @Test
    public void playsCameraOfTodayWithTimePauseResumeAndSnapshot() throws Exception {
        guideSeen();
        final PlaybackActivity playback = open(playbackIntentFromCameraTree());
        assertEquals("Lobby Entrance", text(playback, R.id.playback_title_tv));
        assertEquals(day(Calendar.getInstance()), text(playback, R.id.playback_day_tv));
        // A hidden status view means the search found a recording and playback has started.
        assertEquals(View.GONE, playback.findViewById(R.id.playback_status_tv).getVisibility());
        // The device's recording of today starts at midnight.
        assertTrue(text(playback, R.id.playback_time_tv).startsWith("00:00:0"));

        TextView pause = (TextView) playback.findViewById(R.id.playback_pause_btn);
        pause.performClick();
        assertEquals("Resume", pause.getText().toString());
        // The time shown at the moment of pausing is kept and compared again after 1.2 s of real
        // time plus an idle main looper; any tick in between would change it.
        String paused = text(playback, R.id.playback_time_tv);
        Thread.sleep(1200);
        TabsScreens.idle();
        assertEquals(paused, text(playback, R.id.playback_time_tv));
        pause.performClick();
        assertEquals("Pause", pause.getText().toString());
        // After resuming, waits for the clock to leave 00:00:00, which shows that playback
        // advances again.
        TabsScreens.waitFor(new TabsScreens.Condition() {
            @Override
            public boolean met() {
                return !text(playback, R.id.playback_time_tv).equals("00:00:00");
            }
        });

        playback.findViewById(R.id.playback_capture_btn).performClick();
        assertEquals("Snapshot saved", ShadowToast.getTextOfLatestToast());
        // The snapshot goes into a folder named by today's date as yyyyMMdd, with its thumbnail in
        // a "thumbnails" subfolder. File.list returns null for a missing folder, so a missing
        // thumbnail folder fails here with a NullPointerException.
        File today = ImgScreens.dayFolder(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        String[] names = new File(today, "thumbnails").list();
        assertEquals(1, names.length);
        // The thumbnail name is seventeen digits, an underscore, the camera title and ".jpg". The
        // full picture with the same name sits in the day folder and must not be empty.
        assertTrue(names[0].matches("\\d{17}_Lobby Entrance\\.jpg"));
        assertTrue(new File(today, names[0]).length() > 0);
    }

    @Test
    public void choosesDayAndStorageMediumAndKeepsTheMedium() throws Exception {
        guideSeen();
        Intent intent = playbackIntentFromCameraTree();
        PlaybackActivity playback = open(intent);
        playback.findViewById(R.id.playback_set_btn).performClick();
        // Robolectric only records the intent that the set button starts, so the test builds
        // PlaybackSetActivity from it itself.
        Intent setIntent = shadowOf(playback).getNextStartedActivity();
        PlaybackSetActivity set = Robolectric.buildActivity(PlaybackSetActivity.class, setIntent).setup().get();

        // The camera records on the device (chosen) and on IP SAN.
        View device = set.findViewById(R.id.device_medium_view);
        View ipsan = set.findViewById(R.id.ipscan_medium_view);
        assertEquals(View.VISIBLE, device.getVisibility());
        assertEquals(View.VISIBLE, ipsan.getVisibility());
        // No cloud row appears, because this camera records only on the two media shown.
        assertEquals(View.GONE, set.findViewById(R.id.cloud_medium_view).getVisibility());
        assertTrue(device.isSelected());
        assertFalse(ipsan.isSelected());

        // Selecting one medium deselects the other, so only one is selected at a time.
        ipsan.performClick();
        assertTrue(ipsan.isSelected());
        assertFalse(device.isSelected());
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add moves across month and year boundaries, so this gives the previous day even
        // on the 1st.
        yesterday.add(Calendar.DATE, -1);
        ((DatePicker) set.findViewById(R.id.playback_date)).updateDate(yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        set.findViewById(R.id.confirmBtn).performClick();
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());

        // Hands the set screen's result to playback the way Android would after finish, and this
        // starts a new search for the chosen day and medium.
        shadowOf(playback).receiveResult(setIntent, Activity.RESULT_OK, shadowOf(set).getResultIntent());
        final PlaybackActivity shown = playback;
        // Yesterday's IP SAN recording starts at 00:10 while today's device recording starts at
        // midnight, so the clock shows which search ran.
        TabsScreens.waitFor(new TabsScreens.Condition() {
            @Override
            public boolean met() {
                return text(shown, R.id.playback_time_tv).startsWith("00:10:0");
            }
        });
        assertEquals(day(yesterday), text(playback, R.id.playback_day_tv));

        // The medium chosen is where the next playback searches first.
        playback.finish();
        // After finish, the medium kept on GlobalApplication's PlaybackConfigureInfo is 0, the
        // value asserted for the IP SAN choice.
        assertEquals(0, ((GlobalApplication) RuntimeEnvironment.getApplication()).getPlaybackConfigureInfo()
                .getPlaybackMedium());
        // Opening again with the first intent still starts at 00:10, so the stored medium outlives
        // the activity.
        PlaybackActivity again = open(intent);
        assertTrue(text(again, R.id.playback_time_tv).startsWith("00:10:0"));
    }

    @Test
    public void showsThePlaybackGuideOnFirstUseOnly() throws Exception {
        Intent intent = playbackIntentFromCameraTree();
        PlaybackActivity playback = open(intent);
        // Without guideSeen, the first open starts the guide screen.
        Intent guideIntent = shadowOf(playback).getNextStartedActivity();
        assertEquals(SmartGuidePlaybackActivity.class.getName(), guideIntent.getComponent().getClassName());
        SmartGuidePlaybackActivity guide = Robolectric.buildActivity(SmartGuidePlaybackActivity.class, guideIntent)
                .setup().get();
        guide.findViewById(R.id.known_btn).performClick();
        assertTrue(guide.isFinishing());

        // The second open starts nothing, so the first visit recorded the guide as seen.
        PlaybackActivity second = open(intent);
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void alarmPlaybackStartsShortlyBeforeTheAlarm() throws Exception {
        guideSeen();
        TabsScreens.loginToMainScreen(platform.address(), "admin");
        // The camera data is filled in directly instead of being taken from the tree, with the
        // fields the playback screen is given here.
        CameraListItemData camera = new CameraListItemData();
        camera.id = "101";
        camera.name = "Lobby Entrance";
        camera.recordPos = "1,0";
        camera.userCapability = Arrays.asList(1, 2);
        // A fixed instant in epoch milliseconds. The expected day and time are both derived from
        // it in the default time zone, just as the activity sees it.
        long alarmTime = 1765830000000L;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class);
        intent.putExtra("camera_data_info", camera);
        intent.putExtra("AlarmMagCreatTime", alarmTime);
        // With key_alarm true, the activity takes AlarmMagCreatTime as its start point instead of
        // today at midnight.
        intent.putExtra("key_alarm", true);

        PlaybackActivity playback = open(intent);
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(alarmTime);
        assertEquals(day(alarm), text(playback, R.id.playback_day_tv));
        // Playback begins 30000 ms, or 30 seconds, before the alarm; an alarm at 10:00:30 shows
        // 10:00:00.
        assertEquals(new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(alarmTime - 30000)),
                text(playback, R.id.playback_time_tv));
    }

    @Test
    public void platformFailureShowsItsCodeWithTheMarkR() throws Exception {
        guideSeen();
        Intent intent = playbackIntentFromCameraTree();
        // Stopping the server after the intent is built leaves only the recording search to fail.
        platform.stop();
        PlaybackActivity playback = open(intent);
        String status = text(playback, R.id.playback_status_tv);
        // The status must end with "error R" followed by one or more digits in parentheses. The
        // status text itself is passed as the assertion message so that a mismatch shows it.
        assertTrue(status, status.matches("Recording search failed \\(error R\\d+\\)"));
        // Pause stays disabled when there is nothing to play.
        assertFalse(playback.findViewById(R.id.playback_pause_btn).isEnabled());
        // Starts a new server so that tearDown has a running instance to stop.
        platform = PlatformStandIn.start();
    }
}
