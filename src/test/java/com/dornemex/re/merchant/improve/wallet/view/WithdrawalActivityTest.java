/*
 * Covers withdrawal and recharge through the pay-password check. `withdrawTo` opens the withdrawal
 * screen with 1280.50 available, types an amount and presses next. An accepted amount starts the
 * password page with `from` 2. On that page, entering the correct password submits the request,
 * and the server takes the amount from the balance. A recharge reaches the same page with `from`
 * 1. Each wrong password shows a dialog, and after the third one the dialog's action opens the
 * reset page.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.MerchantServer;

/** Withdraw with the pay password (orphan screen, started with the "amount" extra); recharge; wrong password. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalActivityTest {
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

    /** The latest toast's text, also for the app's own toasts that carry a text view. */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Some of the app's toasts carry a custom `TextView`, and its text is read first;
        // otherwise Robolectric's recorded toast text is used.
        return t != null && t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private CheckPayPasswordActivity pay(Intent intent, String password) {
        CheckPayPasswordActivity pay = Robolectric.buildActivity(CheckPayPasswordActivity.class, intent).setup().get();
        // Setting the six digits is enough to start the check; the tests then wait on
        // `isFinishing` or on the error count.
        pay.etPassword.setText(password);
        return pay;
    }

    private WithdrawalActivity withdrawTo(String amount) {
        // The `amount` argument is only typed into the field; the available amount passed in the
        // extra is always "1280.50".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawalActivity.class).putExtra("amount", "1280.50");
        WithdrawalActivity w = Robolectric.buildActivity(WithdrawalActivity.class, intent).setup().get();
        TestApp.idleUntil(() -> "中国工商银行".equals(w.tvBankName.getText().toString()));
        w.etAmount.setText(amount);
        TestApp.click(w.findViewById(R.id.tvGoNext));
        return w;
    }

    @Test
    public void withdrawWithThePayPasswordTakesItFromTheBalance() {
        WithdrawalActivity w = withdrawTo("100");
        // The card number is shown in groups of four digits.
        assertEquals("6222 0212 3456 7890 123", w.tvBankNo.getText().toString());
        Intent next = shadowOf(w).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("from", 0));
        CheckPayPasswordActivity pay = pay(next, "246810");
        TestApp.idleUntil(pay::isFinishing);
        assertEquals("提现申请已提交", toast());
        assertTrue(w.isFinishing());

        // 1280.50 - 100 leaves 1180.50: 1200 is now more than the server holds.
        CheckPayPasswordActivity again = pay(shadowOf(withdrawTo("1200")).getNextStartedActivity(), "246810");
        TestApp.idleUntil(() -> "可提现余额不足".equals(toast()));
        assertTrue(!again.isFinishing());
    }

    @Test
    public void amountRulesAndWrongPasswordDialogs() {
        // Zero and 1280.51, one cent over the available amount, are both refused locally, and no
        // password page is started.
        withdrawTo("0");
        assertEquals("提现金额应大于0", toast());
        WithdrawalActivity w = withdrawTo("1280.51");
        assertEquals("输入金额已超过可提现金额", toast());
        assertEquals(null, shadowOf(w).getNextStartedActivity());

        // This intent has no component; `buildActivity` supplies the class. The amount "12.5" is
        // shown with two decimals.
        Intent recharge = new Intent().putExtra("from", 1).putExtra("amount", "12.5");
        CheckPayPasswordActivity pay = pay(recharge, "111111");
        assertEquals("12.50元充值至个人账户", pay.tvChargeAmount.getText().toString());
        TestApp.idleUntil(() -> pay.errorCount == 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the phone the code is sized for: 1080 px less 300
        assertEquals(780, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).getWidth());
        // Each round clicks the dialog's action, types another wrong password and waits for the
        // count to reach the round number, so after the loop three failures have been counted.
        for (int i = 2; i <= 3; i++) {
            TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.tvAction));
            pay.etPassword.setText("222222");
            int n = i;
            TestApp.idleUntil(() -> pay.errorCount == n);
        }
        // After the third failure, the dialog's action opens the check-code page with `from` 3.
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.tvAction));
        Intent reset = shadowOf(pay).getNextStartedActivity();
        assertEquals(CheckCodeActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(3, reset.getIntExtra("from", 0));

        // The reused intent is given an explicit component before it is built again; the correct
        // password then finishes the recharge.
        CheckPayPasswordActivity ok = pay(recharge.setClass(RuntimeEnvironment.getApplication(), CheckPayPasswordActivity.class), "246810");
        TestApp.idleUntil(ok::isFinishing);
        assertEquals("充值成功", toast());
    }
}
