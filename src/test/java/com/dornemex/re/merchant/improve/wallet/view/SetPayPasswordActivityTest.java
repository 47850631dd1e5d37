/*
 * Covers the pay-password screen when it is opened directly with `from` 4. The user enters six
 * digits, then enters them again on the confirmation step. A mismatch clears the field, restores
 * the first title and leaves the server's password unchanged. Two matching entries store the new
 * password and show a result dialog, whose action button closes the screen.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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

import java.time.Duration;

import stubserver.MerchantServer;

/** Second step: the six digits twice; a different confirmation starts over. */
@RunWith(RobolectricTestRunner.class)
public class SetPayPasswordActivityTest {
    private MerchantServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(SetPayPasswordActivity activity, String digits) {
        for (char c : digits.toCharArray()) {
            activity.etPassword.append(String.valueOf(c));
        }
        // After the digits are appended, the main looper is advanced by 300 ms so that any delayed
        // handling of the entry has run before the test checks it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void mismatchStartsOverAndMatchingEntriesSetThePassword() {
        TestApp.loginAsOwner();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPayPasswordActivity.class).putExtra("from", 4);
        SetPayPasswordActivity activity = Robolectric.buildActivity(SetPayPasswordActivity.class, intent).setup().get();
        type(activity, "135790");
        // A complete first entry moves the screen on to the confirmation step.
        assertEquals("确认支付密码", activity.toolbarTitle.getText().toString());
        type(activity, "135791");
        assertEquals("两次输入的密码不一致", activity.tvTips.getText().toString());
        assertEquals("设置支付密码", activity.toolbarTitle.getText().toString());
        assertEquals("", activity.etPassword.getText().toString());
        // The mismatch leaves the server with the password it held before, "246810".
        assertEquals("246810", server.wallet("M1", "payPassword"));

        type(activity, "135790");
        type(activity, "135790");
        // The test waits for a dialog that has a `tvResult` view, because other dialogs may appear
        // first.
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvResult) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("135790", server.wallet("M1", "payPassword"));
        assertEquals("设置成功", ((TextView) result.findViewById(R.id.tvResult)).getText().toString());
        TestApp.click(result.findViewById(R.id.tvAction));
        assertEquals(true, activity.isFinishing());
    }
}
