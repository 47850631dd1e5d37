/*
 * Connects ConfirmDialog's @BindView fields and @OnClick method to the views of its layout.
 * ButterKnife.bind(this) in initView finds this class by the dialog's class name plus
 * _ViewBinding. The constructor looks up each id under the given root, throwing if a required view
 * is missing, and makes both buttons forward clicks to onViewClicked. unbind reverses this: it
 * clears the fields and the listeners so the views no longer point at the dialog, and a second
 * call throws.
 */
package com.dornemex.re.merchant.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
  public ConfirmDialog target;

  public View viewBtnDialogConfirm;

  public View viewBtnDialogCancel;

  @UiThread
  public ConfirmDialog_ViewBinding(ConfirmDialog target) {
    // Uses the window's decor view as the root, so setContentView must already have run, as
    // initView does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmDialog_ViewBinding(final ConfirmDialog target, View source) {
    this.target = target;

    View view;
    target.mDialogConfirmTitle = Utils.findRequiredViewAsType(source, R.id.dialog_confirm_title, "field 'mDialogConfirmTitle'", TextView.class);
    target.mDialogConfirmContent = Utils.findRequiredViewAsType(source, R.id.dialog_confirm_content, "field 'mDialogConfirmContent'", TextView.class);
    target.mDividerDialogContent = Utils.findRequiredView(source, R.id.divider_dialog_content, "field 'mDividerDialogContent'");
    // The description string names the field and the method in the error thrown when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_dialog_confirm, "field 'mBtnDialogConfirm' and method 'onViewClicked'");
    target.mBtnDialogConfirm = Utils.castView(view, R.id.btn_dialog_confirm, "field 'mBtnDialogConfirm'", Button.class);
    // Kept so unbind can detach the listener after the field on the target has been nulled.
    viewBtnDialogConfirm = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that come right after another handled
    // click, then forwards to the dialog's switch on view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mDividerBtn = Utils.findRequiredView(source, R.id.divider_btn, "field 'mDividerBtn'");
    view = Utils.findRequiredView(source, R.id.btn_dialog_cancel, "field 'mBtnDialogCancel' and method 'onViewClicked'");
    target.mBtnDialogCancel = Utils.castView(view, R.id.btn_dialog_cancel, "field 'mBtnDialogCancel'", Button.class);
    viewBtnDialogCancel = view;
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
    ConfirmDialog target = this.target;
    // Fails fast on a second unbind instead of working on state that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy lets this.target be cleared first while the dialog's fields are still
    // reachable.
    this.target = null;

    target.mDialogConfirmTitle = null;
    target.mDialogConfirmContent = null;
    target.mDividerDialogContent = null;
    target.mBtnDialogConfirm = null;
    target.mDividerBtn = null;
    target.mBtnDialogCancel = null;

    // Detaching the listeners drops the anonymous classes' hold on the dialog.
    viewBtnDialogConfirm.setOnClickListener(null);
    viewBtnDialogConfirm = null;
    viewBtnDialogCancel.setOnClickListener(null);
    viewBtnDialogCancel = null;
  }
}
