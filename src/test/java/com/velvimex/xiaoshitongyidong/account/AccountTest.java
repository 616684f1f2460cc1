/*
 * Robolectric tests drive the account screens against a PlatformStandIn server that is started
 * fresh for each test and stopped after it. openAccount logs in as admin through MoreDriver's
 * openMore, taps the account row on the "more" screen and returns the AccountActivity that open
 * yields; both tests begin there. The password test makes three attempts in a row on one
 * ChangePasswordActivity, each building on the field state the last one left. Results that need a
 * server round trip arrive as toasts on another thread, so waitForToast polls until one exists.
 */
package com.velvimex.xiaoshitongyidong.account;

import static com.velvimex.xiaoshitongyidong.more.MoreDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.more.ConfigureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.PlatformStandIn;

@RunWith(RobolectricTestRunner.class)
public class AccountTest
{
    /**
     * Assigned in setUp and stopped in tearDown, so every test talks to its own server.
     */
    private PlatformStandIn server;

    @Before
    public void setUp()
    {
        server = PlatformStandIn.start();
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    private AccountActivity openAccount()
    {
        ConfigureActivity more = openMore(server, "admin", "abc12345");
        // The account row must be visible for this admin login; if a layout change hides it, the
        // test fails here rather than at the later open.
        assertEquals(View.VISIBLE, more.findViewById(R.id.account_layout).getVisibility());
        click(more, R.id.account_layout);
        return open(AccountActivity.class);
    }

    @Test
    public void accountShowsLoginNameUserAndRole()
    {
        AccountActivity account = openAccount();
        assertEquals("admin", text(account, R.id.account_text));
        // Login name and user name are both "admin" here, so these two checks cannot tell the
        // fields apart if they were swapped.
        assertEquals(ACCOUNT_USER_NAME, text(account, R.id.name_text));
        // The admin account is expected to show the leader authority string, read from resources
        // so the check follows the current language.
        assertEquals(str(R.string.config_persion_authority_leader), text(account, R.id.authority_text));
        assertEquals(View.VISIBLE, account.findViewById(R.id.password_change_layout).getVisibility());
        click(account, R.id.account_back_btn);
        assertTrue(account.isFinishing());
    }

    @Test
    public void changePasswordChecksRulesAndOldPassword()
    {
        AccountActivity account = openAccount();
        click(account, R.id.password_change_layout);
        final ChangePasswordActivity change = open(ChangePasswordActivity.class);
        View ok = change.findViewById(R.id.change_password_ok_btn);
        // With all three fields empty the OK button is not clickable; filling them makes it
        // clickable, as checked after the first fill.
        assertFalse(ok.isClickable());

        // Letters only: refused before anything is sent.
        fill(change, "abc12345", "abcdefgh", "abcdefgh");
        assertTrue(ok.isClickable());
        click(change, R.id.change_password_ok_btn);
        assertEquals(str(R.string.config_password_no_number), toast());
        // The refused new password is cleared and its alarm image shown, while the old password
        // stays for the next attempt.
        assertEquals("", text(change, R.id.new_password_edit));
        assertEquals(View.VISIBLE, change.findViewById(R.id.new_password_alarm_image).getVisibility());

        // Wrong old password: the server refuses it.
        fill(change, "wrong999", "newpass77", "newpass77");
        // Clearing the toast from the first attempt makes waitForToast wait for this attempt's
        // toast instead of returning at once on the stale one.
        ShadowToast.reset();
        click(change, R.id.change_password_ok_btn);
        waitForToast();
        assertEquals(str(R.string.config_msg_ori_password_error), toast());
        assertEquals(View.VISIBLE, change.findViewById(R.id.old_password_alarm_image).getVisibility());
        // The refused old password is emptied, so the next fill must type it again.
        assertEquals("", text(change, R.id.old_password_edit));

        fill(change, "abc12345", "newpass77", "newpass77");
        ShadowToast.reset();
        click(change, R.id.change_password_ok_btn);
        waitForToast();
        assertEquals(str(R.string.config_password_changed), toast());
        assertTrue(change.isFinishing());
        // Success also stores the new password in the app's UserInformation, not just on the
        // server.
        assertEquals("newpass77", app().getUserInformation().getPassword());
    }

    /**
     * Types old, new and confirmation password in that order; each call replaces the earlier
     * attempt's text.
     */
    private static void fill(ChangePasswordActivity a, String old, String pw, String confirm)
    {
        type(a, R.id.old_password_edit, old);
        type(a, R.id.new_password_edit, pw);
        type(a, R.id.confirm_password_edit, confirm);
    }

    static void waitForToast()
    {
        waitUntil(new Condition()
        {
            public boolean ok()
            {
                return ShadowToast.getLatestToast() != null;
            }
        });
    }

    /**
     * Same value as the login name passed to openMore.
     */
    private static final String ACCOUNT_USER_NAME = "admin";
}
