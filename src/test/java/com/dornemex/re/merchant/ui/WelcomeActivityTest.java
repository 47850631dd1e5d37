/*
 * Starts WelcomeActivity as a launcher would and checks where it leads. The paths are: a first run
 * through the privacy dialog to login and then the four main tabs; exiting from the dialog; a
 * stored merchant going straight to the tabs; and an update dialog when the server reports version
 * 1.0.1. Each test runs against the local merchant server, which is started before the test and
 * stopped after it.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.common.MerchantApp;
import com.dornemex.re.merchant.improve.login.view.LoginActivity;
import com.dornemex.re.merchant.improve.myorder.view.OrderManagementActivity;
import com.dornemex.re.merchant.improve.productmanage.view.ProductManageListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.common.util.PermissionManager;
import app.util.ConfigStore;
import app.util.MerchantPrefs;
import stubserver.MerchantServer;

/** The start from the launcher: privacy consent, initialisation, version check, route. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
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
    public void firstRunFromTheLauncherAsksForConsentThenLogsInToTheFourTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MerchantApp);
        // The intent the package manager gives for launching this package, as a tap on the
        // launcher icon would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // With no consent stored, the privacy dialog is the first thing shown.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        TestApp.click(privacy.findViewById(R.id.btn_accept));
        // Accepting stores acceptedPrivacyPolicy as true before the screen moves on.
        assertTrue(MerchantPrefs.getBoolean("acceptedPrivacyPolicy", false));
        TestApp.idleUntil(welcome::isFinishing);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Logs in from the login intent and returns the intent that followed the login.
        Intent tabs = TestApp.loginAsOwner(next);
        assertEquals(MainTabActivityV3.class.getName(), tabs.getComponent().getClassName());
        MainTabActivityV3 main = Robolectric.buildActivity(MainTabActivityV3.class, tabs).setup().get();
        // The test waits until PermissionManager.funPermission is set before checking the tabs.
        TestApp.idleUntil(() -> PermissionManager.funPermission != null);
        // The expected tab order, with the screen each tab hosts.
        Class<?>[] screens = {OrderManagementActivity.class, ProductManageListActivity.class, SettlementCenterActivity.class, StoreSettingActivity.class};
        assertEquals(screens.length, main.tabWidget.getTabCount());
        for (int tab = 0; tab < screens.length; tab++) {
            TestApp.click(main.tabWidget.getChildTabViewAt(tab));
            // Each tab hosts an activity in the tab activity's LocalActivityManager. The current
            // one is the screen of the tab just clicked.
            Activity shown = main.getLocalActivityManager().getCurrentActivity();
            assertEquals(screens[tab], shown.getClass());
            assertTrue(shown.getWindow().getDecorView().isShown());
        }
    }

    @Test
    public void exitFinishesWithoutStarting() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit));
        assertTrue(welcome.isFinishing());
        // Exiting from the dialog finishes the screen and starts no other activity.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void storedMerchantGoesToMainTabs() {
        MerchantPrefs.saveBoolean("acceptedPrivacyPolicy", true);
        // With consent and a merchant base id both stored, no dialog is shown and login is
        // skipped.
        ConfigStore.setMerchantBaseId(RuntimeEnvironment.getApplication(), "M1");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestApp.idleUntil(welcome::isFinishing);
        assertEquals(MainTabActivityV3.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialog() {
        server.setAppVersion("1.0.1");
        MerchantPrefs.saveBoolean("acceptedPrivacyPolicy", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // While the update dialog is showing, the welcome screen routes nowhere.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
