/*
 * Wires OpenAccFailedDialog's btn_cancel and btn_confirm to onViewClicked through debouncing click
 * listeners; it binds no fields. ButterKnife.bind(this) in the dialog finds this class by name.
 * unbind detaches both listeners, so the buttons drop their reference to the dialog.
 */
package com.dornemex.re.merchant.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class OpenAccFailedDialog_ViewBinding implements Unbinder {
  public OpenAccFailedDialog target;

  public View viewBtnCancel;

  public View viewBtnConfirm;

  @UiThread
  public OpenAccFailedDialog_ViewBinding(OpenAccFailedDialog target) {
    // The decor view is used as the root, so setContentView has to run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenAccFailedDialog_ViewBinding(final OpenAccFailedDialog target, View source) {
    this.target = target;

    View view;
    // A missing id throws, naming onViewClicked in the message.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenAccFailedDialog target = this.target;
    // A second unbind throws instead of detaching listeners that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // No fields are bound on the target, so the two listeners are the only links to clear.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
