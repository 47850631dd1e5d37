/*
 * Adds the confirm button to the base order-row binding. The super constructor binds the shared
 * order views, then tvConfirm is found in the same source view as a TextView. Unbind nulls
 * tvConfirm and this class's own target, then super.unbind() clears the shared views; a second
 * call throws before reaching super.
 */
package com.dornemex.re.merchant.improve.myorder.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class MyOrderListAdapter$OrderSearchViewHolder_ViewBinding extends MyOrderListAdapter$OrderViewHolder_ViewBinding {
  public MyOrderListAdapter.OrderSearchViewHolder target;

  @UiThread
  public MyOrderListAdapter$OrderSearchViewHolder_ViewBinding(
      MyOrderListAdapter.OrderSearchViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    MyOrderListAdapter.OrderSearchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConfirm = null;

    super.unbind();
  }
}
