/*
 * Changes the owner's password through ModifyPwdActivityV2, opened with the safety-centre extra,
 * then logs in with the new password to prove it works. It checks that the phone field is filled
 * from the stored login and locked, that submitting without a code is refused, and that the SMS
 * code the stub server recorded completes the reset.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.login.view.LoginActivity;
import com.dornemex.re.merchant.improve.login.view.LoginActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.ConfigStore;
import stubserver.MerchantServer;

/** Change the login password from Tab4 with the SMS code to the stored phone. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityV2Test {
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
    public void changedPasswordLogsIn() {
        TestApp.loginAsOwner();
        // With this extra the screen is expected to show its title and a prefilled, disabled phone
        // field.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPwdActivityV2.class).putExtra("bFromUserSafeCenterActivity", true);
        ModifyPwdActivityV2 modify = Robolectric.buildActivity(ModifyPwdActivityV2.class, intent).setup().get();
        assertEquals("修改密码", ((TextView) modify.findViewById(R.id.tv_title)).getText().toString());
        EditText phone = modify.findViewById(R.id.et_mobile);
        assertEquals(TestApp.OWNER_PHONE, phone.getText().toString());
        assertFalse(phone.isEnabled());

        TestApp.click(modify.findViewById(R.id.btn_do_find_pwd));
        // The toast is read right after the click with no idling, so this refusal happens before
        // any network call.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        TestApp.click(modify.findViewById(R.id.btn_get_regester_code));
        // The code request goes through a captcha, which must be passed before the sent toast
        // appears.
        LoginActivityTest.passCaptcha();
        TestApp.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) modify.findViewById(R.id.et_register_code)).setText(server.lastSmsCode(TestApp.OWNER_PHONE));
        ((EditText) modify.findViewById(R.id.et_password)).setText("chg123456");
        TestApp.click(modify.findViewById(R.id.btn_do_find_pwd));
        TestApp.idleUntil(modify::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());

        // Clearing the stored merchant id lets the wait below tell that the new login, not the
        // earlier one, set it to M1.
        ConfigStore.setMerchantBaseId(modify, "");
        LoginActivity login = LoginActivityTest.login(TestApp.OWNER_PHONE, "chg123456");
        TestApp.idleUntil(() -> "M1".equals(ConfigStore.getMerchantBaseId(login)));
    }
}
