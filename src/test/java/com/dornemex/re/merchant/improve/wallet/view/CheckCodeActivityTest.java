/*
 * Robolectric tests of the SMS code screen against a stub merchant server. setUp builds an account
 * of type 1 with a linked phone, opens the screen with from=1 and that account, and waits until
 * the get-code button is disabled, which is the sign that a code went out. Tests read the code the
 * server recorded for a phone, enter it or one certain to differ, and check the result dialog, the
 * result code and the next page. One test switches the merchant channel first, another opens the
 * screen with from=4 and no account.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.wallet.bean.AccountInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ebuy.merchant.api.CheckItem;
import ebuy.merchant.api.MerchantCheckManager;
import stubserver.MerchantServer;

/** The SMS step of account opening (from=1): the code goes to the linked phone, verifying it opens the account. The step before the pay password. */
@RunWith(RobolectricTestRunner.class)
public class CheckCodeActivityTest {
    /**
     * The linked phone of the test account; the server records the code sent to it.
     */
    private static final String PHONE = "13900009999";
    private MerchantServer server;
    private CheckCodeActivity screen;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        // Static check statuses are cleared so one test's merchant channel does not carry into the
        // next.
        MerchantCheckManager.resetStatuses();
        TestApp.loginAsOwner();
        AccountInfo account = new AccountInfo();
        account.setType(1);
        account.setPersonname("张三");
        account.setIdnumber("110105198801011234");
        account.setIdExpiryDate("20380101");
        account.setIdaddress("北京市朝阳区望京街10号");
        account.setIdfrontpic("/files/id-front.jpg");
        account.setIdbackpic("/files/id-back.jpg");
        account.setProfessiontype("1");
        account.setPersonprofession("个体经营");
        account.setBankNumber("6222021234567890123");
        account.setBankName("中国工商银行");
        account.setLinkedBankCode("102");
        account.setLinkedPhone(PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckCodeActivity.class).putExtra("from", 1).putExtra("accountInfo", account);
        screen = Robolectric.buildActivity(CheckCodeActivity.class, intent).setup().get();
        // The button is disabled once the code has been sent, so the server has recorded a code
        // for PHONE.
        TestApp.idleUntil(() -> !screen.btnGetCode.isEnabled());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rightCodeOpensTheAccountAndLeadsToThePayPassword() {
        assertTrue(screen.tvHasSendTag.getText().toString().contains(PHONE));
        screen.etCode.setText(server.lastSmsCode(PHONE));
        TestApp.click(screen.tvCommit);
        // The result dialog appears only after the server replies.
        TestApp.idleUntil(() -> screen.resultDialog != null);
        assertEquals("开户成功", text(R.id.tvResult));
        TestApp.click(screen.resultDialog.findViewById(R.id.tvAction));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SetPayPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The pay password page is opened with from=4, and the screen reports RESULT_OK to its
        // caller.
        assertEquals(4, next.getIntExtra("from", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void emptyOrWrongCodeIsRefused() {
        TestApp.click(screen.tvCommit);
        // An empty code is refused locally with a toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Picks whichever of two codes differs from the one sent, so the entry is always wrong.
        screen.etCode.setText("000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000");
        TestApp.click(screen.tvCommit);
        TestApp.idleUntil(() -> screen.resultDialog != null);
        assertEquals("开户失败", text(R.id.tvResult));
        assertEquals("验证码错误", text(R.id.tvMessage));
        TestApp.click(screen.resultDialog.findViewById(R.id.tvAction));
        assertTrue(screen.isFinishing());
        // Closing the failure dialog finishes the screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void bankChannelSendsTheBanksCodeThenOpensTheBankPasswordPage() {
        // Changes the merchant's channel on the server, then reruns the channel check so the
        // static status is 1 before a new screen reads it.
        server.setWallet("M1", "channelType", 1);
        MerchantCheckManager.getInstance().startCheck(null, null, CheckItem.MERCHANT_CHANNEL);
        TestApp.idleUntil(() -> MerchantCheckManager.merchantChannelStatus == 1);
        // A second screen built from the same intent picks up the new channel.
        CheckCodeActivity bank = Robolectric.buildActivity(CheckCodeActivity.class, screen.getIntent()).setup().get();
        TestApp.idleUntil(() -> !bank.btnGetCode.isEnabled());
        bank.etCode.setText(server.lastSmsCode(PHONE));
        TestApp.click(bank.tvCommit);
        TestApp.idleUntil(bank::isFinishing);
        assertEquals(View.VISIBLE, bank.tvSetPwd.getVisibility());
        String url = shadowOf(bank).getNextStartedActivity().getStringExtra("targetUrl");
        // On this channel a verified code finishes the screen, shows the set-password link and
        // opens a local page ending in hs_pwd.html.
        assertTrue(url, url.startsWith("file:") && url.endsWith("hs_pwd.html"));
    }


    /** Before a pay password is set (from=4), the code goes to the owner's phone; a wrong one keeps the user here. */
    @Test
    public void payPasswordCodeGoesToTheOwnerAndMustMatch() {
        // With from=4 and no account, the code goes to the owner's phone instead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckCodeActivity.class).putExtra("from", 4);
        CheckCodeActivity activity = Robolectric.buildActivity(CheckCodeActivity.class, intent).setup().get();
        TestApp.idleUntil(() -> !activity.btnGetCode.isEnabled());
        String code = server.lastSmsCode(TestApp.OWNER_PHONE);
        assertEquals("已向手机号" + TestApp.OWNER_PHONE + "发送一条验证码，请输入", activity.tvHasSendTag.getText().toString());
        activity.etCode.setText("000000".equals(code) ? "111111" : "000000");
        TestApp.click(activity.tvCommit);
        TestApp.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code only shows a toast: the screen stays open and starts nothing.
        assertTrue(!activity.isFinishing() && shadowOf(activity).getNextStartedActivity() == null);

        activity.etCode.setText(code);
        TestApp.click(activity.tvCommit);
        // The right code finishes the screen and opens the pay password page, again with from=4.
        TestApp.idleUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPayPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("from", 0));
    }

    private String text(int id) {
        return ((TextView) screen.resultDialog.findViewById(id)).getText().toString();
    }
}
