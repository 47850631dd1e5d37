/*
 * Binds BankSelectActivity's search field, bank list and refresh layout to views looked up by id,
 * and clears these bindings on unbind.
 */
package com.dornemex.re.merchant.improve.hsbank.view.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BankSelectActivity_ViewBinding implements Unbinder {
    public BankSelectActivity target;

    @UiThread
    public BankSelectActivity_ViewBinding(BankSelectActivity target) {
        // When no source view is given, the activity's window decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BankSelectActivity_ViewBinding(BankSelectActivity target, View source) {
        this.target = target;

        // ButterKnife's required lookup throws if the id is missing or has the wrong type, and the
        // description string names the field in that error.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.mRvBankList = Utils.findRequiredViewAsType(source, R.id.rv_back_list, "field 'mRvBankList'", RecyclerView.class);
        target.mSrlBankList = Utils.findRequiredViewAsType(source, R.id.srl_bank_list, "field 'mSrlBankList'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BankSelectActivity target = this.target;
        // A second unbind throws. The target reference is dropped before its fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.mRvBankList = null;
        target.mSrlBankList = null;
    }
}
