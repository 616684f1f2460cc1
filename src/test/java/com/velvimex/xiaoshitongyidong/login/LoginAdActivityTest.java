package com.velvimex.xiaoshitongyidong.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.velvimex.xiaoshitongyidong.R;
import com.velvimex.xiaoshitongyidong.tab.TabHostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import standin.PlatformStandIn;

/** J4: a platform that gives an ad URL shows the ad page after login; the page finishes it. */
@RunWith(RobolectricTestRunner.class)
public class LoginAdActivityTest {

    private PlatformStandIn platform;

    @Before
    public void setUp() {
        platform = PlatformStandIn.start();
        Screens.pastGuide(platform.address());
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void adPageShowsAfterLoginAndTheMainScreenFollowsWhenThePageIsDone() throws Exception {
        String adUrl = "http://127.0.0.1:" + platform.httpPort() + "/ad";
        platform.setServerSetting("adUrl", adUrl);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userNameEdt)).setText("admin");
        ((EditText) login.findViewById(R.id.passwordEdt)).setText("abc12345");
        login.findViewById(R.id.loginBtn).performClick();

        Intent toAd = Screens.waitForStartedActivity(LoginAdActivity.class);
        assertNotNull("ad page opened", toAd);
        // Robolectric only records started intents, so the ad activity is built by hand from the
        // captured intent.
        LoginAdActivity ad = Robolectric.buildActivity(LoginAdActivity.class, toAd).setup().get();
        WebView web = (WebView) ad.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(adUrl + "?ticket="));

        // a link that no installed app opens leaves the page as it is
        shadowOf(ad.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nosuchscheme:x"));
        // the bar shows how far the page is, not the sum of the reports
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Reports of 30 and then 60 must leave the bar at 60, not 90.
        chrome.onProgressChanged(web, 30);
        chrome.onProgressChanged(web, 60);
        assertEquals(60, ((ProgressBar) ad.findViewById(R.id.web_pgb)).getProgress());

        // the page calls android.browseADFinish(); a page reaches only @JavascriptInterface methods
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        // getMethod finds only public methods. The annotation check keeps the method reachable
        // from page script on platforms that require @JavascriptInterface.
        Method done = bridge.getClass().getMethod("browseADFinish");
        assertNotNull(done.getAnnotation(JavascriptInterface.class));
        done.invoke(bridge);

        Intent main = Screens.waitForStartedActivity(TabHostActivity.class);
        assertNotNull("main screen opened", main);
        // The extra is read with default false, so the test passes only when supportPush is
        // present and true.
        assertTrue(main.getBooleanExtra("supportPush", false));
    }
}
