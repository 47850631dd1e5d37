/*
 * Binds CheckPayPasswordActivity's amount and password fields and routes clicks on
 * tvForgetPassword to its onClick, keeping that view so unbind can detach the listener.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.widget.PasswordEditText;

public class CheckPayPasswordActivity_ViewBinding implements Unbinder {
  public CheckPayPasswordActivity target;

  public View forgetPasswordView;

  @UiThread
  public CheckPayPasswordActivity_ViewBinding(CheckPayPasswordActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckPayPasswordActivity_ViewBinding(final CheckPayPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.tvChargeAmount = Utils.findRequiredViewAsType(source, R.id.tvChargeAmount, "field 'tvChargeAmount'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", PasswordEditText.class);
    // The view is looked up only to attach the click; the message names the onClick method that
    // needs it.
    view = Utils.findRequiredView(source, R.id.tvForgetPassword, "method 'onClick'");
    forgetPasswordView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a double
    // tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckPayPasswordActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChargeAmount = null;
    target.etPassword = null;

    // Removing the listener drops its reference to the activity before the stored view is
    // released.
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
  }
}
