/*
 * Opens LimitProductListActivity for the seed's limited coupon Q2 after the owner logs in, and
 * checks how its two products are listed.
 */
package com.dornemex.re.merchant.improve.coupon.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.MerchantServer;

/** The products a limited coupon may be used on. */
@RunWith(RobolectricTestRunner.class)
public class LimitProductListActivityTest {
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
    public void listsTheCouponsProducts() {
        // Login comes first because the list is fetched with the stored login.
        TestApp.loginAsOwner();
        LimitProductListActivity activity = Robolectric.buildActivity(LimitProductListActivity.class,
                new Intent().putExtra("merchantCouponId", "Q2")).setup().get();
        // The fetch is asynchronous, so the test waits for both rows before reading them.
        TestApp.idleUntil(() -> activity.rv.getAdapter().getItemCount() == 2);
        // The name row joins the product name and its spec.
        assertEquals("坚果礼盒 坚果礼盒 750g", CouponListActivityTest.text(CouponListActivityTest.row(activity.rv, 0), R.id.tvName));
        assertEquals("¥ 128.0", CouponListActivityTest.text(CouponListActivityTest.row(activity.rv, 0), R.id.tvPrice));
        assertEquals("薯片 薯片 原味 104g", CouponListActivityTest.text(CouponListActivityTest.row(activity.rv, 1), R.id.tvName));
    }
}
