/*
 * Walks the enterprise-account form hosted by OpenEntAccountActivity in SubmitInfoFragment, logged
 * in as the seed's owner against a fresh stub server. One test fills every field, picking region
 * and validity periods through their pickers, and expects a success toast, the screen finishing
 * and ChangeBindBankCardActivity started next. The other checks that missing fields are reported
 * one at a time in order while the screen stays open.
 */
package com.dornemex.re.merchant.improve.hsbank.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.hsbank.view.fragment.SubmitInfoFragment;
import com.dornemex.re.merchant.improve.wallet.view.ChangeBindBankCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ebuy.merchant.api.MerchantCheckManager;
import stubserver.MerchantServer;

/** Submit the enterprise information, then go on to bind the settlement card. */
@RunWith(RobolectricTestRunner.class)
public class OpenEntAccountActivityTest {
    private MerchantServer server;
    private OpenEntAccountActivity screen;
    private SubmitInfoFragment form;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        MerchantCheckManager.resetStatuses();
        TestApp.loginAsOwner();
        // Built with an explicit component intent for the screen itself.
        screen = Robolectric.buildActivity(OpenEntAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), OpenEntAccountActivity.class))
                .setup().get();
        // The form fragment is attached after setup, so the test waits until the fragment manager
        // finds it by its class-name tag.
        TestApp.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(SubmitInfoFragment.class.getName()) != null);
        form = (SubmitInfoFragment) screen.getSupportFragmentManager().findFragmentByTag(SubmitInfoFragment.class.getName());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void submittedInformationLeadsToBindingTheCard() {
        form.mEtCompanyName.setText("望京科技有限公司");
        pickRegion();
        // The region text joins the picked province, city and district.
        assertEquals("北京市北京市朝阳区", form.mTvCompanyRegion.getText().toString());
        form.mEtAddress.setText("望京街10号");
        form.mEtBusinessLicenseNumber.setText("91110105MA00000000");
        pickPeriod(R.id.ll_license_period);
        form.mEtOwnerName.setText("张三");
        form.mEtOwnerIDCard.setText("110105198801011234");
        pickPeriod(R.id.ll_id_card_period);
        form.mEtContactName.setText("李四");
        form.mEtContactPhone.setText("13900001111");
        TestApp.click(form.mBtnNext);
        // The screen finishes only after the submit succeeds, so finishing is the sign the request
        // has come back.
        TestApp.idleUntil(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ChangeBindBankCardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void requiredInformationIsAskedForInOrder() {
        TestApp.click(form.mBtnNext);
        assertEquals("请填写公司名称!", ShadowToast.getTextOfLatestToast());
        form.mEtCompanyName.setText("望京科技有限公司");
        TestApp.click(form.mBtnNext);
        assertEquals("请选择公司注册地", ShadowToast.getTextOfLatestToast());
        pickRegion();
        form.mEtAddress.setText("望京街10号");
        form.mEtBusinessLicenseNumber.setText("91110105MA00000000");
        TestApp.click(form.mBtnNext);
        assertEquals("请选择营业执照有效期!", ShadowToast.getTextOfLatestToast());
        // The third message still leaves the screen open; nothing was sent.
        assertTrue(!screen.isFinishing());
    }

    private void pickRegion() {
        TestApp.click(form.getView().findViewById(R.id.ll_company_region));
        // The region picker fills its lists asynchronously; confirming before a district is
        // selected would pick nothing.
        TestApp.idleUntil(() -> form.mRegionPicker.selectedDistrict != null);
        TestApp.click(form.mRegionPicker.getContentView().findViewById(R.id.btn_confirm));
    }

    private void pickPeriod(int row) {
        TestApp.click(form.getView().findViewById(row));
        // Confirms the period dialog with whatever it shows by default.
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
    }
}
