/*
 * Fills the five view fields of BusinessOrderSearchActivity by looking up each view id under a
 * root view and checking its type, and unbind later sets those fields back to null. One binding
 * serves one activity: after unbind, the target reference is dropped and a second unbind fails.
 */
package com.dornemex.re.merchant.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BusinessOrderSearchActivity_ViewBinding implements Unbinder {
  public BusinessOrderSearchActivity target;

  @UiThread
  public BusinessOrderSearchActivity_ViewBinding(BusinessOrderSearchActivity target) {
    // With no explicit root, the window's decor view is searched, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessOrderSearchActivity_ViewBinding(BusinessOrderSearchActivity target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type.
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'searchEt'", EditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.ivClear, "field 'ivClear'", ImageView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessOrderSearchActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEt = null;
    target.ivClear = null;
    target.tvCancel = null;
    target.smartRefresh = null;
    target.rv = null;
  }
}
