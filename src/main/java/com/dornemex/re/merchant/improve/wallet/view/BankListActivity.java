/*
 * Shows a list of banks and returns the one the user taps to the caller as an activity result.
 * loadData asks the BankListPresenter for the list, and the presenter's reply comes back through
 * showBankList, which builds the adapter and registers this activity as its click listener. A tap
 * puts the bank's name and number into the result intent and closes the screen.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.wallet.adapter.BankListAdapter;
import com.dornemex.re.merchant.improve.wallet.bean.Bank;
import com.dornemex.re.merchant.improve.wallet.contract.BankListContract;

import app.wallet.presenter.BankListPresenter;

import java.util.List;

public class BankListActivity extends BaseActivity<BankListPresenter> implements BankListContract.View, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.rvBank)
    public RecyclerView rvBank;
    public BankListAdapter adapter;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_bank;
    }

    @Override
    public BankListPresenter createPresenter() {
        return new BankListPresenter(this);
    }

    @Override
    public void initViews() {
        toolbarTitle.setText("选择开户银行");
    }

    @Override
    public void beforeInit() {

    }

    /**
     * Builds a new layout manager and a new adapter on every call, so a second delivery replaces
     * the list rather than appending to it.
     */
    @Override
    public void showBankList(List<Bank> data) {
        rvBank.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BankListAdapter(context, data);
        adapter.setOnItemClickListener(this);
        rvBank.setAdapter(adapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the field adapter, which showBankList set; a click can only arrive after that
        // assignment.
        Bank bank = (Bank) this.adapter.getData().get(position);
        // Reuses the launching intent as the result, so any extras the caller sent come back along
        // with bankName and bankId.
        Intent intent = getIntent();
        intent.putExtra("bankName", bank.getName());
        // The extra named bankId holds the bank's number from getBankNo, not a separate id.
        intent.putExtra("bankId", bank.getBankNo());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void loadData() {
        presenter.loadBankList();
    }
}
