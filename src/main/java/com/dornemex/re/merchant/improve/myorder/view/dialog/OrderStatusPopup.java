/*
 * Shows a popup of four order-status choices and reports the tapped one to a listener as an int
 * code. The all row gives -1, and the remaining rows give 0, 1 and 2 in the order they are found.
 * Each tap notifies the listener first, then moves the check icon to the tapped row and dismisses.
 * A reopened instance therefore still shows the last choice.
 */
package com.dornemex.re.merchant.improve.myorder.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dornemex.re.merchant.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 配送状态弹窗
 */
public class OrderStatusPopup extends BasePopupWindow {

    public interface StatusListener {
        void onStatusSelected(int status);
    }

    /**
     * The lambdas below capture the constructor parameter rather than this field; both refer to
     * the same listener.
     */
    public final StatusListener listener;

    public final TextView tvStatusAll;
    public final TextView tvStatusDelivering;
    public final TextView tvStatusDelivered;

    public final TextView tvStatusFinished;


    public OrderStatusPopup(Context context, StatusListener listener) {
        super(context);
        setContentView(R.layout.popup_order_status);
        this.listener = listener;

        // 找到对应控件
        View contentView = getContentView();
        tvStatusAll = contentView.findViewById(R.id.tv_status_all);
        tvStatusDelivering = contentView.findViewById(R.id.tv_status_delivering);
        tvStatusDelivered = contentView.findViewById(R.id.tv_status_delivered);
        tvStatusFinished = contentView.findViewById(R.id.tv_status_finished);


        // 设置点击事件
        tvStatusAll.setOnClickListener(v -> {
            listener.onStatusSelected(-1);
            highlightSelected(tvStatusAll);
        });

        tvStatusDelivering.setOnClickListener(v -> {
            listener.onStatusSelected(0);
            highlightSelected(tvStatusDelivering);
        });

        tvStatusDelivered.setOnClickListener(v -> {
            listener.onStatusSelected(1);
            highlightSelected(tvStatusDelivered);
        });

        tvStatusFinished.setOnClickListener(view -> {
            listener.onStatusSelected(2);
            highlightSelected(tvStatusFinished);
        });

    }

    /**
     * 高亮选中的配送状态
     */
    private void highlightSelected(TextView selected) {
        // 清除所有 TextView 的右侧图标
        tvStatusAll.setCompoundDrawables(null, null, null, null);
        tvStatusDelivering.setCompoundDrawables(null, null, null, null);
        tvStatusDelivered.setCompoundDrawables(null, null, null, null);
        tvStatusFinished.setCompoundDrawables(null, null, null, null);

        // 设置选中的 TextView 右侧图标
        Drawable rightDrawable = getContext().getResources().getDrawable(R.drawable.ic_check_green_small);
        // Setting bounds from the intrinsic size is what makes the icon visible, since
        // setCompoundDrawables draws with the drawable's current bounds.
        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
        selected.setCompoundDrawables(null, null, rightDrawable, null);
        dismiss();
    }

}
