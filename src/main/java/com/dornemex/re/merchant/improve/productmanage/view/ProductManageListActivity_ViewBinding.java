/*
 * Wires the eight annotated views of ProductManageListActivity to their layout IDs, looked up in
 * the given root view or in the window's decor view, and clears them again on unbind.
 * Utils.findRequiredViewAsType fails at bind time if a view is missing or has the wrong type.
 */
package com.dornemex.re.merchant.improve.productmanage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class ProductManageListActivity_ViewBinding implements Unbinder {
  public ProductManageListActivity target;

  @UiThread
  public ProductManageListActivity_ViewBinding(ProductManageListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductManageListActivity_ViewBinding(ProductManageListActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.myViewPager, "field 'mViewPager'", ViewPager.class);
    target.tvOnSale = Utils.findRequiredViewAsType(source, R.id.tvOnSale, "field 'tvOnSale'", TextView.class);
    target.tvInWarehouse = Utils.findRequiredViewAsType(source, R.id.tvInWarehouse, "field 'tvInWarehouse'", TextView.class);
    target.tvCheapSale = Utils.findRequiredViewAsType(source, R.id.tvCheapSale, "field 'tvCheapSale'", TextView.class);
    target.cursor = Utils.findRequiredViewAsType(source, R.id.cursor, "field 'cursor'", ImageView.class);
    target.tvByType = Utils.findRequiredViewAsType(source, R.id.tvByType, "field 'tvByType'", TextView.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tvSort, "field 'tvSort'", TextView.class);
    target.ivAddProduct = Utils.findRequiredViewAsType(source, R.id.ivAddProduct, "field 'ivAddProduct'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared first, so a second unbind throws instead of running again.
    ProductManageListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tvOnSale = null;
    target.tvInWarehouse = null;
    target.tvCheapSale = null;
    target.cursor = null;
    target.tvByType = null;
    target.tvSort = null;
    target.ivAddProduct = null;
  }
}
