/*
 * Drives the settings screens reached from the More screen (ConfigureActivity) against a
 * PlatformStandIn server, using the helpers imported statically from MoreDriver to open screens,
 * click views and fetch started intents. The first test checks the stream and push rows and where
 * their choices are stored. The other two log in as olduser, whose platform offers two lines. They
 * check that choosing the line not in use asks to restart, stores the new line, logs out and
 * starts login with results that close the screens behind, and that a tap on a recycled row still
 * targets the line of its own position.
 */
package com.velvimex.xiaoshitongyidong.setting;

import static com.velvimex.xiaoshitongyidong.more.MoreDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.login.LoginActivity;
import com.velvimex.xiaoshitongyidong.more.ConfigureActivity;
import com.velvimex.xiaoshitongyidong.setting.line.LineSelectActivity;
import com.velvimex.xiaoshitongyidong.setting.stream.BitstreamSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.PlatformStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingTest
{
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

    @Test
    public void settingsShowStreamAndPushAndStoreChoices()
    {
        ConfigureActivity more = openMore(server, "admin", "abc12345");
        click(more, R.id.set_layout);
        // Settings is kept as a controller so it can be stopped and restarted around the stream
        // screen.
        ActivityController<SettingActivity> ctl = Robolectric.buildActivity(SettingActivity.class,
                nextStarted(SettingActivity.class)).setup();
        SettingActivity setting = ctl.get();
        // One platform without lines: no line row.
        assertEquals(View.GONE, setting.findViewById(R.id.LineRelativeLayout).getVisibility());
        // The stream row starts on SD.
        assertEquals(str(R.string.config_bit_stream_sd), text(setting, R.id.bit_stream_text));

        // Push is on; switching it off is kept where the push service reads it.
        ImageButton push = (ImageButton) setting.findViewById(R.id.push_btn);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.MessagePushLayout).getVisibility());
        assertEquals(R.drawable.switch_on, shadowOf(push.getDrawable()).getCreatedFromResId());
        click(setting, R.id.push_btn);
        assertEquals(R.drawable.switch_off, shadowOf(push.getDrawable()).getCreatedFromResId());
        // The preference is read with a default of true, so only a stored false passes this
        // assertion.
        assertFalse(app().getSharedPreferences("sharePreferencesName", Context.MODE_PRIVATE)
                .getBoolean("is_message_push", true));

        // Bit stream: choose HD, come back, the row shows it.
        click(setting, R.id.bit_stream_layout);
        // Stops settings as if the stream screen covered it, so the later restart and resume run
        // its refresh.
        ctl.pause().stop();
        BitstreamSelectActivity stream = open(BitstreamSelectActivity.class);
        click(stream, R.id.bit_stream_hd_layout);
        // The HD radio shows the selected drawable at once.
        assertEquals(R.drawable.rabiobox_btn_sel,
                shadowOf(stream.findViewById(R.id.bit_stream_hd_btn).getBackground()).getCreatedFromResId());
        click(stream, R.id.bit_stream_select_back_btn);
        assertTrue(stream.isFinishing());
        // Resuming settings reads the stream choice again, so the row now shows HD.
        ctl.restart().start().resume();
        assertEquals(str(R.string.config_bit_stream_hd), text(setting, R.id.bit_stream_text));
        // HD is stored on the user information as stream type 3.
        assertEquals(3, app().getUserInformation().getStreamType());
    }

    @Test
    public void switchingLineLogsOutToLogin()
    {
        ConfigureActivity more = openMore(server, "olduser", "abc12345", false);
        // The old platform has no account screen.
        assertEquals(View.GONE, more.findViewById(R.id.account_layout).getVisibility());
        click(more, R.id.set_layout);
        Intent toSetting = nextStarted(SettingActivity.class);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, toSetting).setup().get();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.LineRelativeLayout).getVisibility());
        // The line in use before switching, compared with the one chosen later.
        int firstLine = app().getLineInformation().getLineId();

        click(setting, R.id.LineRelativeLayout);
        Intent toLine = nextStarted(LineSelectActivity.class);
        LineSelectActivity line = Robolectric.buildActivity(LineSelectActivity.class, toLine).setup().get();
        ListView list = (ListView) line.findViewById(R.id.line_select_listview);
        // Makes the ListView create its rows, so getCount and item clicks see the adapter's items.
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        // The line at index 1 must differ from the current one, or choosing it would not be a
        // switch.
        int otherLine = app().getLineInformation().getLineList().get(1).lineID;
        assertTrue(otherLine != firstLine);

        shadowOf(list).performItemClick(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.config_line_select_restart_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets posted work finish before the login intent and the stored state are checked.
        idle();

        Intent login = nextStarted(LoginActivity.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The chosen line is stored and the user is logged out before login shows.
        assertEquals(otherLine, app().getLineInformation().getLineId());
        assertFalse(app().getUserInformation().isLogined());
        // The line screen finishes with result 1, which settings and then More pass on in turn.
        assertEquals(1, shadowOf(line).getResultCode());

        // The result closes the settings screen and the More screen behind it.
        shadowOf(setting).receiveResult(toLine, 1, null);
        assertTrue(setting.isFinishing());
        assertEquals(1, shadowOf(setting).getResultCode());
        // More gets the same result code and finishes too, leaving only login.
        shadowOf(more).receiveResult(toSetting, 1, null);
        assertTrue(more.isFinishing());
    }

    @Test
    public void aRecycledRowPicksItsOwnLine()
    {
        ConfigureActivity more = openMore(server, "olduser", "abc12345", false);
        click(more, R.id.set_layout);
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.LineRelativeLayout);
        LineSelectActivity line = open(LineSelectActivity.class);
        ListView list = (ListView) line.findViewById(R.id.line_select_listview);

        // Row 0 (the line in use) scrolled away; its view now shows line 1.
        View row = list.getAdapter().getView(0, null, list);
        list.getAdapter().getView(1, row, list).findViewById(R.id.select_icon).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no restart dialog for line 1", dialog != null && dialog.isShowing());
        // The dialog is the restart prompt, the same one a direct item click shows.
        assertEquals(str(R.string.config_line_select_restart_message), shadowOf(dialog).getMessage().toString());
    }
}
