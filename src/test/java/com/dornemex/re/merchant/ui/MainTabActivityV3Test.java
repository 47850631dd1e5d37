/*
 * Exercises the post-login tab frame against the stub server. It covers which hosted screen each
 * tab shows, permission gating, the unread count on the bell and the launcher notification,
 * push-token binding, deep links, session expiry, the gesture lock after time in the background,
 * and the back-key warning. The app keeps static state between tests, so setUp clears
 * PermissionManager.funPermission and resets MainTabActivityV3.currentTab. open() then waits for
 * funPermission to be filled again. Hosted screens are reached through the LocalActivityManager's
 * current activity, not through separate controllers.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.myorder.view.OrderManagementActivity;
import com.dornemex.re.merchant.improve.productmanage.view.ProductManageListActivity;
import com.dornemex.re.merchant.module.gesture.GestureVerifyActivity;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.common.util.PermissionManager;
import app.util.ConfigStore;
import java.util.Collections;

import stubserver.MerchantServer;

/**
 * The tab frame after login (the host runs Android's own TabActivity/TabHost, see HostShadows).
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityV3Test {
    private MerchantServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        // Static fields outlive a test. Clearing funPermission lets open() wait for this test's
        // own permission fetch, and resetting currentTab starts every test on the order tab.
        PermissionManager.funPermission = null;
        MainTabActivityV3.currentTab = MainTabActivityV3.TAB_ORDER;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainTabActivityV3 open(Intent intent) {
        MainTabActivityV3 main = Robolectric.buildActivity(MainTabActivityV3.class, intent).setup().get();
        // Waits until the permission answer is stored, so later tab taps are judged against this
        // test's permissions.
        TestApp.idleUntil(() -> PermissionManager.funPermission != null);
        return main;
    }

    private static Activity current(MainTabActivityV3 main) {
        // The tab host runs each tab as a child activity, and the current one is the screen the
        // selected tab shows.
        return main.getLocalActivityManager().getCurrentActivity();
    }

    private static void tapTab(MainTabActivityV3 main, int index) {
        // Tab views are counted from 0, so 1 is products and 3 is store settings, as the
        // assertions below check.
        TestApp.click(main.tabWidget.getChildTabViewAt(index));
    }

    @Test
    public void switchingTabsOpensEachScreen() {
        MainTabActivityV3 main = open(TestApp.loginAsOwner());
        assertTrue(current(main) instanceof OrderManagementActivity);
        tapTab(main, 1);
        assertTrue(current(main) instanceof ProductManageListActivity);
        tapTab(main, 3);
        assertTrue(current(main) instanceof StoreSettingActivity);
        assertEquals(MainTabActivityV3.TAB_STORE_SETTING, MainTabActivityV3.currentTab);
    }

    @Test
    public void orderStatusPopupOnScreenFiltersTheRows() {
        OrderManagementActivity orders = (OrderManagementActivity) current(open(TestApp.loginAsOwner()));
        // The owner has four orders on the stub server, and only one of them matches the status
        // picked below.
        TestApp.idleUntil(() -> orders.orderAdapter.getData().size() == 4);
        TestApp.click(orders.findViewById(R.id.ll_order_status));
        assertTrue(orders.statusPopup.isShowing());
        // Picking a status reloads the rows, so the wait is on the row count, not on the popup.
        TestApp.click(orders.statusPopup.tvStatusDelivered);
        TestApp.idleUntil(() -> orders.orderAdapter.getData().size() == 1);
        assertEquals("20261205005", orders.orderAdapter.getData().get(0).getOrderNo());
        assertEquals("待收货", orders.mTvOrderStatus.getText().toString());
    }

    @Test
    public void staffWithoutPermissionStaysOnOrders() {
        // A value of 0 withdraws the two permissions that tabs 1 and 2 are expected to need.
        server.setPermission("product_man", 0);
        server.setPermission("billing_cen", 0);
        MainTabActivityV3 main = open(TestApp.loginAsOwner());
        for (int tab : new int[]{1, 2}) {
            // The toast is reset on each pass, so every tap's toast is checked on its own and not
            // left over from the previous tab.
            ShadowToast.reset();
            tapTab(main, tab);
            assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
            assertTrue(current(main) instanceof OrderManagementActivity);
            // The host's own current tab also stays on orders, not just the hosted screen.
            assertEquals(MainTabActivityV3.TAB_ORDER, main.tabHost.getCurrentTab());
        }
    }

    @Test
    public void unreadCountShowsOnTheBellAndTheLauncher() {
        MainTabActivityV3 main = open(TestApp.loginAsOwner());
        TextView bell = current(main).findViewById(R.id.tv_message_count);
        // The count arrives asynchronously, and the bell is checked once it reads 4.
        TestApp.idleUntil(() -> "4".contentEquals(bell.getText()));
        assertEquals(View.VISIBLE, bell.getVisibility());
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The same count is also posted as a notification, and its title carries the number.
        Notification badge = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("您有4条未读消息", badge.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void tab2BellShowsTheCountPostedBeforeItOpened() {
        MainTabActivityV3 main = open(TestApp.loginAsOwner());
        // The count is fetched while tab 0 is showing. Tab 1's screen is only created by the tap,
        // so it must pick up the count that was already posted.
        TestApp.idleUntil(() -> "4".contentEquals(((TextView) current(main).findViewById(R.id.tv_message_count)).getText()));
        tapTab(main, 1);
        TextView bell = current(main).findViewById(R.id.tv_message_count);
        assertEquals("4", bell.getText().toString());
        assertEquals(View.VISIBLE, bell.getVisibility());
    }

    @Test
    public void pushTokenIsBoundToTheAccount() {
        open(TestApp.loginAsOwner());
        String token = XGPushConfig.getToken(RuntimeEnvironment.getApplication());
        // Binding is asynchronous, and the server lists the token against the owner's phone once
        // the app has sent it.
        TestApp.idleUntil(() -> server.boundDevice(TestApp.OWNER_PHONE).contains(token));
        // This is checked after the wait, because contains() would match an empty token straight
        // away.
        assertFalse(token.isEmpty());
    }

    @Test
    public void deepLinksPickTheTab() {
        TestApp.loginAsOwner();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // resolveActivity shows where the manifest sends each link: create_store goes straight to
        // the form, and product_management goes to the tab frame.
        assertEquals(CreateTheStoreActivity.class.getName(), pm.resolveActivity(link("merchant://create_store"), 0).activityInfo.name);
        assertEquals(MainTabActivityV3.class.getName(), pm.resolveActivity(link("merchant://product_management?type=2"), 0).activityInfo.name);
        // Launching with a link selects the tab it names, here store settings.
        ActivityController<MainTabActivityV3> screen = Robolectric.buildActivity(MainTabActivityV3.class, link("merchant://store_setting")).setup();
        MainTabActivityV3 main = screen.get();
        assertTrue(current(main) instanceof StoreSettingActivity);

        // A link that arrives while the frame is open comes in as a new intent. With type=2 the
        // products tab is expected to open on its second page, index 1.
        screen.newIntent(link("merchant://product_management?type=2"));
        TestApp.idleUntil(() -> current(main) instanceof ProductManageListActivity);
        ProductManageListActivity products = (ProductManageListActivity) current(main);
        TestApp.idleUntil(() -> products.mViewPager.getCurrentItem() == 1);
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void expiredSessionIsToldOnAnyTab() throws Exception {
        MainTabActivityV3 main = open(TestApp.loginAsOwner());
        // The session is expected to count as expired on the new stub server, so the next request
        // from the still-logged-in app is answered that way.
        server.stop();
        server = TestApp.startServer();
        // Tab 2 is tapped to show that the hint appears on a tab other than the first.
        tapTab(main, 2);
        String hint = main.getString(R.string.login_time_out_hint);
        TestApp.idleUntil(() -> ShadowToast.showedToast(hint));
    }

    private static ShadowActivity.IntentForResult lockRequest(Activity main) {
        // Drains the started-for-result queue, skipping other requests, and returns the first
        // gesture check, or null if there is none. What it reads is consumed.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            if (GestureVerifyActivity.class.getName().equals(r.intent.getComponent().getClassName())) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void backFromTheBackgroundAsksForTheStoredGesture() {
        Intent next = TestApp.loginAsOwner();
        ConfigStore.setGesturePassword(RuntimeEnvironment.getApplication(), "1235");
        // The shadow ActivityManager reports only this one process for the app's package. Its
        // importance is flipped to move the app into the background and back.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        ActivityController<MainTabActivityV3> screen = Robolectric.buildActivity(MainTabActivityV3.class, next).setup();
        MainTabActivityV3 main = screen.get();
        // A fresh login with the app in the foreground must not ask for the gesture.
        assertNull(lockRequest(main));

        // Stopping while the process is marked background is expected to set the need-verify flag.
        // The wait allows for that happening asynchronously.
        screen.pause().stop();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        TestApp.idleUntil(() -> ConfigStore.getNeedVerify(main));
        // The process returns to the foreground before the restart, so the resume sees a
        // foreground app with a verification pending.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        screen.restart().resume();
        ShadowActivity.IntentForResult lock = lockRequest(main);
        assertEquals(17, lock.requestCode);
        // The lock is started with request code 17 and with back disabled, and an OK result clears
        // the pending flag.
        assertTrue(lock.intent.getBooleanExtra("CAN_NOT_BACK", false));
        shadowOf((Activity) main).receiveResult(lock.intent, Activity.RESULT_OK, null);
        assertFalse(ConfigStore.getNeedVerify(main));
    }

    @Test
    public void firstBackOnlyWarns() {
        MainTabActivityV3 main = open(TestApp.loginAsOwner());
        // Only one back press is sent, so the frame keeps running and shows the press-again toast.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出商家", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
