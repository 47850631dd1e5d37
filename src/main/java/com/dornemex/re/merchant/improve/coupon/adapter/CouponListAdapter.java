/*
 * Shows merchant coupons as rows of item_coupon_list. convert fills each row with: amount, name,
 * used count, scope and spending threshold, validity window and remaining count. A coupon limited
 * to certain products opens LimitProductListActivity when its description is tapped. The delete
 * button asks for confirmation in a CustomDialog and then calls back into
 * CouponListFragment.deleteCoupon. The adapter keeps the context and the fragment it was built
 * with, and its convert callbacks use both.
 */
package com.dornemex.re.merchant.improve.coupon.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.coupon.bean.CouponItem;
import com.dornemex.re.merchant.improve.coupon.view.CouponListFragment;
import com.dornemex.re.merchant.improve.coupon.view.LimitProductListActivity;

import app.popup.CustomDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponListAdapter extends BaseQuickAdapter<CouponItem, CouponListAdapter.ViewHolder> {

    public Context context;
    /**
     * Used only for the delete callback; if it is not a CouponListFragment, confirming just closes
     * the dialog.
     */
    public Fragment fragment;

    public CouponListAdapter(Context context, Fragment fragment) {
        // Starts with no data list, so the adapter shows no rows until data is supplied.
        super(R.layout.item_coupon_list, null);
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public void convert(ViewHolder holder, CouponItem item) {
        // The string concatenation selects the String overload of setText, so a number is never
        // read as a resource id.
        holder.tvMoney.setText(item.getDeductMoney() + "");
        holder.tvName.setText(item.getCouponName());
        holder.tvHasUse.setText("已使用张数:  " + item.getUsedCount());
        // Scope 1 gives the whole-shop label and any other value gives the limited label. For
        // example, scope 1 with threshold 100 shows "全店通用 | 满100元可用".
        String useBound = (item.getUseBound() == 1) ? "全店通用" : "限用商品";
        holder.tvDesc.setText(useBound + " | 满" + item.getLimitMoney() + "元可用");
        // Only scope 2 makes the description clickable, so another non-1 scope shows the limited
        // label without a link.
        if (item.getUseBound() == 2) {
            holder.tvDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LimitProductListActivity.class);
                    // Sends the row's own id (getId), not getCouponId, as "merchantCouponId".
                    intent.putExtra("merchantCouponId", item.getId());
                    context.startActivity(intent);
                }
            });
        } else {
            // Rows are recycled, so the old listener must be cleared; otherwise a row that once
            // showed a scope-2 coupon would keep opening a product list.
            holder.tvDesc.setOnClickListener(null);
        }

        // Parses second-precision times and shows them to the minute, so a time of 12:30:45 is
        // displayed as 12:30.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date startDate = sdf.parse(item.getCanuseStartTime());
            Date endDate = sdf.parse(item.getCanuseEndTime());
            String startTime = sdf2.format(startDate);
            String endTime = sdf2.format(endDate);
            holder.tvUseTime.setText(startTime + "~" + endTime);
        } catch (ParseException e) {
            e.printStackTrace();
            holder.tvUseTime.setText(item.getCanuseStartTime() + "~" + item.getCanuseEndTime());
        }

        holder.tvLeftCount.setText(item.getSurplusQuantity() + "");
        // Each tap builds a new confirmation dialog.
        holder.tvDelete.setOnClickListener(v -> {
            CustomDialog dialog = new CustomDialog(context, R.style.round_corner_mask_dialog, true);
            dialog.setMessage("确定删除该优惠券吗？");
            dialog.setConfirmButton("确定", v1 -> {

                // Passes both the coupon id and the row id to the fragment, which performs the
                // deletion.
                if (fragment instanceof CouponListFragment) {
                    ((CouponListFragment) fragment).deleteCoupon(item.getCouponId(), item.getId());
                }
                // The dialog closes after confirming, whatever the fragment type.
                dialog.dismiss();
            });
            dialog.setCancelButton("取消", v12 -> {
                dialog.dismiss();
            });
            dialog.show();
        });
    }

    /**
     * convert reads these fields directly, so they must be filled when the holder is constructed.
     */
    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tvMoney)
        public TextView tvMoney;
        @BindView(R.id.tvName)
        public TextView tvName;
        @BindView(R.id.tvHasUse)
        public TextView tvHasUse;
        @BindView(R.id.tvDesc)
        public TextView tvDesc;
        @BindView(R.id.tvLeftCount)
        public TextView tvLeftCount;
        @BindView(R.id.tvDelete)
        public TextView tvDelete;
        @BindView(R.id.tvUseTime)
        public TextView tvUseTime;

        public ViewHolder(View view) {
            super(view);
            // Binding in the constructor fills all seven fields before convert first uses them.
            ButterKnife.bind(this, view);
        }
    }
}
