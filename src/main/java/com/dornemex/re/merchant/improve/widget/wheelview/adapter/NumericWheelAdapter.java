/*
 * Maps wheel indexes to consecutive integers from minValue through maxValue, formatting each with
 * an optional format string.
 */
package com.dornemex.re.merchant.improve.widget.wheelview.adapter;

import android.content.Context;

/**
 * 数字滚轮：minValue 到 maxValue，可按 format 格式化（如 "%02d"）
 */
public class NumericWheelAdapter implements WheelViewAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so minValue 1 and maxValue 12 give 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Index 0 is minValue; with minValue 1 and format "%02d", index 8 shows "09".
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
