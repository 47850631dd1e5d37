/*
 * Covers the SMS check that comes before setting the withdraw password, opened with no extras. The
 * code is sent to the owner as soon as the screen opens. A wrong code shows an error toast and
 * keeps the screen open, and the correct code finishes it and starts the password page.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.MerchantServer;

/** The old SMS check before the withdraw password (orphan, no extras): code to the owner, wrong code refused, right code opens the password page. */
@RunWith(RobolectricTestRunner.class)
public class BankCardCodeActivityTest {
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

    @Test
    public void verifyTheSmsCodeThenSetTheWithdrawPassword() {
        BankCardCodeActivity a = Robolectric.buildActivity(BankCardCodeActivity.class).setup().get();
        // Opening the screen is enough to send the code; the toast confirms that it has gone.
        TestApp.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String sms = server.lastSmsCode(TestApp.OWNER_PHONE);
        EditText code = a.findViewById(R.id.et_register_code);
        // Picks a code that is sure to differ from the one sent: "111111" if "000000" was sent,
        // otherwise "000000".
        code.setText("000000".equals(sms) ? "111111" : "000000");
        TestApp.click(a.findViewById(R.id.btn_do_find_pwd));
        TestApp.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        code.setText(sms);
        TestApp.click(a.findViewById(R.id.btn_do_find_pwd));
        TestApp.idleUntil(a::isFinishing);
        // The right code both finishes this screen and starts the account password page.
        assertEquals(OpenAnAccountPsdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
