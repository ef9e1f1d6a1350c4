/*
 * Robolectric tests that open PrivacyActivity with a type extra and check what its WebView was
 * given. open builds the activity and returns the shadow of its webView, and each test then reads
 * the last loaded data, URL or evaluated script from that shadow. The policy test runs twice. It
 * first runs against a ConfigServer from Loop.server and expects the server's HTML. It then runs
 * with the base URL pointed at Loop.freePort and expects the bundled asset page. The @After hook
 * clears the rxhttp.baseUrl system property after every test, so no base URL carries into the next
 * test.
 */
package com.evvalio.clockor.icon.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evvalio.clockor.icon.R;
import com.evvalio.clockor.icon.activity.PrivacyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import server.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @After
    public void clear() {
        System.clearProperty("rxhttp.baseUrl");
    }

    private static ShadowWebView open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", type);
        // setup() drives the activity through create, start, resume and visible, so the page load
        // has already been started when the shadow is returned.
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    @Test
    public void policyFromTheServerElseTheBundledPage() throws Exception {
        ConfigServer server = Loop.server(null);
        try {
            ShadowWebView web = open(PrivacyActivity.ShowPolicy);
            // The HTML is only checked once loadDataWithBaseURL has been called, so the test waits
            // with Loop.until instead of asserting straight after open.
            Loop.until(() -> web.getLastLoadDataWithBaseURL() != null);
            // The server's entity-escaped HTML is shown as HTML.
            assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<h3>隐私政策</h3>"));
            // getLatestDialog gives null if no dialog was ever shown, so this line also requires
            // the activity to have shown one; it must be closed by now.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Stopped in finally, so the server stops even when an assertion above fails.
            server.stop();
        }
        // No server was started on this free port, so the expected result is the bundled asset
        // page.
        Loop.baseUrl(Loop.freePort());
        ShadowWebView web = open(PrivacyActivity.ShowPolicy);
        Loop.until(() -> web.getLastLoadedUrl() != null);
        assertEquals("file:///android_asset/privacy_policy.html", web.getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void agreementIsTheBundledPageNamedAfterTheApp() {
        ShadowWebView web = open(PrivacyActivity.ShowUserAgreement);
        assertEquals("file:///android_asset/user_agreement.html", web.getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand, with a null
        // view, to run whatever the client does after a load.
        web.getWebViewClient().onPageFinished(null, web.getLastLoadedUrl());
        assertEquals("textModify('图标更换')", web.getLastEvaluatedJavascript());
    }
}
