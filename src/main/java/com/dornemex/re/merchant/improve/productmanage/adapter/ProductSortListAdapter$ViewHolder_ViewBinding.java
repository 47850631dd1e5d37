/*
 * Binds the single condition-name TextView of ProductSortListAdapter.ViewHolder from the inflated
 * row, and nulls it on unbind. The constructor must run first, and unbind may be called only once.
 */
package com.dornemex.re.merchant.improve.productmanage.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class ProductSortListAdapter$ViewHolder_ViewBinding implements Unbinder {
	public ProductSortListAdapter.ViewHolder holder;

	@UiThread
	public ProductSortListAdapter$ViewHolder_ViewBinding(ProductSortListAdapter.ViewHolder holder, View source) {
		this.holder = holder;

		// Throws, naming the field, if the row layout has no TextView with this id.
		holder.tvConditionName = Utils.findRequiredViewAsType(source, R.id.tvConditionName, "field 'tvConditionName'", TextView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		ProductSortListAdapter.ViewHolder holder = this.holder;
		// A repeated unbind throws rather than nulling the field again.
		if (holder == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.holder = null;

		holder.tvConditionName = null;
	}
}
