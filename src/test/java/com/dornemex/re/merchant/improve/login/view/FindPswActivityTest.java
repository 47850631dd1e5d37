/*
 * Covers the forgot-password flow started from the login screen with the stub server.
 * FindPswActivity requests an SMS code through the captcha. It rejects a too-short password before
 * any request, and it has the server refuse a wrong code. With the real code it finishes with
 * RESULT_OK and an intent that, fed back to the login screen, fills in the phone. A fresh password
 * login with the new password must then store the merchant id.
 */
package com.dornemex.re.merchant.improve.login.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.util.ConfigStore;
import stubserver.MerchantServer;

/** Forgot password from the login screen, reset with the SMS code, then log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class FindPswActivityTest {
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
    public void resetWithTheSmsCodeReturnsThePhoneAndTheNewPasswordWorks() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestApp.click(login.mTvForgetPassword);
        // The forgot link starts FindPswActivity for a result under request code 1111. The
        // recorded intent is used both to build that activity and later to route the result back.
        ShadowActivity.IntentForResult forgot = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1111, forgot.requestCode);
        FindPswActivity find = Robolectric.buildActivity(FindPswActivity.class, forgot.intent).setup().get();
        assertEquals("找回密码", find.toolbarTitle.getText().toString());

        find.mEtPhoneNum.setText(TestApp.OWNER_PHONE);
        TestApp.click(find.mTvGetVerifyCode);
        LoginActivityTest.passCaptcha();
        TestApp.idleUntil(() -> find.mTvGetVerifyCode.getText().toString().endsWith("S"));
        String code = server.lastSmsCode(TestApp.OWNER_PHONE);

        find.mEtVerifyCode.setText(code);
        // "new12" has five characters, below the 6 to 20 range. The toast is checked at once
        // without waiting, since this check happens before any request.
        find.mEtPassword.setText("new12");
        TestApp.click(find.findViewById(R.id.btn_login));
        assertEquals("密码长度须为6-20位", ShadowToast.getTextOfLatestToast());
        find.mEtPassword.setText("new654321");
        // The password is now valid, so only the deliberately wrong code (the value that differs
        // from the real one) makes the server refuse the reset.
        find.mEtVerifyCode.setText(code.equals("000000") ? "111111" : "000000");
        TestApp.click(find.findViewById(R.id.btn_login));
        TestApp.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        find.mEtVerifyCode.setText(code);
        TestApp.click(find.findViewById(R.id.btn_login));
        TestApp.idleUntil(find::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // The result code and intent are read from the finished activity and handed to the login
        // screen, which must copy the phone into its own field.
        assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());
        Intent result = shadowOf(find).getResultIntent();
        shadowOf(login).receiveResult(forgot.intent, Activity.RESULT_OK, result);
        assertEquals(TestApp.OWNER_PHONE, login.mEtPhoneNum.getText().toString());

        // The same phone with the new password must now log in as merchant M1.
        LoginActivity again = LoginActivityTest.login(TestApp.OWNER_PHONE, "new654321");
        TestApp.idleUntil(() -> "M1".equals(ConfigStore.getMerchantBaseId(again)));
    }
}
