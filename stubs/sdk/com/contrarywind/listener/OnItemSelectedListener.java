// Stand-in for Android-PickerView's wheel listener (com.contrarywind:wheelview, not served): the index a wheel settled on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
