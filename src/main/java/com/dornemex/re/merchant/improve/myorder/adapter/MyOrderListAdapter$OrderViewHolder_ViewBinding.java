/*
 * Fills each shared order-row view on an OrderViewHolder from its item view and nulls them all on
 * unbind, so a released holder drops its view references. The checkbox and confirm-row bindings
 * call this constructor first and this unbind last, so the shared fields are bound before theirs
 * and cleared after theirs.
 */
package com.dornemex.re.merchant.improve.myorder.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class MyOrderListAdapter$OrderViewHolder_ViewBinding implements Unbinder {
  public MyOrderListAdapter.OrderViewHolder target;

  @UiThread
  public MyOrderListAdapter$OrderViewHolder_ViewBinding(MyOrderListAdapter.OrderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or the view is not of the
    // given type. All three order-row layouts the adapter inflates must therefore contain all nine
    // of these views.
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
    target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.tvReceiver, "field 'tvReceiver'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tvQuantity, "field 'tvQuantity'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    // The layout id is written with underscores while the field is camel case, so a rename has to
    // change both the layout and this lookup.
    target.tvRefundStatus = Utils.findRequiredViewAsType(source, R.id.tv_refund_status, "field 'tvRefundStatus'", TextView.class);
    target.ivBottomDiven = Utils.findRequiredViewAsType(source, R.id.ivBottomDiven, "field 'ivBottomDiven'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderListAdapter.OrderViewHolder target = this.target;
    // A repeated unbind throws here instead of quietly nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.tvOrderNo = null;
    target.tvReceiver = null;
    target.tvTime = null;
    target.tvAmount = null;
    target.tvQuantity = null;
    target.tvStatus = null;
    target.tvRefundStatus = null;
    target.ivBottomDiven = null;
  }
}
