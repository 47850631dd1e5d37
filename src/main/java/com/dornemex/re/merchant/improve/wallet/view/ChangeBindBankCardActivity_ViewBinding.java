/*
 * Binds nine ChangeBindBankCardActivity fields to views in its layout and sets them all back to
 * null on unbind. Each lookup fails if its view is missing, and the typed lookups also fail on a
 * view of the wrong class.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class ChangeBindBankCardActivity_ViewBinding implements Unbinder {
    public ChangeBindBankCardActivity target;

    @UiThread
    public ChangeBindBankCardActivity_ViewBinding(ChangeBindBankCardActivity target) {
        // Searches the whole window through the decor view, so every bound id must exist somewhere
        // in the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeBindBankCardActivity_ViewBinding(ChangeBindBankCardActivity target, View source) {
        this.target = target;

        // Both container fields are declared as plain View, so they use findRequiredView and need
        // no type check; the other fields use the typed lookup.
        target.mContainerView = Utils.findRequiredView(source, R.id.container, "field 'mContainerView'");
        target.mTvBankRegion = Utils.findRequiredViewAsType(source, R.id.tv_branch_bank_region, "field 'mTvBankRegion'", TextView.class);
        target.mEtBankAccountName = Utils.findRequiredViewAsType(source, R.id.et_bank_account_name, "field 'mEtBankAccountName'", EditText.class);
        target.mEtBankNumber = Utils.findRequiredViewAsType(source, R.id.et_bank_number, "field 'mEtBankNumber'", EditText.class);
        target.mContainerName = Utils.findRequiredView(source, R.id.container_bank_name, "field 'mContainerName'");
        target.mTvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'mTvBankName'", TextView.class);
        target.mTvBranchBankName = Utils.findRequiredViewAsType(source, R.id.tv_branch_bank_name, "field 'mTvBranchBankName'", TextView.class);
        target.mLlBankName = Utils.findRequiredViewAsType(source, R.id.ll_bank_name, "field 'mLlBankName'", LinearLayout.class);
        target.tvGoNext = Utils.findRequiredViewAsType(source, R.id.tvGoNext, "field 'tvGoNext'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeBindBankCardActivity target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Sets every bound field back to null so the activity no longer points at its views after
        // unbind.
        target.mContainerView = null;
        target.mTvBankRegion = null;
        target.mEtBankAccountName = null;
        target.mEtBankNumber = null;
        target.mContainerName = null;
        target.mTvBankName = null;
        target.mTvBranchBankName = null;
        target.mLlBankName = null;
        target.tvGoNext = null;
    }
}
