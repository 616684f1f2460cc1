package com.velvimex.xiaoshitongyidong.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.LineInformation;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;
import com.velvimex.xiaoshitongyidong.tab.TabsScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.PlatformStandIn;

/** J2: the user types name and password on the login screen and taps "Log in". */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private PlatformStandIn platform;

    @Before
    public void setUp() {
        platform = PlatformStandIn.start();
        Screens.pastGuide(platform.address());
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /**
     * The fields are filled after setup, so the screen is already resumed when the click runs. The
     * activity is returned so a test can read its private state afterwards.
     */
    private LoginActivity typeAndLogin(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.userNameEdt)).setText(user);
        ((EditText) activity.findViewById(R.id.passwordEdt)).setText(password);
        activity.findViewById(R.id.loginBtn).performClick();
        return activity;
    }

    @Test
    public void newPlatformUserLogsInToMainScreen() throws Exception {
        typeAndLogin("admin", "abc12345");

        Intent next = Screens.waitForStartedActivity(TabHostActivity.class, LoginAdActivity.class);
        assertNotNull("main screen (or ad page) opened", next);
        assertTrue(Screens.user().isLogined());
        assertTrue(Screens.user().isNewPlatform());
        assertEquals("admin", Screens.user().getUserName());
        assertTrue(Screens.user().getSessionId().length() > 0);
    }

    @Test
    public void oldPlatformUserLogsInOnFirstLineOfItsList() throws Exception {
        typeAndLogin("olduser", "abc12345");

        assertNotNull(Screens.waitForStartedActivity(TabHostActivity.class, LoginAdActivity.class));
        LineInformation lines = ((GlobalApplication) RuntimeEnvironment.getApplication()).getLineInformation();
        assertEquals(2, lines.getLineNumber());
        assertEquals(lines.getLineList().get(0).lineID, lines.getLineId());
        assertTrue(!Screens.user().isNewPlatform());
    }

    @Test
    public void emptyUserNameIsRefused() throws Exception {
        // A name of two spaces is refused with the empty-name toast, so input made only of blanks
        // counts as empty.
        typeAndLogin("  ", "abc12345");
        assertEquals("Please enter the user name", Screens.waitForToast("Please enter the user name"));
    }

    @Test
    public void emptyPasswordIsRefused() throws Exception {
        typeAndLogin("admin", "");
        assertEquals("Please enter the password", Screens.waitForToast("Please enter the password"));
    }

    @Test
    public void emptyAddressOpensServerAddressScreen() throws Exception {
        // Clearing the stored address makes the login both show a toast and open the server
        // address screen.
        Screens.user().setServerAddress("");
        typeAndLogin("admin", "abc12345");
        assertEquals("Please enter the server address", Screens.waitForToast("Please enter the server address"));
        assertNotNull(Screens.waitForStartedActivity(LoginSetActivity.class));
    }

    /** Both parallel logins fail; the user sees one toast, their platform's own text. */
    @Test
    public void wrongPasswordIsReportedOnceOnEitherPlatform() throws Exception {
        // Both account types are checked in one test. The helper resets the toast record before
        // each run, so the second check does not count the first run's toast.
        assertOnlyToast("admin", "Wrong user name or password");
        assertOnlyToast("olduser", "Wrong password");
        assertTrue(!Screens.user().isLogined());
    }

    private void assertOnlyToast(String user, String text) throws Exception {
        // The looper is idled before the reset, so toasts still queued from an earlier login are
        // flushed first and cannot be counted in this run.
        TabsScreens.idle();
        ShadowToast.reset();
        final LoginActivity activity = typeAndLogin(user, "wrong999");
        TabsScreens.waitFor(new TabsScreens.Condition() {
            public boolean met() {
                // The private loginFailNum counter reaching 2 marks the point where both parallel
                // logins have failed. Only then is the toast count meaningful.
                return (Integer) ReflectionHelpers.getField(activity, "loginFailNum") == 2;
            }
        });
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownUserIsReported() throws Exception {
        typeAndLogin("nobody", "abc12345");
        assertEquals("The user name does not exist", Screens.waitForToast("The user name does not exist"));
    }
}
