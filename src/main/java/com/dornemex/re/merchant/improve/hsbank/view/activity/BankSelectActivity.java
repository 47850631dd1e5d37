/*
 * Lets the user pick a bank from a paged server list that is filtered by search text, and returns
 * the chosen BankBean to the caller. The "bankCode" extra is read in loadData. That extra, the
 * current search keyword and pageNum together feed every loadBanks request. Page 1 replaces the
 * list and sets the empty or error state; higher pages are appended. A failed later page steps
 * pageNum back so the same page is asked for again. Callers start it for a result through the two
 * static helpers and receive the pick under the "bank" extra.
 */
package com.dornemex.re.merchant.improve.hsbank.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.bean.PagingBean;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.hsbank.bean.BankBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.lifecycle.Startable;
import app.ui.state.EmptyStateView;
import app.ui.state.ErrorStateView;
import app.common.ListUtils;
import app.common.RxTransformers;

public class BankSelectActivity extends BaseActivity {
    @BindView(R.id.et_search)
    public EditText etSearch;
    @BindView(R.id.rv_back_list)
    public RecyclerView mRvBankList;

    @BindView(R.id.srl_bank_list)
    public SmartRefreshLayout mSrlBankList;
    public BaseQuickAdapter<BankBean, BaseViewHolder> bankAdapter;
    /**
     * Last text typed in the search field. It is null until the user types, and it stays in effect
     * for load-more and pull-to-refresh until the text changes again.
     */
    public String searchKeyword;
    /**
     * One-based page of the request in flight. It is raised before a load-more request and lowered
     * again when that request fails.
     */
    public int pageNum;
    public String bankCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_back_select;
    }

    @Override
    public Startable createPresenter() {
        // Has no presenter, because loadBanks calls the service directly.
        return null;
    }

    @Override
    public void initData() {
        mRvBankList.setLayoutManager(new LinearLayoutManager(this));
        mRvBankList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        bankAdapter = new BaseQuickAdapter<BankBean, BaseViewHolder>(R.layout.item_bank_select) {
            @Override
            public void convert(BaseViewHolder holder, BankBean bankBean) {
                holder.setText(R.id.tv_bank_name, bankBean.name);
            }
        };
        // Puts the tapped bean under "bank" with RESULT_OK and closes, which delivers it to the
        // caller's onActivityResult.
        bankAdapter.setOnItemClickListener((adapter, view, position) -> {
            BankBean bankBean = bankAdapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("bank", bankBean);
            setResult(RESULT_OK, intent);
            finish();
        });
        bankAdapter.bindToRecyclerView(mRvBankList);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, including clearing the field, restarts from page 1 with the new text.
                searchKeyword = s.toString();
                pageNum = 1;
                loadBanks();
            }
        });

        mSrlBankList.setOnLoadMoreListener(refreshlayout -> {
            pageNum++;

            loadBanks();
        });
        // Pull-to-refresh goes through loadData, so bankCode is read again from the Intent while
        // the current keyword is kept.
        mSrlBankList.setOnRefreshListener(refreshlayout -> loadData());
    }

    @Override
    public void initViews() {
        setToolbarTitle("选择银行");
    }

    @Override
    public View getLoadingTargetView() {
        return mSrlBankList;
    }

    @Override
    public void loadData() {
        bankCode = getIntent().getStringExtra("bankCode");
        pageNum = 1;
        loadBanks();
    }

    private void loadBanks() {
        // Sends bankCode, then 1 if bankCode is null or empty and 2 otherwise, then the page
        // number, a page size of 20, and the keyword, which may be null.
        RetrofitManager.getService().getBankInfoList(bankCode,
                TextUtils.isEmpty(bankCode) ? 1 : 2, pageNum, 20, searchKeyword)
                .compose(RxTransformers.ioMainObservableTransformer())
                .subscribe(new BaseObserver<PagingBean<BankBean>>() {
                    @Override
                    public void onSuccess(PagingBean<BankBean> bankBeanPagingBean) {
                        if (bankBeanPagingBean != null) {
                            // Load-more stays enabled only while the response reports further
                            // pages.
                            mSrlBankList.setEnableLoadMore(bankBeanPagingBean.hasMore());
                            // Page 1 replaces the whole list and chooses between the empty view
                            // and the content. A later page only appends.
                            if (pageNum == 1) {
                                mSrlBankList.finishRefresh();
                                bankAdapter.setNewData(bankBeanPagingBean.rows);
                                if (ListUtils.isEmpty(bankBeanPagingBean.rows)) {
                                    loadSirHelper.showCallback(EmptyStateView.class);
                                } else {
                                    loadSirHelper.showSuccess();
                                }
                            } else {
                                // An empty later page adds nothing, but finishLoadMore is still called.
                                if (!ListUtils.isEmpty(bankBeanPagingBean.rows)) {
                                    bankAdapter.addData(bankBeanPagingBean.rows);
                                }
                                mSrlBankList.finishLoadMore();
                            }
                        } else {
                            // A null body on page 1 shows the error view. On a later page it
                            // undoes the increment: if page 3 comes back null, pageNum returns to
                            // 2, so the next pull-up asks for page 3 again.
                            if (pageNum == 1) {
                                mSrlBankList.finishRefresh();
                                loadSirHelper.showCallback(ErrorStateView.class);
                            } else {
                                pageNum--;
                                mSrlBankList.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Runs the base handling first and then stops the spinner. Unlike the
                        // null-body case, a page-1 failure does not switch to the error view.
                        super.onFailure(code, msg);
                        if (pageNum == 1) {
                            mSrlBankList.finishRefresh();
                        } else {
                            pageNum--;
                            mSrlBankList.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Both starters pass bankCode and a request code. This one starts from the fragment, so the
     * result is routed back through that fragment.
     */
    public static void startFromFragment(Fragment fragment, String bankCode, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), BankSelectActivity.class);
        intent.putExtra("bankCode", bankCode);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startFromActivity(Activity activity, String bankCode, int requestCode) {
        Intent intent = new Intent(activity, BankSelectActivity.class);
        intent.putExtra("bankCode", bankCode);
        activity.startActivityForResult(intent, requestCode);
    }
}
