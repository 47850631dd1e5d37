/*
 * Binds the login screen's views into a LoginActivity's fields and routes their clicks to its
 * onViewClicked; unbind undoes both. The constructor looks up each view by id under a root view
 * and throws if a required view is absent or has the wrong type. For clickable views it also keeps
 * the untyped View in a field of this class and attaches a debouncing listener that forwards to
 * target.onViewClicked(v). unbind may run once after construction: it nulls the activity's view
 * fields, then removes every stored listener, so views and activity stop referencing each other.
 */
package com.dornemex.re.merchant.improve.login.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  public LoginActivity target;

  /**
   * Untyped view for the verify-code link, kept so unbind can remove its click listener; the other
   * view fields below play the same role for their own ids.
   */
  public View viewGetVerifyCode;

  public View viewPwdVisible;

  public View viewForgetPsw;

  public View viewVerifyCodeLogin;

  public View viewBtnLogin;

  public View viewTvProtocol;

  public View viewBtnAlpha;

  public View viewBtnEnvReleaseAlpha;

  public View viewBtnEnvRelease;

  public View viewBtnEnvTest;

  /**
   * Uses the window's decor view as the lookup root, so every id must already be in the activity's
   * content; before the layout is set, the first required lookup throws.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is fetched untyped so it can both get a listener
    // and be cast into the activity's typed field.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // description only goes into that error message.
    target.mTvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'mTvLoginTitle'", TextView.class);
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mEtPhoneNum'", EditText.class);
    // The description names both the field and onViewClicked because this one view fills a field
    // and also gets a click binding.
    view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode' and method 'onViewClicked'");
    target.mTvGetVerifyCode = Utils.castView(view, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode'", TextView.class);
    viewGetVerifyCode = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread
    // re-enables it, so a rapid double tap reaches onViewClicked once; every listener here calls
    // the same method with the clicked view, leaving that method to tell the views apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    target.rlCode = Utils.findRequiredViewAsType(source, R.id.rlCode, "field 'rlCode'", RelativeLayout.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mTvPasswordTag = Utils.findRequiredViewAsType(source, R.id.tv_password_tag, "field 'mTvPasswordTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_pwd_visible, "field 'mIvPwdVisible' and method 'onViewClicked'");
    target.mIvPwdVisible = Utils.castView(view, R.id.iv_pwd_visible, "field 'mIvPwdVisible'", ImageView.class);
    viewPwdVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_psw, "field 'mTvForgetPassword' and method 'onViewClicked'");
    target.mTvForgetPassword = Utils.castView(view, R.id.tv_forget_psw, "field 'mTvForgetPassword'", TextView.class);
    viewForgetPsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verify_code_login, "field 'mTvVerifyCodeLogin' and method 'onViewClicked'");
    target.mTvVerifyCodeLogin = Utils.castView(view, R.id.tv_verify_code_login, "field 'mTvVerifyCodeLogin'", TextView.class);
    viewVerifyCodeLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlPassword = Utils.findRequiredViewAsType(source, R.id.rlPassword, "field 'rlPassword'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llprotocol = Utils.findRequiredViewAsType(source, R.id.llprotocol, "field 'llprotocol'", LinearLayout.class);
    target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.cbProtocol, "field 'cbProtocol'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tvProtocol, "field 'tvProtocol' and method 'onViewClicked'");
    target.tvProtocol = Utils.castView(view, R.id.tvProtocol, "field 'tvProtocol'", TextView.class);
    viewTvProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llSwitchEnv = Utils.findRequiredViewAsType(source, R.id.llSwitchEnv, "field 'llSwitchEnv'", LinearLayout.class);
    target.mRgSwitch = Utils.findRequiredViewAsType(source, R.id.rg_switch_env, "field 'mRgSwitch'", RadioGroup.class);
    // The view with id btnAlpha is stored in the field named btnEnvTest, and the id
    // btnEnvReleaseAlpha below goes to btnEnvAlpha, so field names and ids do not match one to one
    // in this block.
    view = Utils.findRequiredView(source, R.id.btnAlpha, "field 'btnEnvTest' and method 'onViewClicked'");
    target.btnEnvTest = Utils.castView(view, R.id.btnAlpha, "field 'btnEnvTest'", Button.class);
    viewBtnAlpha = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEnvReleaseAlpha, "field 'btnEnvAlpha' and method 'onViewClicked'");
    target.btnEnvAlpha = Utils.castView(view, R.id.btnEnvReleaseAlpha, "field 'btnEnvAlpha'", Button.class);
    viewBtnEnvReleaseAlpha = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEnvRelease, "field 'btnEnvRelease' and method 'onViewClicked'");
    target.btnEnvRelease = Utils.castView(view, R.id.btnEnvRelease, "field 'btnEnvRelease'", Button.class);
    viewBtnEnvRelease = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCurrentEnv = Utils.findRequiredViewAsType(source, R.id.tvCurrentEnv, "field 'tvCurrentEnv'", TextView.class);
    target.tvCurrentIP = Utils.findRequiredViewAsType(source, R.id.tvCurrentIp, "field 'tvCurrentIP'", TextView.class);
    target.mCbPrivacy = Utils.findRequiredViewAsType(source, R.id.cb_privacy, "field 'mCbPrivacy'", CheckBox.class);
    // The view with id btnEnvTest gets only a click listener and no activity field, so after
    // binding it is reachable only through viewBtnEnvTest.
    view = Utils.findRequiredView(source, R.id.btnEnvTest, "method 'onViewClicked'");
    viewBtnEnvTest = view;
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
    LoginActivity target = this.target;
    // A repeated unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the steps below, so a repeated call still hits the check above even if a
    // later step throws.
    this.target = null;

    // Drops the activity's references to its views so stale views cannot be used after unbinding.
    target.mTvLoginTitle = null;
    target.mEtPhoneNum = null;
    target.mTvGetVerifyCode = null;
    target.mEtVerifyCode = null;
    target.rlCode = null;
    target.mEtPassword = null;
    target.mTvPasswordTag = null;
    target.mIvPwdVisible = null;
    target.mTvForgetPassword = null;
    target.mTvVerifyCodeLogin = null;
    target.rlPassword = null;
    target.mBtnLogin = null;
    target.llprotocol = null;
    target.cbProtocol = null;
    target.tvProtocol = null;
    target.llSwitchEnv = null;
    target.mRgSwitch = null;
    target.btnEnvTest = null;
    target.btnEnvAlpha = null;
    target.btnEnvRelease = null;
    target.tvCurrentEnv = null;
    target.tvCurrentIP = null;
    target.mCbPrivacy = null;

    // Removing each listener breaks the chain from view to anonymous listener to activity, and
    // nulling the field lets this binding release the view.
    viewGetVerifyCode.setOnClickListener(null);
    viewGetVerifyCode = null;
    viewPwdVisible.setOnClickListener(null);
    viewPwdVisible = null;
    viewForgetPsw.setOnClickListener(null);
    viewForgetPsw = null;
    viewVerifyCodeLogin.setOnClickListener(null);
    viewVerifyCodeLogin = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvProtocol.setOnClickListener(null);
    viewTvProtocol = null;
    viewBtnAlpha.setOnClickListener(null);
    viewBtnAlpha = null;
    viewBtnEnvReleaseAlpha.setOnClickListener(null);
    viewBtnEnvReleaseAlpha = null;
    viewBtnEnvRelease.setOnClickListener(null);
    viewBtnEnvRelease = null;
    viewBtnEnvTest.setOnClickListener(null);
    viewBtnEnvTest = null;
  }
}
