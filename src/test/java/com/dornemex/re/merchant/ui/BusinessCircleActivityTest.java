/*
 * Drives BusinessCircleActivity under Robolectric against a MerchantServer and checks three
 * things: the voucher tab and the used-voucher tab both fill from the server, the used voucher's
 * amount is read, and its row renders the use time. setUp starts the server and logs in as owner
 * before the activity is built, and tearDown stops the server.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.model.VoucherListEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.MerchantServer;

/** Business circle (remnant, no extras): the store's vouchers and the redeemed ones. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCircleActivityTest {
    private MerchantServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        TestApp.loginAsOwner();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void vouchersAndRedeemedVouchers() {
        BusinessCircleActivity a = Robolectric.buildActivity(BusinessCircleActivity.class).setup().get();
        // Both tabs load asynchronously, so the test waits until the voucher tab holds two items
        // and the used tab holds one before reading either list.
        TestApp.idleUntil(() -> a.voucherTabView.controller.getItems().size() == 2 && a.usedVoucherTabView.controller.getItems().size() == 1);
        VoucherListEntity.VoucherEntity used = (VoucherListEntity.VoucherEntity) a.usedVoucherTabView.controller.getItems().get(0);
        assertEquals("20", used.amount);
        ListView list = a.usedVoucherTabView.findViewById(R.id.lst_default_list);
        // A ListView with headers or footers wraps its adapter in HeaderViewListAdapter.
        // Unwrapping it keeps position 0 on the first voucher row rather than on a header.
        ListAdapter adapter = list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        TextView usedTime = adapter.getView(0, null, list).findViewById(R.id.tv_used_time);
        assertEquals("使用时间：2026-12-01 10:00:00", usedTime.getText().toString());
    }
}
