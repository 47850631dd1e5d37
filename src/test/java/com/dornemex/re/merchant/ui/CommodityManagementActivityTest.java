/*
 * Checks CommodityManagementActivity's two product tabs. The first tab's four rows appear in a
 * fixed name order, the second tab's stock label is read, and tapping a row's pin area moves that
 * product to the top. rows() and row() render rows straight from each tab's ListView adapter, so
 * no scrolling or layout is needed to read any position.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.model.ProductListEntity;
import com.dornemex.re.merchant.widget.CommodityManagementTabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.MerchantServer;

/** The old product management tabs (orphan, no extras): on sale pinned first then by stock, warehouse, pin a product. */
@RunWith(RobolectricTestRunner.class)
public class CommodityManagementActivityTest {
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

    private static ListAdapter rows(CommodityManagementTabView tab) {
        ListAdapter adapter = ((ListView) tab.contentView.findViewById(R.id.lst_default_list)).getAdapter();
        // Headers make ListView wrap its adapter. Unwrapping keeps index i on the i-th product
        // rather than on a header.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static View row(CommodityManagementTabView tab, int i) {
        // Passing null as convertView makes the adapter build a fresh row on each call, so a row
        // already returned is never rebound by a later call.
        return rows(tab).getView(i, null, tab.contentView.findViewById(R.id.lst_default_list));
    }

    @Test
    public void productsByTabAndPinning() {
        CommodityManagementActivity a = Robolectric.buildActivity(CommodityManagementActivity.class).setup().get();
        TestApp.idleUntil(() -> a.firstTabView.listHelper.getItems().size() == 4 && a.secondTabView.listHelper.getItems().size() == 2);
        String[] onSale = {"薯片", "洗衣液", "坚果礼盒", "矿泉水"};
        for (int i = 0; i < onSale.length; i++) {
            assertEquals(onSale[i], ((TextView) row(a.firstTabView, i).findViewById(R.id.tv_prod_name)).getText().toString());
        }
        assertEquals("库存:200", ((TextView) row(a.secondTabView, 1).findViewById(R.id.tv_left_count)).getText().toString());

        TestApp.click(row(a.firstTabView, 1).findViewById(R.id.lyt_placed_at));
        // The pin tap on the second row is answered asynchronously. The wait ends when the first
        // item's isTop is "1", meaning the pinned product now sorts first; its row then shows
        // lyt_already in place of lyt_placed_at.
        TestApp.idleUntil(() -> "1".equals(((ProductListEntity.ProductEntity) a.firstTabView.listHelper.getItems().get(0)).isTop));
        assertEquals(View.VISIBLE, row(a.firstTabView, 0).findViewById(R.id.lyt_already).getVisibility());
        assertEquals(View.GONE, row(a.firstTabView, 0).findViewById(R.id.lyt_placed_at).getVisibility());
    }
}
