/*
 * Connects the fragment's two annotated fields to views in the inflated layout. The constructor
 * finds each view by id, and the lookup fails if a view is missing or has the wrong type. unbind
 * clears both fields, and a second call throws because the target has already been dropped.
 */
package com.dornemex.re.merchant.improve.productmanage.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProductManageListFragment_ViewBinding implements Unbinder {
  public ProductManageListFragment target;

  @UiThread
  public ProductManageListFragment_ViewBinding(ProductManageListFragment target, View source) {
    this.target = target;

    // The string argument names the field in the error raised when the view cannot be found.
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductManageListFragment target = this.target;
    // Calling unbind a second time throws, because the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefresh = null;
    target.rv = null;
  }
}
