/*
 * Connects each annotated view field of AddCouponActivity to its widget in the layout and later
 * clears those fields. The one-argument constructor searches the window's decor view, and the
 * two-argument one looks each id up under the given view, failing if a widget is missing or has
 * the wrong type. unbind runs only once: it nulls target first and throws on any later call.
 */
package com.dornemex.re.merchant.improve.coupon.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class AddCouponActivity_ViewBinding implements Unbinder {

    /**
     * Non-null while bound; unbind treats null as the sign that the bindings were already cleared.
     */
    public AddCouponActivity target;

    @UiThread
    public AddCouponActivity_ViewBinding(AddCouponActivity target) {
        // Uses the whole window's decor view as the search root, so each id may sit anywhere in
        // the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddCouponActivity_ViewBinding(AddCouponActivity target, View source) {
        this.target = target;

        // Lookups run in field order, and the description string names the field in the error
        // raised for a missing or mistyped widget.
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.etMoney, "field 'etMoney'", EditText.class);
        target.etUseCondition = Utils.findRequiredViewAsType(source, R.id.etUseCondition, "field 'etUseCondition'", EditText.class);
        target.etTotalQuantity = Utils.findRequiredViewAsType(source, R.id.etTotalQuantity, "field 'etTotalQuantity'", EditText.class);
        target.etLimitQuantity = Utils.findRequiredViewAsType(source, R.id.etLimitQuantity, "field 'etLimitQuantity'", EditText.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
        target.tvAllProduct = Utils.findRequiredViewAsType(source, R.id.tvAllProduct, "field 'tvAllProduct'", TextView.class);
        target.tvLimitProduct = Utils.findRequiredViewAsType(source, R.id.tvLimitProduct, "field 'tvLimitProduct'", TextView.class);
        target.ivDivenLine = Utils.findRequiredViewAsType(source, R.id.ivDivenLine, "field 'ivDivenLine'", ImageView.class);
        target.rlSelectProduct = Utils.findRequiredViewAsType(source, R.id.rlSelectProduct, "field 'rlSelectProduct'", RelativeLayout.class);
        target.tvSelectProduct = Utils.findRequiredViewAsType(source, R.id.tvSelectProduct, "field 'tvSelectProduct'", TextView.class);
        // The layout id sc_coupon_combination differs from the field name, and the description
        // reports the field name scCombination.
        target.scCombination = Utils.findRequiredViewAsType(source, R.id.sc_coupon_combination, "field 'scCombination'", SwitchCompat.class);
        target.tvNextStep = Utils.findRequiredViewAsType(source, R.id.tvNextStep, "field 'tvNextStep'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddCouponActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the bound view fields are cleared. The activity's times, productIds and dialogs are
        // left as they are.
        target.etName = null;
        target.etMoney = null;
        target.etUseCondition = null;
        target.etTotalQuantity = null;
        target.etLimitQuantity = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.tvAllProduct = null;
        target.tvLimitProduct = null;
        target.ivDivenLine = null;
        target.rlSelectProduct = null;
        target.tvSelectProduct = null;
        target.scCombination = null;
        target.tvNextStep = null;
    }
}
