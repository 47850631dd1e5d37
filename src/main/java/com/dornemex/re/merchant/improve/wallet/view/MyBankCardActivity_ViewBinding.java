/*
 * Binds the activity's annotated fields to views found by id under the given root, and routes
 * clicks on the add-card icon, the unbind label and the forget-password view to onViewClicked. The
 * three click views are kept in fields so that unbind can take their listeners off again after
 * clearing the activity's fields.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class MyBankCardActivity_ViewBinding implements Unbinder {
  public MyBankCardActivity target;

  public View addBankCardView;

  public View unbindCardView;

  public View forgetPasswordView;

  @UiThread
  public MyBankCardActivity_ViewBinding(MyBankCardActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBankCardActivity_ViewBinding(final MyBankCardActivity target, View source) {
    this.target = target;

    View view;
    target.rlBankCard = Utils.findRequiredViewAsType(source, R.id.rlBankCard, "field 'rlBankCard'", RelativeLayout.class);
    target.ivBankLogo = Utils.findRequiredViewAsType(source, R.id.ivBankLogo, "field 'ivBankLogo'", ImageView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tvBankName, "field 'tvBankName'", TextView.class);
    target.tvBankNo = Utils.findRequiredViewAsType(source, R.id.tvBankNo, "field 'tvBankNo'", TextView.class);
    // Found first as a plain View and then cast, so a missing view and a view of the wrong type
    // give separate errors, each naming the field and the method.
    view = Utils.findRequiredView(source, R.id.iv_add_bank_card, "field 'ivAddBankCard' and method 'onViewClicked'");
    target.ivAddBankCard = Utils.castView(view, R.id.iv_add_bank_card, "field 'ivAddBankCard'", ImageView.class);
    addBankCardView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a quick double tap does not
    // start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvAddBankCard = Utils.findRequiredViewAsType(source, R.id.tv_add_bank_card, "field 'tvAddBankCard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_unbind_card, "field 'tvUnbindCard' and method 'onViewClicked'");
    target.tvUnbindCard = Utils.castView(view, R.id.tv_unbind_card, "field 'tvUnbindCard'", TextView.class);
    unbindCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvModifyPayPassword = Utils.findRequiredViewAsType(source, R.id.tvModifyPayPassword, "field 'tvModifyPayPassword'", TextView.class);
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    // tvForgetPassword has no field on the activity; only its click listener is bound and kept.
    view = Utils.findRequiredView(source, R.id.tvForgetPassword, "method 'onViewClicked'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBankCardActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBankCard = null;
    target.ivBankLogo = null;
    target.tvBankName = null;
    target.tvBankNo = null;
    target.ivAddBankCard = null;
    target.tvAddBankCard = null;
    target.tvUnbindCard = null;
    target.tvModifyPayPassword = null;
    target.container = null;

    // The listeners are removed so these views no longer hold references to the activity through
    // the anonymous listener classes.
    addBankCardView.setOnClickListener(null);
    addBankCardView = null;
    unbindCardView.setOnClickListener(null);
    unbindCardView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
  }
}
