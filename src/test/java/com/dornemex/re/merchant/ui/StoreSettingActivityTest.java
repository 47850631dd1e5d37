/*
 * Tests the store settings tab. H5 entries must open TargetDetailActivityV4 with a targetUrl built
 * from the base URL, the access token and a hash route, while native entries start their own
 * screens. The header and owner-audit rows lead to base info and to the legal person detail with
 * its ID photos, and staff without the refund permission are refused. Setup clears the cached
 * PermissionManager.funPermission and the MerchantCheckManager statuses, so each test fetches them
 * again from the stub server.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.coupon.view.CouponListActivity;
import com.dornemex.re.merchant.improve.login.view.AboutActivity;
import com.dornemex.re.merchant.improve.login.view.DeleteAccountActivity;
import com.dornemex.re.merchant.model.ImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.common.util.PermissionManager;
import app.util.AppConfig;
import app.util.ConfigStore;
import ebuy.merchant.api.MerchantCheckManager;
import stubserver.MerchantServer;

/** The Tab4 hub; the H5 entries are checked by the URL handed to the web view. */
@RunWith(RobolectricTestRunner.class)
public class StoreSettingActivityTest {
    private MerchantServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        // funPermission is a static cache. Nulling it forces a fresh load and lets its becoming
        // non-null serve as a readiness signal.
        PermissionManager.funPermission = null;
        MerchantCheckManager.resetStatuses();
        TestApp.loginAsOwner();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Rebuilds the expected URL exactly: base URL, /mobile/index.html, the stored access token,
     * sysBrand=android, then the route. For example, "#/refund/list" is appended right after
     * "sysBrand=android" with no separator.
     */
    private static String h5(String route) {
        return AppConfig.getBaseUrl() + "/mobile/index.html?access_token="
                + ConfigStore.getAccessToken(RuntimeEnvironment.getApplication()) + "&sysBrand=android" + route;
    }

    /**
     * Asserts the started page is TargetDetailActivityV4 and returns its targetUrl. A tap that
     * starts nothing fails with a NullPointerException on next.
     */
    private static String opened(Activity activity, int id) {
        TestApp.click(activity.findViewById(id));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TargetDetailActivityV4.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("targetUrl");
    }

    @Test
    public void h5EntriesOpenTheWebViewWithTheToken() {
        StoreSettingActivity tab4 = Robolectric.buildActivity(StoreSettingActivity.class).setup().get();
        assertEquals(h5("#/shop/service"), opened(tab4, R.id.lyt_shop_service));
        assertEquals(h5("#/shop/carriage"), opened(tab4, R.id.lyt_shop_carriage));
        assertEquals(h5("#/refund/list"), opened(tab4, R.id.layout_refund));
        assertEquals(h5("#/staff/list"), opened(tab4, R.id.lyt_staff_setting));

        // The selling-tools row goes through SellToolActivity, which is built on the started
        // intent. Its three entries are H5 routes checked the same way.
        TestApp.click(tab4.findViewById(R.id.layout_sell_tool));
        Intent sell = shadowOf(tab4).getNextStartedActivity();
        assertEquals(SellToolActivity.class.getName(), sell.getComponent().getClassName());
        SellToolActivity tools = Robolectric.buildActivity(SellToolActivity.class, sell).setup().get();
        assertEquals(h5("#/groupbuy/wait"), opened(tools, R.id.tvPin));
        assertEquals(h5("#/reduce/all"), opened(tools, R.id.tvReduce));
        assertEquals(h5("#/setmeal/all"), opened(tools, R.id.tvSetmeal));
    }

    @Test
    public void headerOpensBaseInfo() {
        StoreSettingActivity tab4 = Robolectric.buildActivity(StoreSettingActivity.class).setup().get();
        TextView ownerAudit = tab4.findViewById(R.id.tv_owner_audit);
        // The owner-audit label filling in is taken as the sign that the header data has loaded
        // before the store name is checked.
        TestApp.idleUntil(() -> "已认证".contentEquals(ownerAudit.getText()));
        assertEquals("张记便利店", ((TextView) tab4.findViewById(R.id.tv_name)).getText().toString());
        TestApp.click(tab4.findViewById(R.id.lyt_center_top_content));
        // Base info is opened for a result, not with a plain start.
        assertEquals(StoreBaseInfoActivity.class.getName(), shadowOf(tab4).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void nativeEntriesOpenTheirScreens() {
        StoreSettingActivity tab4 = Robolectric.buildActivity(StoreSettingActivity.class).setup().get();
        TestApp.click(tab4.findViewById(R.id.layout_coupons));
        assertEquals(CouponListActivity.class.getName(), shadowOf(tab4).getNextStartedActivity().getComponent().getClassName());
        TestApp.click(tab4.findViewById(R.id.lyt_user_safe_center_modify));
        Intent pwd = shadowOf(tab4).getNextStartedActivity();
        assertEquals(ModifyPwdActivityV2.class.getName(), pwd.getComponent().getClassName());
        assertTrue(pwd.getBooleanExtra("bFromUserSafeCenterActivity", false));
        TestApp.click(tab4.findViewById(R.id.layout_about));
        assertEquals(AboutActivity.class.getName(), shadowOf(tab4).getNextStartedActivity().getComponent().getClassName());
        // Delete account asks for confirmation in a dialog first, and the account page starts only
        // after its confirm button.
        TestApp.click(tab4.findViewById(R.id.layout_delete_account));
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm));
        assertEquals(DeleteAccountActivity.class.getName(), shadowOf(tab4).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void legalPersonInfoShowsOwnerAndIdPhotos() {
        StoreSettingActivity tab4 = Robolectric.buildActivity(StoreSettingActivity.class).setup().get();
        // The owner-audit row is tapped only once the audit status has reached 1.
        TestApp.idleUntil(() -> MerchantCheckManager.merchantOwnerAuditStatus == 1);
        TestApp.click(tab4.findViewById(R.id.lyt_owner_audit));
        Intent open = shadowOf(tab4).getNextStartedActivity();
        assertEquals(OpenAnAccountDetailActivity.class.getName(), open.getComponent().getClassName());
        OpenAnAccountDetailActivity detail = Robolectric.buildActivity(OpenAnAccountDetailActivity.class, open).setup().get();
        TextView owner = detail.findViewById(R.id.tv_owner_name);
        TestApp.idleUntil(() -> owner.getText().length() > 0);
        assertEquals("张三", owner.getText().toString());
        // Tapping the second ID photo opens the gallery at index 1 in view-only mode. The list's
        // item 1 points to the back-of-ID image.
        TestApp.click(detail.findViewById(R.id.iv_second));
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(1, gallery.getIntExtra("ID", 0));
        assertFalse(gallery.getBooleanExtra("canModify", true));
        assertEquals("/files/id-back.jpg", ((ArrayList<ImageItem>) gallery.getSerializableExtra("imageItemList")).get(1).imgUrl);
    }

    @Test
    public void staffWithoutRefundRightIsRefused() {
        // The refund right is set to 0 on the server. The permission is then loaded explicitly
        // with a null argument and awaited, so the refund tap meets the loaded value.
        server.setPermission("refund_man", 0);
        StoreSettingActivity tab4 = Robolectric.buildActivity(StoreSettingActivity.class).setup().get();
        PermissionManager.loadFunPermission(null);
        TestApp.idleUntil(() -> PermissionManager.funPermission != null);
        TestApp.click(tab4.findViewById(R.id.layout_refund));
        // The refused tap shows a toast and starts no screen.
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tab4).getNextStartedActivity());
    }
}
