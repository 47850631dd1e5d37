/*
 * Runs the enterprise account-opening flow as fragments swapped into one container. The steps are
 * three SubmitInfoFragment input steps with codes 2001 to 2003, an application fragment and an
 * audit result fragment. Each fragment replaces the one before it and joins the back stack under
 * its class name. A back press that BackPressHelper does not handle therefore returns to the
 * previous step, and onActivityResult can find the step fragments by tag. The record passed to
 * setEnterpriseAccount is shared state: the second and third steps receive it, and its id goes to
 * the application step.
 */
package com.dornemex.re.merchant.improve.hsbank.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.common.mvp.BaseFragment;
import com.dornemex.re.merchant.improve.hsbank.bean.EnterpriseAccountBean;
import com.dornemex.re.merchant.improve.hsbank.contract.OpenAccContract;
import com.dornemex.re.merchant.improve.hsbank.view.fragment.AuditResultFragment;
import com.dornemex.re.merchant.improve.hsbank.view.fragment.EntApplicationFragment;
import com.dornemex.re.merchant.improve.hsbank.view.fragment.SubmitInfoFragment;

import app.paypassword.openacc.OpenAccountPresenter;
import app.common.KeyboardUtils;
import app.kit.base.core.ui.BackPressHelper;

public class OpenEntAccountActivity extends BaseActivity<OpenAccountPresenter> implements OpenAccContract.View {
    @BindView(R.id.container)
    public View container;
    /**
     * Null until setEnterpriseAccount runs, and showSecondStep and showThirdStep pass it on as it
     * stands.
     */
    public EnterpriseAccountBean enterpriseAccount;
    public String accountId;

    private void showFragment(BaseFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The class name serves as both the fragment tag and the back-stack name, and
        // onActivityResult relies on that tag.
        transaction.replace(R.id.container, fragment, fragment.getClass().getName());
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_account_enterprise;
    }

    @Override
    public OpenAccountPresenter createPresenter() {
        // The presenter is built with this activity as its view.
        return new OpenAccountPresenter(this);
    }

    @Override
    public void beforeInit() {

    }

    @Override
    public void loadData() {
        showFirstStep();
    }

    /**
     * 显示信息录入第一步
     */
    @Override
    public void showFirstStep() {
        // The first step gets code 2001 and no account record.
        SubmitInfoFragment firstStepInfoFragment = SubmitInfoFragment.newInstance(2001, null);
        showFragment(firstStepInfoFragment);
    }

    public void showSecondStep() {
        SubmitInfoFragment secondStepInfoFragment = SubmitInfoFragment.newInstance(2002, enterpriseAccount);
        showFragment(secondStepInfoFragment);
    }

    public void showThirdStep() {
        SubmitInfoFragment thirdStepInfoFragment = SubmitInfoFragment.newInstance(2003, enterpriseAccount);
        showFragment(thirdStepInfoFragment);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按下时根据当前焦点视图判断是否隐藏键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focusView = getCurrentFocus();
            // Checked only on ACTION_DOWN. The event is always passed on to super, so the touch
            // itself still reaches its target.
            if (KeyboardUtils.isTouchOutsideEditText(focusView, ev)) {
                KeyboardUtils.hideKeyboardFromToken(this, focusView.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 分发返回的结果
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                SubmitInfoFragment.class.getName());
        Fragment fragment1 = getSupportFragmentManager().findFragmentByTag(
                EntApplicationFragment.class.getName());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        if (fragment1 != null) {
            fragment1.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // BackPressHelper gets first chance. Only when it returns false does the default handling
        // pop the back stack or close the activity.
        if (!BackPressHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    // 重新开始录入流程
    public void restartFlow() {
        // Calls loadData again, which pushes a new first step on top. The earlier steps stay in
        // the back stack.
        loadData();
    }

    @Override
    public void showEntApplication() {
        EntApplicationFragment entApplicationFragment = EntApplicationFragment.newInstance(accountId);
        showFragment(entApplicationFragment);
    }

    /**
     * 显示审核结果
     */
    @Override
    public void showAuditResult(EnterpriseAccountBean entAccountInfo) {
        AuditResultFragment auditResultFragment = AuditResultFragment.newInstance(entAccountInfo);
        showFragment(auditResultFragment);
    }

    /**
     * 设置企业开户信息
     */
    @Override
    public void setEnterpriseAccount(EnterpriseAccountBean enterpriseAccount) {
        this.enterpriseAccount = enterpriseAccount;
        // accountId is taken from the record here, and showEntApplication passes it on.
        accountId = enterpriseAccount.id;
    }

    /**
     * Plain start with no request code, so no result comes back to the caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OpenEntAccountActivity.class);
        context.startActivity(intent);
    }
}
