package com.velvimex.xiaoshitongyidong.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.login.LoadingActivity;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.PlatformStandIn;

/**
 * Drives the app as a user would for the tests of the More area: logs in through the app's own
 * auto-login, follows the screens the app starts and waits for worker threads.
 */
public final class MoreDriver
{
    public interface Condition
    {
        boolean ok();
    }

    private MoreDriver()
    {
    }

    public static GlobalApplication app()
    {
        return (GlobalApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and its clock) until the condition holds; worker threads run meanwhile. */
    public static void waitUntil(Condition c)
    {
        long end = System.currentTimeMillis() + 8000;
        while (true)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (c.ok())
            {
                return;
            }
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out waiting");
            }
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app started, which must be of the given class. */
    public static Intent nextStarted(Class<? extends Activity> cls)
    {
        Application a = RuntimeEnvironment.getApplication();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no activity started, expected " + cls.getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Opens the next activity the app started, as the system would. */
    public static <T extends Activity> T open(Class<T> cls)
    {
        return Robolectric.buildActivity(cls, nextStarted(cls)).setup().get();
    }

    /** Stores the login the way the login screen leaves it, then starts the app at its launcher. */
    public static void autoLogin(PlatformStandIn server, String user, String password, boolean newPlatform)
    {
        UserInformation u = app().getUserInformation();
        u.setIsFirstStart(false);
        u.setServerAddress(server.address());
        u.setUserName(user);
        u.setPassword(password);
        u.setIsNewPlatform(newPlatform);
        u.setLogined(true);
        if (!newPlatform)
        {
            // The line chosen at the first login on the old platform (the stand-in's first line).
            app().getLineInformation().setLineId(1);
        }
        Robolectric.buildActivity(LoadingActivity.class).setup();
    }

    public static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the launcher and opens the "more" tab of the main screen. */
    public static ConfigureActivity openMore(PlatformStandIn server, String user, String password)
    {
        return openMore(server, user, password, true);
    }

    public static ConfigureActivity openMore(PlatformStandIn server, String user, String password,
            boolean newPlatform)
    {
        autoLogin(server, user, password, newPlatform);
        waitUntil(new Condition()
        {
            public boolean ok()
            {
                return startedPending();
            }
        });
        TabHostActivity host = open(TabHostActivity.class);
        click(host, R.id.tab_more_btn);
        Activity more = host.getCurrentTabActivity();
        assertTrue(more instanceof ConfigureActivity);
        return (ConfigureActivity) more;
    }

    private static boolean startedPending()
    {
        return null != shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    public static void click(Activity a, int id)
    {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity a, int id, String text)
    {
        ((TextView) a.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String toast()
    {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String str(int resId)
    {
        return RuntimeEnvironment.getApplication().getString(resId);
    }
}
