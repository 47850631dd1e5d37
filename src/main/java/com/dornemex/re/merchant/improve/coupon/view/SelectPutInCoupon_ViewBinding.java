/*
 * Butter Knife binding for SelectPutInCoupon. It looks up the submit text and the three switches
 * by id and stores them in the activity's fields, and unbind() nulls them again. onClick reads the
 * switches through these fields, so binding must precede any click.
 */
package com.dornemex.re.merchant.improve.coupon.view;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class SelectPutInCoupon_ViewBinding implements Unbinder {
  public SelectPutInCoupon target;

  @UiThread
  public SelectPutInCoupon_ViewBinding(SelectPutInCoupon target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPutInCoupon_ViewBinding(SelectPutInCoupon target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view has another type.
    target.tvAddCoupon = Utils.findRequiredViewAsType(source, R.id.tvAddCoupon, "field 'tvAddCoupon'", TextView.class);
    target.switchShop = Utils.findRequiredViewAsType(source, R.id.switchShop, "field 'switchShop'", Switch.class);
    target.switchProdutList = Utils.findRequiredViewAsType(source, R.id.switchProdutList, "field 'switchProdutList'", Switch.class);
    target.switchShopCar = Utils.findRequiredViewAsType(source, R.id.switchShopCar, "field 'switchShopCar'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPutInCoupon target = this.target;
    // Calling unbind twice throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddCoupon = null;
    target.switchShop = null;
    target.switchProdutList = null;
    target.switchShopCar = null;
  }
}
