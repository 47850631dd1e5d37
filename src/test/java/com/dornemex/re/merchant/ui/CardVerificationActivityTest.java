/*
 * Tests CardVerificationActivity, which takes a voucher code from its "code" extra, looks it up on
 * the server, and shows either the voucher or an error in the empty view. open() builds the
 * activity with that extra and waits for the loading layout to go. One test then verifies an
 * unused voucher. The other taps the scan icon and returns a new code as ScanActivity's result;
 * that code fills et_fuzzy and is looked up again.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.MerchantServer;

/** Voucher verification, opened by MainTab's result 23 with the code. */
@RunWith(RobolectricTestRunner.class)
public class CardVerificationActivityTest {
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

    private static CardVerificationActivity open(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardVerificationActivity.class).putExtra("code", code);
        CardVerificationActivity a = Robolectric.buildActivity(CardVerificationActivity.class, intent).setup().get();
        // Both a found voucher and an unknown code end with lyt_default_load gone, so this one
        // wait serves both tests.
        TestApp.idleUntil(() -> a.findViewById(R.id.lyt_default_load).getVisibility() == View.GONE);
        return a;
    }

    @Test
    public void verifyVoucherMarksItUsed() {
        CardVerificationActivity a = open("880001");
        assertEquals("10", ((TextView) a.findViewById(R.id.tv_voucher_amount)).getText().toString());
        // lyt_get_voucher is visible for this unused voucher and gone for the used voucher read in
        // the second test.
        assertEquals(View.VISIBLE, a.findViewById(R.id.lyt_get_voucher).getVisibility());
        TestApp.click(a.findViewById(R.id.btn_submit));
        // Success is awaited as both the toast text and lyt_get_voucher hiding, so the layout
        // checks run only after the reply has been applied.
        TestApp.idleUntil(() -> "验证成功".equals(ShadowToast.getTextOfLatestToast()) && a.findViewById(R.id.lyt_get_voucher).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_voucher_empty).getVisibility());
    }

    @Test
    public void unknownCodeThenScannedUsedVoucher() {
        CardVerificationActivity a = open("123456");
        // An unknown code puts its message into tv_default_empty and keeps the data layout hidden.
        assertEquals("卡券号码有误", ((TextView) a.findViewById(R.id.tv_default_empty)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.lyt_data).getVisibility());

        TestApp.click(a.findViewById(R.id.iv_scan_code));
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scan result comes back as RESULT_OK with the code under the "result" extra. The
        // activity copies it into et_fuzzy and loads that voucher, whose data layout then becomes
        // visible.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "880002"));
        TestApp.idleUntil(() -> a.findViewById(R.id.lyt_data).getVisibility() == View.VISIBLE);
        assertEquals("880002", ((EditText) a.findViewById(R.id.et_fuzzy)).getText().toString());
        assertEquals("20", ((TextView) a.findViewById(R.id.tv_voucher_amount)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.lyt_get_voucher).getVisibility());
    }
}
