/*
 * Robolectric tests of the product management screen against a stub merchant server started for
 * each test. setUp logs in as the owner and builds the activity once per test; its fragments list
 * holds the on-sale tab at index 0, the warehouse tab at 1 and the promotion tab at 2. showTab()
 * taps a tab and waits until that fragment's adapter exists and has data, row() forces a layout so
 * rows can be found, and nextH5Url() takes the next started intent, checks it targets the H5
 * detail activity and returns its URL. Toasts and started intents are read after each tap to check
 * pinning, recommending, sharing, adding and opening products.
 */
package com.dornemex.re.merchant.improve.productmanage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.coupon.bean.Product;
import com.dornemex.re.merchant.ui.TargetDetailActivityV4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.MerchantServer;

/** Browse the product tabs, pin / recommend, share, add and open a product (Tab2). */
@RunWith(RobolectricTestRunner.class)
public class ProductManageListActivityTest {
    private MerchantServer server;
    private ActivityController<ProductManageListActivity> controller;
    private ProductManageListActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        TestApp.loginAsOwner();
        // setup() runs the full lifecycle, so the on-sale tab starts loading before any test body
        // runs.
        controller = Robolectric.buildActivity(ProductManageListActivity.class, new Intent()).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The text of the last toast, also when the app shows it as a toast with its own text view (ToastHelper). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown, which the share test relies on after
        // ShadowToast.reset().
        return t == null ? null : t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static View row(RecyclerView rv, int position) {
        // Measuring and laying out at 1080 by 6000 pixels binds the rows that fit, so the holder
        // lookup returns them; a position beyond that height gives null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Collects product ids, in adapter order, despite the helper's name.
     */
    private static List<String> names(ProductManageListFragment fragment) {
        List<String> names = new ArrayList<>();
        for (Product p : fragment.getAdapter().getData()) names.add(p.getProductId());
        return names;
    }

    private ProductManageListFragment showTab(int index, View tab) {
        TestApp.click(tab);
        ProductManageListFragment fragment = activity.fragments.get(index);
        // The adapter stays null until the tab's fragment has created its view, so both conditions
        // are checked.
        TestApp.idleUntil(() -> fragment.getAdapter() != null && !fragment.getAdapter().getData().isEmpty());
        return fragment;
    }

    private String nextH5Url() {
        // Consumes the intent, so each call reads the next start in order.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TargetDetailActivityV4.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("targetUrl");
    }

    @Test
    public void tabsListOnSaleWarehouseAndPromotionProducts() {
        ProductManageListFragment onSale = activity.fragments.get(0);
        TestApp.idleUntil(() -> !onSale.getAdapter().getData().isEmpty());
        // Default order on the on-sale tab, with the pinned G4 first.
        assertEquals("[G4, G3, G1, G2]", names(onSale).toString());
        View first = row(onSale.rv, 0);
        assertEquals("销量95", ((TextView) first.findViewById(R.id.tvSales)).getText().toString());
        assertEquals("库存60", ((TextView) first.findViewById(R.id.tvStock)).getText().toString());
        assertEquals("已置顶", ((TextView) first.findViewById(R.id.tvTopProduct)).getText().toString());

        TestApp.click(activity.tvSort);
        // Row 5 of the sort popup is sales descending, as the label check below confirms.
        TestApp.click(row(activity.sortPopup.getContentView().findViewById(R.id.recyclerView), 5));
        assertEquals("销量倒序", activity.tvSort.getText().toString());
        // After sorting by sales, G2 moves up to second and G3 to last.
        TestApp.idleUntil(() -> names(onSale).toString().equals("[G4, G2, G1, G3]"));

        ProductManageListFragment warehouse = showTab(1, activity.tvInWarehouse);
        assertEquals("[G6, G5]", names(warehouse).toString());
        assertEquals("已下架", ((TextView) row(warehouse.rv, 0).findViewById(R.id.tvStatusTag)).getText().toString());
        ProductManageListFragment promotion = showTab(2, activity.tvCheapSale);
        assertEquals("[G4, G3]", names(promotion).toString());
        // Promotion rows show the promotion price in their own format, with a space after the
        // currency sign.
        assertEquals("¥ 7.50", ((TextView) row(promotion.rv, 0).findViewById(R.id.tvPriceBottom)).getText().toString());
        assertEquals("未开始", ((TextView) row(promotion.rv, 0).findViewById(R.id.tvStatusTag)).getText().toString());
        assertEquals("秒杀中", ((TextView) row(promotion.rv, 1).findViewById(R.id.tvStatusTag)).getText().toString());
    }

    @Test
    public void pinAndRecommendAreSavedAndReloaded() {
        ProductManageListFragment onSale = activity.fragments.get(0);
        TestApp.idleUntil(() -> !onSale.getAdapter().getData().isEmpty());
        // Row 2 is G1 in the default order [G4, G3, G1, G2].
        TestApp.click(row(onSale.rv, 2).findViewById(R.id.rlTopProduct));
        TestApp.idleUntil(() -> "置顶成功".equals(toast()));
        TestApp.click(row(onSale.rv, 2).findViewById(R.id.rlRecomendProduct));
        // G1 starts out recommended, so the tap cancels it and the label turns back to 推荐.
        TestApp.idleUntil(() -> "取消推荐成功".equals(toast()));
        assertEquals("推荐", ((TextView) row(onSale.rv, 2).findViewById(R.id.tvRecomendProduct)).getText().toString());

        // Pausing and resuming is expected to reload the list, where the new pin puts G1 first.
        controller.pause().resume();
        TestApp.idleUntil(() -> names(onSale).indexOf("G1") == 0);
        assertEquals("已置顶", ((TextView) row(onSale.rv, 0).findViewById(R.id.tvTopProduct)).getText().toString());
        assertEquals(0, onSale.getAdapter().getData().get(0).getIsRecommend());
    }

    @Test
    public void shareHandsTheCardToWeChatWhichIsMissing() {
        ProductManageListFragment onSale = activity.fragments.get(0);
        TestApp.idleUntil(() -> !onSale.getAdapter().getData().isEmpty());
        // Clears earlier toasts so the null check below means the share tap showed none.
        ShadowToast.reset();
        TestApp.click(row(onSale.rv, 0).findViewById(R.id.rl_share));
        assertNotNull(onSale.getAdapter().wxApi);
        // The share builds a WeChat API client, but WeChat is not installed under Robolectric, so
        // nothing is started, no toast appears and the screen stays open.
        assertFalse(onSale.getAdapter().wxApi.isWXAppInstalled());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void addButtonAndRowsOpenTheProductPages() {
        ProductManageListFragment onSale = activity.fragments.get(0);
        TestApp.idleUntil(() -> !onSale.getAdapter().getData().isEmpty());
        TestApp.click(activity.ivAddProduct);
        String add = nextH5Url();
        // The add button opens the H5 add page with an access token in the query.
        assertTrue(add, add.contains("/mobile/index.html?access_token=") && add.endsWith("#/merchandise/add"));

        TestApp.click(row(onSale.rv, 2));
        // Row 2 (G1) opens its detail route with type=1 in the query.
        assertTrue(nextH5Url().endsWith("&type=1#/merchandise/detail/S1"));
        ProductManageListFragment promotion = showTab(2, activity.tvCheapSale);
        TestApp.click(row(promotion.rv, 0));
        // A promotion row opens the promotion route for G4.
        assertTrue(nextH5Url().endsWith("#/merchandise/promotion/G4/L2"));
    }

    @Test
    public void emptyCategoryOffersAddAfterTheFreightCheck() {
        ProductManageListFragment promotion = showTab(2, activity.tvCheapSale);
        // The category popup needs its adapter, which is set once the categories have loaded.
        TestApp.idleUntil(() -> activity.typeAdapter != null);
        TestApp.click(activity.tvByType);
        RecyclerView types = activity.typePopup.getContentView().findViewById(R.id.recyclerView);
        // The arrow on row 1 expands that group, so row 3 is a child category.
        TestApp.click(row(types, 1).findViewById(R.id.iv_arrow));
        TestApp.click(row(types, 3));
        assertEquals("酒水饮料", activity.tvByType.getText().toString());
        // The chosen category has no promoted products, so the list empties and the add button
        // hides.
        TestApp.idleUntil(() -> promotion.getAdapter().getData().isEmpty());
        assertEquals(View.GONE, activity.ivAddProduct.getVisibility());

        // The empty list shows a single placeholder row carrying its own add button.
        View empty = row(promotion.rv, 0);
        assertEquals("您的商品暂无促销哦~", ((TextView) empty.findViewById(R.id.tvTip)).getText().toString());
        TestApp.click(empty.findViewById(R.id.btnAddProduct));
        // The start is awaited rather than read at once, because it comes asynchronously after the
        // tap.
        TestApp.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(nextH5Url().endsWith("#/merchandise/add"));
    }
}
