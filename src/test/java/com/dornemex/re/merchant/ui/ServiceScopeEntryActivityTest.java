/*
 * Exercises the screen where a store picks the residential projects it serves, with the projects
 * and the checks answered by the stub server. Each test opens the screen with region and
 * enterprise ID extras plus an already-chosen list. It waits for rows in listLoader, taps them
 * through tapProject, then reads the static selectedProducts list, the row count or the refusal
 * dialog. Setup resets the static MerchantCheckManager statuses and logs in as owner before each
 * test.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.model.BdcProductListEntity.BdcProductEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import ebuy.merchant.api.MerchantCheckManager;
import stubserver.MerchantServer;

import static org.robolectric.Shadows.shadowOf;

/** Choose the residential projects a store serves. */
@RunWith(RobolectricTestRunner.class)
public class ServiceScopeEntryActivityTest {
    private MerchantServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        // The statuses are static fields that outlive any one activity, so they are reset before
        // each test.
        MerchantCheckManager.resetStatuses();
        TestApp.loginAsOwner();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Finds a row by project name and skips items that are not BdcProductEntity. It returns -1
     * while listLoader is null or the name is not yet listed, which lets it serve as a wait
     * condition.
     */
    private static int indexOf(ServiceScopeEntryActivity scope, String name) {
        for (int i = 0; scope.listLoader != null && i < scope.listLoader.getCount(); i++) {
            Object item = scope.listLoader.getItem(i);
            if (item instanceof BdcProductEntity && name.equals(((BdcProductEntity) item).projectName)) return i;
        }
        return -1;
    }

    /** Taps the project's row once the list shows it, and waits for the server's check to answer. */
    static void tapProject(ServiceScopeEntryActivity scope, String name) {
        // Rows load asynchronously, so the tap waits for the name to be listed. The row is built
        // through the adapter's getView with the list as parent, and the click goes to its
        // selector area.
        TestApp.idleUntil(() -> indexOf(scope, name) >= 0);
        // selectedProducts is static, so its size before the tap is the baseline. The wait ends
        // when it grows or when confirmDialog shows, the two answers the server's check can give.
        int before = ServiceScopeEntryActivity.selectedProducts.size();
        View row = scope.listLoader.getView(indexOf(scope, name), null, scope.findViewById(R.id.lst_default_list));
        TestApp.click(row.findViewById(R.id.lyt_selector));
        TestApp.idleUntil(() -> ServiceScopeEntryActivity.selectedProducts.size() > before || scope.confirmDialog.isShowing());
    }

    /**
     * The chosen list travels under bdcProjectIds. Null region extras are how the location path is
     * reached.
     */
    private static ServiceScopeEntryActivity open(String province, String city, String area, String ecId, ArrayList<BdcProductEntity> chosen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceScopeEntryActivity.class)
                .putExtra("province", province).putExtra("city", city).putExtra("area", area)
                .putExtra("enterpriseID", ecId).putExtra("bdcProjectIds", chosen);
        return Robolectric.buildActivity(ServiceScopeEntryActivity.class, intent).setup().get();
    }

    /**
     * Searches the latest dialog for each of the two known refusal messages in turn, and returns
     * the first one shown or the empty string. found is filled only on a hit, so the check after
     * each search tells which message matched.
     */
    private static String dialogText() {
        ArrayList<View> found = new ArrayList<>();
        for (String t : new String[]{"只能选择同一个银行通道服务小区", "该物业公司还未开通电商管理，请联系物业公司确认"}) {
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, t, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return t;
        }
        return "";
    }

    @Test
    public void pickedProjectsAreReturned() {
        ServiceScopeEntryActivity scope = open("北京市", "北京市", "朝阳区", "E1", new ArrayList<>());
        // The city label shows the area extra, not the city.
        assertEquals("朝阳区", ((TextView) scope.findViewById(R.id.tv_city)).getText().toString());
        tapProject(scope, "望京花园");
        tapProject(scope, "阳光小区");
        // The counter text is only required to contain the count, 2, not to match a whole string.
        assertTrue(((TextView) scope.findViewById(R.id.tv_total_checked)).getText().toString().contains("2"));
        TestApp.click(scope.findViewById(R.id.btn_submit));
        assertEquals(Activity.RESULT_OK, shadowOf(scope).getResultCode());
        // Picks come back under "SelectedList" in the order they were tapped.
        ArrayList<BdcProductEntity> picked = (ArrayList<BdcProductEntity>) shadowOf(scope).getResultIntent().getSerializableExtra("SelectedList");
        assertEquals("P1", picked.get(0).bdcProjectId);
        assertEquals("P2", picked.get(1).bdcProjectId);
    }

    @Test
    public void withoutRegionTheDeviceLocationPicksIt() {
        // A location fix is supplied through a system property together with a coarse-location
        // grant. The finally block clears the property so it does not carry into later tests in
        // the same JVM.
        System.setProperty("baidu.location.fix", "22.521,113.931,深圳市,南海大道1001号");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        try {
            ServiceScopeEntryActivity scope = open(null, null, null, "E2", new ArrayList<>());
            TestApp.idleUntil(() -> indexOf(scope, "南山海景花园") >= 0);
            // With no region extras, the label takes its district from the fix, and the list holds
            // the single project found there.
            assertEquals("南山区", ((TextView) scope.findViewById(R.id.tv_city)).getText().toString());
            assertEquals(1, scope.listLoader.getCount());
        } finally {
            System.clearProperty("baidu.location.fix");
        }
    }

    @Test
    public void projectsOfAnotherChannelOrClosedAreRefused() {
        // An already-chosen project passed in through bdcProjectIds. The wait on its channelType
        // (3) depends on the screen updating this same object.
        BdcProductEntity wangjing = new BdcProductEntity();
        wangjing.bdcProjectId = "P1";
        wangjing.projectName = "望京花园";
        ArrayList<BdcProductEntity> chosen = new ArrayList<>();
        chosen.add(wangjing);
        ServiceScopeEntryActivity scope = open("广东省", "广州市", "天河区", "E2", chosen);
        TestApp.idleUntil(() -> wangjing.channelType == 3);
        // A project on a different bank channel than the chosen one brings up the same-channel
        // refusal, and the selection stays at one.
        tapProject(scope, "天河雅苑");
        assertEquals("只能选择同一个银行通道服务小区", dialogText());
        assertEquals(1, ServiceScopeEntryActivity.selectedProducts.size());

        // A second screen opened with an empty chosen list. The check only asks that P4 was never
        // added, since selectedProducts is static.
        ServiceScopeEntryActivity shenzhen = open("广东省", "深圳市", "南山区", "E2", new ArrayList<>());
        tapProject(shenzhen, "南山海景花园");
        // A project whose property company has not opened the service gets the second refusal
        // message.
        assertEquals("该物业公司还未开通电商管理，请联系物业公司确认", dialogText());
        assertFalse(ServiceScopeEntryActivity.selectedProducts.stream().anyMatch(p -> "P4".equals(p.bdcProjectId)));
    }
}
