/*
 * Callback a WheelView sends with the previous and new current item indexes.
 */
package com.dornemex.re.merchant.improve.widget.wheelview;

/**
 * 滚轮当前项改变时回调（android-wheel 的 OnWheelChangedListener）
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
