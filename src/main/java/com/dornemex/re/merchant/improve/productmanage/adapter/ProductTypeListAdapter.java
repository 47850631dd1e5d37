/*
 * Shows product types as a sectioned list with header rows for top-level types and plain rows for
 * their children. Both row kinds color the selected entry green and forward clicks to an optional
 * OnTypeClickListener. A header also shows an arrow when it has children; tapping the arrow
 * expands or collapses that header's children in place and records the new state on the entity.
 */
package com.dornemex.re.merchant.improve.productmanage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.productmanage.bean.ProductTypeEntity;

import app.common.ListUtils;

import java.util.List;

public class ProductTypeListAdapter extends BaseSectionQuickAdapter<ProductTypeEntity, BaseViewHolder> {

    /**
     * May be null; both click handlers check for null first, so rows bound before setListener just
     * ignore clicks.
     */
    public OnTypeClickListener listener;

    public ProductTypeListAdapter(@Nullable List<ProductTypeEntity> data) {
        // The first layout is used for child rows and the second for section header rows.
        super(R.layout.item_list_product_type, R.layout.item_list_product_type_header, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ProductTypeEntity item) {
        TextView tvTypeName = helper.getView(R.id.tvTypeName);
        tvTypeName.setText(item.getName());

        if (item.isSelected()) {
            tvTypeName.setTextColor(mContext.getResources()
                    .getColor(R.color.common_green));
        } else {
            tvTypeName.setTextColor(mContext.getResources()
                    .getColor(R.color.color_item_title_3));
        }

        // Passes the entity captured at bind time, not one looked up by position when the click
        // happens.
        helper.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTypeClick(item);
            }
        });
    }

    @Override
    public void convertHead(BaseViewHolder helper, ProductTypeEntity item) {
        TextView tvTypeName = helper.getView(R.id.tvTypeName);
        ImageView ivArrow = helper.getView(R.id.iv_arrow);
        tvTypeName.setText(item.header);

        if (item.isSelected()) {
            tvTypeName.setTextColor(mContext.getResources()
                    .getColor(R.color.common_green));
        } else {
            tvTypeName.setTextColor(mContext.getResources()
                    .getColor(R.color.color_item_title_3));
        }

        // A header with an empty child list gets no arrow; tapping the whole row still reports a
        // click.
        if (ListUtils.isEmpty(item.getChildren())) {
            ivArrow.setVisibility(View.GONE);
        } else {
            ivArrow.setVisibility(View.VISIBLE);
        }

        // The icon follows the entity's expanded flag, so the flag must match the actual list
        // state to show the right direction.
        if (item.isExpanded()) {
            ivArrow.setImageResource(R.drawable.ic_up);
        } else {
            ivArrow.setImageResource(R.drawable.ic_down);
        }

        helper.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTypeClick(item);
            }
        });

        // The children check is repeated here, so an arrow on a childless header does nothing.
        ivArrow.setOnClickListener(v -> {
            if (!ListUtils.isEmpty(item.getChildren())) {
                // The position is read at click time, because earlier expands and collapses shift
                // the rows below.
                int pos = helper.getAdapterPosition();

                if (item.isExpanded()) {
                    // The list is changed first and the flag is updated after. If the flag were
                    // left unchanged, the next tap would repeat the same action and the arrow icon
                    // would no longer match.
                    collapse(pos);
                    item.setExpanded(false);
                } else {
                    expand(pos);
                    item.setExpanded(true);
                }
            }
        });
    }

    /**
     * ButterKnife.bind fills these fields through ProductTypeListAdapter$ViewHolder_ViewBinding;
     * convert and convertHead look views up through helper.getView instead.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tvTypeName)
        public TextView tvTypeName;
        @BindView(R.id.iv_arrow)
        public ImageView ivArrow;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Takes effect on the next click, because the handlers read the field when they run.
     */
    public void setListener(OnTypeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the header or child entity whose row was tapped.
     */
    public interface OnTypeClickListener {
        void onTypeClick(ProductTypeEntity entity);
    }
}
