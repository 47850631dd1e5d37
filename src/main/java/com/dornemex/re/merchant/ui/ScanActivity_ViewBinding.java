/*
 * Connects ScanActivity's views and clicks to its layout. The constructor looks up the light icon
 * and barcode view, stores them in the activity's fields, and routes clicks on the light icon and
 * toolbar back button to onViewClicked. unbind undoes all of this once.
 */
package com.dornemex.re.merchant.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.dornemex.re.merchant.R;

public class ScanActivity_ViewBinding implements Unbinder {
  public ScanActivity target;

  public View toolbarBackView;

  public View lightView;

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target) {
    // Searches the whole window's decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent; the description string names the field and method
    // that need it, for the error message.
    view = Utils.findRequiredView(source, R.id.iv_light, "field 'mIvLight' and method 'onViewClicked'");
    target.mIvLight = Utils.castView(view, R.id.iv_light, "field 'mIvLight'", ImageView.class);
    lightView = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBarcodeView = Utils.findRequiredViewAsType(source, R.id.barcode_view, "field 'mBarcodeView'", CompoundBarcodeView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here before touching any
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLight = null;
    target.mBarcodeView = null;

    lightView.setOnClickListener(null);
    lightView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
