/*
 * Connects SubmitInfoFragment to its inflated layout: the constructor looks up each required view
 * by id, fills the fragment's view fields and attaches debouncing click listeners that all route
 * into onViewClicked. The constructor runs on the UI thread and must finish before the fragment
 * uses any bound field. unbind reverses this work once: it clears the fragment's view fields and
 * detaches the listeners, and a second call throws.
 */
package com.dornemex.re.merchant.improve.hsbank.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class SubmitInfoFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a repeated unbind is detected.
   */
  public SubmitInfoFragment mTarget;

  /**
   * Views with click listeners are kept here so unbind can detach them, including the two rows
   * that have no field on the fragment.
   */
  public View mLLLicensePeriodView;
  public View mLLIDCardPeriodView;
  public View mLlBusinessLicensePerView;
  public View mBtnNextView;
  public View mIdCardPerView;
  public View mCompanyRegionView;

  @UiThread
  public SubmitInfoFragment_ViewBinding(SubmitInfoFragment target, View source) {
    mTarget = target;

    target.mContainerView = Utils.findRequiredView(source, R.id.container, "field 'mContainerView'");
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mEtCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'mEtCompanyName'", EditText.class);
    target.mEtOwnerName = Utils.findRequiredViewAsType(source, R.id.et_owner_name, "field 'mEtOwnerName'", EditText.class);
    target.mEtOwnerIDCard = Utils.findRequiredViewAsType(source, R.id.et_id_card_number, "field 'mEtOwnerIDCard'", EditText.class);
    target.mEtContactName = Utils.findRequiredViewAsType(source, R.id.et_contact_name, "field 'mEtContactName'", EditText.class);
    target.mEtContactPhone = Utils.findRequiredViewAsType(source, R.id.et_contact_phone, "field 'mEtContactPhone'", EditText.class);
    target.mTvCompanyRegion = Utils.findRequiredViewAsType(source, R.id.tv_company_region, "field 'mTvCompanyRegion'", TextView.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
    target.mEtBusinessLicenseNumber = Utils.findRequiredViewAsType(source, R.id.et_business_license_number, "field 'mEtBusinessLicenseNumber'", EditText.class);
    target.mDividerLicensePeriod = Utils.findRequiredView(source, R.id.divider_license_period, "field 'mDividerLicensePeriod'");
    View view;
    view = Utils.findRequiredView(source, R.id.ll_license_period, "field 'mLLLicensePeriod' and method 'onViewClicked'");
    target.mLLLicensePeriod = view;
    mLLLicensePeriodView = view;
    // The debouncing wrapper drops clicks that come in quick succession, so rapid taps do not
    // reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_id_card_period, "field 'mLLIDCardPeriod' and method 'onViewClicked'");
    target.mLLIDCardPeriod = view;
    mLLIDCardPeriodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvPermanent = Utils.findRequiredViewAsType(source, R.id.tv_permanent, "field 'mTvPermanent'", TextView.class);
    target.mTvIDCardPermanent = Utils.findRequiredViewAsType(source, R.id.tv_id_card_permanent, "field 'mTvIDCardPermanent'", TextView.class);
    target.mTvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'mTvPeriod'", TextView.class);
    target.mTvIDCardPeriod = Utils.findRequiredViewAsType(source, R.id.tv_id_card_period, "field 'mTvIDCardPeriod'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_business_license_per, "field 'mLlBusinessLicensePer' and method 'onViewClicked'");
    // The same view is looked up once as a plain View for the listener and cast to LinearLayout
    // for the field.
    target.mLlBusinessLicensePer = Utils.castView(view, R.id.ll_business_license_per, "field 'mLlBusinessLicensePer'", LinearLayout.class);
    mLlBusinessLicensePerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    mBtnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a click target: the fragment has no field for this row, so the view is kept only in
    // mIdCardPerView.
    view = Utils.findRequiredView(source, R.id.ll_id_card_per, "method 'onViewClicked'");

    mIdCardPerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_company_region, "method 'onViewClicked'");

    mCompanyRegionView = view;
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
    SubmitInfoFragment target = mTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    target.mContainerView = null;
    target.mScrollView = null;
    target.mEtCompanyName = null;
    target.mEtOwnerName = null;
    target.mEtOwnerIDCard = null;
    target.mEtContactName = null;
    target.mEtContactPhone = null;
    target.mTvCompanyRegion = null;
    target.mEtAddress = null;
    target.mEtBusinessLicenseNumber = null;
    target.mDividerLicensePeriod = null;
    target.mLLLicensePeriod = null;
    target.mLLIDCardPeriod = null;
    target.mTvPermanent = null;
    target.mTvIDCardPermanent = null;
    target.mTvPeriod = null;
    target.mTvIDCardPeriod = null;
    target.mLlBusinessLicensePer = null;
    target.mBtnNext = null;

    // Each stored view must still be non-null here, which holds because the constructor sets all
    // six.
    mLLLicensePeriodView.setOnClickListener(null);
    mLLLicensePeriodView = null;
    mLLIDCardPeriodView.setOnClickListener(null);
    mLLIDCardPeriodView = null;
    mLlBusinessLicensePerView.setOnClickListener(null);
    mLlBusinessLicensePerView = null;
    mBtnNextView.setOnClickListener(null);
    mBtnNextView = null;
    mIdCardPerView.setOnClickListener(null);
    mIdCardPerView = null;
    mCompanyRegionView.setOnClickListener(null);
    mCompanyRegionView = null;
  }
}
