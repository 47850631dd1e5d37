/*
 * Covers the personal account-opening flow against the stub server, logged in as the owner. The
 * form arrives prefilled and refuses to submit until the agreement box is ticked and the ID number
 * passes its format check. It then shows a confirmation popup whose call button starts the SMS
 * step. The SMS screen reports a wrong code in a popup and opens a success dialog for the right
 * one. Two more tests drive the expiry-date wheel picker, once accepted untouched and once after
 * scrolling.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.widget.picker_view.pickerview.LoopView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.MerchantServer;

/** The old personal account opening (orphan, no extras): prefilled form and its rules, then the SMS step that opens the account. */
@RunWith(RobolectricTestRunner.class)
public class OpenAnAccountActivityTest {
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

    private static PopupWindow popup() {
        // Popups are read as the application shadow's latest window, which is null while none has
        // been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String popupMessage() {
        // tv_msg holds the message text of these popups, so popup() must be non-null when this is
        // called.
        return ((TextView) popup().getContentView().findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void openTheAccountWithTheAgreementCode() {
        OpenAnAccountActivity form = Robolectric.buildActivity(OpenAnAccountActivity.class).setup().get();
        EditText id = form.findViewById(R.id.et_id_number);
        // The ID field is filled asynchronously, and waiting for its exact value shows that the
        // prefill arrived.
        TestApp.idleUntil(() -> "110105198801011234".equals(id.getText().toString()));
        TestApp.click(form.findViewById(R.id.btn_submit));
        // The agreement check comes first, so the number is not yet judged.
        assertEquals("请阅读并勾选《用户服务协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) form.findViewById(R.id.cb_law_tips)).setChecked(true);
        TestApp.click(form.findViewById(R.id.btn_submit));
        // Once the box is ticked, the prefilled number itself fails the format check.
        assertEquals("身份证号格式有误", ShadowToast.getTextOfLatestToast());
        id.setText("110105199013011234");
        TestApp.click(form.findViewById(R.id.btn_submit));
        assertEquals("身份证号格式有误", ShadowToast.getTextOfLatestToast());
        // Failed validation shows only toasts, so no popup has appeared yet.
        assertNull(popup());
        id.setText("110105198801011236");
        TestApp.click(form.findViewById(R.id.btn_submit));
        // A valid number opens the popup showing the card number, and its call button continues to
        // the SMS screen.
        assertEquals("卡号:6222021234567890123", ((TextView) popup().getContentView().findViewById(R.id.tv_bank_number)).getText().toString());
        TestApp.click(popup().getContentView().findViewById(R.id.btn_call));
        Intent next = shadowOf(form).getNextStartedActivity();

        OpenAnAccountCodeActivity code = Robolectric.buildActivity(OpenAnAccountCodeActivity.class, next).setup().get();
        // cardSms is set once the code request has been answered, so the server's last SMS code
        // for the phone is the one just sent.
        TestApp.idleUntil(() -> code.cardSms != null);
        String sms = server.lastSmsCode(TestApp.OWNER_PHONE);
        ((EditText) code.findViewById(R.id.et_register_code)).setText("000000".equals(sms) ? "111111" : "000000");
        TestApp.click(code.findViewById(R.id.btn_do_find_pwd));
        TestApp.idleUntil(() -> popup().isShowing() && "验证码错误".equals(popupMessage()));
        popup().dismiss();
        ((EditText) code.findViewById(R.id.et_register_code)).setText(sms);
        TestApp.click(code.findViewById(R.id.btn_do_find_pwd));
        // The right code opens codeDialog, and popupMessage reads its text from the latest popup.
        TestApp.idleUntil(() -> code.codeDialog != null);
        assertTrue(code.codeDialog.isShowing());
        assertEquals("操作成功", popupMessage());
    }

    @Test
    public void expiryPickerOkWithoutScrollingGivesTheFirstDate() {
        OpenAnAccountActivity form = Robolectric.buildActivity(OpenAnAccountActivity.class).setup().get();
        // The picker is built after the screen loads, so the test waits for it before tapping the
        // date row.
        TestApp.idleUntil(() -> form.datePicker != null);
        TestApp.click(form.findViewById(R.id.lyt_date));
        assertTrue(form.datePicker.popupWindow.isShowing());
        TestApp.click(form.datePicker.contentView.findViewById(R.id.btnOK));
        // Advancing the main looper by 500 ms lets any work posted after OK finish before the text
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Untouched wheels rest on item 0, which gives the first year with its suffix removed,
        // then 01 and 01.
        assertEquals(form.datePicker.years.get(0).replace("年", "") + "-01-01",
                ((TextView) form.findViewById(R.id.tv_id_expiry_date)).getText().toString());
    }

    @Test
    public void expiryPickerGivesTheScrolledDate() {
        OpenAnAccountActivity form = Robolectric.buildActivity(OpenAnAccountActivity.class).setup().get();
        TestApp.idleUntil(() -> form.datePicker != null);
        TestApp.click(form.findViewById(R.id.lyt_date));
        android.view.View wheels = form.datePicker.contentView;
        ((LoopView) wheels.findViewById(R.id.loopView1)).setCurrentItem(2);
        ((LoopView) wheels.findViewById(R.id.loopView3)).setCurrentItem(30);
        ((LoopView) wheels.findViewById(R.id.loopView2)).setCurrentItem(3);
        // Day index 30 was set first, but moving the month wheel to index 3 resets the day to 1.
        assertEquals("1", form.datePicker.day);
        ((LoopView) wheels.findViewById(R.id.loopView3)).setCurrentItem(4);
        TestApp.click(wheels.findViewById(R.id.btnOK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(form.datePicker.years.get(2).replace("年", "") + "-04-05",
                ((TextView) form.findViewById(R.id.tv_id_expiry_date)).getText().toString());
    }
}
