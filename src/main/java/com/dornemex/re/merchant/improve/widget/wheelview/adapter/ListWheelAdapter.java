/*
 * Feeds a WheelView from a list held by reference, so later changes to the list show on the wheel;
 * each row shows String.valueOf of its element.
 */
package com.dornemex.re.merchant.improve.widget.wheelview.adapter;

import android.content.Context;

import java.util.List;

/**
 * 列表滚轮：每项显示列表元素的文字
 */
public class ListWheelAdapter<T> implements WheelViewAdapter {
    private final List<T> items;

    public ListWheelAdapter(Context context, List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        return String.valueOf(items.get(index));
    }
}
