/*
 * Looks up twelve views of an OpenBankCardActivity by resource id and stores them in its fields,
 * then clears those fields again on unbind. Each lookup goes through ButterKnife's Utils, which
 * throws an error naming the field if a required view is absent or has the wrong type. The
 * instance holds its target only until unbind, so the constructor must run first and unbind may
 * run only once.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class OpenBankCardActivity_ViewBinding implements Unbinder {
	/**
	 * Set by the constructor and nulled by unbind; a null value marks the bindings as already
	 * cleared.
	 */
	public OpenBankCardActivity target;

	@UiThread
	public OpenBankCardActivity_ViewBinding(OpenBankCardActivity target) {
		// Binds against the window's decor view, so each id is searched across the whole activity
		// layout.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public OpenBankCardActivity_ViewBinding(OpenBankCardActivity target, View source) {
		this.target = target;

		target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
		target.etIdentityNumber = Utils.findRequiredViewAsType(source, R.id.etIdentityNumber, "field 'etIdentityNumber'", EditText.class);
		target.tvExpireDate = Utils.findRequiredViewAsType(source, R.id.tvExpireDate, "field 'tvExpireDate'", TextView.class);
		target.etPhonenumber = Utils.findRequiredViewAsType(source, R.id.etPhonenumber, "field 'etPhonenumber'", EditText.class);
		target.tvGoNext = Utils.findRequiredViewAsType(source, R.id.tvGoNext, "field 'tvGoNext'", TextView.class);
		target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.cbProtocol, "field 'cbProtocol'", CheckBox.class);
		target.tvProtocolPerson = Utils.findRequiredViewAsType(source, R.id.tvProtocolPerson, "field 'tvProtocolPerson'", TextView.class);
		target.tvProtocolBaiXin = Utils.findRequiredViewAsType(source, R.id.tvProtocolBaiXin, "field 'tvProtocolBaiXin'", TextView.class);
		target.tvProtocolIndustry = Utils.findRequiredViewAsType(source, R.id.tvProtocolIndustry, "field 'tvProtocolIndustry'", TextView.class);
		target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
		// Kept as a plain View, so no type is checked for the container.
		target.mContainerView = Utils.findRequiredView(source, R.id.container, "field 'mContainerView'");
		target.mTvIDCardPer = Utils.findRequiredViewAsType(source, R.id.tv_id_card_permanent, "field 'mTvIDCardPer'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		OpenBankCardActivity target = this.target;
		// A second unbind finds the target null and throws instead of clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Dropped before the fields are cleared so this binding keeps no reference to the activity
		// afterwards.
		this.target = null;

		target.etUserName = null;
		target.etIdentityNumber = null;
		target.tvExpireDate = null;
		target.etPhonenumber = null;
		target.tvGoNext = null;
		target.cbProtocol = null;
		target.tvProtocolPerson = null;
		target.tvProtocolBaiXin = null;
		target.tvProtocolIndustry = null;
		target.mScrollView = null;
		target.mContainerView = null;
		target.mTvIDCardPer = null;
	}
}
