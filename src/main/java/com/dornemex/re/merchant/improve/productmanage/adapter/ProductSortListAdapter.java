/*
 * Shows a list of sort conditions, each row showing its name. The selected condition is colored
 * green and the others use the regular title color. Selection state is read from each
 * ProductSortEntity at bind time, so changing it only shows after the row is bound again.
 */
package com.dornemex.re.merchant.improve.productmanage.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.productmanage.bean.ProductSortEntity;

import java.util.List;

public class ProductSortListAdapter extends BaseQuickAdapter<ProductSortEntity, ProductSortListAdapter.ViewHolder> {

    public ProductSortListAdapter(@Nullable List<ProductSortEntity> data) {
        // A null list is accepted; the base adapter starts empty in that case.
        super(R.layout.item_list_product_sort, data);
    }

    @Override
    public void convert(ViewHolder holder, ProductSortEntity item) {
        holder.tvConditionName.setText(item.getName());
        // Both branches set the color explicitly, so a recycled row never keeps the previous row's
        // highlight.
        if (item.isSelected()) {
            holder.tvConditionName.setTextColor(mContext.getResources()
                    .getColor(R.color.common_green));
        } else {
            holder.tvConditionName.setTextColor(mContext.getResources()
                    .getColor(R.color.color_item_title_3));
        }
    }

    /**
     * ButterKnife.bind fills tvConditionName through
     * ProductSortListAdapter$ViewHolder_ViewBinding.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tvConditionName)
        public TextView tvConditionName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
