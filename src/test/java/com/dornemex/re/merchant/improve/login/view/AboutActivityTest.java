/*
 * Checks the About screen with no login: the version label, the manual update check against the
 * stub server's reported app version, and what the website, agreement and phone views start. The
 * first test shows that a manual check toasts up-to-date while the server's version is not newer.
 * It then shows that the check brings up the upgrade dialog for a newer version even when that
 * version is saved as ignored. The second test reads the started intents off the activity shadow
 * one by one, in click order.
 */
package com.dornemex.re.merchant.improve.login.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.ui.TargetDetailActivityV4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.MerchantPrefs;
import stubserver.MerchantServer;

/** The About screen: version, manual update check, website, agreements, customer-service call. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private MerchantServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void manualCheckSaysUpToDateThenOffersEvenAnIgnoredRelease() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The label puts the app's version after a fixed prefix; at this point the server reports
        // no newer version.
        assertEquals("版本：1.0.0", about.tvVersion.getText().toString());
        TestApp.click(about.tvUpdateVersion);
        // The check waits on the server's reply, so the toast is polled for.
        TestApp.idleUntil(() -> "当前已经是新版本".equals(ShadowToast.getTextOfLatestToast()));

        // The server now reports 1.0.1, and the same version is stored under "ignored_version".
        // The manual check must still offer it, with the version formatted into the dialog title.
        server.setAppVersion("1.0.1");
        MerchantPrefs.saveString("ignored_version", "1.0.1");
        TestApp.click(about.tvUpdateVersion);
        // The dialog only appears after the reply arrives, so the test waits until the latest
        // dialog exists and is showing.
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("是否升级到1.0.1版本？", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void linksOpenOutsideAndTheCallStartsOncePermitted() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The website opens inside the app's web view activity, with the address passed in the
        // "targetUrl" extra.
        TestApp.click(about.tvOfficialWebsite);
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(TargetDetailActivityV4.class.getName(), site.getComponent().getClassName());
        assertEquals("https://www.portal-a.example/", site.getStringExtra("targetUrl"));
        // Both agreement links leave the app as ACTION_VIEW intents with an https address. Each
        // click's intent is consumed before the next click.
        for (TextView link : new TextView[]{about.tvUserAgreement, about.tvPrivacyAgreement}) {
            TestApp.click(link);
            Intent view = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https", view.getData().getScheme());
        }
        // CALL_PHONE is granted first. The call intent can come later than the click, so it is
        // peeked at until present and only then consumed and checked for ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        TestApp.click(about.findViewById(R.id.tv_contact_phone));
        TestApp.idleUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CALL, shadowOf(about).getNextStartedActivity().getAction());
    }
}
