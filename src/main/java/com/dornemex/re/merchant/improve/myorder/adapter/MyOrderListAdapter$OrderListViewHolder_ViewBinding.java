/*
 * Adds the wait-list checkbox to the base order-row binding. The super constructor binds the
 * shared order views first, then cbOrder is found in the same source view as a CheckBox. Unbind
 * nulls cbOrder and this class's own target before super.unbind() clears the shared views, so a
 * second call throws here before reaching super.
 */
package com.dornemex.re.merchant.improve.myorder.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class MyOrderListAdapter$OrderListViewHolder_ViewBinding extends MyOrderListAdapter$OrderViewHolder_ViewBinding {
  public MyOrderListAdapter.OrderListViewHolder target;

  @UiThread
  public MyOrderListAdapter$OrderListViewHolder_ViewBinding(
      MyOrderListAdapter.OrderListViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.cbOrder = Utils.findRequiredViewAsType(source, R.id.cbOrder, "field 'cbOrder'", CheckBox.class);
  }

  @Override
  public void unbind() {
    MyOrderListAdapter.OrderListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbOrder = null;

    super.unbind();
  }
}
