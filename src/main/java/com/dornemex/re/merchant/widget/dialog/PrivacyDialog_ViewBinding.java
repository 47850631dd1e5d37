/*
 * Binds PrivacyDialog's views and clicks when ButterKnife.bind runs, and undoes them in unbind.
 * The constructor fills the RecyclerView and hint TextView fields and attaches debounced listeners
 * to the exit and accept buttons, both calling onViewClicked. It keeps the button views so unbind
 * can detach them; unbind then nulls everything, and a second call throws.
 */
package com.dornemex.re.merchant.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class PrivacyDialog_ViewBinding implements Unbinder {
  public PrivacyDialog target;

  public View viewBtnExit;

  public View viewBtnAccept;

  @UiThread
  public PrivacyDialog_ViewBinding(PrivacyDialog target) {
    // Uses the window's decor view as the root, so lookups cover the content set by
    // setContentView; the window must exist when binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyDialog_ViewBinding(final PrivacyDialog target, View source) {
    this.target = target;

    View view;
    // If the id is missing or has the wrong type, this throws an exception whose message names the
    // field.
    target.mRvPermission = Utils.findRequiredViewAsType(source, R.id.rv_permission, "field 'mRvPermission'", RecyclerView.class);
    target.mTvPrivacyHint = Utils.findRequiredViewAsType(source, R.id.tv_privacy_hint, "field 'mTvPrivacyHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onViewClicked'");
    viewBtnExit = view;
    // The debouncing listener ignores a click that closely follows one it just handled, so a fast
    // double tap does not run a callback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_accept, "method 'onViewClicked'");
    viewBtnAccept = view;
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
    PrivacyDialog target = this.target;
    // A null target marks the bindings as already cleared, so a repeated unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvPermission = null;
    target.mTvPrivacyHint = null;

    // Removing the listeners stops the button views from keeping references to the dialog after
    // unbinding.
    viewBtnExit.setOnClickListener(null);
    viewBtnExit = null;
    viewBtnAccept.setOnClickListener(null);
    viewBtnAccept = null;
  }
}
