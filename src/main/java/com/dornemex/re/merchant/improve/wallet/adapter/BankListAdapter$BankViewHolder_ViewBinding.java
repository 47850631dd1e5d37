/*
 * Fills the three view fields of a bank list row holder by id from the row view, throwing if a
 * view is missing or has the wrong type. No click listeners are attached, so unbind only nulls the
 * fields. It may run once, and a second call throws.
 */
package com.dornemex.re.merchant.improve.wallet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class BankListAdapter$BankViewHolder_ViewBinding implements Unbinder {
  public BankListAdapter.BankViewHolder target;

  @UiThread
  public BankListAdapter$BankViewHolder_ViewBinding(BankListAdapter.BankViewHolder target, View source) {
    this.target = target;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.ivDivenLine = Utils.findRequiredViewAsType(source, R.id.ivDivenLine, "field 'ivDivenLine'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankListAdapter.BankViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivLogo = null;
    target.ivDivenLine = null;
  }
}
