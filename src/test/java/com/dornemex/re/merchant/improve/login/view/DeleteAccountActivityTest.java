/*
 * Walks account deletion end to end with the stub server: from the store settings screen through
 * the confirm dialog to DeleteAccountActivity, where an SMS code is requested through the captcha.
 * A wrong code is refused and the real one deletes the account. The test then checks the success
 * toast, the login screen started from the application, and the cleared merchant id. Finally it
 * identifies the same phone on a new login screen and expects register mode, so the server no
 * longer knows the phone.
 */
package com.dornemex.re.merchant.improve.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.ui.StoreSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.ConfigStore;
import stubserver.MerchantServer;

/** Tab4 → 注销账号 → confirm → SMS code → the account is gone and the login screen opens. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountActivityTest {
    private MerchantServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void deletedAccountLogsOutAndCountsAsUnregistered() {
        TestApp.loginAsOwner();
        // The store settings screen is the fourth tab and holds the delete-account row.
        StoreSettingActivity tab4 = Robolectric.buildActivity(StoreSettingActivity.class).setup().get();
        TestApp.click(tab4.findViewById(R.id.layout_delete_account));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否真的要注销该账号？", ((TextView) confirm.findViewById(R.id.dialog_confirm_content)).getText().toString());
        // Confirming starts DeleteAccountActivity; its intent is used to build that activity so
        // any extras carry over.
        TestApp.click(confirm.findViewById(R.id.btn_dialog_confirm));
        Intent next = shadowOf(tab4).getNextStartedActivity();
        DeleteAccountActivity delete = Robolectric.buildActivity(DeleteAccountActivity.class, next).setup().get();

        TestApp.click(delete.mTvGetVerifyCode);
        LoginActivityTest.passCaptcha();
        // The code button text ends with "S" once the countdown runs, which the test takes as the
        // sign that the SMS was sent and a code is on record.
        TestApp.idleUntil(() -> delete.mTvGetVerifyCode.getText().toString().endsWith("S"));
        String code = server.lastSmsCode(TestApp.OWNER_PHONE);
        // The wrong code is whichever of two fixed values differs from the real one, so it can
        // never match by chance; for example, a real "000000" makes the test enter "111111".
        delete.mEtVerifyCode.setText(code.equals("000000") ? "111111" : "000000");
        TestApp.click(delete.findViewById(R.id.btn_login));
        TestApp.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        delete.mEtVerifyCode.setText(code);
        TestApp.click(delete.findViewById(R.id.btn_login));
        // Success finishes the activity, so the toast and intents are checked only after
        // isFinishing turns true.
        TestApp.idleUntil(delete::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // The login screen is started from the application, not from the activity, so the
        // application shadow is read.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ConfigStore.getMerchantBaseId(delete).isEmpty());

        // Identifying the deleted phone again must lead to register mode.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mEtPhoneNum.setText(TestApp.OWNER_PHONE);
        TestApp.click(login.mBtnLogin);
        TestApp.idleUntil(() -> login.currentMode == LoginActivity.MODE_REGISTER);
    }
}
