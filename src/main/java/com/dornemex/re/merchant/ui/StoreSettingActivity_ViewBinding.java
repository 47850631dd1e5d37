/*
 * Assigns the four @BindView layout fields of StoreSettingActivity from a root view and clears
 * them again on unbind; the screen's other view fields are looked up in initViews instead.
 */
package com.dornemex.re.merchant.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class StoreSettingActivity_ViewBinding implements Unbinder {
  public StoreSettingActivity target;

  @UiThread
  public StoreSettingActivity_ViewBinding(StoreSettingActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreSettingActivity_ViewBinding(StoreSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, if the id is absent or the view is
    // not a LinearLayout.
    target.CouponsLayout = Utils.findRequiredViewAsType(source, R.id.layout_coupons, "field 'CouponsLayout'", LinearLayout.class);
    target.sellToolLayout = Utils.findRequiredViewAsType(source, R.id.layout_sell_tool, "field 'sellToolLayout'", LinearLayout.class);
    target.refundLayout = Utils.findRequiredViewAsType(source, R.id.layout_refund, "field 'refundLayout'", LinearLayout.class);
    target.aboutLayout = Utils.findRequiredViewAsType(source, R.id.layout_about, "field 'aboutLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreSettingActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.CouponsLayout = null;
    target.sellToolLayout = null;
    target.refundLayout = null;
    target.aboutLayout = null;
  }
}
