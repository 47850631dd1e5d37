/*
 * Binds the type-name TextView and the expand arrow ImageView of ProductTypeListAdapter.ViewHolder
 * from an inflated row, then nulls both on unbind. The binding must be built before the fields are
 * used, and it can be unbound only once.
 */
package com.dornemex.re.merchant.improve.productmanage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class ProductTypeListAdapter$ViewHolder_ViewBinding implements Unbinder {
	public ProductTypeListAdapter.ViewHolder holder;

	@UiThread
	public ProductTypeListAdapter$ViewHolder_ViewBinding(ProductTypeListAdapter.ViewHolder holder, View source) {
		this.holder = holder;

		holder.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tvTypeName, "field 'tvTypeName'", TextView.class);
		// The layout id is iv_arrow while the field is ivArrow, so both names must change
		// together.
		holder.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		ProductTypeListAdapter.ViewHolder holder = this.holder;
		// Calling unbind twice throws instead of repeating the cleanup.
		if (holder == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.holder = null;

		holder.tvTypeName = null;
		holder.ivArrow = null;
	}
}
