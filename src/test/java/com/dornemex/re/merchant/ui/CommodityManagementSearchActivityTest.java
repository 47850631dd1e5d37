/*
 * Tests CommodityManagementSearchActivity, opened with the fromSearch extra. It filters products
 * by the name typed into et_fuzzy and lists them through a ProductListAdapter2. One test types a
 * name, checks the single match's row and the detail screen it opens, then types a name with no
 * match to reach the empty view. The other adds an off-shelf copy of a product to the server's
 * data before opening, so one search returns an on-sale row and an off-shelf row. Each test logs
 * in itself, after any data change.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.ui.adapter.ProductListAdapter2;
import stubserver.MerchantServer;

/** Search products by name from Tab2's search icon. */
@RunWith(RobolectricTestRunner.class)
public class CommodityManagementSearchActivityTest {
    private MerchantServer server;

    @Before
    public void setUp() throws Exception {
        // Login is left to each test, so that a test can edit the server's product data first.
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ProductListAdapter2 adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        // Casts the unwrapped adapter to ProductListAdapter2. Any other adapter type throws
        // ClassCastException here.
        return (ProductListAdapter2) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    @Test
    public void typedNameListsMatchingProductsAndOpensOne() {
        TestApp.loginAsOwner();
        Intent intent = new Intent().putExtra("fromSearch", true);
        CommodityManagementSearchActivity activity = Robolectric.buildActivity(CommodityManagementSearchActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_fuzzy)).setText("薯片");
        ListView list = activity.findViewById(R.id.lst_default_list);
        // The adapter is only present once results arrive. The null check must come first, because
        // with no adapter adapter(list) returns null and getCount would throw.
        TestApp.idleUntil(() -> list.getAdapter() != null && adapter(list).getCount() == 1);
        View row = adapter(list).getView(0, null, list);
        assertEquals("薯片", ((TextView) row.findViewById(R.id.tv_prod_name)).getText().toString());
        assertEquals("库存:60", ((TextView) row.findViewById(R.id.tv_left_count)).getText().toString());
        // Rows in the search results render with lyt_bottom_bar gone.
        assertEquals(View.GONE, row.findViewById(R.id.lyt_bottom_bar).getVisibility());
        TestApp.click(row.findViewById(R.id.lyt_parent));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Tapping lyt_parent starts a detail screen whose targetUrl ends with type=1 and the
        // matched product's shelf id S4.
        assertTrue(next.getStringExtra("targetUrl").endsWith("&type=1#/merchandise/detail/S4"));

        ((EditText) activity.findViewById(R.id.et_fuzzy)).setText("牛奶");
        // Typing a second name replaces the results. The wait needs both a zero count and a shown
        // empty view before the empty text is read.
        TestApp.idleUntil(() -> adapter(list).getCount() == 0
                && activity.findViewById(R.id.tv_default_empty).isShown());
        assertEquals("未找到相关商品", ((TextView) activity.findViewById(R.id.tv_default_empty)).getText().toString());
    }

    @Test
    public void unlistedProductBelowAnOnSaleOneShowsItsPrice() throws Exception {
        JsonArray products = TestApp.db(server).getAsJsonArray("products");
        // deepCopy leaves the first product untouched. The copy gets its own id and shelf id, a
        // name that still contains the search word, and status -1.
        JsonObject off = products.get(0).getAsJsonObject().deepCopy();
        off.addProperty("id", "G9");
        off.addProperty("ebuyProductShelfId", "S9");
        off.addProperty("prodName", "薯片 大包");
        off.addProperty("status", -1);
        products.add(off);
        TestApp.loginAsOwner();
        Intent intent = new Intent().putExtra("fromSearch", true);
        CommodityManagementSearchActivity activity = Robolectric.buildActivity(CommodityManagementSearchActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_fuzzy)).setText("薯片");
        ListView list = activity.findViewById(R.id.lst_default_list);
        // The copy and its source both match the search word, giving two rows.
        TestApp.idleUntil(() -> list.getAdapter() != null && adapter(list).getCount() == 2);
        View onSale = adapter(list).getView(0, null, list);
        assertEquals(View.GONE, onSale.findViewById(R.id.v_money).getVisibility());
        // Row 0 is passed back as convertView, so the adapter rebinds a used on-sale row as the
        // off-shelf one. The asserts show v_money switches from gone to visible while
        // lyt_bottom_bar stays gone.
        View row = adapter(list).getView(1, onSale, list);
        assertEquals("薯片 大包", ((TextView) row.findViewById(R.id.tv_prod_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.lyt_bottom_bar).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.v_money).getVisibility());
    }
}
