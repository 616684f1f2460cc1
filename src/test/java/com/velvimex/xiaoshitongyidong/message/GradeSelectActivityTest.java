/*
 * Drives the notice form's grade picker from a fresh login: the message centre, the announce form,
 * then the grade screen. The test checks that the high grade starts selected. It then taps low and
 * checks that grade type 3 is stored on the shared user information and that the two radio
 * backgrounds swap. Finally it checks that the form shows "Low" once it is back in front.
 */
package com.velvimex.xiaoshitongyidong.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.tab.ShadowLocalActivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.PlatformStandIn;

/** J7: choosing the notice's grade. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class GradeSelectActivityTest {

    private PlatformStandIn platform;

    @Before
    public void setUp() {
        // Each test gets its own server, started here and stopped in tearDown, and the app is
        // pointed at its address.
        platform = PlatformStandIn.start();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void picksALowerGradeForTheNotice() throws Exception {
        // startLoggedIn sets a stored login and runs the splash, and openMessages waits until the
        // centre's list has real rows, so the announce button below is tapped on a loaded screen.
        BulletinMgtActivity centre = MsgScreens.openMessages(MsgScreens.startLoggedIn(platform.address()));
        centre.findViewById(R.id.announce_tv).performClick();
        ActivityController<AnnounceActivity> form = MsgScreens.openStartedController(AnnounceActivity.class);
        form.get().findViewById(R.id.announce_grade_layout).performClick();
        GradeSelectActivity grades = MsgScreens.openStarted(GradeSelectActivity.class);

        // getCreatedFromResId names the drawable resource the background was loaded from, so the
        // selected state is read from the button's background image rather than from any checked
        // flag.
        assertEquals(R.drawable.rabiobox_btn_sel,
                shadowOf(grades.findViewById(R.id.grade_high_btn).getBackground()).getCreatedFromResId());
        grades.findViewById(R.id.grade_low).performClick();
        assertEquals(3, MsgScreens.user().getGradeType());
        assertEquals(R.drawable.rabiobox_btn_sel,
                shadowOf(grades.findViewById(R.id.grade_low_btn).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.rabiobox_btn,
                shadowOf(grades.findViewById(R.id.grade_high_btn).getBackground()).getCreatedFromResId());

        grades.findViewById(R.id.grade_select_back_btn).performClick();
        assertTrue(grades.isFinishing());
        // Pausing and resuming the form runs it through the lifecycle it goes through when the
        // finished grade screen uncovers it, and the grade label is read only after that.
        form.pause().resume();
        assertEquals("Low", AnnounceActivityTest.text(form.get(), R.id.grade_name));
    }
}
