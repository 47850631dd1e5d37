/*
 * Connects SelfBindBankCardActivity to its layout: nine view fields are looked up by id, and six
 * views get click listeners that all call the activity's onViewClicked. The views with listeners
 * are also kept in this object's own fields, so unbind can remove those listeners after clearing
 * the activity's fields. Each listener is a ButterKnife DebouncingOnClickListener, which ignores a
 * click that comes right after another.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class SelfBindBankCardActivity_ViewBinding implements Unbinder {
	/**
	 * Null after unbind; a null value here makes a second unbind throw.
	 */
	public SelfBindBankCardActivity target;

	/**
	 * Kept only so unbind can clear the listeners; the button and layout views are not stored on
	 * the activity.
	 */
	public View tvBankNameView;
	public View tvGetVerifyCodeView;
	public View btnConfirmView;
	public View llIdentityFrontView;
	public View llIdentityRearView;
	public View ivBankRecView;

	@UiThread
	public SelfBindBankCardActivity_ViewBinding(SelfBindBankCardActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SelfBindBankCardActivity_ViewBinding(SelfBindBankCardActivity target, View source) {
		this.target = target;

		View view;
		target.mEtAccountName = Utils.findRequiredViewAsType(source, R.id.et_account_name, "field 'mEtAccountName'", EditText.class);
		target.mEtAccountNum = Utils.findRequiredViewAsType(source, R.id.et_account_num, "field 'mEtAccountNum'", EditText.class);
		// Two views serve as both a field and a click target, so each is looked up once and then
		// cast, and the cast checks its type.
		view = Utils.findRequiredView(source, R.id.tv_bank_name, "field 'mTvBankName' and method 'onViewClicked'");
		target.mTvBankName = Utils.castView(view, R.id.tv_bank_name, "field 'mTvBankName'", TextView.class);
		tvBankNameView = view;
		// The listener captures the target passed in, not this.target, so it keeps calling the
		// activity until unbind removes it.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		target.mEtIdentificationNum = Utils.findRequiredViewAsType(source, R.id.et_identification_num, "field 'mEtIdentificationNum'", EditText.class);
		target.mIvIdentityRear = Utils.findRequiredViewAsType(source, R.id.iv_identity_rear, "field 'mIvIdentityRear'", ImageView.class);
		target.mIvIdentityFront = Utils.findRequiredViewAsType(source, R.id.iv_identity_front, "field 'mIvIdentityFront'", ImageView.class);
		target.mEtTransPwd = Utils.findRequiredViewAsType(source, R.id.et_trans_pwd, "field 'mEtTransPwd'", EditText.class);
		target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
		view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode' and method 'onViewClicked'");
		target.mTvGetVerifyCode = Utils.castView(view, R.id.tv_get_verify_code, "field 'mTvGetVerifyCode'", TextView.class);
		tvGetVerifyCodeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		// Click-only views are still required, even though no field on the activity holds them.
		view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
		btnConfirmView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_identity_front, "method 'onViewClicked'");
		llIdentityFrontView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_identity_rear, "method 'onViewClicked'");
		llIdentityRearView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_bank_rec, "method 'onViewClicked'");
		ivBankRecView = view;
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
		SelfBindBankCardActivity target = this.target;
		// Throws on a second call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mEtAccountName = null;
		target.mEtAccountNum = null;
		target.mTvBankName = null;
		target.mEtIdentificationNum = null;
		target.mIvIdentityRear = null;
		target.mIvIdentityFront = null;
		target.mEtTransPwd = null;
		target.mEtVerifyCode = null;
		target.mTvGetVerifyCode = null;

		// Listeners are removed so the views no longer call into the activity.
		tvBankNameView.setOnClickListener(null);
		tvBankNameView = null;
		tvGetVerifyCodeView.setOnClickListener(null);
		tvGetVerifyCodeView = null;
		btnConfirmView.setOnClickListener(null);
		btnConfirmView = null;
		llIdentityFrontView.setOnClickListener(null);
		llIdentityFrontView = null;
		llIdentityRearView.setOnClickListener(null);
		llIdentityRearView = null;
		ivBankRecView.setOnClickListener(null);
		ivBankRecView = null;
	}
}
