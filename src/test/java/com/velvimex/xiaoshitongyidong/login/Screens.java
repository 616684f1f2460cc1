package com.velvimex.xiaoshitongyidong.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the login-area tests share: the stored user settings, and waiting (main looper idle plus
 * short sleeps) for the app's worker threads to hand their results to the screens.
 */
public final class Screens {

    private static final long WAIT_MS = 15000;

    private Screens() {
    }

    public static UserInformation user() {
        return ((GlobalApplication) RuntimeEnvironment.getApplication()).getUserInformation();
    }

    /** Settings of a user who passed the guide and stored the given server address. */
    public static void pastGuide(String serverAddress) {
        user().setIsFirstStart(false);
        user().setServerAddress(serverAddress);
    }

    /** The next activity the app started whose class is one of the given, waiting for it. */
    public static Intent waitForStartedActivity(Class<?>... classes) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                for (Class<?> c : classes) {
                    if (next.getComponent() != null && c.getName().equals(next.getComponent().getClassName())) {
                        return next;
                    }
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Waits until a toast reading expected has been shown and returns its text (or, after the wait,
     * the latest text, so the assertion shows what was shown instead). Other toasts (such as the map
     * engine's refused key at start) may come, so the expected one need not be the latest.
     */
    public static String waitForToast(String expected) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        String text = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            text = ShadowToast.getTextOfLatestToast();
            if (ShadowToast.showedToast(expected)) {
                return expected;
            }
            Thread.sleep(20);
        }
        return text;
    }
}
