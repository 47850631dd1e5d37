/*
 * Connects a coupon row's ViewHolder to its item views by id and later releases them. The
 * constructor fills each of the seven TextView fields from the row view. unbind clears those
 * fields again and can run only once.
 */
package com.dornemex.re.merchant.improve.coupon.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class CouponListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind, which sets it to null to mark the binding as cleared.
   */
  public CouponListAdapter.ViewHolder target;

  @UiThread
  public CouponListAdapter$ViewHolder_ViewBinding(CouponListAdapter.ViewHolder target,
      View source) {
    // The holder is stored first so that unbind can find it and null its fields.
    this.target = target;

    // Each lookup requires the id to exist in the row and be a TextView; otherwise ButterKnife
    // throws an exception that names the quoted field.
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvHasUse = Utils.findRequiredViewAsType(source, R.id.tvHasUse, "field 'tvHasUse'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.tvLeftCount = Utils.findRequiredViewAsType(source, R.id.tvLeftCount, "field 'tvLeftCount'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    target.tvUseTime = Utils.findRequiredViewAsType(source, R.id.tvUseTime, "field 'tvUseTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields, so this binding no longer keeps the holder
    // reachable.
    this.target = null;

    // Nulling every view field stops the holder from keeping the row's views alive.
    target.tvMoney = null;
    target.tvName = null;
    target.tvHasUse = null;
    target.tvDesc = null;
    target.tvLeftCount = null;
    target.tvDelete = null;
    target.tvUseTime = null;
  }
}
