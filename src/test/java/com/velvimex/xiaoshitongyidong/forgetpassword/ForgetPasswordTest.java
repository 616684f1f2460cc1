/*
 * Drives the forgotten-password flow end to end against a server that each test starts in setUp
 * and stops in tearDown. openForgetPassword goes from the loading screen through login to the
 * forget-password screen. getCode requests a verification code and reads back the one the server
 * issued, so a test can type the right code or a deliberately wrong one. The first test covers a
 * failed request, the countdown, a wrong code and a right one. The second goes on to the reset
 * screen, its password rules, a lost network and a login with the new password.
 */
package com.velvimex.xiaoshitongyidong.forgetpassword;

import static com.velvimex.xiaoshitongyidong.more.MoreDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.login.LoadingActivity;
import com.velvimex.xiaoshitongyidong.login.LoginActivity;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PlatformStandIn;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest
{
    /**
     * Started fresh for each test; its address is stored in user information so the app sends its
     * requests there.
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

    /** Starts the app with a server address but nobody logged in, and taps "forgot password". */
    private ForgetPasswordActivity openForgetPassword()
    {
        // The app is marked as not first started, is given a server address and has no one logged
        // in. This lets the loading screen start another screen, which the test then opens as the
        // login screen.
        app().getUserInformation().setIsFirstStart(false);
        app().getUserInformation().setServerAddress(server.address());
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // The loading screen starts its next screen asynchronously, so the test polls until a
        // started activity is queued before opening login.
        waitUntil(new Condition()
        {
            public boolean ok()
            {
                return null != shadowOf(app()).peekNextStartedActivity();
            }
        });
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.forgetPassword);
        return open(ForgetPasswordActivity.class);
    }

    /** Asks for a code and waits for the server to have sent it; returns the code sent. */
    private String getCode(ForgetPasswordActivity forget, final String user)
    {
        // The code issued before the request is remembered so that a code left from an earlier
        // call is not taken as the new one. The wait ends only when the server holds a different,
        // non-null code. In the first test, the second call for admin starts with before set to
        // the first code and waits past it.
        final String before = server.issuedVerifyCode(user);
        type(forget, R.id.userNameEdt, user);
        click(forget, R.id.getVerifyCodeBtn);
        waitUntil(new Condition()
        {
            public boolean ok()
            {
                String code = server.issuedVerifyCode(user);
                return null != code && !code.equals(before);
            }
        });
        return server.issuedVerifyCode(user);
    }

    @Test
    public void forgotPasswordGetsAndChecksTheCode()
    {
        final ForgetPasswordActivity forget = openForgetPassword();

        // Unknown user: the request fails and the button can be used again.
        ShadowToast.reset();
        type(forget, R.id.userNameEdt, "nobody");
        click(forget, R.id.getVerifyCodeBtn);
        waitUntil(new Condition()
        {
            public boolean ok()
            {
                return ShadowToast.getLatestToast() != null;
            }
        });
        // The toast only has to begin with the failure text, so extra detail after it still
        // passes; the toast itself is the assertion message, so a failure shows the actual text.
        assertTrue(toast(), toast().startsWith(str(R.string.login_getverifycode_fail)));
        final Button get = (Button) forget.findViewById(R.id.getVerifyCodeBtn);
        // After a failed request the button must be usable again, unlike after the successful
        // request below.
        assertTrue(get.isEnabled());

        // The button counts down while the code is on its way.
        String code = getCode(forget, "admin");
        // Waits for the label to end in s, the form the countdown takes, before checking that the
        // button stays disabled while counting.
        waitUntil(new Condition()
        {
            public boolean ok()
            {
                return get.getText().toString().endsWith("s");
            }
        });
        assertFalse(get.isEnabled());

        // A wrong code: the dialog offers another try, which clears both fields.
        type(forget, R.id.verifyCodeEdt, code + "9");
        click(forget, R.id.nextBtn);
        waitUntil(new Condition()
        {
            public boolean ok()
            {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is the retry choice; idle lets its handler run before both fields
        // are checked to be empty.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", text(forget, R.id.userNameEdt));
        assertEquals("", text(forget, R.id.verifyCodeEdt));

        // The right code leads to the reset screen.
        code = getCode(forget, "admin");
        type(forget, R.id.verifyCodeEdt, code);
        click(forget, R.id.nextBtn);
        waitUntil(new Condition()
        {
            public boolean ok()
            {
                return null != shadowOf(app()).peekNextStartedActivity();
            }
        });
        // The reset screen receives the user name and the verified code as extras named userName
        // and verifyCode.
        Intent reset = nextStarted(ResetPasswordActivity.class);
        assertEquals("admin", reset.getStringExtra("userName"));
        assertEquals(code, reset.getStringExtra("verifyCode"));
        click(forget, R.id.backBtn);
        assertTrue(forget.isFinishing());
    }

    @Test
    public void resetPasswordChecksRulesThenSetsTheNewPassword()
    {
        ForgetPasswordActivity forget = openForgetPassword();
        type(forget, R.id.verifyCodeEdt, getCode(forget, "admin"));
        click(forget, R.id.nextBtn);
        waitUntil(new Condition()
        {
            public boolean ok()
            {
                return null != shadowOf(app()).peekNextStartedActivity();
            }
        });
        ResetPasswordActivity reset = open(ResetPasswordActivity.class);

        // Each pair breaks exactly one rule, so each expected toast shows which check fired,
        // whatever order the screen checks them in. Five characters fail only the minimum length,
        // six digits have no letter, and seven letters have no digit. abc123 with abc124 pass the
        // rules but differ.
        assertRefused(reset, "abc12", "abc12", R.string.config_password_num_min_limit);
        assertRefused(reset, "123456", "123456", R.string.config_password_no_letter);
        assertRefused(reset, "abcdefg", "abcdefg", R.string.config_password_no_number);
        assertRefused(reset, "abc123", "abc124", R.string.config_msg_twice_password_unequal);

        type(reset, R.id.new_password_edit, "newpass77");
        type(reset, R.id.confirm_password_edit, "newpass77");
        // The phone loses its network: nothing is sent, the fields stay for another try.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored before the second attempt.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the click is refused at once. The toast is checked right after
        // the click without waiting, so the check happens before any request, and the typed
        // password stays in place.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(reset, R.id.change_password_ok_btn);
        assertEquals(str(R.string.config_msg_network_unavailable), toast());
        assertEquals("newpass77", text(reset, R.id.new_password_edit));

        shadowOf(cm).setActiveNetworkInfo(network);
        // Clearing the toast makes the wait below end only on the toast from this second click.
        ShadowToast.reset();
        click(reset, R.id.change_password_ok_btn);
        waitUntil(new Condition()
        {
            public boolean ok()
            {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(str(R.string.config_password_changed), toast());
        // A successful change opens login, finishes the reset screen and stores the new password
        // in user information.
        LoginActivity login = open(LoginActivity.class);
        assertTrue(reset.isFinishing());
        assertEquals("newpass77", app().getUserInformation().getPassword());

        // The platform takes the new password.
        type(login, R.id.userNameEdt, "admin");
        type(login, R.id.passwordEdt, "newpass77");
        // Reaching the tab screen with the new password shows that the server accepted the change.
        click(login, R.id.loginBtn);
        waitUntil(new Condition()
        {
            public boolean ok()
            {
                return null != shadowOf(app()).peekNextStartedActivity();
            }
        });
        nextStarted(TabHostActivity.class);
    }

    /**
     * Types a password pair, clicks confirm and expects the given message as a toast with both
     * fields cleared. The toast is reset first so toast() reports this click's message, not the
     * previous case's.
     */
    private static void assertRefused(ResetPasswordActivity reset, String pw, String confirm, int message)
    {
        type(reset, R.id.new_password_edit, pw);
        type(reset, R.id.confirm_password_edit, confirm);
        ShadowToast.reset();
        click(reset, R.id.change_password_ok_btn);
        assertEquals(str(message), toast());
        assertEquals("", text(reset, R.id.new_password_edit));
        assertEquals("", text(reset, R.id.confirm_password_edit));
    }
}
