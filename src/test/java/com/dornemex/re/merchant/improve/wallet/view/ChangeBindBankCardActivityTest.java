/*
 * Robolectric tests of binding a settlement bank card against a stub merchant server. Each test
 * resets the static check statuses, logs in as the owner and builds the screen. pick() taps a row,
 * builds the bank list activity from the intent the screen started, taps the wanted name and hands
 * that activity's result back to the screen by hand. fillAndSubmit() fills the account name and
 * card number, picks the bank, the branch and the region, then submits; the tests check the
 * toasts, the branch field and the pay password popup.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.hsbank.view.activity.BankSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.popup.PasswordSettingPopup;
import ebuy.merchant.api.MerchantCheckManager;
import stubserver.MerchantServer;

/** Bind the enterprise settlement card: head bank, then its branch, and the branch's region. */
@RunWith(RobolectricTestRunner.class)
public class ChangeBindBankCardActivityTest {
    private MerchantServer server;
    private ChangeBindBankCardActivity screen;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        // Static check statuses carry over between tests, so they are cleared before the screen
        // reads them.
        MerchantCheckManager.resetStatuses();
        TestApp.loginAsOwner();
        screen = Robolectric.buildActivity(ChangeBindBankCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChangeBindBankCardActivity.class))
                .setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bindsTheCardThenAsksForThePayPassword() {
        assertEquals("绑定银行卡", screen.toolbarTitle.getText().toString());
        fillAndSubmit("6222021234567890123");
        // The success toast arrives after the server round trip, so it is awaited.
        TestApp.idleUntil(() -> "银行卡绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("中国工商银行北京望京支行", screen.mTvBranchBankName.getText().toString());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A successful bind goes straight on to the pay password popup.
        assertTrue(popup instanceof PasswordSettingPopup && popup.isShowing());
    }

    @Test
    public void branchNeedsTheBankAndTheCardMustBelongToIt() {
        TestApp.click(screen.findViewById(R.id.ll_branch_bank_name));
        // The branch row refuses to open before a bank is chosen, and submitting with nothing
        // chosen names the missing bank first.
        assertEquals("请先选择银行名称!", ShadowToast.getTextOfLatestToast());
        TestApp.click(screen.tvGoNext);
        assertEquals("请选择银行名称!", ShadowToast.getTextOfLatestToast());
        fillAndSubmit("6225881234567890");
        // The server refuses a card number that does not match the chosen bank, and the screen
        // stays open.
        TestApp.idleUntil(() -> "卡号与所选银行不符".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void anotherBankDropsTheEarlierBranch() {
        pick(R.id.ll_bank_name, "中国工商银行");
        pick(R.id.ll_branch_bank_name, "中国工商银行北京望京支行");
        pick(R.id.ll_bank_name, "中国建设银行");
        assertEquals("中国建设银行", screen.mTvBankName.getText().toString());
        // Choosing another bank clears the branch picked for the earlier one, so submitting asks
        // for the branch again.
        assertEquals("", screen.mTvBranchBankName.getText().toString());
        TestApp.click(screen.tvGoNext);
        assertEquals("请选择支行银行名称!", ShadowToast.getTextOfLatestToast());
    }

    private void fillAndSubmit(String cardNo) {
        screen.mEtBankAccountName.setText("望京科技有限公司");
        screen.mEtBankNumber.setText(cardNo);
        pick(R.id.ll_bank_name, "中国工商银行");
        pick(R.id.ll_branch_bank_name, "中国工商银行北京望京支行");
        TestApp.click(screen.findViewById(R.id.ll_branch_bank_region));
        // The region picker loads its data asynchronously; confirming before a city is selected
        // would submit without a region.
        TestApp.idleUntil(() -> screen.regionPicker.selectedCity != null);
        TestApp.click(screen.regionPicker.getContentView().findViewById(R.id.btn_confirm));
        TestApp.click(screen.tvGoNext);
    }

    /** Taps the row, then the bank's line in the list it opens, and hands the choice back. */
    private void pick(int row, String name) {
        TestApp.click(screen.findViewById(row));
        Intent select = shadowOf(screen).getNextStartedActivity();
        BankSelectActivity list = Robolectric.buildActivity(BankSelectActivity.class, select).setup().get();
        // The bank list loads asynchronously, so the wait guarantees the name is present before
        // the scan below.
        TestApp.idleUntil(() -> list.bankAdapter.getData().stream().anyMatch(b -> b.name.equals(name)));
        int position = 0;
        while (!list.bankAdapter.getData().get(position).name.equals(name)) position++;
        int at = position;
        // The holder exists only once the list has been laid out, so it is awaited before the tap.
        TestApp.idleUntil(() -> list.mRvBankList.findViewHolderForAdapterPosition(at) != null);
        TestApp.click(list.mRvBankList.findViewHolderForAdapterPosition(at).itemView);
        // Choosing a bank finishes the list and sets its result.
        assertTrue(list.isFinishing());
        // The list activity was built on its own, so its result code and intent are passed to the
        // screen here.
        shadowOf(screen).receiveResult(select, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }
}
