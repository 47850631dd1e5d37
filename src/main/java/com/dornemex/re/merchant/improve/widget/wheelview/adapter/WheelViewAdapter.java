/*
 * Supplies WheelView with its item count and the text for each index.
 */
package com.dornemex.re.merchant.improve.widget.wheelview.adapter;

/**
 * 滚轮的数据：项数与每项显示的文字
 */
public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
