/*
 * A Robolectric test of the settlement order screen against a stub merchant server. It opens the
 * screen on the settled tab through the position extra, checks that list and a row's amount text,
 * then switches to the waiting tab and checks that list.
 */
package com.dornemex.re.merchant.improve.order.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.myorder.bean.OrderEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.MerchantServer;

/** Settlement orders, settled (position 1) and waiting (position 0). */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    /**
     * A fresh stub server per test, stopped in tearDown.
     */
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
    public void settledTabListsSettledOrdersAndWaitingTabTheOthers() {
        TestApp.loginAsOwner();
        // Position 1 opens the settled tab first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("position", 1);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_order);
        // Rows arrive asynchronously, so the wait is on the adapter count.
        TestApp.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("20261120006", ((OrderEntity) list.getAdapter().getItem(0)).getOrderNo());
        // Passing a null convertView makes the adapter build a fresh row, so the formatted amount
        // can be read without any layout.
        TextView amount = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_order_amount);
        assertEquals("¥198.00", amount.getText().toString());

        TestApp.click(activity.findViewById(R.id.tv_order_tab_wait));
        // The waiting tab replaces the list with the other five orders.
        TestApp.idleUntil(() -> list.getAdapter().getCount() == 5);
        assertEquals("20261210001", ((OrderEntity) list.getAdapter().getItem(0)).getOrderNo());
    }
}
