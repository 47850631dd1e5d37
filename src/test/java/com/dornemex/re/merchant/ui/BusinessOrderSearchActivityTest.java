/*
 * Exercises BusinessOrderSearchActivity. Typing a keyword into searchEt fills a RecyclerView
 * adapter from the server, each row offers a confirm-shipment button, and the clear icon empties
 * the results. setUp starts the server and logs in, then open() builds the activity and keeps its
 * controller. tearDown pauses, stops and destroys that controller before stopping the server, so
 * every test must call open() first.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.myorder.bean.OrderEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.MerchantServer;

/** Live order search from Tab1's search icon, per-row shipment. */
@RunWith(RobolectricTestRunner.class)
public class BusinessOrderSearchActivityTest {
    private MerchantServer server;
    /**
     * Set by open(). tearDown drives it through pause, stop and destroy.
     */
    private ActivityController<BusinessOrderSearchActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        TestApp.loginAsOwner();
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        server.stop();
    }

    private BusinessOrderSearchActivity open() {
        screen = Robolectric.buildActivity(BusinessOrderSearchActivity.class).setup();
        return screen.get();
    }

    private static void search(BusinessOrderSearchActivity a, String keyword) {
        // Clearing first lets the non-empty wait below tell this search's results from the
        // previous one's. Without it, a second search would return at once with stale rows.
        a.adapter.getData().clear();
        a.searchEt.setText(keyword);
        TestApp.idleUntil(() -> !a.adapter.getData().isEmpty());
    }

    private static View row(RecyclerView rv, int position) {
        // The list is measured and laid out at a fixed 1080 by 8000 pixel size so that the
        // RecyclerView binds view holders. findViewHolderForAdapterPosition only returns a holder
        // for a position that has been laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchAndConfirmSelfPickupOrder() {
        BusinessOrderSearchActivity a = open();
        search(a, "王五");
        assertEquals(1, a.adapter.getData().size());
        assertEquals("20261211002", text(row(a.rv, 0), R.id.tvOrderNo));
        TestApp.click(row(a.rv, 0).findViewById(R.id.tvConfirm));
        // The confirm tap is answered asynchronously. The wait ends when the adapter's first order
        // reports status 2, after which its row shows the awaiting-receipt status and no longer
        // has a tvConfirm view.
        TestApp.idleUntil(() -> a.adapter.getData().get(0).getStatus() == 2);
        assertEquals("待收货", text(row(a.rv, 0), R.id.tvStatus));
        assertEquals(null, row(a.rv, 0).findViewById(R.id.tvConfirm));
        TestApp.click(row(a.rv, 0));
        // Tapping the row starts an activity whose targetUrl extra ends with the order-detail
        // route for this order.
        String url = shadowOf(a).getNextStartedActivity().getStringExtra("targetUrl");
        assertTrue(url, url.endsWith("&sysBrand=android#/order/detail/D2"));
    }

    @Test
    public void refundingRowEmptyResultAndClear() {
        BusinessOrderSearchActivity a = open();
        search(a, "赵六");
        // This order already has an after-sales request, so the confirm tap only shows a toast and
        // the order's status stays 0. The toast is read right after the click, with no wait.
        TestApp.click(row(a.rv, 0).findViewById(R.id.tvConfirm));
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("该订单已发起售后申请，请勿发货", ((TextView) toast.getView()).getText().toString());
        assertEquals(0, a.adapter.getData().get(0).getStatus());

        search(a, "不存在的订单");
        // A search with no match still leaves one entry: a placeholder of view type 0 that renders
        // the empty-data tip. That is why search()'s non-empty wait also ends for this keyword.
        OrderEntity placeholder = a.adapter.getData().get(0);
        assertEquals(0, placeholder.getViewType());
        assertEquals("暂无数据", text(row(a.rv, 0), R.id.tvTip));

        // The clear icon's effect is checked straight after the click, with no wait.
        TestApp.click(a.ivClear);
        assertTrue(a.adapter.getData().isEmpty());
    }
}
