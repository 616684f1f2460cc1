package com.velvimex.xiaoshitongyidong.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velvimex.xiaoshitongyidong.guide.GuideActivity;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PlatformStandIn;

/** J1: the app starts on its splash, which decides between guide, login screen and auto-login. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    private PlatformStandIn platform;

    @Before
    public void setUp() {
        platform = PlatformStandIn.start();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    private void storedLogin(String password) {
        Screens.pastGuide(platform.address());
        Screens.user().setUserName("admin");
        Screens.user().setPassword(password);
        Screens.user().setLogined(true);
        Screens.user().setIsNewPlatform(true);
    }

    @Test
    public void firstStartShowsTheGuide() throws Exception {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertNotNull(Screens.waitForStartedActivity(GuideActivity.class));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void nextStartWithoutLoginShowsTheLoginScreen() throws Exception {
        Screens.pastGuide(platform.address());
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertNotNull(Screens.waitForStartedActivity(LoginActivity.class));
    }

    @Test
    public void nextStartAfterLoginLogsInByItself() throws Exception {
        storedLogin("abc12345");
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // Either the main tabs or the ad page counts as a successful auto-login, and a non-empty
        // session id shows that it reached the platform.
        assertNotNull(Screens.waitForStartedActivity(TabHostActivity.class, LoginAdActivity.class));
        assertTrue(Screens.user().getSessionId().length() > 0);
    }

    @Test
    public void autoLoginWithChangedPasswordReportsAndShowsLoginScreen() throws Exception {
        storedLogin("oldpass99");
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertNotNull(Screens.waitForStartedActivity(LoginActivity.class));
        assertEquals("Wrong user name or password", Screens.waitForToast("Wrong user name or password"));
    }
}
