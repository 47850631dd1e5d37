/*
 * Covers the bound-card screen as reached from the settlement centre: showing the card, opening
 * the change and password pages, unbinding, and the password routes that depend on the wallet's
 * channel type and on whether a pay password is set. Each test starts a stub server and opens the
 * screen through `open`. `open` logs in as the owner, waits for the centre to finish loading and
 * then builds the card screen from the intent the centre started. Wallet fields changed with
 * `server.setWallet` before `open` decide which branch the screen takes. A card removed by one
 * step stays removed for later `open` calls in the same test.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.wallet.bean.MyBankInfo;
import com.dornemex.re.merchant.ui.SettlementCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ebuy.merchant.api.MerchantCheckManager;
import stubserver.MerchantServer;

/** The bound card, change, unbind, and the pay password from the card screen. */
@RunWith(RobolectricTestRunner.class)
public class MyBankCardActivityTest {
    /**
     * Stub backend for one test, started in `setUp` and stopped in `tearDown`; the tests also read
     * wallet fields from it and change them.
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

    /** Tab3 → "银行卡", as the user gets there; the amount extra is the settlement centre's. */
    private MyBankCardActivity open(String amount) {
        TestApp.loginAsOwner();
        // Resets the shared `MerchantCheckManager` statuses before the centre is built; the wait
        // below then holds until both differ from -1 and the centre has its available amount.
        MerchantCheckManager.resetStatuses();
        SettlementCenterActivity centre = Robolectric.buildActivity(SettlementCenterActivity.class).setup().get();
        TestApp.idleUntil(() -> MerchantCheckManager.passwordSettingStatus != -1 && MerchantCheckManager.merchantChannelStatus != -1
                && centre.availableAmount != null);
        // The centre does not open the card screen directly; the intent it starts is taken from
        // its shadow and then built as a separate activity.
        TestApp.click(centre.findViewById(R.id.lyt_settle_bankCard_list));
        Intent intent = shadowOf(centre).getNextStartedActivity();
        // With no amount extra the screen treats the balance as not zero, so unbind only shows the
        // notice; "0.00" leads to the confirm dialog instead.
        if (amount != null) {
            intent.putExtra("amount", amount);
        }
        MyBankCardActivity activity = Robolectric.buildActivity(MyBankCardActivity.class, intent).setup().get();
        // Either the card details arrive or the card row is hidden because no card is bound, so
        // this wait works for both kinds of account.
        TestApp.idleUntil(() -> activity.bankInfo != null || activity.rlBankCard.getVisibility() == View.GONE);
        return activity;
    }

