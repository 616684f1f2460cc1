/*
 * Tests the message centre: the unread badge on the tab bar, which message of each kind the list
 * shows, the search box, paging older alarms by pulling the list up, a second quick tap and an
 * expired session. Each test logs in against a platform started fresh for it and reaches the
 * centre through MsgScreens. A row tap is judged by the intent it starts, without building the
 * screen that intent names.
 */
package com.velvimex.xiaoshitongyidong.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.tab.ShadowLocalActivityManager;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.PlatformStandIn;

/** J1: the message centre shows the unread count and the newest of each kind, and opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class BulletinMgtActivityTest {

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
    public void showsUnreadCountAndLatestOfEachKindThenOpensOne() throws Exception {
        TabHostActivity tabs = MsgScreens.startLoggedIn(platform.address());
        final BulletinMgtActivity centre = MsgScreens.openMessages(tabs);

        // 2 system, 1 platform, 14 alarms and 1 other message, all unread.
        assertEquals("18", ((TextView) tabs.findViewById(R.id.tab_message_badge)).getText().toString());
        // The rows are joined into one string, which each assertion also passes as its message, so
        // a failure prints what was shown.
        String rows = MsgScreens.rowTexts(MsgScreens.bulletinList(centre));
        assertTrue(rows, rows.contains("New version available"));
        // Of the two system messages, only the newest has a row.
        assertFalse(rows, rows.contains("Maintenance tonight"));
        assertTrue(rows, rows.contains("Traffic control"));
        assertTrue(rows, rows.contains("Video loss at Main Street West"));
        // The other message counts towards the badge but gets no row.
        assertFalse(rows, rows.contains("Test message"));

        // The search keeps the rows whose title or kind holds the text.
        EditText search = (EditText) centre.findViewById(R.id.search_content_et);
        // The filter runs on the text change; idle lets it finish before the rows are read.
        search.setText("Video loss");
        MsgScreens.idle();
        rows = MsgScreens.rowTexts(MsgScreens.bulletinList(centre));
        assertTrue(rows, rows.contains("Video loss at Main Street West"));
        assertFalse(rows, rows.contains("Traffic control"));
        // Clearing the search brings back the full list before a row is tapped.
        centre.findViewById(R.id.delete_text_btn).performClick();
        MsgScreens.idle();

        assertTrue(MsgScreens.tapRowWithText(MsgScreens.bulletinList(centre), "Traffic control"));
        Intent opened = MsgScreens.waitForStartedActivity(PlatformBulletinActivity.class);
        assertNotNull(opened);
        // The platform notice is opened by its id, passed as a string extra.
        assertEquals("1003", opened.getStringExtra("bulletinId"));
    }

    @Test
    public void pullingUpPagesOlderAlarmsUntilNoneAreLeft() throws Exception {
        final BulletinMgtActivity centre = MsgScreens.openMessages(MsgScreens.startLoggedIn(platform.address()));
        final ListView list = MsgScreens.bulletinList(centre);
        // The row count before the pull, so the page just loaded can be checked as a difference.
        final int before = list.getAdapter().getCount();

        MsgScreens.pull(centre, centre.findViewById(R.id.pull_refresh_scrollview), false);
        // The first pull adds one page of 4 older alarms, hence before + 4.
        MsgScreens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == before + 4;
            }
        });
        assertTrue(MsgScreens.rowTexts(list).contains("Line crossing East Road 01"));

        // The second pull finds nothing older, and the toast says so.
        ShadowToast.reset();
        MsgScreens.pull(centre, centre.findViewById(R.id.pull_refresh_scrollview), false);
        assertEquals("No more messages", MsgScreens.waitForToast());
    }

    @Test
    public void aQuickSecondTapOpensNothingMore() throws Exception {
        BulletinMgtActivity centre = MsgScreens.openMessages(MsgScreens.startLoggedIn(platform.address()));
        ListView list = MsgScreens.bulletinList(centre);
        // Two rows are tapped back to back; only the first may start its screen.
        assertTrue(MsgScreens.tapRowWithText(list, "Traffic control"));
        assertTrue(MsgScreens.tapRowWithText(list, "New version available"));
        assertNotNull(MsgScreens.waitForStartedActivity(PlatformBulletinActivity.class));
        // startedWithin waits up to 1000 and must return null, meaning no SystemBulletinActivity
        // was started for the second tap.
        assertNull(MsgScreens.startedWithin(1000, SystemBulletinActivity.class));
    }

    @Test
    public void anExpiredSessionSaysSoAndOffersAReload() throws Exception {
        TabHostActivity tabs = MsgScreens.startLoggedIn(platform.address());
        // The session id is replaced after login, so the next platform call made with it is
        // refused.
        MsgScreens.user().setSessionId("expired-session");
        ShadowToast.reset();
        // Opening the messages tab makes the first call with the replaced session.
        tabs.findViewById(R.id.tab_message_btn).performClick();
        assertEquals("The session has expired, please log in again", MsgScreens.waitForToast());
        // After the failure, the screen in the tab shows its reload link.
        assertEquals(View.VISIBLE, tabs.getCurrentTabActivity().findViewById(R.id.reload_tv).getVisibility());
    }
}
