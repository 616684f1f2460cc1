/*
 * Checks the platform notice screen opened from the centre row "Traffic control": the list and its
 * content, the delete after a long press and a confirmation dialog, and the pull-up message when
 * there are no notices. Each test starts its own server, logs in through MsgScreens and waits with
 * its polling helpers, because loading and deleting run off the UI thread. The SDK singleton is
 * also called directly, with the same server address and the logged-in session, to empty or
 * inspect the server's "PM" messages.
 */
package com.velvimex.xiaoshitongyidong.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.hikvision.vmsnetsdk.SDKBulletinDetail;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.tab.ShadowLocalActivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.PlatformStandIn;

/** J3: platform notices: the list with its content, delete by a long press after confirming. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class PlatformBulletinActivityTest {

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
    public void showsPlatformNoticeAndDeletesItAfterConfirming() throws Exception {
        BulletinMgtActivity centre = MsgScreens.openMessages(MsgScreens.startLoggedIn(platform.address()));
        MsgScreens.tapRowWithText(MsgScreens.bulletinList(centre), "Traffic control");
        PlatformBulletinActivity notices = MsgScreens.openStarted(PlatformBulletinActivity.class);

        final ListView list = (ListView) notices.findViewById(R.id.bullentin_lv);
        MsgScreens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Exactly one platform notice is expected; requiring isShown as well keeps the
                // count from being taken before the screen has made the list visible.
                return list.isShown() && list.getCount() == 1;
            }
        });
        assertTrue(MsgScreens.rowTexts(list).contains("Main Street is closed on Saturday."));
        assertEquals(View.VISIBLE, notices.findViewById(R.id.announce_tv).getVisibility());

        View row = list.getAdapter().getView(0, null, list);
        // The long-press listener is called directly with a row freshly built for position 0,
        // skipping touch handling; the dialog it opens is then picked up as the latest dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete the notice: Traffic control",
                shadowOf(confirm).getMessage().toString());
        // The positive button is the one that confirms; the row is then polled for, not asserted
        // at once.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the delete runs off the UI thread; the row goes once the platform confirmed it
        MsgScreens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 0;
            }
        });
        List<SDKBulletinDetail> left = new ArrayList<SDKBulletinDetail>();
        // Reads the "PM" messages straight from the SDK with the test's session; false with an
        // empty result list is taken here as no platform notice left on the server.
        assertFalse(VMSNetSDK.getInstance().getMsgDetailList(platform.address(), MsgScreens.user().getSessionId(),
                "PM", 10, left));
        assertEquals(0, left.size());
    }

    @Test
    public void pullUpWithNoNoticesSaysThereAreNoMore() throws Exception {
        BulletinMgtActivity centre = MsgScreens.openMessages(MsgScreens.startLoggedIn(platform.address()));
        // Removes every "PM" message on the server before the notice screen opens, so its first
        // load finds nothing and shows the no-notices image.
        assertTrue(VMSNetSDK.getInstance().deleteMsgByType(platform.address(), MsgScreens.user().getSessionId(), "PM"));
        MsgScreens.tapRowWithText(MsgScreens.bulletinList(centre), "Traffic control");
        PlatformBulletinActivity notices = MsgScreens.openStarted(PlatformBulletinActivity.class);
        final View noNotices = notices.findViewById(R.id.no_bullentin_iv);
        MsgScreens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return noNotices.isShown();
            }
        });

        // Clears earlier toasts so that waitForToast can only return the one this pull produces.
        ShadowToast.reset();
        // false makes MsgScreens.pull call onPullUpToRefresh, the load-more direction, on the
        // screen as its refresh listener.
        MsgScreens.pull(notices, notices.findViewById(R.id.pull_refresh_scrollview), false);
        assertEquals(notices.getString(R.string.more_bullentin_no_more), MsgScreens.waitForToast());
    }
}
