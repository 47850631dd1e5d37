/*
 * Binds the order management screen's views to fields of the activity and sends clicks on nine
 * views to its single onViewClicked method, and unbind undoes all of it. The constructor looks up
 * each view by id under the given root. Where the activity field needs a specific type, it casts
 * the view. It then installs a debouncing listener that forwards the clicked view. Click-only
 * views are kept in this object's own fields so unbind can later detach their listeners.
 * Construction must happen after the layout is set, and unbind may run only once.
 */
package com.dornemex.re.merchant.improve.myorder.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderManagementActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  public OrderManagementActivity target;

  /**
   * Each of these View fields holds a clicked view only so unbind can remove its listener; this
   * one and the next three also back an activity field, while the last five have no activity field
   * at all.
   */
  public View cbAllView;

  public View tvConfirmDeliveryView;

  public View llOrderStatusView;

  public View llDistributionView;

  public View flMessageView;

  public View ivScanView;

  public View llOrderTimeView;

  public View llFilterView;

  public View tvOutputOrderView;

  @UiThread
  public OrderManagementActivity_ViewBinding(OrderManagementActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's window, which means setContentView has to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderManagementActivity_ViewBinding(final OrderManagementActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted description if the id is absent or the view is
    // not of the given class, so a layout change surfaces here rather than as a later null.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRvOrder = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'mRvOrder'", RecyclerView.class);
    target.mTvMessageCount = Utils.findRequiredViewAsType(source, R.id.tv_message_count, "field 'mTvMessageCount'", TextView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'rlBottom'", RelativeLayout.class);
    View view;
    // Lookup and cast are split because the same raw view is also stored in cbAllView and given a
    // listener; the description names both the field and the click method for error messages.
    view = Utils.findRequiredView(source, R.id.cbAll, "field 'cbAll' and method 'onViewClicked'");
    target.cbAll = Utils.castView(view, R.id.cbAll, "field 'cbAll'", CheckBox.class);
    cbAllView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession before the previous
    // one has been handled; each listener forwards the clicked view so onViewClicked can tell the
    // sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOrderCount = Utils.findRequiredViewAsType(source, R.id.tvOrderCount, "field 'tvOrderCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvConfirmDelivery, "field 'tvConfirmDelivery' and method 'onViewClicked'");
    target.tvConfirmDelivery = Utils.castView(view, R.id.tvConfirmDelivery, "field 'tvConfirmDelivery'", TextView.class);
    tvConfirmDeliveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_status, "field 'mLlOrderStatus' and method 'onViewClicked'");
    // No cast here: the activity field takes a plain View, so any view type is accepted for this
    // id.
    target.mLlOrderStatus = view;
    llOrderStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'mTvOrderStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_distribution, "field 'mLlDistribution' and method 'onViewClicked'");
    target.mLlDistribution = view;
    llDistributionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvDeliveryType = Utils.findRequiredViewAsType(source, R.id.tv_delivery_type, "field 'mTvDeliveryType'", TextView.class);
    target.mTvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mTvOrderTime'", TextView.class);
    target.mTvOrderFilter = Utils.findRequiredViewAsType(source, R.id.tv_order_filter, "field 'mTvOrderFilter'", TextView.class);
    target.mIvOrderFilter = Utils.findRequiredViewAsType(source, R.id.iv_order_filter, "field 'mIvOrderFilter'", ImageView.class);
    // filterGroup is bound without a listener or a type check.
    target.filterGroup = Utils.findRequiredView(source, R.id.filter_group, "field 'filterGroup'");
    // From here on the views are bound for clicks only; the activity holds no field for them, so
    // the field in this object is the only reference unbind uses to detach them.
    view = Utils.findRequiredView(source, R.id.fl_message, "method 'onViewClicked'");
    flMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onViewClicked'");
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_time, "method 'onViewClicked'");
    llOrderTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter, "method 'onViewClicked'");
    llFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_output_order, "method 'onViewClicked'");
    tvOutputOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and nulls the target first, so a repeated call hits the exception instead of clearing
    // fields twice.
    OrderManagementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be released even while the activity object
    // lives on.
    target.mSmartRefreshLayout = null;
    target.mRvOrder = null;
    target.mTvMessageCount = null;
    target.rlBottom = null;
    target.cbAll = null;
    target.tvOrderCount = null;
    target.tvConfirmDelivery = null;
    target.mLlOrderStatus = null;
    target.mTvOrderStatus = null;
    target.mLlDistribution = null;
    target.mTvDeliveryType = null;
    target.mTvOrderTime = null;
    target.mTvOrderFilter = null;
    target.mIvOrderFilter = null;
    target.filterGroup = null;

    // Removing the listeners matters because each anonymous listener captures the activity; these
    // calls assume the constructor completed, since otherwise any of these fields could still be
    // null.
    cbAllView.setOnClickListener(null);
    cbAllView = null;
    tvConfirmDeliveryView.setOnClickListener(null);
    tvConfirmDeliveryView = null;
    llOrderStatusView.setOnClickListener(null);
    llOrderStatusView = null;
    llDistributionView.setOnClickListener(null);
    llDistributionView = null;
    flMessageView.setOnClickListener(null);
    flMessageView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    llOrderTimeView.setOnClickListener(null);
    llOrderTimeView = null;
    llFilterView.setOnClickListener(null);
    llFilterView = null;
    tvOutputOrderView.setOnClickListener(null);
    tvOutputOrderView = null;
  }
}
