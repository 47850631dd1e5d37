/*
 * Binds AuditResultFragment's views and click handler for Butter Knife. The constructor finds the
 * status text, the action text and the store button in the inflated source view. It stores the two
 * TextViews in the fragment and sends both clicks to onViewClicked. The clickable views are kept
 * in fields so unbind can remove their listeners. unbind works once; a second call finds target
 * null and throws.
 */
package com.dornemex.re.merchant.improve.hsbank.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class AuditResultFragment_ViewBinding implements Unbinder {
  public AuditResultFragment target;

  public View infoActionView;

  public View myStoreView;

  @UiThread
  public AuditResultFragment_ViewBinding(final AuditResultFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks the id, and the quoted text names the field or
    // method in that error.
    target.mTvAuthStatus = Utils.findRequiredViewAsType(source, R.id.tv_auth_status, "field 'mTvAuthStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_info_action, "field 'mTvInfoAction' and method 'onViewClicked'");
    target.mTvInfoAction = Utils.castView(view, R.id.tv_info_action, "field 'mTvInfoAction'", TextView.class);
    infoActionView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one tap cannot start the step change
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_store, "method 'onViewClicked'");
    myStoreView = view;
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
    AuditResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what makes a second unbind throw instead of clearing
    // twice.
    this.target = null;

    target.mTvAuthStatus = null;
    target.mTvInfoAction = null;

    infoActionView.setOnClickListener(null);
    infoActionView = null;
    myStoreView.setOnClickListener(null);
    myStoreView = null;
  }
}
