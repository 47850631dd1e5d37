/*
 * Covers the change-card flow, opened with no extras. Its first form finds the bank from the card
 * number's leading digits or lets the user pick it from a list; after submitting, a second screen
 * checks an SMS code and saves the new card on the server. A withdrawal screen opened afterwards
 * shows the new card, so the change is checked through the backend. Two tests show that an expired
 * session, whether found when the form loads or at the SMS step, clears the merchant id and opens
 * the login screen.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.wallet.view.WithdrawalActivity;
import com.dornemex.re.merchant.improve.login.view.LoginActivity;
import com.dornemex.re.merchant.model.BankListEntity;
import com.dornemex.re.merchant.model.DealDefaultSubmitEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.util.ConfigStore;
import stubserver.MerchantServer;

/** The old change-card flow (orphan, no extras): card number with BIN lookup, SMS code to the owner, new card on the server; the bank picker; an expired session (legacy code 900x) back to login. */
@RunWith(RobolectricTestRunner.class)
public class BankCardModifyActivityTest {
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
     * Sets the field's whole text at once, replacing anything already in it.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void changeTheCardWithTheSmsCode() {
        BankCardModifyActivity form = Robolectric.buildActivity(BankCardModifyActivity.class).setup().get();
        TestApp.idleUntil(() -> "张三".equals(((EditText) form.findViewById(R.id.et_account_name)).getText().toString()));
        // Six leading digits are enough for the form to fill in the linked bank.
        type(form, R.id.et_bank_number, "622848");
        assertEquals("中国农业银行", ((TextView) form.findViewById(R.id.tv_linked_bank_code)).getText().toString());
        // The full number may be typed with spaces; the withdrawal screen later shows it in this
        // spaced form.
        type(form, R.id.et_bank_number, "6228 4800 0000 0000 1");
        TestApp.click(form.findViewById(R.id.btn_submit));
        // The form checks the reserved phone before moving on, so submitting without it only shows
        // a toast.
        assertEquals("请输入银行卡预留手机号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_linked_phone, TestApp.OWNER_PHONE);
        TestApp.click(form.findViewById(R.id.btn_submit));
        Intent next = shadowOf(form).getNextStartedActivity();

        BankCardModifyCodeActivity code = Robolectric.buildActivity(BankCardModifyCodeActivity.class, next).setup().get();
        TestApp.idleUntil(() -> server.lastSmsCode(TestApp.OWNER_PHONE) != null);
        // Picks a code that is sure to differ from the one sent, so the first attempt fails.
        type(code, R.id.et_register_code, "000000".equals(server.lastSmsCode(TestApp.OWNER_PHONE)) ? "111111" : "000000");
        TestApp.click(code.findViewById(R.id.btn_do_find_pwd));
        TestApp.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(code.isFinishing());
        type(code, R.id.et_register_code, server.lastSmsCode(TestApp.OWNER_PHONE));
        TestApp.click(code.findViewById(R.id.btn_do_find_pwd));
        TestApp.idleUntil(code::isFinishing);
        // The code screen reports success to its caller with `RESULT_OK` as it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());

        // Opened without an amount extra, only to read which card the server now holds.
        Intent withdraw = new Intent(RuntimeEnvironment.getApplication(), WithdrawalActivity.class);
        WithdrawalActivity w = Robolectric.buildActivity(WithdrawalActivity.class, withdraw).setup().get();
        TestApp.idleUntil(() -> w.tvBankNo.getText().length() > 0);
        assertEquals("中国农业银行", w.tvBankName.getText().toString());
        // Only the start of the shown number is checked against the new card.
        assertTrue(w.tvBankNo.getText().toString().startsWith("6228 4800 0000 0000 1"));
    }

    @Test
    public void pickTheBankFromTheList() {
        BankCardModifyActivity form = Robolectric.buildActivity(BankCardModifyActivity.class).setup().get();
        TestApp.idleUntil(() -> "张三".equals(((EditText) form.findViewById(R.id.et_account_name)).getText().toString()));
        type(form, R.id.et_bank_number, "622202");
        TestApp.click(form.findViewById(R.id.lyt_bank));
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The picker is started for a result and receives the bank code found from "622202", which
        // is "102".
        assertEquals("102", pick.intent.getStringExtra("bankNo"));
        BankShowActivity banks = Robolectric.buildActivity(BankShowActivity.class, pick.intent).setup().get();
        // The picker lists five banks and marks the first one as selected.
        TestApp.idleUntil(() -> banks.bankListController.getCount() == 5);
        assertTrue(((BankListEntity.BankEntity) banks.bankListController.getItem(0)).isSelected);
        ListView list = banks.findViewById(R.id.lst_default_list);
        // The row view is taken straight from the adapter, with the list as its parent, so it can
        // be clicked without the list being laid out.
        View cmb = banks.bankListController.getView(4, null, list);
        assertEquals("招商银行", ((TextView) cmb.findViewById(R.id.tv_title)).getText().toString());
        TestApp.click(cmb.findViewById(R.id.lyt_selector));
        // The two activities were built separately, so the picker's result is handed back to the
        // form by hand.
        shadowOf(form).receiveResult(pick.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        TextView bank = form.findViewById(R.id.tv_linked_bank_code);
        assertEquals("招商银行", bank.getText().toString());
        // The picked bank's code, "308", is kept as the label's tag, while its name is shown as
        // text.
        assertEquals("308", bank.getTag());
    }

    @Test
    public void anExpiredSessionOpensTheLoginScreen() throws Exception {
        // The server is swapped for a fresh one before the form loads, and the form's first
        // request is expected to be treated as coming from an expired session.
        server.stop();
        server = TestApp.startServer();
        BankCardModifyActivity form = Robolectric.buildActivity(BankCardModifyActivity.class).setup().get();
        // An empty merchant base id shows that the session has been cleared; the login intent is
        // then read from the form's shadow.
        TestApp.idleUntil(() -> ConfigStore.getMerchantBaseId(form).isEmpty());
        Intent login = shadowOf(form).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionAtTheSmsStepOpensTheLoginScreen() {
        // The card entity is built directly, so the code screen is opened without going through
        // the first form.
        DealDefaultSubmitEntity card = new DealDefaultSubmitEntity();
        card.linkedPhone = TestApp.OWNER_PHONE;
        card.bankNumber = "6228480000000000001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankCardModifyCodeActivity.class)
                .putExtra("DealDefaultSubmitEntity", card);
        BankCardModifyCodeActivity code = Robolectric.buildActivity(BankCardModifyCodeActivity.class, intent).setup().get();
        TestApp.idleUntil(() -> server.lastSmsCode(TestApp.OWNER_PHONE) != null);
        // The token is replaced only after the code has been sent, so it is the submit request
        // that meets the expired session.
        ConfigStore.setAccessToken(code, "expired");
        type(code, R.id.et_register_code, server.lastSmsCode(TestApp.OWNER_PHONE));
        TestApp.click(code.findViewById(R.id.btn_do_find_pwd));
        TestApp.idleUntil(() -> ConfigStore.getMerchantBaseId(code).isEmpty());
        // This login intent is read from the application's shadow rather than from the code
        // screen's shadow.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
