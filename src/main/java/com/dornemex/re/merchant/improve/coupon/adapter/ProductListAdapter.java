/*
 * Shows products as rows of item_list_product. convert loads a thumbnail with rounded corners
 * through Glide and sets the name, sales, stock and price. In editable mode, convert also shows a
 * checkbox that toggles the product's selected flag and reports the product id to a
 * SelectListener. setEditable and setListener change adapter state, and convert reads that state
 * at bind time. The listener must be set before a checkbox can be tapped in editable mode.
 */
package com.dornemex.re.merchant.improve.coupon.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.coupon.bean.Product;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class ProductListAdapter extends BaseQuickAdapter<Product, ProductListAdapter.ViewHolder> {

    public Context context;
    /**
     * Defaults to false, so checkboxes stay hidden until editing is turned on.
     */
    public boolean editable = false;
    /**
     * Receives select and deselect events; only the checkbox handler calls it.
     */
    public SelectListener listener;

    public ProductListAdapter(Context context) {
        super(R.layout.item_list_product, null);
        this.context = context;
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, Product product) {
        // Loading as a bitmap lets setResource wrap the raw Bitmap in a rounded drawable.
        Glide.with(context).asBitmap().load(product.getPicBaseMini())
                .into(new BitmapImageViewTarget(holder.ivPic) {
                    @Override
                    public void setResource(Bitmap bitmap) {
                        // The base class shows the plain bitmap first, and then a drawable with a
                        // 5-pixel corner radius replaces it.
                        super.setResource(bitmap);
                        RoundedBitmapDrawable roundedDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                        roundedDrawable.setCornerRadius(5.0f);
                        holder.ivPic.setImageDrawable(roundedDrawable);
                    }
                });
        // An empty or null shelf name leaves just the product name; name "Tea" with shelf "500g"
        // shows "Tea 500g".
        if (TextUtils.isEmpty(product.getProductShelfName())) {
            holder.tvName.setText(product.getProdName());
        } else {
            holder.tvName.setText(product.getProdName() + " " + product.getProductShelfName());
        }
        holder.tvSales.setText("销量" + product.getSelNum());
        holder.tvStock.setText("库存" + product.getLeftCount());
        // The price is shown after a yen sign and a space.
        holder.tvPrice.setText("¥ " + product.getPrice());

        if (editable) {
            holder.ivCheckBox.setVisibility(View.VISIBLE);
            // The icon is set from the stored flag, so a recycled row shows this product's
            // selection state.
            holder.ivCheckBox.setImageResource(product.isSelected() ? R.drawable.ic_checked : R.drawable.ic_uncheck);
            // A tap flips the model flag and the icon at once, then reports the product id; the
            // listener must already be set.
            holder.ivCheckBox.setOnClickListener(view -> {
                if (product.isSelected()) {
                    product.setSelected(false);
                    holder.ivCheckBox.setImageResource(R.drawable.ic_uncheck);
                    listener.onDeselect(product.getId());
                } else {
                    product.setSelected(true);
                    holder.ivCheckBox.setImageResource(R.drawable.ic_checked);
                    listener.onSelect(product.getId());
                }
            });
        } else {
            // In non-edit mode the checkbox is GONE, so it takes no space in the row.
            holder.ivCheckBox.setVisibility(View.GONE);
        }

    }

    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.ivCheckBox)
        public ImageView ivCheckBox;
        @BindView(R.id.ivPic)
        public ImageView ivPic;
        @BindView(R.id.tvName)
        public TextView tvName;
        @BindView(R.id.tvSales)
        public TextView tvSales;
        @BindView(R.id.tvStock)
        public TextView tvStock;
        @BindView(R.id.tvPrice)
        public TextView tvPrice;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Only rows bound afterwards see the change, because nothing here triggers a rebind.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * onSelect is called when a product becomes selected and onDeselect when it is cleared, each
     * with the product id.
     */
    public interface SelectListener {
        void onSelect(String id);

        void onDeselect(String id);
    }
}
