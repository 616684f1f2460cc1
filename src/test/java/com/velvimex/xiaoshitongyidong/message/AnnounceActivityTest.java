/*
 * Tests the notice form opened from the message centre's announce button. The first test checks
 * the defaults (expiry a week ahead, the root level, grade High), the toasts for an empty title
 * and then empty content, and the counter with SMS on, then posts and reads back the fields the
 * platform received. The second fills the content to 1000 characters and checks that one more is
 * dropped. The third clears the service info held by the application before the form opens and
 * expects the form to open anyway, with an empty level name.
 */
package com.velvimex.xiaoshitongyidong.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.tab.ShadowLocalActivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.PlatformStandIn;

/**
 * J5: posting a notice from the message centre: the empty-field checks, the character and SMS
 * counter, and what reaches the platform (title, content, SMS, grade, levels, expiry).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class AnnounceActivityTest {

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
    public void checksTheFieldsThenPostsTheNotice() throws Exception {
        BulletinMgtActivity centre = MsgScreens.openMessages(MsgScreens.startLoggedIn(platform.address()));
        centre.findViewById(R.id.announce_tv).performClick();
        final AnnounceActivity form = MsgScreens.openStarted(AnnounceActivity.class);

        // Calendar.add rolls over month and year ends, so the expected expiry is seven days ahead
        // whatever today is.
        Calendar week = Calendar.getInstance();
        week.add(Calendar.DAY_OF_MONTH, 7);
        String expiry = new SimpleDateFormat("yyyy-MM-dd").format(week.getTime());
        assertEquals(expiry, text(form, R.id.expire_date));
        assertEquals("City bureau", text(form, R.id.level_name));
        assertEquals("High", text(form, R.id.grade_name));

        // Clearing the toast record before each click lets waitForToast see only the toast that
        // click raises.
        ShadowToast.reset();
        form.findViewById(R.id.announceBtn).performClick();
        // The title is checked first: with both fields empty, only the title message appears.
        assertEquals("Please enter a title", MsgScreens.waitForToast());
        ((EditText) form.findViewById(R.id.announce_titile_input)).setText("Road works & detour");
        ShadowToast.reset();
        form.findViewById(R.id.announceBtn).performClick();
        assertEquals("Please enter the content", MsgScreens.waitForToast());

        // 141 characters with SMS on: three messages of 70.
        StringBuilder content = new StringBuilder("Use North Gate. ");
        // Pads the 16-character start with 'x' to exactly 141 characters; 141 over 70 per SMS
        // rounds up to 3 messages.
        while (content.length() < 141) {
            content.append('x');
        }
        // SMS is switched on before the content is set, so the text change that follows is already
        // counted as SMS.
        form.findViewById(R.id.sms_btn).performClick();
        ((EditText) form.findViewById(R.id.announce_content_input)).setText(content.toString());
        assertEquals("Typed 141 characters, at most 1000; sent as 3 SMS", text(form, R.id.prompting_text));

        form.findViewById(R.id.announceBtn).performClick();
        // The form finishing is taken as the sign that the post is done, and only then is
        // lastPostedNotice read.
        MsgScreens.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return form.isFinishing();
            }
        });
        Map<String, String> posted = platform.lastPostedNotice();
        assertEquals("Road works & detour", posted.get("title"));
        assertEquals(content.toString(), posted.get("content"));
        assertEquals("1", posted.get("sendSMS"));
        // "1" is the grade value the form sends for its default High, and levelID joins the
        // default levels' ids with commas.
        assertEquals("1", posted.get("noticeLevel"));
        assertEquals("L1,L2,L3", posted.get("levelID"));
        assertEquals(expiry, posted.get("expireDate"));
        // Leaving resets the stored form choices.
        assertTrue(!MsgScreens.user().getIsSendSms());
    }

    @Test
    public void contentStopsAtAThousandCharacters() throws Exception {
        BulletinMgtActivity centre = MsgScreens.openMessages(MsgScreens.startLoggedIn(platform.address()));
        centre.findViewById(R.id.announce_tv).performClick();
        AnnounceActivity form = MsgScreens.openStarted(AnnounceActivity.class);
        EditText content = (EditText) form.findViewById(R.id.announce_content_input);
        StringBuilder text = new StringBuilder();
        while (text.length() < 1000) {
            text.append('a');
        }
        // The field is filled to exactly 1000 characters before the extra character is tried.
        content.setText(text);
        // The cursor goes to the end, where the extra character lands.
        content.setSelection(1000);
        // Appending through the Editable takes the same path as typing, so whatever caps the field
        // at 1000 drops the 'b'.
        content.getText().append('b');
        assertEquals(text.toString(), content.getText().toString());
        // With SMS off, the counter text has no SMS part.
        assertEquals("Typed 1000 characters, at most 1000", text(form, R.id.prompting_text));
    }

    @Test
    public void opensWhenTheLoginResultIsNoLongerHeld() throws Exception {
        BulletinMgtActivity centre = MsgScreens.openMessages(MsgScreens.startLoggedIn(platform.address()));
        centre.findViewById(R.id.announce_tv).performClick();
        // As after the process was restored: the ServInfo lived in memory only.
        ((GlobalApplication) RuntimeEnvironment.getApplication()).getServiceInfo().setServiceInfo(null);
        // Built after the service info was cleared, the form has no level to default to, so the
        // level name stays empty while the expiry, which needs only the clock, is still filled.
        AnnounceActivity form = MsgScreens.openStarted(AnnounceActivity.class);

        Calendar week = Calendar.getInstance();
        week.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(week.getTime()), text(form, R.id.expire_date));
        assertEquals("", text(form, R.id.level_name));
    }

    /**
     * Package-visible so AnnounceLevelActivityTest reads the form's labels the same way.
     */
    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
