/*
 * Collects optional minimum and maximum amount and points filters in a popup, and hands the four
 * raw strings to a listener when the user confirms. Confirm rejects a reversed range with a toast
 * and keeps the popup open. Reset only clears the inputs; it neither notifies the listener nor
 * closes the popup.
 */
package com.dornemex.re.merchant.improve.myorder.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dornemex.re.merchant.R;

import app.util.ConvertUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 订单筛选弹窗
 */
public class OrderFilterPopup extends BasePopupWindow {

    public final EditText minAmountEdit;
    public final EditText maxAmountEdit;
    public final EditText minIntegralEdit;
    public final EditText maxIntegralEdit;
    /**
     * Not final, unlike the views, so it can be replaced after construction; confirm reads it at
     * click time.
     */
    public FilterListener listener;
    public final View btnReset;
    public final View btnConfirm;

    public OrderFilterPopup(Context context, FilterListener listener) {
        super(context);
        setContentView(R.layout.popup_order_filter);
        this.listener = listener;

        // 初始化气泡的页面布局控件
        minAmountEdit = (EditText) findViewById(R.id.et_amount_min);
        maxAmountEdit = (EditText) findViewById(R.id.et_amount_max);
        minIntegralEdit = (EditText) findViewById(R.id.et_integral_min);
        maxIntegralEdit = (EditText) findViewById(R.id.et_integral_max);
        btnReset = findViewById(R.id.btn_reset);
        btnConfirm = findViewById(R.id.btn_confirm);

        // 设置按钮点击事件
        btnReset.setOnClickListener(view -> {
            minAmountEdit.setText("");
            maxAmountEdit.setText("");
            minIntegralEdit.setText("");
            maxIntegralEdit.setText("");
        });
        btnConfirm.setOnClickListener(view -> {
            String minAmount = minAmountEdit.getText().toString();
            String maxAmount = maxAmountEdit.getText().toString();
            String minIntegral = minIntegralEdit.getText().toString();
            String maxIntegral = maxIntegralEdit.getText().toString();

            // 在这里处理用户输入的数据，并将其传递给外部监听器
            if (!TextUtils.isEmpty(maxAmount)  && ConvertUtils.parseDouble(minAmount) > ConvertUtils.parseDouble(maxAmount)) {
                Toast.makeText(getContext(), "请输入正确的金额范围!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!TextUtils.isEmpty(maxIntegral)  &&  ConvertUtils.parseDouble(minIntegral) > ConvertUtils.parseDouble(maxIntegral)) {
                Toast.makeText(getContext(), "请输入正确的积分范围!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Values go out exactly as typed, untrimmed and possibly empty, so the listener must
            // handle blank bounds itself.
            this.listener.onFilterConfirmed(minAmount, maxAmount, minIntegral, maxIntegral);
            dismiss(); // 确认后关闭弹窗
        });
    }


    /**
     * 筛选条件确认的回调接口
     */
    public interface FilterListener {
        void onFilterConfirmed(String minAmount, String maxAmount, String minIntegral, String maxIntegral);
    }
}
