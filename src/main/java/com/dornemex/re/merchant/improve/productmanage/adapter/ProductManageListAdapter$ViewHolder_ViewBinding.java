/*
 * Binds the thirteen views of one product-management list row to the public fields of
 * ProductManageListAdapter.ViewHolder, and clears them again on unbind. The constructor looks up
 * each view by id in the inflated row and casts it to the expected widget type. The ViewHolder's
 * ButterKnife.bind call creates it, and unbind reverses it; unbind may run only once per instance.
 */
package com.dornemex.re.merchant.improve.productmanage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class ProductManageListAdapter$ViewHolder_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind; setting it to null is how a second unbind is
	 * detected.
	 */
	public ProductManageListAdapter.ViewHolder holder;

	@UiThread
	public ProductManageListAdapter$ViewHolder_ViewBinding(ProductManageListAdapter.ViewHolder holder, View source) {
		// The string argument names the field in the exception that findRequiredViewAsType throws
		// when the id is missing from the layout or the view has a different type.
		this.holder = holder;

		holder.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
		holder.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
		holder.tvSales = Utils.findRequiredViewAsType(source, R.id.tvSales, "field 'tvSales'", TextView.class);
		holder.tvStock = Utils.findRequiredViewAsType(source, R.id.tvStock, "field 'tvStock'", TextView.class);
		holder.tvPriceTop = Utils.findRequiredViewAsType(source, R.id.tvPriceTop, "field 'tvPriceTop'", TextView.class);
		holder.tvPriceBottom = Utils.findRequiredViewAsType(source, R.id.tvPriceBottom, "field 'tvPriceBottom'", TextView.class);
		holder.tvStatusTag = Utils.findRequiredViewAsType(source, R.id.tvStatusTag, "field 'tvStatusTag'", TextView.class);
		holder.rlButtons = Utils.findRequiredViewAsType(source, R.id.rlButtons, "field 'rlButtons'", RelativeLayout.class);
		holder.rlRecomendProduct = Utils.findRequiredViewAsType(source, R.id.rlRecomendProduct, "field 'rlRecomendProduct'", RelativeLayout.class);
		holder.rlTopProduct = Utils.findRequiredViewAsType(source, R.id.rlTopProduct, "field 'rlTopProduct'", RelativeLayout.class);
		// The layout id here is rl_share, while the field is rlShare, so renaming one side alone
		// breaks the lookup.
		holder.rlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
		holder.tvTopProduct = Utils.findRequiredViewAsType(source, R.id.tvTopProduct, "field 'tvTopProduct'", TextView.class);
		holder.tvRecomendProduct = Utils.findRequiredViewAsType(source, R.id.tvRecomendProduct, "field 'tvRecomendProduct'", TextView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		ProductManageListAdapter.ViewHolder holder = this.holder;
		// A second unbind on the same binding throws instead of silently doing nothing.
		if (holder == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.holder = null;

		// Nulling every field drops the holder's references to the row's views, so they can be
		// collected even if the holder object is still referenced.
		holder.ivPic = null;
		holder.tvName = null;
		holder.tvSales = null;
		holder.tvStock = null;
		holder.tvPriceTop = null;
		holder.tvPriceBottom = null;
		holder.tvStatusTag = null;
		holder.rlButtons = null;
		holder.rlRecomendProduct = null;
		holder.rlTopProduct = null;
		holder.rlShare = null;
		holder.tvTopProduct = null;
		holder.tvRecomendProduct = null;
	}
}
