/*
 * Tests the login screen against the stub server. Typing a phone and pressing the login button
 * first identifies the phone: a known one switches currentMode to password login and an unknown
 * one to register. Code requests and retries after a failed login go through a web captcha dialog,
 * which passCaptcha answers. Local checks (privacy box, protocol box, empty code) are asserted at
 * once, while server answers are polled for. The two public static helpers are reused by the other
 * login tests.
 */
package com.dornemex.re.merchant.improve.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dornemex.re.merchant.R;

import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.ui.CreateTheStoreActivity;
import com.dornemex.re.merchant.ui.MainTabActivityV3;
import com.dornemex.re.merchant.ui.TargetDetailActivityV4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.login.presenter.CaptchaDialogs;
import app.util.AppConfig;
import app.util.ConfigStore;
import stubserver.MerchantServer;

/** Identify the phone, log in with the password or a code, register, agreements. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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
    public void passwordLoginStoresTheMerchantAndOpensTheTabs() {
        // loginAsOwner returns the intent started after a successful login; the stored merchant id
        // and a non-empty access token are checked too.
        Intent next = TestApp.loginAsOwner();
        assertEquals(MainTabActivityV3.class.getName(), next.getComponent().getClassName());
        assertEquals("M1", ConfigStore.getMerchantBaseId(RuntimeEnvironment.getApplication()));
        assertFalse(ConfigStore.getAccessToken(RuntimeEnvironment.getApplication()).isEmpty());
    }

    /** Answers the captcha page the app shows as a person sliding it would (through the page's jsBridge). */
    public static void passCaptcha() {
        // The captcha dialog's content holds a frame whose second child is the WebView that loaded
        // the captcha page.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup frame = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        WebView page = (WebView) frame.getChildAt(1);
        assertEquals("file:///android_asset/captcha.html", shadowOf(page).getLastLoadedUrl());
        ((CaptchaDialogs.JsBridge) shadowOf(page).getJavascriptInterface("jsBridge")).getData("{\"ret\":0,\"ticket\":\"t7\",\"randstr\":\"@r\"}");
        // A ret-0 payload with a ticket and randstr is passed to the "jsBridge" interface. The
        // main looper is then idled so that work it posted runs and the dialog is dismissed before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** Types the phone, waits for password mode, then submits the password with the privacy box ticked. */
    public static LoginActivity login(String phone, String password) {
        // The same button is pressed twice. The first press identifies the phone, and the wait for
        // password mode must come before the second press, which submits. The caller waits for the
        // outcome itself.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mEtPhoneNum.setText(phone);
        TestApp.click(login.mBtnLogin);
        TestApp.idleUntil(() -> login.currentMode == LoginActivity.MODE_PASSWORD_LOGIN);
        login.mEtPassword.setText(password);
        login.mCbPrivacy.setChecked(true);
        TestApp.click(login.mBtnLogin);
        return login;
    }

    @Test
    public void wrongPasswordIsRefusedAndTheNextTryPassesTheCaptchaFirst() {
        // A wrong password gives the server's error toast and starts no activity.
        LoginActivity login = login(TestApp.OWNER_PHONE, "wrong999");
        TestApp.idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // With the privacy box cleared, the submit is stopped locally and the toast appears
        // without a wait.
        login.mCbPrivacy.setChecked(false);
        login.mEtPassword.setText(TestApp.OWNER_PASSWORD);
        TestApp.click(login.mBtnLogin);
        assertEquals("请先阅读并同意我们的《用户协议》与《隐私政策》", ShadowToast.getTextOfLatestToast());

        login.mCbPrivacy.setChecked(true);
        TestApp.click(login.mBtnLogin);
        // After a failed attempt the next submit raises the captcha, and only once it is passed
        // does the login store M1 and open the tabs.
        passCaptcha();
        TestApp.idleUntil(() -> "M1".equals(ConfigStore.getMerchantBaseId(login)));
        assertEquals(MainTabActivityV3.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unregisteredPhoneRegistersWithTheSmsCode() {
        String phone = "13900009999";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mEtPhoneNum.setText(phone);
        // The container view is clicked here rather than mBtnLogin; it still sets off
        // identification, and the unknown phone leads to register mode.
        TestApp.click(login.findViewById(R.id.container_login));
        TestApp.idleUntil(() -> login.currentMode == LoginActivity.MODE_REGISTER);
        assertEquals("手机号注册", login.mTvLoginTitle.getText().toString());

        TestApp.click(login.mTvGetVerifyCode);
        passCaptcha();
        TestApp.idleUntil(() -> login.mTvGetVerifyCode.getText().toString().endsWith("S"));
        String code = server.lastSmsCode(phone);
        assertNotNull(code);

        login.mEtPassword.setText("reg123456");
        login.mCbPrivacy.setChecked(true);
        // A valid password and privacy box but an unticked protocol box stop the submit locally.
        // Once ticked, the deliberately wrong code is refused by the server.
        login.mEtVerifyCode.setText(code.equals("000000") ? "111111" : "000000");
        TestApp.click(login.mBtnLogin);
        assertEquals("请阅读并勾选《用户服务协议》", ShadowToast.getTextOfLatestToast());
        login.cbProtocol.setChecked(true);
        TestApp.click(login.mBtnLogin);
        TestApp.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        login.mEtVerifyCode.setText(code);
        TestApp.click(login.mBtnLogin);
        // Registration success is shown in a popup window, not a toast. Its action button starts
        // CreateTheStoreActivity with the phone in the "mobile" extra.
        TestApp.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("注册成功", ((TextView) popup.findViewById(R.id.tvTips)).getText().toString());
        TestApp.click(popup.findViewById(R.id.btn_deal));
        Intent create = shadowOf(login).getNextStartedActivity();
        assertEquals(CreateTheStoreActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(phone, create.getStringExtra("mobile"));

        // A later password login for the new phone shows a different popup with the logged-in
        // text, and the test waits for that new popup. No activity is started.
        LoginActivity again = login(phone, "reg123456");
        TestApp.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() != popup);
        View loggedIn = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("登录成功", ((TextView) loggedIn.findViewById(R.id.tvTips)).getText().toString());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void codeLoginSendsTheSmsAndNeedsTheCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mEtPhoneNum.setText(TestApp.OWNER_PHONE);
        TestApp.click(login.mBtnLogin);
        TestApp.idleUntil(() -> login.currentMode == LoginActivity.MODE_PASSWORD_LOGIN);
        // The toggle reveals the code row and relabels itself to offer password login.
        TestApp.click(login.mTvVerifyCodeLogin);
        assertEquals(View.VISIBLE, login.rlCode.getVisibility());
        assertEquals("密码登录", login.mTvVerifyCodeLogin.getText().toString());

        TestApp.click(login.mTvGetVerifyCode);
        passCaptcha();
        TestApp.idleUntil(() -> login.mTvGetVerifyCode.getText().toString().endsWith("S"));
        String code = server.lastSmsCode(TestApp.OWNER_PHONE);
        assertNotNull(code);

        login.mCbPrivacy.setChecked(true);
        TestApp.click(login.mBtnLogin);
        // An empty code is refused locally, so the toast is checked without waiting.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        login.mEtVerifyCode.setText(code.equals("000000") ? "111111" : "000000");
        TestApp.click(login.mBtnLogin);
        // A wrong code gives the same error toast as a wrong password and opens nothing.
        TestApp.idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        login.mEtVerifyCode.setText(code);
        TestApp.click(login.mBtnLogin);
        // As with the password path, the retry after a failure must pass the captcha before
        // logging in.
        passCaptcha();
        TestApp.idleUntil(() -> "M1".equals(ConfigStore.getMerchantBaseId(login)));
        assertEquals(MainTabActivityV3.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerModeAfterTheCodeLoginToggleRequestsARegisterCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mEtPhoneNum.setText(TestApp.OWNER_PHONE);
        TestApp.click(login.mBtnLogin);
        TestApp.idleUntil(() -> login.currentMode == LoginActivity.MODE_PASSWORD_LOGIN);
        TestApp.click(login.mTvVerifyCodeLogin);
        // After switching to code login, a new unregistered phone is identified. The mode must
        // become register, and the code request then records a code on the server for that new
        // phone.
        login.mEtPhoneNum.setText("13900009998");
        TestApp.click(login.mBtnLogin);
        TestApp.idleUntil(() -> login.currentMode == LoginActivity.MODE_REGISTER);

        TestApp.click(login.mTvGetVerifyCode);
        passCaptcha();
        TestApp.idleUntil(() -> login.mTvGetVerifyCode.getText().toString().endsWith("S"));
        assertNotNull(server.lastSmsCode("13900009998"));
    }

    @Test
    public void agreementsOpenOutsideAndTheProtocolInTheWebView() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each clickable span in the privacy checkbox text must open an https address outside the
        // app.
        Spanned text = (Spanned) login.mCbPrivacy.getText();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(login.mCbPrivacy);
            Intent view = shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString().startsWith("https://"));
        }
        TestApp.click(login.tvProtocol);
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(TargetDetailActivityV4.class.getName(), web.getComponent().getClassName());
        // With no login, the protocol URL is the base URL plus the mobile page path, an empty
        // access_token, sysBrand=android and the #/protocol route.
        assertEquals(AppConfig.getBaseUrl() + "/mobile/index.html?access_token=&sysBrand=android#/protocol", web.getStringExtra("targetUrl"));
    }
}
