/*
 * Connects FindPswActivity to its layout by finding each required view by id and casting it into
 * the activity's fields. Clicks on the code button, the visibility icon and the submit button are
 * routed to onViewClicked through debouncing listeners. unbind undoes this by clearing the fields
 * and listeners, and may run only once per binding.
 */
package com.dornemex.re.merchant.improve.login.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class FindPswActivity_ViewBinding implements Unbinder {
  public FindPswActivity target;

  /**
   * Kept only so unbind can detach the listeners; the submit button has no field on the activity,
   * so btnLoginView is its only reference here.
   */
  public View tvGetVerifyCodeView;
  public View ivPwdVisibleView;
  public View btnLoginView;

  @UiThread
  public FindPswActivity_ViewBinding(FindPswActivity activity) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public FindPswActivity_ViewBinding(final FindPswActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls fail with the quoted field description if the id is absent or of
    // another type, so layout and fields must stay in step.
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mEtPhoneNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode' and method 'onViewClicked'");
    target.mTvGetVerifyCode = Utils.castView(view, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode'", TextView.class);
    tvGetVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    target.mGroupVerifyCode = Utils.findRequiredViewAsType(source, R.id.group_verify_code, "field 'mGroupVerifyCode'", Group.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_pwd_visible, "field 'mIvPwdVisible' and method 'onViewClicked'");
    target.mIvPwdVisible = Utils.castView(view, R.id.iv_pwd_visible, "field 'mIvPwdVisible'", ImageView.class);
    ivPwdVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mGroupPassword = Utils.findRequiredViewAsType(source, R.id.group_password, "field 'mGroupPassword'", Group.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    btnLoginView = view;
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
    FindPswActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhoneNum = null;
    target.mTvGetVerifyCode = null;
    target.mEtVerifyCode = null;
    target.mGroupVerifyCode = null;
    target.mEtPassword = null;
    target.mIvPwdVisible = null;
    target.mGroupPassword = null;

    // Listeners are removed so the views stop holding listeners that reference the activity.
    tvGetVerifyCodeView.setOnClickListener(null);
    tvGetVerifyCodeView = null;
    ivPwdVisibleView.setOnClickListener(null);
    ivPwdVisibleView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
