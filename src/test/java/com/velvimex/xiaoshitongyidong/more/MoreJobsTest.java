/*
 * Tests the jobs of the More tab: logout, about, help, traffic counts and the QR scanner. Each
 * test starts its own server and opens More through MoreDriver.openMore, which auto-logs in as
 * "admin" and opens the tab host. Later screens come from open(), which requires the next started
 * activity to be of the given class, so each click must start exactly the expected screen. The
 * scanner test feeds the camera's preview callback with NV21 frames. One of those frames carries a
 * code drawn with ZXing's QRCodeWriter.
 */
package com.velvimex.xiaoshitongyidong.more;

import static com.velvimex.xiaoshitongyidong.more.MoreDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.about.AboutActivity;
import com.velvimex.xiaoshitongyidong.base.data.LocalInformation;
import com.velvimex.xiaoshitongyidong.flow.FlowActivity;
import com.velvimex.xiaoshitongyidong.guide.GuideActivity;
import com.velvimex.xiaoshitongyidong.login.LoginActivity;
import com.velvimex.xiaoshitongyidong.scan.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import standin.PlatformStandIn;

@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest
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
    public void logoutAsksThenReturnsToLoginLoggedOut()
    {
        ConfigureActivity more = openMore(server, "admin", "abc12345");
        // The session is taken before logout so that afterwards the server can be asked whether it
        // still maps it to a user.
        final String session = app().getServiceInfo().getSessionID();
        assertEquals("admin", server.userOfSession(session));
        click(more, R.id.logOut);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.config_cancel_dialog_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent login = nextStarted(LoginActivity.class);
        // The login intent must carry FLAG_ACTIVITY_CLEAR_TOP; the bit is tested with a mask,
        // since other flags may be set too.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(more.isFinishing());
        assertFalse(app().getUserInformation().isLogined());
        // Logging out also resets the this-time traffic counter to 0.
        assertEquals(0L, app().getLocalInformation().getThisTimeFlow());
        // The platform ends the session.
        waitUntil(new Condition()
        {
            public boolean ok()
            {
                // Ending the session on the server happens after the screen has moved on, so the
                // test waits until the server no longer knows it.
                return null == server.userOfSession(session);
            }
        });
    }

    @Test
    public void aboutShowsLogoAndGoesBack()
    {
        ConfigureActivity more = openMore(server, "admin", "abc12345");
        click(more, R.id.aboutRelativeLayout);
        AboutActivity about = open(AboutActivity.class);
        assertTrue(((ImageView) about.findViewById(R.id.about_logo)).getDrawable() instanceof BitmapDrawable);
        click(about, R.id.about_backBtn);
        assertTrue(about.isFinishing());
    }

    @Test
    public void helpOpensTheGuide()
    {
        ConfigureActivity more = openMore(server, "admin", "abc12345");
        click(more, R.id.helpRelativeLayout);
        GuideActivity guide = open(GuideActivity.class);
        assertNotNull(guide.findViewById(R.id.gallery));
        // Leaving the guide goes back to the More screen, not to the login.
        click(guide, R.id.guide_exit_btn);
        assertTrue(guide.isFinishing());
        // null means leaving the guide started no activity, so no login screen was opened.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(more.isFinishing());
    }

    @Test
    public void trafficShowsTheCountedFlow()
    {
        ConfigureActivity more = openMore(server, "admin", "abc12345");
        // What the live screen leaves after watching video over the mobile network.
        Calendar cal = Calendar.getInstance();
        LocalInformation local = app().getLocalInformation();
        // Calendar.MONTH counts from 0, so the month in this year-month-day string is one less
        // than the calendar month.
        local.setDate(String.format(Locale.US, "%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE)));
        // 1536 bytes is 1.5 × 1024, shown as "1.50 KB".
        local.setThisTimeFlow(1536L);
        // 3 × 1024 × 1024 = 3145728 bytes, shown as "3.00 MB".
        local.setDayFlow(3L * 1024 * 1024);
        // 5 × 1024³ / 2 = 2684354560 bytes, shown as "2.50 GB"; the L suffix keeps 5 × 1024³
        // (5368709120) from overflowing int before the division.
        local.setMonthFlow(5L * 1024 * 1024 * 1024 / 2);
        // 900 is below 1024, so it stays in bytes: "900 B".
        local.setHistoryFlow(900L);

        click(more, R.id.TrafficStatisticsLayout);
        FlowActivity flow = open(FlowActivity.class);
        assertEquals("1.50 KB", text(flow, R.id.flow_this_time_text));
        assertEquals("3.00 MB", text(flow, R.id.flow_day_text));
        assertEquals("2.50 GB", text(flow, R.id.flow_month_text));
        assertEquals("900 B", text(flow, R.id.flow_history_text));
    }

    @Test
    public void scanReadsAQrCodeFromTheCamera() throws Exception
    {
        ConfigureActivity more = openMore(server, "admin", "abc12345");
        // The camera permission is granted before the scanner opens.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        click(more, R.id.scan_layout);
        CaptureActivity scan = open(CaptureActivity.class);

        // The preview surface comes up, the camera starts previewing.
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.capture_preview);
        // Robolectric's SurfaceView shadow keeps a fake holder; calling surfaceCreated on each
        // registered callback brings the preview up as a real surface would. The list is copied
        // first so a callback may change the registrations without disturbing the loop.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow
                .extract(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks()))
        {
            cb.surfaceCreated(holder);
        }
        // The scanner's private mCamera field is read by reflection to reach the camera it opened.
        Camera camera = ReflectionHelpers.getField(scan, "mCamera");
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();

        // A frame with nothing in it, then one showing a QR code.
        byte[] blank = new byte[size.width * size.height * 3 / 2];
        // An NV21 frame holds w×h luminance bytes plus w×h/2 chroma bytes, hence 3/2 per pixel;
        // for a 640×480 preview that is 460800 bytes. A uniform fill holds no code.
        Arrays.fill(blank, (byte) 200);
        shadowOf(camera).invokePreviewCallback(blank);
        idle();
        // The blank frame yields no result, so the result layout appears only after this second
        // frame is decoded.
        shadowOf(camera).invokePreviewCallback(qrFrame("CAM-0042 gate east", size.width, size.height));
        final View result = scan.findViewById(R.id.capture_result_layout);
        waitUntil(new Condition()
        {
            public boolean ok()
            {
                return result.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("CAM-0042 gate east", text(scan, R.id.capture_result_text));
        // After a result the scanner has stopped the preview.
        assertFalse(shadowOf(camera).isPreviewing());
    }

    /** An NV21 preview frame whose luminance shows the code, centred. */
    private static byte[] qrFrame(String content, int w, int h) throws Exception
    {
        // The code takes three quarters of the shorter edge; for 640×480 that is 360 pixels
        // square.
        int side = Math.min(w, h) * 3 / 4;
        BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[w * h * 3 / 2];
        // 128 is the neutral chroma value, which stays in the second part of the frame; the
        // luminance part is overwritten below.
        Arrays.fill(frame, (byte) 128);
        // Offsets that centre the matrix; for 640×480 with a 360 side they are 140 and 60.
        int x0 = (w - m.getWidth()) / 2;
        int y0 = (h - m.getHeight()) / 2;
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                int mx = x - x0;
                int my = y - y0;
                // Pixels outside the matrix count as light, so the code sits on a light border.
                boolean dark = mx >= 0 && my >= 0 && mx < m.getWidth() && my < m.getHeight() && m.get(mx, my);
                // Only the first w×h bytes, the luminance plane, are written: 10 for dark modules
                // and 240 for light.
                frame[y * w + x] = (byte) (dark ? 10 : 240);
            }
        }
        return frame;
    }
}
