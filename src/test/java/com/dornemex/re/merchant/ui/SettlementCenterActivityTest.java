/*
 * Tests the settlement centre tab against the stub server: the figures it shows, the pages its
 * entries start, and the gates that show a popup instead of a page. The gates checked are the pay
 * password, the store audit and the channel. start logs in, resets the static MerchantCheckManager
 * statuses, gives the activity a plain parent and waits for the available amount. open also waits
 * until the password and channel statuses leave -1, which the waits treat as not yet fetched. A
 * gated tap shows up as no started intent plus a showing PopupWindow.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.order.view.OrderActivity;
import com.dornemex.re.merchant.improve.wallet.view.MyBankCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.popup.MerchantAuditFailPopup;
import ebuy.merchant.api.MerchantCheckManager;
import stubserver.MerchantServer;

/** The settlement centre tab, its entries and the gates in front of them; the password page from the password gate. */
@RunWith(RobolectricTestRunner.class)
public class SettlementCenterActivityTest {
    private MerchantServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Use open before tapping gated entries, so the gates see fetched statuses rather than the
     * reset ones.
     */
    private SettlementCenterActivity open() {
        SettlementCenterActivity activity = start();
        TestApp.idleUntil(() -> MerchantCheckManager.passwordSettingStatus != -1 && MerchantCheckManager.merchantChannelStatus != -1);
        return activity;
    }

    private SettlementCenterActivity start() {
        TestApp.loginAsOwner();
        // The reset comes after login and before the activity is built, so only this activity's
        // fetches fill the statuses.
        MerchantCheckManager.resetStatuses();
        ActivityController<SettlementCenterActivity> controller = Robolectric.buildActivity(SettlementCenterActivity.class);
        // the tab frame (MainTabActivityV3) hosts it; its popups dim the parent's window
        shadowOf(controller.get()).setParent(Robolectric.buildActivity(Activity.class).setup().get());
        // The available amount text appearing is taken as the sign that the overview request has
        // answered.
        SettlementCenterActivity activity = controller.setup().get();
        TestApp.idleUntil(() -> !text(activity, R.id.tv_available_amount).isEmpty());
        return activity;
    }

