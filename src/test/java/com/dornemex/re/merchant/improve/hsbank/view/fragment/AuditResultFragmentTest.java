/*
 * Drives the enterprise audit result fragment through its host activity, against a fresh stub
 * server with the owner logged in. Each case builds a bean with only its status set and passes it
 * to showAuditResult. It then waits until the container holds the result fragment and reads that
 * fragment's status and action texts. The failed case also taps the action and waits for the
 * submit-info fragment to take the container.
 */
package com.dornemex.re.merchant.improve.hsbank.view.fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;
import com.dornemex.re.merchant.improve.hsbank.bean.EnterpriseAccountBean;
import com.dornemex.re.merchant.improve.hsbank.view.activity.OpenEntAccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.MerchantServer;

/** The enterprise audit result (dead: shown by its host's showAuditResult): status 4 is a failed audit that leads back to editing, others are in review. */
@RunWith(RobolectricTestRunner.class)
public class AuditResultFragmentTest {
    private MerchantServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own stub server, and the login runs after it starts; tearDown stops
        // this same instance.
        server = TestApp.startServer();
        TestApp.loginAsOwner();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The bean carries only the status, so every other field keeps its default. The helper polls
     * until the container holds an AuditResultFragment, which keeps the cast on the return line
     * from failing, and returns whichever result fragment is there when the wait ends.
     */
    private static AuditResultFragment show(OpenEntAccountActivity host, int status) {
        EnterpriseAccountBean bean = new EnterpriseAccountBean();
        bean.status = status;
        host.showAuditResult(bean);
        TestApp.idleUntil(() -> host.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AuditResultFragment);
        return (AuditResultFragment) host.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void failedAuditLeadsToEditingAndOthersAreInReview() {
        OpenEntAccountActivity host = Robolectric.buildActivity(OpenEntAccountActivity.class).setup().get();
        // Any status other than 4, here 1, gives the in-review text and the view-data action.
        AuditResultFragment review = show(host, 1);
        assertEquals("钱包申请审核中", review.mTvAuthStatus.getText().toString());
        assertEquals("查看资料", review.mTvInfoAction.getText().toString());

        // Status 4 switches both texts: the status reads as failed and the action offers to edit
        // the data.
        AuditResultFragment failed = show(host, 4);
        assertEquals("钱包申请审核失败", failed.mTvAuthStatus.getText().toString());
        assertEquals("修改资料", failed.mTvInfoAction.getText().toString());
        TestApp.click(failed.mTvInfoAction);
        // Tapping the action on the failed result replaces the fragment in the container with
        // SubmitInfoFragment, so the wait checks the type now in the container.
        TestApp.idleUntil(() -> host.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SubmitInfoFragment);
        Fragment edit = host.getSupportFragmentManager().findFragmentById(R.id.container);
        // The edit fragment must receive 2002 under the "pageType" argument key.
        assertEquals(2002, edit.getArguments().getInt("pageType"));
    }
}
