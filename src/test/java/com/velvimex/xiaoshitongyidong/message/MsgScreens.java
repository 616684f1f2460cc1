package com.velvimex.xiaoshitongyidong.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.custom.widget.pulltorefresh.library.PullToRefreshBase;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.login.LoadingActivity;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the message tests share: the start after a stored login (splash, auto-login, tabs, the
 * messages tab), opening the screen the app started next, and waiting (main looper idle plus short
 * sleeps) for the app's worker threads.
 */
final class MsgScreens {

    private static final long WAIT_MS = 15000;

    private MsgScreens() {
    }

    static UserInformation user() {
        return ((GlobalApplication) RuntimeEnvironment.getApplication()).getUserInformation();
    }

    /** From the start: the splash logs the stored user in by itself and opens the tabs. */
    static TabHostActivity startLoggedIn(String serverAddress) throws Exception {
        user().setIsFirstStart(false);
        user().setServerAddress(serverAddress);
        user().setUserName("admin");
        user().setPassword("abc12345");
        user().setLogined(true);
        user().setIsNewPlatform(true);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent tabs = waitForStartedActivity(TabHostActivity.class);
        if (tabs == null) {
            throw new AssertionError("the start did not reach the tabs");
        }
        return Robolectric.buildActivity(TabHostActivity.class, tabs).setup().get();
    }

    /** Taps the messages tab and waits until the message centre shows its rows. */
    static BulletinMgtActivity openMessages(TabHostActivity tabs) throws Exception {
        tabs.findViewById(R.id.tab_message_btn).performClick();
        final BulletinMgtActivity centre = (BulletinMgtActivity) tabs.getCurrentTabActivity();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = bulletinList(centre);
                return list.isShown()
                        && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        return centre;
    }

    static ListView bulletinList(Activity centre) {
        return (ListView) centre.findViewById(android.R.id.list);
    }

    /** The texts of every row the list's adapter holds (shown or scrolled away). */
    static String rowTexts(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            out.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return out.toString();
    }

    /**
     * A pull on a pull-to-refresh view: the screen's refresh listener gets the pull the widget
     * reports (down = refresh, up = more).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void pull(Activity screen, View pullView, boolean down) {
        PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) screen;
        if (down) {
            listener.onPullDownToRefresh((PullToRefreshBase) pullView);
        } else {
            listener.onPullUpToRefresh((PullToRefreshBase) pullView);
        }
    }

    /** Taps the list row whose texts contain the given text; returns false when none does. */
    static boolean tapRowWithText(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).toString().contains(text)) {
                return list.performItemClick(row, i, list.getItemIdAtPosition(i));
            }
        }
        return false;
    }

    /** Builds and shows the activity the app started next (one of the given classes). */
    static <T extends Activity> T openStarted(Class<T> cls) throws Exception {
        return openStartedController(cls).get();
    }

    static <T extends Activity> ActivityController<T> openStartedController(Class<T> cls) throws Exception {
        Intent intent = waitForStartedActivity(cls);
        if (intent == null) {
            throw new AssertionError(cls.getSimpleName() + " was not started");
        }
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** A finger put down on the view and lifted at the same place. */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0);
        view.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    static Intent waitForStartedActivity(Class<?>... classes) throws InterruptedException {
        return startedWithin(WAIT_MS, classes);
    }

    /** The next started activity of one of the classes within the given time, or null. */
    static Intent startedWithin(long ms, Class<?>... classes) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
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

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Waits for a toast and returns its text. */
    static String waitForToast() throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            idle();
            String text = ShadowToast.getTextOfLatestToast();
            if (text != null) {
                return text;
            }
            Thread.sleep(20);
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible text views under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
