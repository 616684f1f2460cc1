/*
 * Calls VMSNetSDK directly against a PlatformStandIn server, with no screen involved. It checks
 * the last error code each kind of refused login leaves, and how camera-list pages of 20 run out.
 * The SDK is the singleton from getInstance, and each assertion on getLastErrorCode directly
 * follows the call it checks.
 */
package com.velvimex.xiaoshitongyidong.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.PlatformStandIn;

/** Rules of the platform SDK replacement that the login and camera-list screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlatformSdkRulesTest {

    private PlatformStandIn platform;
    private final VMSNetSDK sdk = VMSNetSDK.getInstance();

    @Before
    public void setUp() {
        platform = PlatformStandIn.start();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void refusedLoginsGiveTheCodesTheLoginScreenChecks() {
        ServInfo out = new ServInfo();
        // A wrong password is refused with 164, yet isLoginRequestOk is still true, unlike the
        // unanswered login below.
        assertFalse(sdk.login(platform.address(), "admin", "wrong-pass", "mac", out));
        assertEquals(164, sdk.getLastErrorCode());
        assertTrue(out.isLoginRequestOk());

        assertFalse(sdk.login(platform.address(), "nobody", "abc12345", "mac", new ServInfo()));
        assertEquals(163, sdk.getLastErrorCode());

        // With the server stopped nothing answers: the code is 126 and isLoginRequestOk is false.
        platform.stop();
        ServInfo unanswered = new ServInfo();
        assertFalse(sdk.login(platform.address(), "admin", "abc12345", "mac", unanswered));
        assertEquals(126, sdk.getLastErrorCode());
        assertFalse(unanswered.isLoginRequestOk());
    }

    @Test
    public void cameraListPagesEndWithNoDataCode() {
        ServInfo servInfo = new ServInfo();
        assertTrue(sdk.login(platform.address(), "admin", "abc12345", "mac", servInfo));
        String sid = servInfo.getSessionID();

        List<CameraInfo> page = new ArrayList<CameraInfo>();
        // Control unit "2" has 25 cameras: page 1 fills 20 and page 2 the remaining 5.
        assertTrue(sdk.getCameraListFromCtrlUnit(platform.address(), sid, "2", 20, 1, page));
        assertEquals(20, page.size());
        // Cleared so that the size check counts only page 2.
        page.clear();
        assertTrue(sdk.getCameraListFromCtrlUnit(platform.address(), sid, "2", 20, 2, page));
        assertEquals(5, page.size());
        // A page past the end returns false with code 160 rather than true with an empty list.
        assertFalse(sdk.getCameraListFromCtrlUnit(platform.address(), sid, "2", 20, 3, new ArrayList<CameraInfo>()));
        assertEquals(160, sdk.getLastErrorCode());
    }
}
