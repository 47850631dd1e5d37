/*
 * Binds the empty-state holder's tip text view from its item view when constructed, and clears
 * that reference on unbind so a released holder no longer keeps the view.
 */
package com.dornemex.re.merchant.improve.myorder.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class MyOrderListAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  public MyOrderListAdapter.EmptyViewHolder target;

  @UiThread
  public MyOrderListAdapter$EmptyViewHolder_ViewBinding(MyOrderListAdapter.EmptyViewHolder target,
      View source) {
    this.target = target;

    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderListAdapter.EmptyViewHolder target = this.target;
    // Unbind nulls target before clearing fields, so a second call finds null and throws; each
    // binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
  }
}
