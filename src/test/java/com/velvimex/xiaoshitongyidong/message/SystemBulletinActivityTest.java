/*
 * Checks the system notice screen opened from the centre row "New version available". It covers
 * two notices listed in order with their contents, marking them read on opening, and a pull up at
 * the end that adds nothing. It also covers the back button returning RESULT_OK and a pull down
 * that fills a list which started empty. The unread count is read from TabHostActivity's static
 * counter. The centre's result handling is driven by calling its onActivityResult with the request
 * code it uses.
 */
package com.velvimex.xiaoshitongyidong.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.hikvision.vmsnetsdk.VMSNetSDK;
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

import static org.robolectric.Shadows.shadowOf;

/** J2: system notices: the list with contents, read on opening, more at the end, back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class SystemBulletinActivityTest {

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
    public void listsSystemNoticesMarksThemReadAndGoesBack() throws Exception {
        TabHostActivity tabs = MsgScreens.startLoggedIn(platform.address());
        BulletinMgtActivity centre = MsgScreens.openMessages(tabs);
        MsgScreens.tapRowWithText(MsgScreens.bulletinList(centre), "New version available");
        final SystemBulletinActivity notices = MsgScreens.openStarted(SystemBulletinActivity.class);

        final ListView list = (ListView) notices.findViewById(R.id.bullentin_lv);
        MsgScreens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Two system notices are expected from the server's data; the count is polled
                // because they arrive from a worker thread.
                return list.isShown() && list.getCount() == 2;
            }
        });
        String rows = MsgScreens.rowTexts(list);
        // indexOf over the joined row texts checks the order: the "New version available" row must
        // come before "Maintenance tonight"; on failure the message shows all rows.
        assertTrue(rows, rows.indexOf("New version available") < rows.indexOf("Maintenance tonight"));
        assertTrue(rows, rows.contains("The platform is maintained from 23:00 to 23:30."));
        // Opening the notices read both of them on the platform: 16 unread are left.
        MsgScreens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The static unread count only drops once the read calls for both notices have
                // gone through, so it is polled rather than asserted once.
                return TabHostActivity.getUnMessageCount() == 16;
            }
        });

        // A pull up at the end of the list finds nothing older and stays quiet.
        ShadowToast.reset();
        MsgScreens.pull(notices, notices.findViewById(R.id.pull_refresh_scrollview), false);
        // A pull that finds nothing gives no event to wait for, so a fixed sleep plus a looper
        // idle lets the load-more work finish before the count and the absence of a toast are
        // checked.
        Thread.sleep(300);
        MsgScreens.idle();
        assertEquals(2, list.getCount());
        assertNull(ShadowToast.getTextOfLatestToast());

        notices.findViewById(R.id.back_btn).performClick();
        assertTrue(notices.isFinishing());
        // RESULT_OK is the result the centre's handler gets below.
        assertEquals(Activity.RESULT_OK, shadowOf(notices).getResultCode());
        // Back in the centre the system row no longer carries the unread mark.
        centre.onActivityResult(BulletinMgtActivity.BLTNATY_REQUEST_CODE, Activity.RESULT_OK, null);
        // Each poll builds the row views again from the adapter, so the unread mark is read from
        // current data rather than from a view built before the refresh.
        final ListView centreList = MsgScreens.bulletinList(centre);
        MsgScreens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < centreList.getCount(); i++) {
                    View row = centreList.getAdapter().getView(i, null, centreList);
                    if (MsgScreens.texts(row).contains("New version available")) {
                        // Only the row holding the system notice text decides; when no row holds
                        // it yet, the loop falls through and the poll goes on.
                        return row.findViewById(R.id.unread_count_iv).getVisibility() != View.VISIBLE;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void pullDownShowsNoticesThatCameAfterTheEmptyState() throws Exception {
        BulletinMgtActivity centre = MsgScreens.openMessages(MsgScreens.startLoggedIn(platform.address()));
        // Deleting every "SM" message on the server first makes the screen open in its empty
        // state.
        assertTrue(VMSNetSDK.getInstance().deleteMsgByType(platform.address(), MsgScreens.user().getSessionId(), "SM"));
        MsgScreens.tapRowWithText(MsgScreens.bulletinList(centre), "New version available");
        final SystemBulletinActivity notices = MsgScreens.openStarted(SystemBulletinActivity.class);
        final View noNotices = notices.findViewById(R.id.no_bullentin_iv);
        MsgScreens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return noNotices.isShown();
            }
        });

        // The new system notice goes onto the server only after the empty state has shown, so only
        // a fresh load can bring it in.
        platform.publishBulletin("SM", "System notice", "Upgrade on Friday", "", "");
        // true makes MsgScreens.pull call onPullDownToRefresh, the refresh direction.
        MsgScreens.pull(notices, notices.findViewById(R.id.pull_refresh_scrollview), true);
        final ListView list = (ListView) notices.findViewById(R.id.bullentin_lv);
        MsgScreens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 1;
            }
        });
        // Beyond the row count, the list itself must be visible again and the no-notices image
        // gone.
        assertTrue("the list stays hidden", list.isShown());
        assertEquals(View.GONE, noNotices.getVisibility());
        assertTrue(MsgScreens.rowTexts(list).contains("Upgrade on Friday"));
        notices.findViewById(R.id.back_btn).performClick();
    }
}
