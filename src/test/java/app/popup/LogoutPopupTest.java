/*
 * Drives a logged-in owner through the store-setting tab's logout button and the confirm button of
 * its popup. It then checks that the login screen was started, the tab is finishing, the stored
 * merchant id and phone are empty, and the static permission holder is cleared. A fresh stub
 * server serves each test.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.login.view.LoginActivity;
import com.dornemex.re.merchant.ui.MainTabActivityV3;
import com.dornemex.re.merchant.ui.StoreSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.util.PermissionManager;
import app.util.ConfigStore;
import stubserver.MerchantServer;

/** Tab4 → 退出登录 → confirm: the stored session is cleared and the login screen opens. */
@RunWith(RobolectricTestRunner.class)
public class LogoutPopupTest {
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
    public void logoutClearsTheSessionAndOpensLogin() {
        MainTabActivityV3 main = Robolectric.buildActivity(MainTabActivityV3.class, TestApp.loginAsOwner()).setup().get();
        // Waits until permissions have loaded. This makes the final null check prove that logout
        // cleared them, not that they never arrived.
        TestApp.idleUntil(() -> PermissionManager.funPermission != null);
        TestApp.click(main.tabWidget.getChildTabViewAt(MainTabActivityV3.TAB_STORE_SETTING));
        // The tabs host their screens in a LocalActivityManager, so after the click the
        // store-setting screen is its current activity.
        StoreSettingActivity tab4 = (StoreSettingActivity) main.getLocalActivityManager().getCurrentActivity();
        TestApp.click(tab4.findViewById(R.id.btn_logout));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // btn_call is the popup button that confirms the logout.
        TestApp.click(popup.findViewById(R.id.btn_call));

        assertEquals(LoginActivity.class.getName(), shadowOf(tab4).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tab4.isFinishing());
        assertTrue(ConfigStore.getMerchantBaseId(tab4).isEmpty());
        assertTrue(ConfigStore.getPhone(tab4).isEmpty());
        assertNull(PermissionManager.funPermission);
    }
}
