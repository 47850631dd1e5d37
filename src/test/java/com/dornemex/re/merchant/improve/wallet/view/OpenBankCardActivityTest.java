/*
 * Covers the account-opening form, whose name and ID number are prefilled from the server. The
 * form checks its fields locally, in a fixed order, and shows a toast for the first one that
 * fails. Once they pass, it submits and either finishes into the card-binding page or shows the
 * server's refusal in a result dialog. The ID validity date is picked through a dialog, because
 * typed text is not accepted for it.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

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

import ebuy.merchant.api.MerchantCheckManager;
import stubserver.MerchantServer;

/** Open a personal account from the prefilled form. */
@RunWith(RobolectricTestRunner.class)
public class OpenBankCardActivityTest {
    private MerchantServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        // Statuses are reset before logging in, so each test's form loads with fresh check state.
        MerchantCheckManager.resetStatuses();
        TestApp.loginAsOwner();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void openingTheAccountLeadsToBindingTheCard() {
        OpenBankCardActivity form = prefilledForm();
        // The number ends in a lowercase x; when the form is reopened it shows an uppercase X.
        form.etIdentityNumber.setText("11010519900101123x");
        pickIdValidity(form);
        TestApp.click(form.tvGoNext);
        TestApp.idleUntil(form::isFinishing);
        assertEquals(ChangeBindBankCardActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        OpenBankCardActivity again = prefilledForm();
        assertEquals("11010519900101123X", again.etIdentityNumber.getText().toString());
    }

    @Test
    public void checksTheFormThenShowsTheServersRefusal() {
        OpenBankCardActivity form = prefilledForm();
        // Local checks run in this order: name, ID format, then validity date, and each click
        // reports only the first failure.
        form.etUserName.setText("");
        TestApp.click(form.tvGoNext);
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        form.etUserName.setText("张三");
        // Seventeen characters fail the local format check; the eighteen-character value two lines
        // down passes it and is only refused by the server.
        form.etIdentityNumber.setText("11010519900101123");
        TestApp.click(form.tvGoNext);
        assertEquals("身份证号格式有误", ShadowToast.getTextOfLatestToast());
        form.etIdentityNumber.setText("1101051990010112AB");
        TestApp.click(form.tvGoNext);
        assertEquals("请选择身份证有效期!", ShadowToast.getTextOfLatestToast());
        pickIdValidity(form);
        TestApp.click(form.tvGoNext);
        TestApp.idleUntil(() -> form.resultDialog != null && form.resultDialog.isShowing());
        assertEquals("开户失败", ((TextView) form.resultDialog.findViewById(R.id.tvResult)).getText().toString());
        assertEquals("身份证号格式错误", ((TextView) form.resultDialog.findViewById(R.id.tvMessage)).getText().toString());
    }

    private static OpenBankCardActivity prefilledForm() {
        OpenBankCardActivity form = Robolectric.buildActivity(OpenBankCardActivity.class).setup().get();
        // The form is ready only once the prefilled name has arrived from the server.
        TestApp.idleUntil(() -> "张三".equals(form.etUserName.getText().toString()));
        return form;
    }

    private static void pickIdValidity(OpenBankCardActivity form) {
        // The validity date is chosen by confirming the picker dialog with its current value.
        TestApp.click(form.tvExpireDate);
        Dialog picker = ShadowDialog.getLatestDialog();
        TestApp.click(picker.findViewById(R.id.btnSubmit));
    }
}
