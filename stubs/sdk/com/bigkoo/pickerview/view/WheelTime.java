// Stand-in for Android-PickerView WheelTime (not served): NumberPicker columns for the shown date/time fields, added into the given view.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WheelTime {
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
    private final NumberPicker[] columns = new NumberPicker[6];
    private final int[] values = new int[6];

    /**
     * textSize is ignored here, while the library's WheelTime applies it as the text size of its
     * wheels.
     */
    public WheelTime(View view, boolean[] type, int gravity, int textSize) {
        LinearLayout row = new LinearLayout(view.getContext());
        row.setGravity(gravity);
        for (int i = 0; i < 6; i++) {
            if (!type[i]) continue;
            NumberPicker column = new NumberPicker(view.getContext());
            column.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            column.setMinValue(RANGES[i][0]);
            column.setMaxValue(RANGES[i][1]);
            column.setOnValueChangedListener((picker, oldVal, newVal) -> fitDays());
            columns[i] = column;
            row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        if (view instanceof ViewGroup) ((ViewGroup) view).addView(row);
    }

    /** month is 0-based, as Calendar.MONTH. */
    public void setPicker(int year, int month, int day, int h, int m, int s) {
        int[] given = {year, month + 1, day, h, m, s};
        for (int i = 0; i < 6; i++) {
            values[i] = given[i];
            if (columns[i] != null) columns[i].setValue(given[i]);
        }
        fitDays();
    }

    private void fitDays() {
        if (columns[2] == null) return;
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(value(0), value(1) - 1, 1);
        columns[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private int value(int i) {
        return columns[i] != null ? columns[i].getValue() : values[i];
    }

    public String getTime() {
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(value(0), value(1) - 1, value(2), value(3), value(4), value(5));
        return dateFormat.format(time.getTime());
    }
}
