package com.velvimex.xiaoshitongyidong.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.hikvision.vmsnetsdk.LineInfo;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.base.GlobalApplication;
import com.velvimex.xiaoshitongyidong.base.data.LineInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** J3: the user opens the server address screen from the login screen and edits the address. */
@RunWith(RobolectricTestRunner.class)
public class LoginSetActivityTest {

    /**
     * Builds the address screen from the intent the login screen actually started, so it sees
     * whatever login put on it; the helper returns null if no such start comes within its wait.
     */
    private LoginSetActivity openFromLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.Ip_set_btn).performClick();
        return Robolectric.buildActivity(LoginSetActivity.class,
                Screens.waitForStartedActivity(LoginSetActivity.class)).setup().get();
    }

    @Test
    public void savingANewAddressStoresItAndForgetsTheOldLine() throws Exception {
        Screens.pastGuide("127.0.0.1:1");
        LineInformation lines = ((GlobalApplication) RuntimeEnvironment.getApplication()).getLineInformation();
        // A line id of 5 and an empty but non-null list give the save something to reset, so the
        // later checks for -1 and null show the old line was dropped.
        lines.setLineId(5);
        lines.setLineList(new ArrayList<LineInfo>());

        LoginSetActivity set = openFromLogin();
        EditText address = (EditText) set.findViewById(R.id.ipEdt);
        assertEquals("127.0.0.1:1", address.getText().toString());
        address.setText(" 127.0.0.1:8443 ");
        set.findViewById(R.id.saveBtn).performClick();

        assertEquals("127.0.0.1:8443", Screens.user().getServerAddress());
        assertEquals(-1, lines.getLineId());
        assertNull(lines.getLineList());
        assertTrue(set.isFinishing());
    }

    @Test
    public void savingAnEmptyAddressClearsIt() throws Exception {
        Screens.pastGuide("127.0.0.1:1");
        LoginSetActivity set = openFromLogin();
        ((EditText) set.findViewById(R.id.ipEdt)).setText("   ");
        set.findViewById(R.id.saveBtn).performClick();

        assertEquals("", Screens.user().getServerAddress());
        assertTrue(set.isFinishing());
    }

    @Test
    public void backLeavesTheAddressAlone() throws Exception {
        Screens.pastGuide("127.0.0.1:1");
        LoginSetActivity set = openFromLogin();
        ((EditText) set.findViewById(R.id.ipEdt)).setText("other.example.invalid");
        set.findViewById(R.id.backBtn).performClick();

        // The edited text was never saved, so back leaves the stored address unchanged.
        assertEquals("127.0.0.1:1", Screens.user().getServerAddress());
        assertTrue(set.isFinishing());
    }
}
