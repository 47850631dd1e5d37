/*
 * Covers binding the owner's own card. `setUp` prepares a canned ID scan: a photo path and a JSON
 * result in system properties. Typing the card number digit by digit fills in the bank name from
 * its leading digits, and a number the lookup does not know leaves the bank to be chosen from the
 * list. Scanning both sides of the ID, requesting an SMS code and confirming then submits the
 * binding. The server's answer to the code decides whether the screen finishes or shows an error
 * toast.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.MerchantServer;

/** Bind the own card; the bank follows from the card number's BIN, the ID from the scanned card. */
@RunWith(RobolectricTestRunner.class)
public class SelfBindBankCardActivityTest {
    private MerchantServer server;
    /**
     * Built fresh for each test in `setUp`, after the permissions and OCR properties are in place.
     */
    private SelfBindBankCardActivity screen;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        TestApp.loginAsOwner();
        // A 40x30 JPEG written to the cache directory serves as the scanned photo; after scanning,
        // the ID field must hold the `IdNum` from the `ocr.result` JSON.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ocr.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.setProperty("ocr.photo", photo.getPath());
        System.setProperty("ocr.result", "{\"Name\":\"张三\",\"IdNum\":\"110105198801011234\"}");
        // Camera and storage permissions are granted before the activity is built, so the screen
        // starts with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen = Robolectric.buildActivity(SelfBindBankCardActivity.class).setup().get();
        // Every test starts only after the screen has loaded its bank list.
        TestApp.idleUntil(() -> screen.bankList != null);
    }

    @After
    public void tearDown() {
        // System properties are global to the JVM, so they are cleared here to keep them out of
        // later tests.
        System.clearProperty("ocr.result");
        System.clearProperty("ocr.photo");
        server.stop();
    }

    @Test
    public void bindsTheCardWithScannedIdAndSmsCode() {
        // The account holder's name is prefilled as "张三" before anything is typed.
        assertEquals("张三", screen.mEtAccountName.getText().toString());
        typeCardNumber("6222021234567890123");
        assertEquals("中国工商银行", screen.mTvBankName.getText().toString());
        scanIdCard();
        assertEquals("110105198801011234", screen.mEtIdentificationNum.getText().toString());
        submitWithCode(null);
        TestApp.idleUntil(screen::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownBinLeavesTheBankToTheListAndAWrongCodeIsRefused() {
        typeCardNumber("9999991234567890");
        // A number whose leading digits are not recognised leaves the placeholder text, and
        // confirming is refused until a bank is picked.
        assertEquals("请选择银行", screen.mTvBankName.getText().toString());
        TestApp.click(screen.findViewById(R.id.btn_confirm));
        assertEquals("请选择银行!", ShadowToast.getTextOfLatestToast());
        TestApp.click(screen.mTvBankName);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        BankListActivity list = Robolectric.buildActivity(BankListActivity.class, pick).setup().get();
        // Row 3 must both exist and be laid out before its view can be clicked.
        TestApp.idleUntil(() -> list.adapter != null && list.rvBank.findViewHolderForAdapterPosition(3) != null);
        TestApp.click(list.rvBank.findViewHolderForAdapterPosition(3).itemView);
        // The picker and the screen were built separately, so the picker's result is handed back
        // to the screen by hand.
        shadowOf(screen).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("中国建设银行", screen.mTvBankName.getText().toString());
        assertEquals("105", screen.bankId);
        // Clearing the number and typing one with known leading digits replaces the bank picked
        // from the list.
        screen.mEtAccountNum.setText("");
        typeCardNumber("6228481234567890");
        assertEquals("中国农业银行", screen.mTvBankName.getText().toString());
        scanIdCard();
        submitWithCode("000000");
        TestApp.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void clearingTheCardDropsTheBankItsBinGave() {
        typeCardNumber("6222021234567890123");
        assertEquals("中国工商银行", screen.mTvBankName.getText().toString());
        screen.mEtAccountNum.setText("");
        typeCardNumber("9999991234567890");
        assertEquals("请选择银行", screen.mTvBankName.getText().toString());
        TestApp.click(screen.findViewById(R.id.btn_confirm));
        assertEquals("请选择银行!", ShadowToast.getTextOfLatestToast());
    }

    /** Types digit by digit, as a person does: the BIN lookup runs when six digits stand. */
    private void typeCardNumber(String number) {
        for (char digit : number.toCharArray()) {
            screen.mEtAccountNum.append(String.valueOf(digit));
        }
    }

    private void scanIdCard() {
        TestApp.click(screen.findViewById(R.id.ll_identity_front));
        // Each side's click completes only once its URL is set, so the front must finish before
        // the rear is scanned.
        TestApp.idleUntil(() -> screen.frontUrl != null);
        TestApp.click(screen.findViewById(R.id.ll_identity_rear));
        TestApp.idleUntil(() -> screen.rearUrl != null);
    }

    private void submitWithCode(String code) {
        TestApp.click(screen.mTvGetVerifyCode);
        TestApp.idleUntil(() -> server.lastSmsCode(TestApp.OWNER_PHONE) != null);
        String sent = server.lastSmsCode(TestApp.OWNER_PHONE);
        // With null the real code is entered; otherwise the given code is used, unless it happens
        // to equal the real one, in which case "111111" is used so the entry is still wrong. For
        // example, given "000000" when "000000" was sent, "111111" is typed.
        screen.mEtVerifyCode.setText(code == null ? sent : code.equals(sent) ? "111111" : code);
        screen.mEtTransPwd.setText("135790");
        TestApp.click(screen.findViewById(R.id.btn_confirm));
    }
}