    /**
     * `getNextStartedActivity` removes the intent from the shadow's queue, so each tap returns
     * only what its own click started, or null if the click started nothing.
     */
    private static Intent tap(MyBankCardActivity activity, View view) {
        TestApp.click(view);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheBoundCardAndOpensChangeAndPasswordPages() {
        MyBankCardActivity activity = open(null);
        assertEquals(View.VISIBLE, activity.rlBankCard.getVisibility());
        assertEquals("中国工商银行", activity.tvBankName.getText().toString());
        assertEquals("6222021234567890123", activity.tvBankNo.getText().toString());

        Intent change = tap(activity, activity.toolbarRightText);
        assertEquals(ChangeBindBankCardActivity.class.getName(), change.getComponent().getClassName());
        // The change page receives the whole bound card as a parcelable, and its id must be the
        // server's "B1".
        assertEquals("B1", change.<MyBankInfo>getParcelableExtra("myBankInfo").getId());
        assertEquals("更换银行卡", Robolectric.buildActivity(ChangeBindBankCardActivity.class, change).setup().get().toolbarTitle.getText().toString());

        Intent modify = tap(activity, activity.tvModifyPayPassword);
        assertEquals(SetPayPasswordActivity.class.getName(), modify.getComponent().getClassName());
        // Modifying and resetting the password both start their pages with a `from` extra of 3;
        // the reset page also gets the owner's phone number.
        assertEquals(3, modify.getIntExtra("from", 0));

        Intent reset = tap(activity, activity.findViewById(R.id.tvForgetPassword));
        assertEquals(CheckCodeActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(3, reset.getIntExtra("from", 0));
        assertEquals("13800138000", reset.getStringExtra("phone"));
    }

    @Test
    public void unbindNeedsAZeroBalanceThenRemovesTheCard() {
        MyBankCardActivity activity = open(null);
        TestApp.click(activity.tvUnbindCard);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("余额为0才可解绑，请先进行提现", ((TextView) notice.findViewById(R.id.dialog_confirm_content)).getText().toString());
        // The balance notice hides its cancel button, leaving confirm as its only way out.
        assertEquals(View.GONE, notice.findViewById(R.id.btn_dialog_cancel).getVisibility());

        // A second screen is opened on the same server, this time with a zero balance, so
        // unbinding goes ahead.
        MyBankCardActivity screen = open("0.00");
        TestApp.click(screen.tvUnbindCard);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确定要解绑当前银行卡？", ((TextView) confirm.findViewById(R.id.dialog_confirm_content)).getText().toString());
        TestApp.click(confirm.findViewById(R.id.btn_dialog_confirm));
        TestApp.idleUntil(() -> screen.ivAddBankCard.getVisibility() == View.VISIBLE);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.rlBankCard.getVisibility());
        // After unbinding, the server holds an empty string for the card, and a fresh screen at
        // the next line shows no card row.
        assertEquals("", server.wallet("M1", "card"));
        assertEquals(View.GONE, open(null).rlBankCard.getVisibility());
    }

    /** The bank's password page the app hands over to (channel 1): the "type" it asked the server for. */
    private static String bankPageRequest(MyBankCardActivity activity, View view) throws Exception {
        // On channel 1 the click makes a request first, so the test waits until an activity has
        // actually been started.
        TestApp.click(view);
        TestApp.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("targetUrl");
        // Drops the URL's first five characters and reads what remains as a local HTML file, then
        // finds the value of the form field named `params`.
        Matcher params = Pattern.compile("name=\"params\" value=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(Paths.get(url.substring(5))), UTF_8));
        assertTrue(url, url.endsWith("hs_pwd.html") && params.find());
        // The MIME decoder is used because it skips line breaks inside the Base64 text; the
        // decoded JSON is returned so the caller can check its `type`.
        return new String(Base64.getMimeDecoder().decode(params.group(1)), UTF_8);
    }

    @Test
    public void passwordActionsFollowTheChannelAndThePasswordState() throws Exception {
        // On channel 1 both password actions go to the bank page: modify asks for type "2" and
        // forget asks for type "3".
        server.setWallet("M1", "channelType", 1);
        MyBankCardActivity activity = open(null);
        assertTrue(bankPageRequest(activity, activity.tvModifyPayPassword).contains("\"type\":\"2\""));
        assertTrue(bankPageRequest(activity, activity.findViewById(R.id.tvForgetPassword)).contains("\"type\":\"3\""));

        // Channel 3 with no pay password: forget shows a toast and still opens the check-code
        // page, but with `from` 4; modify shows a popup window instead of starting an activity.
        server.setWallet("M1", "channelType", 3);
        server.setWallet("M1", "payPassword", null);
        MyBankCardActivity unset = open(null);
        Intent check = tap(unset, unset.findViewById(R.id.tvForgetPassword));
        assertEquals("请先设置交易密码", ShadowToast.getTextOfLatestToast());
        assertEquals(CheckCodeActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(4, check.getIntExtra("from", 0));
        TestApp.click(unset.tvModifyPayPassword);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void forgetPasswordWithoutACardOpensTheCheckCodePage() {
        // With no card the row is hidden, but forget still opens the check-code page with `from`
        // 3; it carries no phone extra.
        server.setWallet("M1", "card", null);
        MyBankCardActivity activity = open(null);
        assertEquals(View.GONE, activity.rlBankCard.getVisibility());
        Intent reset = tap(activity, activity.findViewById(R.id.tvForgetPassword));
        assertEquals(CheckCodeActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(3, reset.getIntExtra("from", 0));
        assertNull(reset.getStringExtra("phone"));
    }
}
