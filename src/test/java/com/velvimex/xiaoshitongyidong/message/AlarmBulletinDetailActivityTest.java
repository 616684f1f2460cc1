/*
 * Drives the alarm detail screen against a platform started before each test and stopped after it.
 * The first test logs in, opens the message centre, taps one alarm row, builds the detail screen
 * from the intent that tap started, waits for the picture and the place to load, then checks the
 * texts, the enlarging and closing of the picture, and the intent each link starts. The second
 * test opens the same alarm twice and reads the unread count held by TabHostActivity after each
 * open. Screens are reached only through MsgScreens, so login, centre, row tap and detail must
 * come in that order.
 */
package com.velvimex.xiaoshitongyidong.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.live.SingleLiveActivity;
import com.velvimex.xiaoshitongyidong.map.business.module.MGisCameraInfo;
import com.velvimex.xiaoshitongyidong.playback.PlaybackActivity;
import com.velvimex.xiaoshitongyidong.resourcelist.CameraDetailsActivity;
import com.velvimex.xiaoshitongyidong.resourcelist.module.CameraListItemData;
import com.velvimex.xiaoshitongyidong.tab.ShadowLocalActivityManager;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import standin.PlatformStandIn;

/**
 * J4: an alarm's details: text, time, its picture from the MAG file server, the place, and the
 * links to live view, playback from the alarm's time, the camera's details and the map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class AlarmBulletinDetailActivityTest {

    private PlatformStandIn platform;

    @Before
    public void setUp() {
        platform = PlatformStandIn.start();
    }

    @After
    public void tearDown() {
        // Runs after every test, failing ones included, so the platform never outlives the test
        // that started it.
        platform.stop();
    }

    @Test
    public void showsAlarmWithPictureAndOpensItsCameraEverywhere() throws Exception {
        BulletinMgtActivity centre = MsgScreens.openMessages(MsgScreens.startLoggedIn(platform.address()));
        MsgScreens.tapRowWithText(MsgScreens.bulletinList(centre), "Motion detected at Lobby Entrance");
        // The row tap only records a started intent; openStarted builds the detail screen from
        // that intent, so the tap has to come first.
        final AlarmBulletinDetailActivity detail = MsgScreens.openStarted(AlarmBulletinDetailActivity.class);

        final ImageView picture = (ImageView) detail.findViewById(R.id.bullentin_image_iv);
        final TextView place = (TextView) detail.findViewById(R.id.location_content_tv);
        // The picture and the place arrive asynchronously; only a BitmapDrawable counts as the
        // loaded picture, and any other drawable keeps the wait going.
        MsgScreens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return picture.getDrawable() instanceof BitmapDrawable && place.isShown();
            }
        });
        assertEquals("Motion detected at Lobby Entrance", text(detail, R.id.bulletin_title_tv));
        assertEquals("Motion detection alarm", text(detail, R.id.bulletin_content_tv));
        // Only the date part is expected, formatted with the default time zone, so the screen must
        // format it the same way for the strings to match; the same millisecond value is later
        // expected as the playback start.
        assertEquals("Time of occurrence: " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(1765830000000L)),
                text(detail, R.id.time_content_tv));
        // The place text is only required to be non-empty; its wording is not pinned.
        assertTrue(place.getText().length() > 0);
        // Once the picture has loaded, its progress bar must be gone.
        assertEquals(View.GONE, detail.findViewById(R.id.load_image_pb).getVisibility());

        // Tapping the picture enlarges it; tapping the enlarged one closes it again.
        MsgScreens.tap(picture);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.big_image_ryt).getVisibility());
        // The click is followed by idle so the hiding has run before the visibility is read.
        detail.findViewById(R.id.big_image_iv).performClick();
        MsgScreens.idle();
        assertEquals(View.GONE, detail.findViewById(R.id.big_image_ryt).getVisibility());

        // Each link only has its intent inspected, without building the next screen, so the detail
        // screen stays the one clicked for the following link.
        detail.findViewById(R.id.real_play_ryt).performClick();
        Intent live = MsgScreens.waitForStartedActivity(SingleLiveActivity.class);
        // The camera travels as a serialized CameraListItemData under "camera_data_info"; each
        // link must carry camera "101".
        assertEquals("101", ((CameraListItemData) live.getSerializableExtra("camera_data_info")).id);

        detail.findViewById(R.id.play_back_ryt).performClick();
        Intent playback = MsgScreens.waitForStartedActivity(PlaybackActivity.class);
        assertEquals("101", ((CameraListItemData) playback.getSerializableExtra("camera_data_info")).id);
        // Playback gets the millisecond value the shown date was built from, plus key_alarm;
        // because getBooleanExtra defaults to false here, a missing flag fails the check.
        assertEquals(1765830000000L, playback.getLongExtra("AlarmMagCreatTime", 0));
        assertTrue(playback.getBooleanExtra("key_alarm", false));

        detail.findViewById(R.id.camera_detail_ryt).performClick();
        Intent camera = MsgScreens.waitForStartedActivity(CameraDetailsActivity.class);
        assertEquals("Lobby Entrance", ((CameraListItemData) camera.getSerializableExtra("camera_data_info")).name);

        // The place row hands the camera to the map through TabHostActivity's static camera info
        // rather than through an intent, and finishes the detail screen.
        place.performClick();
        MGisCameraInfo onMap = TabHostActivity.getCameraInfo();
        assertNotNull(onMap);
        assertEquals("101", onMap.cameraID);
        // Latitude and longitude are floats, compared within 0.0001 degrees.
        assertEquals(30.2741f, onMap.latitude, 0.0001f);
        assertEquals(120.1551f, onMap.lontitude, 0.0001f);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void onlyAnUnreadAlarmLowersTheUnreadCount() throws Exception {
        BulletinMgtActivity centre = MsgScreens.openMessages(MsgScreens.startLoggedIn(platform.address()));
        openAndClose(centre, "Video loss at Main Street West");
        // Worked numbers: 18 messages are unread at login (the badge in BulletinMgtActivityTest),
        // so the first open of this unread alarm brings the count to 17, and the second open, of
        // an alarm already read, must leave it at 17.
        assertEquals(17, TabHostActivity.getUnMessageCount());
        Thread.sleep(600);
        openAndClose(centre, "Video loss at Main Street West");
        assertEquals(17, TabHostActivity.getUnMessageCount());
    }

    /**
     * Opens the alarm by its row title, waits until the area row is shown so the screen has
     * finished loading, then leaves through the back button so the list is in front again for the
     * next tap.
     */
    private static void openAndClose(BulletinMgtActivity centre, String title) throws Exception {
        MsgScreens.tapRowWithText(MsgScreens.bulletinList(centre), title);
        final AlarmBulletinDetailActivity detail = MsgScreens.openStarted(AlarmBulletinDetailActivity.class);
        MsgScreens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return detail.findViewById(R.id.area_ryt).isShown();
            }
        });
        detail.findViewById(R.id.back_btn).performClick();
        MsgScreens.idle();
    }

    /**
     * Reads the view's text as a String; an id that is not a TextView fails with a
     * ClassCastException.
     */
    private static String text(AlarmBulletinDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
