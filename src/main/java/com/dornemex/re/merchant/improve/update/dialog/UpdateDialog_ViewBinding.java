/*
 * Connects UpdateDialog's annotated fields and click handler to the views of its window. The
 * one-argument constructor searches the dialog's decor view. The two-argument constructor looks up
 * each id, throwing if a required view is missing or has the wrong type, and wires the four
 * clickable views to onViewClicked through debouncing listeners. Those clickable views are also
 * kept in fields so that unbind can detach their listeners. unbind then clears every bound field
 * and may run only once.
 */
package com.dornemex.re.merchant.improve.update.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.widget.NumberProgressBar;

public class UpdateDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already released.
   */
  public UpdateDialog target;

  /**
   * Kept only so unbind can remove the click listener set on each of these views.
   */
  public View closeView;
  public View okView;
  public View browserView;
  public View ignoreView;

  @UiThread
  public UpdateDialog_ViewBinding(UpdateDialog target) {
    // The decor view contains the content from setContentView, so the dialog's layout must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
    this.target = target;

    View view;
    // The description string is put into the exception message if the view is absent.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvUpdateInfo = Utils.findRequiredViewAsType(source, R.id.tv_update_info, "field 'mTvUpdateInfo'", TextView.class);
    target.mNpb = Utils.findRequiredViewAsType(source, R.id.npb, "field 'mNpb'", NumberProgressBar.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    // Views that also take clicks are fetched untyped first and then cast, so the same reference
    // can be kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    closeView = view;
    // A DebouncingOnClickListener blocks further clicks on any view that uses one until a reset it
    // posts has run, which keeps a quick double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mLlClose = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'mLlClose'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnUpdate' and method 'onViewClicked'");
    target.mBtnUpdate = Utils.castView(view, R.id.btn_ok, "field 'mBtnUpdate'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_browser, "field 'mTvBrowser' and method 'onViewClicked'");
    target.mTvBrowser = Utils.castView(view, R.id.tv_browser, "field 'mTvBrowser'", TextView.class);
    browserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ignore, "field 'mTvIgnore' and method 'onViewClicked'");
    target.mTvIgnore = Utils.castView(view, R.id.tv_ignore, "field 'mTvIgnore'", TextView.class);
    ignoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mLlOptions = Utils.findRequiredView(source, R.id.ll_options, "field 'mLlOptions'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialog target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field work, so the guard above catches any later call.
    this.target = null;

    target.mTvTitle = null;
    target.mTvUpdateInfo = null;
    target.mNpb = null;
    target.mLine = null;
    target.mIvClose = null;
    target.mLlClose = null;
    target.mBtnUpdate = null;
    target.mTvBrowser = null;
    target.mTvIgnore = null;
    target.mLlOptions = null;

    // Removing the listeners drops the anonymous listeners' references to the dialog.
    closeView.setOnClickListener(null);
    closeView = null;
    okView.setOnClickListener(null);
    okView = null;
    browserView.setOnClickListener(null);
    browserView = null;
    ignoreView.setOnClickListener(null);
    ignoreView = null;
  }
}
