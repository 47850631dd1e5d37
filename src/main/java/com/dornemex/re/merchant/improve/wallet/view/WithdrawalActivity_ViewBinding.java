/*
 * Butter Knife binding that assigns three views to the activity's fields and sends tvGoNext clicks
 * to the activity's onClick through a debouncing listener. The clicked view is kept in viewGoNext
 * so unbind can detach its listener, and unbind may run only once.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class WithdrawalActivity_ViewBinding implements Unbinder {
  public WithdrawalActivity target;

  public View viewGoNext;

  @UiThread
  public WithdrawalActivity_ViewBinding(WithdrawalActivity target) {
    // With no root given, the window's decor view is searched for all bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawalActivity_ViewBinding(final WithdrawalActivity target, View source) {
    this.target = target;

    View view;
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tvBankName, "field 'tvBankName'", TextView.class);
    target.tvBankNo = Utils.findRequiredViewAsType(source, R.id.tvBankNo, "field 'tvBankNo'", TextView.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", EditText.class);
    // A required lookup fails at bind time if the layout has no tvGoNext.
    view = Utils.findRequiredView(source, R.id.tvGoNext, "method 'onClick'");
    viewGoNext = view;
    // DebouncingOnClickListener filters rapid repeated taps, so the checks in onClick and the
    // activity launch run once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalActivity target = this.target;
    // A second unbind throws, because the line below clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBankName = null;
    target.tvBankNo = null;
    target.etAmount = null;

    // Removing the listener drops the anonymous class's reference to the activity once the
    // bindings are cleared.
    viewGoNext.setOnClickListener(null);
    viewGoNext = null;
  }
}
