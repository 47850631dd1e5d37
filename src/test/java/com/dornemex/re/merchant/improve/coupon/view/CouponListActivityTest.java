/*
 * Checks CouponListActivity's status tabs against the seed: how a coupon row is shown, opening a
 * limited coupon's products, delete with cancel and confirm, and retrying a failed load-more. It
 * also holds static helpers (row, toast, text) that the other coupon tests in this package use.
 * Each tab's list is found through its ViewPager fragment tag, and rows are read only after row()
 * has laid out the list.
 */
package com.dornemex.re.merchant.improve.coupon.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.MerchantServer;

/** The coupon tabs, deleting a coupon, a limited coupon's products. */
@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest {
    private MerchantServer server;
    private CouponListActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        TestApp.loginAsOwner();
        activity = Robolectric.buildActivity(CouponListActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Without an explicit measure and layout, the RecyclerView binds no holders and
     * findViewHolderForAdapterPosition returns null; 6000 px tall leaves room for a page of rows.
     */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the last toast, also when the app shows it as a toast with its own text view (ToastHelper). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Null when no toast has been shown since the last reset; a toast whose view is itself a
        // TextView is read from that view, any other from Robolectric's record of the text.
        return t == null ? null : t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Tab positions as the tests use them: 0 usable (shown first), 1 not started, 2 finished, 3
     * expired.
     */
    private RecyclerView tab(int index) {
        return ((CouponListFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.myViewPager + ":" + index)).rv;
    }

    private View firstCoupon(int index) {
        // Loading is asynchronous, and a row without tvName is taken as not yet a coupon, so the
        // wait lasts until row 0 has one.
        TestApp.idleUntil(() -> tab(index) != null && tab(index).getAdapter().getItemCount() > 0 && row(tab(index), 0).findViewById(R.id.tvName) != null);
        return row(tab(index), 0);
    }

    @Test
    public void tabsShowCouponsByStatus() {
        View usable = firstCoupon(0);
        assertEquals("10", text(usable, R.id.tvMoney));
        assertEquals("满50减10", text(usable, R.id.tvName));
        assertEquals("全店通用 | 满50元可用", text(usable, R.id.tvDesc));
        assertEquals("2026-01-01 00:00~2099-12-31 23:59", text(usable, R.id.tvUseTime));
        assertEquals("77", text(usable, R.id.tvLeftCount));
        assertEquals("已使用张数:  12", text(usable, R.id.tvHasUse));
        // The seed has exactly one usable coupon.
        assertEquals(1, tab(0).getAdapter().getItemCount());

        TestApp.click(activity.findViewById(R.id.tvExpired));
        assertEquals("开业满30减8", text(firstCoupon(3), R.id.tvName));
        TestApp.click(activity.findViewById(R.id.tvFinished));
        assertEquals("满100减20", text(firstCoupon(2), R.id.tvName));
    }

    @Test
    public void limitedCouponOpensItsProducts() {
        TestApp.click(activity.findViewById(R.id.tvNotStarted));
        View limited = firstCoupon(1);
        assertEquals("限用商品 | 满0元可用", text(limited, R.id.tvDesc));
        TestApp.click(limited.findViewById(R.id.tvDesc));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LimitProductListActivity.class.getName(), next.getComponent().getClassName());
        // Q2 is the seed's limited coupon; its id travels as the extra that
        // LimitProductListActivity reads.
        assertEquals("Q2", next.getStringExtra("merchantCouponId"));
    }

    @Test
    public void deleteAfterConfirmRemovesTheCoupon() {
        TestApp.click(firstCoupon(0).findViewById(R.id.tvDelete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling must leave the coupon in place, so the delete is tapped again before
        // confirming.
        TestApp.click(dialog.findViewById(R.id.btn_select_time_cancel));
        TestApp.click(firstCoupon(0).findViewById(R.id.tvDelete));
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_time_sure));
        TestApp.idleUntil(() -> "删除成功".equals(toast()));
        // After the delete, row 0 loses its tvName; the count below stays 1 because that row now
        // fills the emptied list.
        TestApp.idleUntil(() -> row(tab(0), 0).findViewById(R.id.tvName) == null);
        assertEquals(1, tab(0).getAdapter().getItemCount());
    }

    @Test
    public void loadMoreAfterAFailedOneAsksForTheSamePage() throws Exception {
        JsonArray coupons = TestApp.db(server).getAsJsonArray("coupons");
        // Adds 24 copies, X10 to X33, each with its own name and start time.
        for (int i = 10; i < 34; i++) {
            JsonObject c = coupons.get(0).getAsJsonObject().deepCopy();
            c.addProperty("id", "X" + i);
            c.addProperty("couponName", "满" + i + "减1");
            c.addProperty("canuseStartTime", "2025-12-01 00:" + i + ":00");
            coupons.add(c);
        }
        // Rebuilt so the first load sees the added records; the screen from setUp loaded before
        // them.
        activity = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        firstCoupon(0);
        CouponListFragment list = (CouponListFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.myViewPager + ":0");
        // The first page holds 10 of the 25 usable coupons.
        assertEquals(10, tab(0).getAdapter().getItemCount());
        // The load-more footer is the refresh layout's last child, and its text shows the load
        // state.
        TextView footer = (TextView) list.smartRefresh.getChildAt(list.smartRefresh.getChildCount() - 1);
        // With the server down, the first pull fails: the footer shows loading, then returns to
        // its pull prompt.
        server.stop();
        TestApp.pullUp(list.smartRefresh);
        assertEquals("正在加载...", footer.getText().toString());
        TestApp.idleUntil(() -> "上拉加载更多".equals(footer.getText().toString()));
        server.start();
        TestApp.pullUp(list.smartRefresh);
        TestApp.idleUntil(() -> tab(0).getAdapter().getItemCount() > 10);
        // 20 rows with X24 at row 10 mean the retry fetched the second page rather than skipping
        // past it.
        assertEquals(20, tab(0).getAdapter().getItemCount());
        assertEquals("满50减10", text(row(tab(0), 0), R.id.tvName));
        assertEquals("满24减1", text(row(tab(0), 10), R.id.tvName));
    }
}
