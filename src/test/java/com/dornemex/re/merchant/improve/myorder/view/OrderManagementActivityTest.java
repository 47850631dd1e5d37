/*
 * Robolectric tests that drive the order management screen against a stub merchant server started
 * fresh for each test, checking the list, the selection counter, the filter popups, toasts and the
 * intents the screen starts. Every test goes through open(), which logs in as the owner, runs the
 * activity through its full lifecycle and waits for the first page of orders. reload() then clears
 * the adapter data and waits for the list that a tap brings back. Tests that need other data edit
 * the server's JSON through db() and wallet() before calling open().
 * PermissionManager.funPermission is a static shared across tests, so setUp and tearDown both
 * reset it.
 */
package com.dornemex.re.merchant.improve.myorder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.myorder.bean.OrderEntity;
import com.dornemex.re.merchant.ui.ScanActivity;
import com.dornemex.re.merchant.ui.TargetDetailActivityV4;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.common.util.PermissionManager;
import app.util.AppConfig;
import app.util.ConfigStore;
import stubserver.MerchantServer;

/** Tab1 orders – browse and filter, batch shipment, export, detail, scan hand-over. */
@RunWith(RobolectricTestRunner.class)
public class OrderManagementActivityTest {
    /**
     * A new stub server for each test, stopped in tearDown.
     */
    private MerchantServer server;
    /**
     * Kept so tearDown can take the activity down; it stays null if a test never reaches open().
     */
    private ActivityController<OrderManagementActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        // Static state outlives a single test, so clearing it here and in tearDown keeps one
        // test's permissions from reaching the next.
        PermissionManager.funPermission = null;
    }

    @After
    public void tearDown() {
        // Pause, stop, destroy follows the order in which Android ends an activity.
        if (screen != null) screen.pause().stop().destroy();
        server.stop();
        PermissionManager.funPermission = null;
    }

    private OrderManagementActivity open() {
        TestApp.loginAsOwner();
        // setup() runs create, start, resume and makes the window visible, so the first load has
        // started when it returns.
        screen = Robolectric.buildActivity(OrderManagementActivity.class).setup();
        OrderManagementActivity a = screen.get();
        // The first page arrives asynchronously; waiting for a non-empty adapter means at least
        // one row is present before any assertion.
        TestApp.idleUntil(() -> !a.orderAdapter.getData().isEmpty());
        return a;
    }

    /** Runs the action and waits for the list that the reload brings. */
    private static List<String> reload(OrderManagementActivity a, View tap) {
        // The wait below only checks for a non-empty list, so without this clear the old list
        // would satisfy it at once and the returned numbers would be stale.
        a.orderAdapter.getData().clear();
        TestApp.click(tap);
        try {
            TestApp.idleUntil(() -> !a.orderAdapter.getData().isEmpty());
        } catch (AssertionError e) {
            // A timeout is reported together with the latest toast, which shows what the screen
            // last told the user instead of a bare wait failure.
            throw new AssertionError("no list; toast: " + toast());
        }
        return a.orderAdapter.getData().stream().map(OrderEntity::getOrderNo).collect(Collectors.toList());
    }

    private static View row(RecyclerView rv, int position) {
        // Forcing an exact 1080 by 8000 pixel measure and layout binds every row that fits into
        // that height, so the view holder lookup finds it; a position past that height gives a
        // null holder and a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The app's toasts carry their text in a custom view. */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A toast whose view is a TextView is read from that view, and any other toast falls back
        // to the text Robolectric records; unlike the helper in the product test, a missing toast
        // is not checked before the fallback.
        return t != null && t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Tests edit the returned objects before open() and then expect the screen to show those
     * edits, as the extra orders in pullUpLoadsTheNextPage do.
     */
    private JsonObject db() throws Exception {
        return TestApp.db(server);
    }

    private JsonObject wallet() throws Exception {
        return db().getAsJsonArray("wallets").get(0).getAsJsonObject();
    }

    @Test
    public void browseAndFilterByStatusDeliveryAndTime() {
        OrderManagementActivity a = open();
        // By default all four orders show, newest order number first.
        assertEquals(Arrays.asList("20261213004", "20261212003", "20261211002", "20261210001"),
                a.orderAdapter.getData().stream().map(OrderEntity::getOrderNo).collect(Collectors.toList()));
        // The counter reads selected over total, so 0/4 means nothing is ticked yet.
        assertEquals("订单数：0/4", a.tvOrderCount.getText().toString());

        // The popup has to be opened before its option views are tapped.
        a.findViewById(R.id.ll_order_status).performClick();
        assertEquals(Arrays.asList("20261120006", "20261101007"), reload(a, a.statusPopup.tvStatusFinished));
        assertEquals("已完成", a.mTvOrderStatus.getText().toString());
        a.findViewById(R.id.ll_distribution).performClick();
        // The delivery filter adds to the status filter: of the two finished orders only
        // 20261120006 is also self delivery.
        assertEquals(Arrays.asList("20261120006"), reload(a, a.distributionPopup.tvDeliverySelf));
        // Both popups go back to "all" so that only the time range below filters the list; these
        // taps are not awaited.
        a.statusPopup.tvStatusAll.performClick();
        a.distributionPopup.tvDeliveryAll.performClick();

        a.findViewById(R.id.ll_order_time).performClick();
        a.timePopup.findViewById(R.id.btn_other_time).performClick();
        // The month argument counts from zero: 11 here is December, which is why the label later
        // reads 12/10~12/11.
        a.datePicker.startPicker.setPicker(2026, 11, 12, 0, 0, 0);
        a.datePicker.endPicker.setPicker(2026, 11, 11, 0, 0, 0);
        TestApp.click(a.datePicker.findViewById(R.id.btnSubmit));
        // A start of 12 Dec after an end of 11 Dec is refused with a toast, and the picker stays
        // open so the user can correct it.
        assertEquals("起始时间必须大于截止时间!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.datePicker.isShowing());
        a.datePicker.startPicker.setPicker(2026, 11, 10, 0, 0, 0);
        // Moving the start to 10 Dec makes the range valid and leaves the two orders paid on those
        // days.
        assertEquals(Arrays.asList("20261211002", "20261210001"), reload(a, a.datePicker.findViewById(R.id.btnSubmit)));
        assertEquals("12/10~12/11", a.mTvOrderTime.getText().toString());
        // The end date is widened to the last second of its day, so orders on 11 Dec still count.
        assertEquals("2026-12-11 23:59:59", a.endTime);

        a.findViewById(R.id.ll_order_time).performClick();
        // The "last year" preset depends on today's date, so the expected bounds are computed here
        // rather than fixed.
        int lastYear = LocalDate.now().getYear() - 1;
        // Row 7 of the time preset list is the one labelled 去年, as the next assertion shows.
        reload(a, row(a.timePopup.findViewById(R.id.rv_order_time), 7));
        assertEquals("去年", a.mTvOrderTime.getText().toString());
        assertEquals(lastYear + "-01-01 00:00:00", a.startTime);
        assertEquals(lastYear + "-12-31 23:59:59", a.endTime);
    }

    @Test
    public void pullUpLoadsTheNextPage() throws Exception {
        JsonArray orders = db().getAsJsonArray("orders");
        // Adds 21 copies (i from 10 to 30) of the first order, for 25 orders in all; i = 10 gives
        // order number 20261110100, paid 2026-11-10, the oldest of the copies.
        for (int i = 10; i < 31; i++) {
            JsonObject o = orders.get(0).getAsJsonObject().deepCopy();
            o.addProperty("orderId", "X" + i);
            o.addProperty("orderNo", "202611" + i + "100");
            o.addProperty("payTime", "2026-11-" + i + " 08:00:00");
            orders.add(o);
        }
        OrderManagementActivity a = open();
        // Only the first page of 20 loads at open, while the counter already shows the total of
        // 25.
        assertEquals(20, a.orderAdapter.getData().size());
        assertEquals("订单数：0/25", a.tvOrderCount.getText().toString());
        TestApp.pullUp(a.mSmartRefreshLayout);
        // Pulling up fetches the remaining 5, and the oldest copy, 20261110100, ends up last at
        // index 24.
        TestApp.idleUntil(() -> a.orderAdapter.getData().size() == 25);
        assertEquals("20261110100", a.orderAdapter.getData().get(24).getOrderNo());
        TestApp.click(a.cbAll);
        // Select all ticks 24 of 25, because one order is left unticked, as in the 3/4 of
        // selectAllAndConfirmShipment.
        assertEquals("订单数：24/25", a.tvOrderCount.getText().toString());
    }

    @Test
    public void amountFilterRefusesInvertedRange() {
        OrderManagementActivity a = open();
        TestApp.click(a.findViewById(R.id.ll_filter));
        a.filterPopup.minAmountEdit.setText("100");
        a.filterPopup.maxAmountEdit.setText("50");
        TestApp.click(a.filterPopup.btnConfirm);
        // A minimum above the maximum is refused with a toast before any reload.
        assertEquals("请输入正确的金额范围!", toast());
        a.filterPopup.minAmountEdit.setText("50");
        a.filterPopup.maxAmountEdit.setText("100");
        assertEquals(Arrays.asList("20261211002", "20261210001"), reload(a, a.filterPopup.btnConfirm));
        // An active amount filter turns the filter label green.
        assertEquals(a.getResources().getColor(R.color.green), a.mTvOrderFilter.getCurrentTextColor());
    }

    @Test
    public void staffWithoutOrderPermissionSeesPlaceholder() throws Exception {
        // Turns off the order permission on the server before the screen loads, so open() sees a
        // staff user without it.
        server.setPermission("order_man", 0);
        OrderManagementActivity a = open();
        // The single row is a placeholder carrying the no-permission tip, not an order.
        assertEquals(1, a.orderAdapter.getData().size());
        assertEquals(View.GONE, a.filterGroup.getVisibility());
        assertEquals("暂无权限", ((TextView) row(a.mRvOrder, 0).findViewById(R.id.tvTip)).getText().toString());
        // The toolbar's right icon is refused with the same no-permission toast.
        TestApp.click(a.findViewById(R.id.toolbarRightIv));
        assertEquals("暂无权限", toast());
    }

    @Test
    public void selectAllAndConfirmShipment() {
        OrderManagementActivity a = open();
        TestApp.click(a.cbAll);
        assertEquals("订单数：3/4", a.tvOrderCount.getText().toString());
        // Row 1 stays unticked after select all; refusedRowsAndSelfPickupNeedScan shows it is the
        // order with an after-sale request.
        assertFalse(a.orderAdapter.getData().get(1).isCheck());
        TestApp.click(a.tvConfirmDelivery);
        // Waits for both the toast and the list shrinking to one row, so the reload after shipping
        // has finished before the remaining order is checked.
        TestApp.idleUntil(() -> "已确认发货".equals(toast()) && a.orderAdapter.getData().size() == 1);
        assertEquals("20261212003", a.orderAdapter.getData().get(0).getOrderNo());
    }

    @Test
    public void refusedRowsAndSelfPickupNeedScan() throws Exception {
        // Changes the first wallet's self-pickup setting on the server before the screen loads.
        wallet().addProperty("selfGetMethod", 1);
        OrderManagementActivity a = open();
        TestApp.click(a.tvConfirmDelivery);
        // Confirming with nothing ticked only shows a toast.
        assertEquals("请至少选择一个订单", toast());
        CheckBox refunding = row(a.mRvOrder, 1).findViewById(R.id.cbOrder);
        TestApp.click(refunding);
        // Ticking the after-sale row is undone at once and explained by a toast.
        assertFalse(refunding.isChecked());
        assertEquals("该订单已发起售后申请，请勿发货", toast());
        TestApp.click(row(a.mRvOrder, 2).findViewById(R.id.cbOrder));
        assertEquals("订单数：1/4", a.tvOrderCount.getText().toString());
        TestApp.click(a.tvConfirmDelivery);
        // Row 2 can be ticked, but a self-pickup order is refused for batch shipping and sent to
        // the scan flow instead.
        assertEquals("自提订单请\"扫码\"进行\"确认发货\"", toast());
    }

    @Test
    public void exportSavesAndOpensTheFile() throws Exception {
        OrderManagementActivity a = open();
        TestApp.click(a.findViewById(R.id.tv_output_order));
        TestApp.idleUntil(() -> "导出成功".equals(toast()));
        // The export goes to order/orders.xls under the app's external files directory.
        File file = new File(a.getExternalFilesDir(null), "order/orders.xls");
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("20261210001"));
        // After saving, the screen fires a view intent so another app can open the file.
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void rowOpensOrderDetailPage() {
        OrderManagementActivity a = open();
        TestApp.click(row(a.mRvOrder, 0));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TargetDetailActivityV4.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("targetUrl");
        // The detail URL is the base URL's mobile page with the access token in the query, then
        // sysBrand, then the order route after the hash.
        assertTrue(url, url.startsWith(AppConfig.getBaseUrl() + "/mobile/index.html?access_token="));
        assertTrue(url, url.endsWith("&sysBrand=android#/order/detail/D4"));
    }

    @Test
    public void scannedOrderCodeOpensOnlyOurOrders() {
        OrderManagementActivity a = open();
        ShadowActivity shadow = shadowOf(a);
        while (shadow.getNextStartedActivityForResult() != null) ;
        TestApp.click(a.findViewById(R.id.iv_scan));
        // Tapping scan first asks for the camera permission with REQUEST_CODE_CAMERA.
        assertEquals(OrderManagementActivity.REQUEST_CODE_CAMERA, shadow.getNextStartedActivityForResult().requestCode);
        // A denied result shows a toast and starts no scanner.
        a.onRequestPermissionsResult(OrderManagementActivity.REQUEST_CODE_CAMERA, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请授予拍照权限", toast());
        assertEquals(null, shadow.getNextStartedActivityForResult());
        // The permission is granted in the shadow as well, so a permission check the activity
        // makes on its own also passes when the granted result arrives.
        shadow.grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(OrderManagementActivity.REQUEST_CODE_CAMERA, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        while (shadow.getNextStartedActivity() != null) ;
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(1112, scan.requestCode);

        String url = AppConfig.getBaseUrl() + "/mobile/index.html#/order/detail/D1";
        // A code for merchant M2 is refused with a toast; M1 is the merchant whose codes are
        // accepted below.
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "{\"type\":\"order_detail\",\"merchantId\":\"M2\",\"url\":\"" + url + "\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请扫描本店铺订单二维码!", toast());
        // Right merchant but a URL on another host starts nothing.
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "{\"type\":\"order_detail\",\"merchantId\":\"M1\",\"url\":\"https://other.example/x\"}"));
        assertEquals(null, shadow.getNextStartedActivity());
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "{\"type\":\"order_detail\",\"merchantId\":\"M1\",\"url\":\"" + url + "\"}"));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(TargetDetailActivityV4.class.getName(), next.getComponent().getClassName());
        // The scanned URL is rebuilt with the current access token and sysBrand inserted before
        // the hash route.
        assertEquals(AppConfig.getBaseUrl() + "/mobile/index.html?access_token=" + ConfigStore.getAccessToken(a) + "&sysBrand=android#/order/detail/D1", next.getStringExtra("targetUrl"));
    }
}
