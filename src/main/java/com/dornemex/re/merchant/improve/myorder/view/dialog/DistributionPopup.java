/*
 * Shows a popup with three delivery-type choices and reports the tapped one to a listener as an
 * int code: -1 for the all option, 0 for express and 1 for self. Each tap first notifies the
 * listener, then marks the tapped row with a check icon and closes the popup. The mark therefore
 * remains the next time this same instance is shown.
 */
package com.dornemex.re.merchant.improve.myorder.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dornemex.re.merchant.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 配送方式弹窗
 */
public class DistributionPopup extends BasePopupWindow {


    public final DeliveryTypeListener listener;

    public final TextView tvDeliveryExpress;
    public final TextView tvDeliverySelf;
    public final TextView tvDeliveryAll;

    public DistributionPopup(Context context, DeliveryTypeListener listener) {
        super(context);
        setContentView(R.layout.popup_distrubution);
        this.listener = listener;

        View contentView = getContentView();
        // Views are looked up in the content view, so setContentView must run before these
        // lookups.
        tvDeliveryAll = contentView.findViewById(R.id.tv_delivery_all);
        tvDeliveryExpress = contentView.findViewById(R.id.tv_delivery_express);
        tvDeliverySelf = contentView.findViewById(R.id.tv_delivery_self);

        tvDeliveryAll.setOnClickListener(v -> {
            listener.onDeliveryTypeSelected(-1);
            highlightSelected(tvDeliveryAll);
        });

        tvDeliveryExpress.setOnClickListener(v -> {
            listener.onDeliveryTypeSelected(0);
            highlightSelected(tvDeliveryExpress);
        });

        tvDeliverySelf.setOnClickListener(v -> {
            listener.onDeliveryTypeSelected(1);
            highlightSelected(tvDeliverySelf);
        });
    }

    /**
     * 配送方式选择回调接口
     */
    public interface DeliveryTypeListener {
        void onDeliveryTypeSelected(int type);
    }

    /**
     * 高亮选中的配送方式
     */
    private void highlightSelected(TextView selected) {
        // 清除所有 TextView 的右侧图标
        tvDeliveryAll.setCompoundDrawables(null, null, null, null);
        tvDeliveryExpress.setCompoundDrawables(null, null, null, null);
        tvDeliverySelf.setCompoundDrawables(null, null, null, null);

        // 设置选中的 TextView 右侧图标
        Drawable rightDrawable = getContext().getResources().getDrawable(R.drawable.ic_check_green_small);
        // Bounds must be set because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // uses the drawable's current bounds, and empty bounds would draw nothing.
        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
        selected.setCompoundDrawables(null, null, rightDrawable, null);
        dismiss();
    }
}
