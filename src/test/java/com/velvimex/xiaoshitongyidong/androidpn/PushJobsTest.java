/*
 * End-to-end Robolectric tests of push delivery: each test starts a PlatformStandIn plus an
 * XmppStandIn and a MagNotifyStandIn started with it, logs in through LoginActivity, runs the
 * NotificationService that login started, and waits until the matching push server reports the
 * device or session online and the service's queued tasks are done. Tests then publish bulletins
 * on the platform and check the system notification with id 1000005, the message tab badge or the
 * message centre list, setting the app to foreground or background through the ActivityManager
 * process list. The app's worker threads run for real, so waitUntil alternates main-looper idling
 * with short sleeps for up to ten seconds. tearDown destroys services before stopping the servers,
 * the platform last.
 */
package com.velvimex.xiaoshitongyidong.androidpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.UserInformation;
import com.velvimex.xiaoshitongyidong.login.LoadingActivity;
import com.velvimex.xiaoshitongyidong.login.LoginActivity;
import com.velvimex.xiaoshitongyidong.message.control.manage.PushMsgManager;
import com.velvimex.xiaoshitongyidong.more.ConfigureActivity;
import com.velvimex.xiaoshitongyidong.setting.SettingActivity;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;

import standin.MagNotifyStandIn;
import standin.PlatformStandIn;
import standin.xmpp.XmppStandIn;