    private static String text(SettlementCenterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the next started intent, or null when the tap started nothing, which is how the
     * gated tests detect a popup in place of a page.
     */
    private static Intent tap(SettlementCenterActivity activity, int id) {
        TestApp.click(activity.findViewById(id));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void overviewShowsTheStoreFiguresAndEntriesOpenTheirPages() {
        SettlementCenterActivity activity = open();
        assertEquals("1280.50", text(activity, R.id.tv_available_amount));
        assertEquals("共7笔订单", text(activity, R.id.tv_orders_total));
        assertEquals("237.20", text(activity, R.id.tv_wait_settlement_amount));
        assertEquals("227.90", text(activity, R.id.tv_already_settlement_amount));
        assertEquals("已绑定", text(activity, R.id.tv_is_bank_bind));
        assertEquals("462", text(activity, R.id.tvIntegralCount));
        assertEquals("累计获得积分", text(activity, R.id.tvIntegralTag));

        // Web entries carry a targetUrl of the mobile index page with an access_token parameter
        // and a hash route. Only the token parameter's presence and the route are checked.
        String cash = tap(activity, R.id.tv_cash_list).getStringExtra("targetUrl");
        assertTrue(cash, cash.contains("/mobile/index.html?access_token=") && cash.endsWith("#/settle/cash/list"));
        assertTrue(tap(activity, R.id.lyt_settle_transaction_list).getStringExtra("targetUrl").endsWith("#/settle/transaction/list"));

        // Both settlement rows open OrderActivity and differ only in the position extra: 0 for
        // waiting, 1 for finished.
        Intent wait = tap(activity, R.id.lyt_settle_wait);
        assertEquals(OrderActivity.class.getName(), wait.getComponent().getClassName());
        assertEquals(0, wait.getIntExtra("position", -1));
        assertEquals(1, tap(activity, R.id.lyt_settle_finish).getIntExtra("position", -1));

        // The bank card page receives the overview's available amount as a string extra, here
        // "1280.50".
        Intent card = tap(activity, R.id.lyt_settle_bankCard_list);
        assertEquals(MyBankCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("1280.50", card.getStringExtra("amount"));
    }

    @Test
    public void withoutPayPasswordCashListAsksForItLegacyPageOnOtherChannels() {
        // With the pay password cleared, the fetched password status is 0. The cash list is then
        // blocked by a popup whose deal button opens the password page.
        server.setWallet("M1", "payPassword", null);
        SettlementCenterActivity activity = open();
        assertEquals(0, MerchantCheckManager.passwordSettingStatus);
        assertNull(tap(activity, R.id.tv_cash_list));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TestApp.click(popup.getContentView().findViewById(R.id.btn_deal));
        assertEquals(OpenAnAccountPsdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the transaction list is only gated by the owner audit
        assertTrue(tap(activity, R.id.lyt_settle_transaction_list).getStringExtra("targetUrl").endsWith("#/settle/transaction/list"));
    }

    @Test
    public void failedStoreAuditShowsTheAuditPopupWhichLeadsToTheStoreEditor() {
        // A store audit of 0 makes the screen show the audit popup without any tap. That is why
        // this test uses start and waits for that status and the popup instead of the password and
        // channel statuses.
        server.setStoreAudit("M1", 0);
        SettlementCenterActivity activity = start();
        TestApp.idleUntil(() -> MerchantCheckManager.merchantAuditStatus == 0 && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's call button opens the store editor with the MerchantAduitFail extra set to
        // true.
        TestApp.click(popup.getContentView().findViewById(R.id.btn_call));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateTheStoreActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("MerchantAduitFail", false));
        // every gated entry stops at the same popup
        assertNull(tap(activity, R.id.lyt_settle_bankCard_list));
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotSame(popup, again);
        assertTrue(again instanceof MerchantAuditFailPopup && again.isShowing());
    }

    @Test
    public void bankChannelSetsThePasswordOnTheBankPage() throws Exception {
        server.setWallet("M1", "payPassword", null);
        // channelType 1 sends the password step to a web page instead of the native page. After
        // the popup closes, targetUrl is a local file ending in hs_pwd.html. It is read from disk
        // by dropping the five-character "file:" prefix, hence substring(5).
        server.setWallet("M1", "channelType", 1);
        SettlementCenterActivity activity = open();
        assertNull(tap(activity, R.id.tv_cash_list));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestApp.click(popup.getContentView().findViewById(R.id.btn_deal));
        TestApp.idleUntil(() -> !popup.isShowing());
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("targetUrl");
        assertTrue(url, url.startsWith("file:") && url.endsWith("hs_pwd.html"));
        String page = new String(Files.readAllBytes(Paths.get(url.substring(5))), "UTF-8");
        // The page's contents must name the bank password path and a reqSign field.
        assertTrue(page, page.contains("/bank/password") && page.contains("reqSign"));
    }

    @Test
    public void returningAfterAStatusResetFetchesTheChannelAgain() {
        // Channel 3 is seeded so that a refetch can be told apart from the reset value. After both
        // statuses arrive they are reset, and a pause and resume must fetch them again.
        server.setWallet("M1", "channelType", 3);
        TestApp.loginAsOwner();
        ActivityController<SettlementCenterActivity> controller = Robolectric.buildActivity(SettlementCenterActivity.class);
        // The same parent setup as start, done by hand so the controller is kept for pause and
        // resume.
        shadowOf(controller.get()).setParent(Robolectric.buildActivity(Activity.class).setup().get());
        controller.setup();
        TestApp.idleUntil(() -> MerchantCheckManager.passwordSettingStatus == 1 && MerchantCheckManager.merchantChannelStatus == 3);
        MerchantCheckManager.resetStatuses();
        controller.pause().resume();
        TestApp.idleUntil(() -> MerchantCheckManager.passwordSettingStatus == 1);
        // The channel wait is separate, so its value is compared with 3 only after it has left -1.
        TestApp.idleUntil(() -> MerchantCheckManager.merchantChannelStatus != -1);
        assertEquals(3, MerchantCheckManager.merchantChannelStatus);
    }
}
