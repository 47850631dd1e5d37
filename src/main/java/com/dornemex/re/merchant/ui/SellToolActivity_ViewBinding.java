/*
 * Finds the three text views by id and assigns them to SellToolActivity's fields. unbind sets them
 * back to null.
 */
package com.dornemex.re.merchant.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class SellToolActivity_ViewBinding implements Unbinder {
  public SellToolActivity target;

  @UiThread
  public SellToolActivity_ViewBinding(SellToolActivity target) {
    // Uses the window's decor view, so any view in the activity can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SellToolActivity_ViewBinding(SellToolActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView.
    target.tvPin = Utils.findRequiredViewAsType(source, R.id.tvPin, "field 'tvPin'", TextView.class);
    target.tvReduce = Utils.findRequiredViewAsType(source, R.id.tvReduce, "field 'tvReduce'", TextView.class);
    target.tvSetmeal = Utils.findRequiredViewAsType(source, R.id.tvSetmeal, "field 'tvSetmeal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SellToolActivity target = this.target;
    // The first unbind clears target, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPin = null;
    target.tvReduce = null;
    target.tvSetmeal = null;
  }
}
