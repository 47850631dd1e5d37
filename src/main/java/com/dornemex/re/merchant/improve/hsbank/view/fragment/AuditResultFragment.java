/*
 * Shows the result of a wallet application review, using an EnterpriseAccountBean passed in the
 * arguments Bundle, and sends the user onward. newInstance stores the bean and onContextReady
 * reads it back into accountBean. initViews then chooses the status and action texts from it, so
 * onContextReady must run before initViews or no text is set. A tap on the action text asks the
 * host OpenEntAccountActivity for its second step when status is 4 and its third step otherwise.
 * The store button, the toolbar back image and the back key all finish the activity.
 */
package com.dornemex.re.merchant.improve.hsbank.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseFragment;
import com.dornemex.re.merchant.improve.hsbank.bean.EnterpriseAccountBean;
import com.dornemex.re.merchant.improve.hsbank.view.activity.OpenEntAccountActivity;

import app.ui.state.OnBackPressedListener;
import app.lifecycle.Startable;

public class AuditResultFragment extends BaseFragment implements OnBackPressedListener {

    /**
     * Bundle key used by both newInstance and onContextReady; the two must match for the bean to
     * come back out of the arguments.
     */
    private static final String ACCOUNT_INFO = "accountBean";
    @BindView(R.id.tv_auth_status)
    public TextView mTvAuthStatus;
    @BindView(R.id.tv_info_action)
    public TextView mTvInfoAction;

    public EnterpriseAccountBean accountBean;

    /**
     * @param accountBean 账户信息
     */
    public static AuditResultFragment newInstance(EnterpriseAccountBean accountBean) {
        // The bean goes into the arguments as a Serializable, so it is still there when the
        // fragment is rebuilt from its arguments.
        Bundle args = new Bundle();
        args.putSerializable(ACCOUNT_INFO, accountBean);
        AuditResultFragment fragment = new AuditResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * getActivity returns null once the fragment is detached, so the check keeps a late click or
     * back press from throwing.
     */
    private void closeActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_audit_result, container, false);
    }

    @Override
    public void onContextReady() {
        // With no arguments, or no bean under the key, accountBean stays null and both initViews
        // and the action click do nothing.
        if (getArguments() != null) {
            accountBean = (EnterpriseAccountBean) getArguments().getSerializable(ACCOUNT_INFO);
        }
    }

    @Override
    public Startable createPresenter() {
        // No presenter; this screen has no data of its own to load.
        return null;
    }

    @Override
    public void loadData() {

    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press, so the host does no back handling of its own
        // after finish.
        closeActivity();
        return true;
    }

    @OnClick({R.id.btn_my_store, R.id.tv_info_action})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_my_store:
                closeActivity();
                break;
            case R.id.tv_info_action:
                // The cast requires OpenEntAccountActivity as host; any other host throws
                // ClassCastException when this text is tapped.
                OpenEntAccountActivity activity = (OpenEntAccountActivity) getActivity();
                if (accountBean != null) {
                    // Status 4 goes back to the second step to change the details. Every other
                    // value, unknown ones included, goes to the third step.
                    if (accountBean.status == 4) {
                        //审核失败
                        if (activity != null) {
                            activity.showSecondStep();
                        }
                    } else {
                        //审核中
                        if (activity != null) {
                            activity.showThirdStep();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void initData() {
        toolbarBackImage.setOnClickListener(view -> closeActivity());
    }

    @Override
    public void initViews() {
        setTitle("钱包开户状态");
        //初始化页面数据
        if (accountBean != null) {
            // Same status-4 split as the click handler, so the modify label matches the
            // second-step route and the show label matches the third-step route.
            if (accountBean.status == 4) {
                mTvAuthStatus.setText("钱包申请审核失败");
                mTvInfoAction.setText(R.string.common_modify_info);
            } else {
                mTvAuthStatus.setText("钱包申请审核中");
                mTvInfoAction.setText(R.string.common_show_info);
            }
        }
    }
}
