/*
 * Tests the message centre and its category lists with the owner logged in on the stub server.
 * centre builds the centre from a given intent and waits for its five categories, and open taps a
 * category row and builds MessageListActivity from the started intent. row forces a layout so view
 * holders exist, and text reads a child TextView of a row. The cases check the bell entry point
 * with unread counts, a category's message content and links, that reading a category clears its
 * count, a custom-scheme link, and the retry page shown when the server is down.
 */
package com.dornemex.re.merchant.improve.message.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.myorder.view.OrderManagementActivity;
import com.dornemex.re.merchant.ui.TargetDetailActivityV4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.MerchantServer;

/** The message centre from the bell, a category's messages, marking them read. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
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

    /**
     * A RecyclerView creates view holders only during layout, so it is measured and laid out at an
     * exact 1080 by 6000 size first. A position that does not fit in that height would have no
     * holder.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static MessageCenterActivity centre(Intent intent) {
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        // The centre is ready once its adapter holds 5 categories.
        TestApp.idleUntil(() -> centre.messageAdapter.getItemCount() == 5);
        return centre;
    }

    /** Opens a category of the centre; returns its list once the first page is shown. */
    private static MessageListActivity open(MessageCenterActivity centre, int position, int rows) {
        TestApp.click(row(centre.mRvMessageCenter, position));
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        TestApp.idleUntil(() -> list.mAdapter.getItemCount() == rows);
        return list;
    }

    @Test
    public void bellOpensTheCategoriesWithUnreadCounts() {
        OrderManagementActivity orders = Robolectric.buildActivity(OrderManagementActivity.class).setup().get();
        // The bell on the order management screen opens the centre, and its intent is used to
        // build it.
        TestApp.click(orders.findViewById(R.id.fl_message));
        MessageCenterActivity centre = centre(shadowOf(orders).getNextStartedActivity());
        // Category 2 is the order one with 2 unread messages. Category 0, the system one, shows no
        // count view at all.
        View order = row(centre.mRvMessageCenter, 2);
        assertEquals("订单通知", text(order, R.id.tv_message_type));
        assertEquals("新订单提醒", text(order, R.id.tv_message_title));
        assertEquals("2026-12-11 18:40:00", text(order, R.id.tv_message_time));
        assertEquals("2", text(order, R.id.tv_message_count));
        View system = row(centre.mRvMessageCenter, 0);
        assertEquals("系统消息", text(system, R.id.tv_message_type));
        assertEquals(View.GONE, system.findViewById(R.id.tv_message_count).getVisibility());
    }

    @Test
    public void categoryListsItsMessagesAndMarksThemRead() {
        MessageCenterActivity centre = centre(new Intent());
        MessageListActivity list = open(centre, 2, 2);
        assertEquals("订单通知", list.toolbarTitle.getText().toString());
        View newest = row(list.mRvMessageList, 0);
        assertEquals("新订单提醒", text(newest, R.id.tv_message_title));
        assertEquals("20261211002", text(newest, R.id.tv_message_content));
        assertEquals("顾客将到店自提。", text(newest, R.id.tv_remark));
        // Each message row holds its own nested list of key-value lines, and row lays out that
        // inner RecyclerView the same way.
        View extra = row((RecyclerView) newest.findViewById(R.id.rv_additional_msg), 0);
        assertEquals("金额:", text(extra, R.id.tv_message_key));
        assertEquals("¥59.80", text(extra, R.id.tv_message_value));

        // Viewing the message opens the in-app web page whose targetUrl ends with the order detail
        // route.
        TestApp.click(newest.findViewById(R.id.tv_check_message));
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(TargetDetailActivityV4.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("targetUrl").endsWith("#/order/detail/D2"));

        // Reopening the centre after the list was shown must hide the order count, since the
        // messages are now marked read.
        MessageCenterActivity again = centre(new Intent());
        assertEquals(View.GONE, row(again.mRvMessageCenter, 2).findViewById(R.id.tv_message_count).getVisibility());
    }

    @Test
    public void merchantLinkOpensTheAppScreen() {
        // Category 4 has one message, whose link uses the merchant scheme and is opened as a plain
        // ACTION_VIEW intent.
        MessageListActivity list = open(centre(new Intent()), 4, 1);
        TestApp.click(row(list.mRvMessageList, 0).findViewById(R.id.tv_check_message));
        Intent link = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("merchant://store_setting", link.getDataString());
    }

    @Test
    public void failedLoadShowsTheRetryPage() throws Exception {
        MessageCenterActivity centre = centre(new Intent());
        TestApp.click(row(centre.mRvMessageCenter, 2));
        // The list's intent is taken while the server is still running. Stopping the server before
        // building the list makes its first load fail.
        Intent intent = shadowOf(centre).getNextStartedActivity();
        server.stop();
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        TestApp.idleUntil(() -> shows(list.getWindow().getDecorView(), "加载失败，点击重试"));
        // A new server is started so tearDown has a running instance to stop.
        server = TestApp.startServer();
    }

    /**
     * Depth-first search for a TextView with exactly this text. A matching view that is not shown
     * returns false for itself, but its siblings are still searched, so a hidden copy cannot mask
     * a visible one.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
