/*
 * Binds the about screen's views to its fields and routes clicks on five views to its onClick. The
 * constructor looks up each view, throws if one is missing or has the wrong type, and keeps the
 * clickable views so that unbind can remove their listeners. unbind clears the target's fields,
 * detaches every listener and can run only once.
 */
package com.dornemex.re.merchant.improve.login.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class AboutActivity_ViewBinding implements Unbinder {
  public AboutActivity target;

  public View officialWebsiteView;
  public View updateVersionView;
  public View userAgreementView;
  public View privacyAgreementView;
  public View contactPhoneView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted description goes into that error message.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvOfficialWebsite, "field 'tvOfficialWebsite' and method 'onClick'");
    target.tvOfficialWebsite = Utils.castView(view, R.id.tvOfficialWebsite, "field 'tvOfficialWebsite'", TextView.class);
    // Keeps the view so that unbind can remove its listener after the target's field has been
    // cleared.
    officialWebsiteView = view;
    // The debouncing listener drops rapid repeated clicks before forwarding to the target. All
    // five listeners call the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUpdateVersion, "field 'tvUpdateVersion' and method 'onClick'");
    target.tvUpdateVersion = Utils.castView(view, R.id.tvUpdateVersion, "field 'tvUpdateVersion'", TextView.class);
    updateVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUserAgreement, "field 'tvUserAgreement' and method 'onClick'");
    target.tvUserAgreement = Utils.castView(view, R.id.tvUserAgreement, "field 'tvUserAgreement'", TextView.class);
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacyAgreement, "field 'tvPrivacyAgreement' and method 'onClick'");
    target.tvPrivacyAgreement = Utils.castView(view, R.id.tvPrivacyAgreement, "field 'tvPrivacyAgreement'", TextView.class);
    privacyAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The contact label has no field on the target, so it is only looked up for its click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_contact_phone, "method 'onClick'");
    contactPhoneView = view;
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
    AboutActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later call to unbind fails at the check above.
    this.target = null;

    target.tvVersion = null;
    target.tvOfficialWebsite = null;
    target.tvUpdateVersion = null;
    target.tvUserAgreement = null;
    target.tvPrivacyAgreement = null;

    // Removing the listeners drops the anonymous classes that still reference the activity, so the
    // views no longer keep it reachable.
    officialWebsiteView.setOnClickListener(null);
    officialWebsiteView = null;
    updateVersionView.setOnClickListener(null);
    updateVersionView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    privacyAgreementView.setOnClickListener(null);
    privacyAgreementView = null;
    contactPhoneView.setOnClickListener(null);
    contactPhoneView = null;
  }
}