/**
 * Push jobs from the start: log in through the launcher on the platform stand-in, run the push
 * services the app starts, publish a bulletin on the platform and see what the user sees. The
 * old platform ("olduser") pushes over XMPP, the new one over the intranet ("admin") through the
 * MAG push client.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private PlatformStandIn platform;
    private XmppStandIn xmpp;
    private MagNotifyStandIn mag;
    /**
     * Set by login; logoutStopsPush destroys it itself and sets it to null so tearDown neither
     * destroys it twice nor waits for the push servers to drop the session.
     */
    private ServiceController<NotificationService> push;
    /**
     * Only built in the keep-alive test; null everywhere else, so tearDown skips it.
     */
    private ServiceController<KeepAliveService> keepAlive;

    @Before
    public void setUp() {
        platform = PlatformStandIn.start();
        // Both push servers are started with the platform, so bulletins published on it go out
        // over either channel.
        xmpp = XmppStandIn.start(platform);
        mag = MagNotifyStandIn.start(platform);
        // The message caches are process-wide, as on a phone; each test starts as a fresh process.
        TabHostActivity.setUnMessageCount(0);
        // Without clearing, bulletins from an earlier test would shift the counts this file
        // expects, such as the "(1)" in a notification title or a badge of "2".
        PushMsgManager.getInstance().clearBulletinList();
        PushMsgManager.getInstance().clearNotifyCount();
    }

    @After
    public void tearDown() {
        // Null when a test never logged in, as in the Notifier test, so there is no push
        // connection to wait for.
        if (push != null) {
            push.destroy();
            // the app closes its push connection before the servers go
            waitUntil(new Condition() {
                public boolean ok() {
                    return xmpp.onlineDevices().isEmpty() && mag.onlineSessions().isEmpty();
                }
            });
        }
        if (keepAlive != null) {
            keepAlive.destroy();
        }
        // Servers stop after the services so the waits above can still see sessions close.
        xmpp.stop();
        mag.stop();
        platform.stop();
    }

    @Test
    public void bulletinOverXmppNotifiesInBackgroundAndRaisesBadgeInForeground() throws Exception {
        ConfigureActivity more = login("olduser", false);
        inForeground(false);
        // Another app's broadcast with the push action is no push: nothing is stored or shown.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.applicationInfo.dataDir = app().getCacheDir().getAbsolutePath();
        shadowOf(app().getPackageManager()).installPackage(other);
        // The extension has four comma-separated fields, an id, a type, a title and the current
        // time, the same shape Notifier accepts in the last test.
        app().createPackageContext(other.packageName, 0).sendBroadcast(new Intent(Constants_PN.ACTION_NOTIFICATION).putExtra(Constants_PN.NOTIFICATION_MESSAGE,
                "Forged").putExtra(Constants_PN.NOTIFICATION_EXT, "9,PM,Platform notice," + System.currentTimeMillis()));
        // Delivers the broadcast on the main looper before checking that no notification appeared.
        idle();
        assertNull(shadowOf(notifications()).getNotification(1000005));
        // Arguments are type, title, text, a further value and the recipient login; bulletins
        // later in this file with an empty recipient still reach the logged-in user.
        platform.publishBulletin("PM", "Platform notice", "Road closed at the east gate", "detour", "olduser");
        Notification n = waitForNotification();
        // The unread count is appended to the title in parentheses; with counts cleared in setUp
        // this first bulletin gives "(1)".
        assertEquals("Platform notice(1)", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Road closed at the east gate", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        inForeground(true);
        // Removing the background notification lets the check below show the foreground bulletin
        // posted none; the badge reaches "2" because the first bulletin still counts as unread.
        notifications().cancelAll();
        platform.publishBulletin("SM", "System notice", "Maintenance tonight", "", "");
        waitForBadge(more, "2");
        assertNull(shadowOf(notifications()).getNotification(1000005));
    }

    @Test
    public void bulletinOverMagPushRaisesBadgeOfItsRecipientOnly() {
        ConfigureActivity more = login("admin", true);
        inForeground(true);
        // This bulletin goes to "operator", so only the alarm addressed to admin may count, giving
        // a badge of "1".
        platform.publishBulletin("PM", "Platform notice", "For the operator", "", "operator");
        platform.publishBulletin("AM", "Alarm", "Motion at Lobby Entrance", "", "admin");
        waitForBadge(more, "1");
    }

    @Test
    public void pushedBulletinShowsAsNewRowInTheMessageCentre() {
        // The "more" activity is hosted in the TabHostActivity, so getParent returns the host
        // whose tab buttons are clicked.
        TabHostActivity host = (TabHostActivity) login("admin", true).getParent();
        click(host, R.id.tab_message_btn);
        final ListView list = (ListView) host.getCurrentTabActivity().findViewById(android.R.id.list);
        // Waiting for the existing platform row first makes sure the list has loaded, so its later
        // replacement is seen as a change.
        waitForRow(list, "Traffic control");
        inForeground(true);
        platform.publishBulletin("PM", "Platform notice", "Fire drill at noon", "", "admin");
        // The newest platform notice takes the platform row, marked unread.
        assertEquals("[Platform notice, New, Fire drill at noon]", waitForRow(list, "Fire drill at noon"));
        // The old platform row is gone, so the push replaced that row instead of adding another.
        assertNull(row(list, "Traffic control"));
    }

    @Test
    public void tappingTheNotificationOpensTheApp() throws Exception {
        login("admin", true);
        inForeground(false);
        platform.publishBulletin("PM", "Platform notice", "Drill at noon", "", "");
        // Sending the notification's PendingIntent does what a tap on it would do.
        waitForNotification().contentIntent.send();
        idle();
        // The tap must start LoadingActivity with ACTION_MAIN, the same action a launcher start
        // uses.
        Intent open = nextStarted(LoadingActivity.class);
        assertEquals(Intent.ACTION_MAIN, open.getAction());
    }

    @Test
    public void keepAliveKeepsTheSessionPastItsLifeTime() throws Exception {
        // Set on the platform before login so the session created by login gets it.
        platform.setServerSetting("lifeTime", "3");
        login("admin", true);
        // KeepAliveService must have been started by the app; startedService finds its intent or
        // fails the test.
        keepAlive = Robolectric.buildService(KeepAliveService.class, startedService(KeepAliveService.class)).create();
        // A real-time sleep lets the platform's session timer and the keep-alive service's threads
        // run; the main looper is not idled meanwhile.
        Thread.sleep(4500);
        // The platform still knows the session: a pushed bulletin still reaches the user.
        inForeground(false);
        platform.publishBulletin("PM", "Platform notice", "Still here", "", "admin");
        assertEquals("Still here", waitForNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void pushSwitchInSettingsTurnsDeliveryOff() throws Exception {
        ConfigureActivity more = login("olduser", false);
        click(more, R.id.set_layout);
        // Builds SettingActivity from the intent the settings row click started, so it sees the
        // same extras.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, nextStarted(SettingActivity.class))
                .setup().get();
        // A single click is expected to switch push off; the assertions below need no further
        // step.
        click(setting, R.id.push_btn);
        inForeground(false);
        platform.publishBulletin("PM", "Platform notice", "Quiet please", "", "");
        // There is no event to wait for when nothing should arrive, so a fixed one-second sleep
        // and an idle give delivery its chance before absence is checked.
        Thread.sleep(1000);
        idle();
        assertNull(shadowOf(notifications()).getNotification(1000005));
        assertEquals("", badge(more));
    }

    @Test
    public void logoutStopsPush() throws Exception {
        ConfigureActivity more = login("olduser", false);
        click(more, R.id.logOut);
        // Confirms the logout dialog with its positive button; the idle lets the logout steps run
        // on the main looper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The system destroys the service the app stops.
        Intent stopped = shadowOf(app()).getNextStoppedService();
        // Skips stopped-service intents of other services; ends at the NotificationService intent
        // or at null if the app never stopped it.
        while (stopped != null && !stopped.getComponent().getClassName().equals(NotificationService.class.getName())) {
            stopped = shadowOf(app()).getNextStoppedService();
        }
        assertNotNull("logout did not stop the push service", stopped);
        // Robolectric does not destroy a stopped service on its own, so the test does it and
        // clears the field for tearDown.
        push.destroy();
        push = null;
        // Waiting for the device to leave the XMPP server makes sure the bulletin below finds no
        // connection.
        waitUntil(new Condition() {
            public boolean ok() {
                return xmpp.onlineDevices().isEmpty();
            }
        });
        inForeground(false);
        platform.publishBulletin("PM", "Platform notice", "After logout", "", "");
        Thread.sleep(1000);
        idle();
        assertNull(shadowOf(notifications()).getNotification(1000005));
    }

    @Test
    public void networkReturningReconnectsPush() {
        login("olduser", false);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network plus the connectivity broadcast makes the app see the network as
        // lost; the wait that follows needs the XMPP session to drop.
        shadowOf(cm).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(new Condition() {
            public boolean ok() {
                return xmpp.onlineDevices().isEmpty();
            }
        });
        // A connected Wi-Fi network and a second broadcast should make the app reconnect;
        // waitOnline(false) waits for XMPP and the service's queued tasks again.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitOnline(false);
        inForeground(false);
        platform.publishBulletin("PM", "Platform notice", "Back online", "", "olduser");
        assertEquals("Back online", waitForNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void notifierShowsOnlyMessagesItCanRead() {
        // Background state so any message Notifier accepts would post a notification.
        inForeground(false);
        Notifier notifier = new Notifier(app());
        // Three refused shapes: only two comma fields, an empty description and an empty second
        // field; each returns false and posts nothing.
        assertFalse(notifier.notify("1", "5060", "No description", "7,PM"));
        assertFalse(notifier.notify("2", "5060", "", "8,PM,Platform notice"));
        assertFalse(notifier.notify("3", "5060", "Empty field", "9,,Platform notice"));
        assertNull(shadowOf(notifications()).getNotification(1000005));
        // An unreadable creation time is taken as now; the message still shows.
        assertTrue(notifier.notify("4", "5060", "Gate open", "10,PM,Platform notice,soon"));
        assertEquals("Gate open", shadowOf(notifications()).getNotification(1000005).extras
                .getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Logs in on the login screen as a user types it, opens the main screen and its "more" tab, runs
     * the push service login started, and waits for its push connection.
     */
    private ConfigureActivity login(String user, boolean newPlatform) {
        // Both settings are made before LoginActivity is built so the screen starts with them.
        UserInformation u = app().getUserInformation();
        u.setIsFirstStart(false);
        u.setServerAddress(platform.address());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userNameEdt)).setText(user);
        ((EditText) login.findViewById(R.id.passwordEdt)).setText("abc12345");
        click(login, R.id.loginBtn);
        // A one-element array lets the anonymous Condition store the found intent, since captured
        // locals must be final.
        final Intent[] main = new Intent[1];
        waitUntil(new Condition() {
            public boolean ok() {
                // Each poll consumes one started-activity intent; intents for other activities are
                // dropped, and once the TabHostActivity intent is found it is kept.
                Intent i = shadowOf(app()).getNextStartedActivity();
                if (i != null && i.getComponent().getClassName().equals(TabHostActivity.class.getName())) {
                    main[0] = i;
                }
                return main[0] != null;
            }
        });
        // The host is built from the started intent so it receives the extras login put there.
        TabHostActivity host = Robolectric.buildActivity(TabHostActivity.class, main[0]).setup().get();
        click(host, R.id.tab_more_btn);
        // Runs onStartCommand with no flags and start id 1, as for a first start by the system.
        push = Robolectric.buildService(NotificationService.class, startedService(NotificationService.class))
                .create().startCommand(0, 1);
        waitOnline(newPlatform);
        return (ConfigureActivity) host.getCurrentTabActivity();
    }

    /**
     * The parameter shadows the field of the same name, so the field is reached as
     * PushJobsTest.this.mag.
     */
    private void waitOnline(final boolean mag) {
        waitUntil(new Condition() {
            public boolean ok() {
                if ((mag ? PushJobsTest.this.mag.onlineSessions() : xmpp.onlineDevices()).isEmpty()) {
                    return false;
                }
                // and the push service has run all its queued steps (listeners are added last)
                synchronized (push.get().getTaskSubmitter().mFutures) {
                    // Any unfinished Future keeps the condition false and waitUntil keeps idling;
                    // an empty list counts as done.
                    for (java.util.concurrent.Future<?> f : push.get().getTaskSubmitter().mFutures) {
                        if (!f.isDone()) {
                            return false;
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * Drains started-service intents until one names cls; the ones skipped are consumed and no
     * later call sees them. Fails the test when the queue runs out.
     */
    private static Intent startedService(Class<?> cls) {
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null;) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** The app's process as the system ranks it: foreground (shown) or in the background. */
    private static void inForeground(boolean foreground) {
        // Replaces the whole running-process list with one entry for this package and pid, ranked
        // foreground or cached.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app().getPackageName(),
                Process.myPid(), null);
        p.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(p));
    }

    private interface Condition {
        boolean ok();
    }

    private static GlobalApplication app() {
        return (GlobalApplication) RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static Intent nextStarted(Class<?> cls) {
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Runs the main looper until the condition holds, while the app's worker threads run. */
    private static void waitUntil(Condition c) {
        // Ten-second deadline; each round idles, checks, fails once past the deadline, then sleeps
        // 20 ms, so a condition already true returns without sleeping. The failure message uses
        // the condition's toString, which waitForRow and waitForBadge override.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (c.ok()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + c);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns the posted notification so tests can read its extras or fire its content intent.
     */
    private static Notification waitForNotification() {
        waitUntil(new Condition() {
            public boolean ok() {
                return shadowOf(notifications()).getNotification(1000005) != null;
            }
        });
        return shadowOf(notifications()).getNotification(1000005);
    }

    /** The visible texts of the list row holding the text (time left out), or null. */
    private static String row(ListView list, String text) {
        // Each row is built fresh by the adapter with no recycled view, so it reflects the
        // adapter's current data even though it is never attached.
        for (int i = 0; i < list.getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            java.util.List<String> texts = new java.util.ArrayList<String>();
            collectTexts(row, texts);
            if (texts.contains(text)) {
                // Removes the time text so the result does not depend on the clock; only its first
                // occurrence is removed.
                texts.remove(((TextView) row.findViewById(R.id.bullent_time_tv)).getText().toString());
                // List.toString gives the "[a, b, c]" form the message-centre assertion compares
                // with.
                return texts.toString();
            }
        }
        return null;
    }

    private static void collectTexts(android.view.View v, java.util.List<String> out) {
        // Hidden views and all their children are skipped, so only what the user sees is
        // collected.
        if (v.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank fields add no entries.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String waitForRow(final ListView list, final String text) {
        waitUntil(new Condition() {
            public boolean ok() {
                return row(list, text) != null;
            }

            public String toString() {
                return "row " + text;
            }
        });
        // Builds the row again after the wait; the result is the row as it stands now.
        return row(list, text);
    }

    private static String badge(ConfigureActivity more) {
        // The badge lives on the tab host, the parent of the "more" activity.
        TextView badge = (TextView) more.getParent().findViewById(R.id.tab_message_badge);
        // A hidden badge reads as "", which the push-switch test expects when nothing arrived.
        return badge.getVisibility() == android.view.View.VISIBLE ? badge.getText().toString() : "";
    }

    private static void waitForBadge(final ConfigureActivity more, final String count) {
        waitUntil(new Condition() {
            public boolean ok() {
                return count.equals(badge(more));
            }

            public String toString() {
                // On timeout the message shows both the expected and the current badge.
                return "badge " + count + " but " + badge(more);
            }
        });
    }
}
