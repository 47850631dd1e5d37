/*
 * Bottom-anchored, full-width dialog with three cyclic wheels for year, month and day that passes
 * the confirmed date, as strings, to an OnDateSelectListener. The six-argument constructor builds
 * the wheels, sizes the day wheel for the starting month and year, and then positions all three
 * through setDate. Moving the month wheel rebuilds the day wheel with 31, 30, 29 or 28 entries,
 * using Constants.longMonthList, Constants.shortMonthList and a leap-year test. Moving the year
 * wheel replays that same month listener, so February follows the year. The selected* fields are
 * written only when the confirm button is pressed.
 */
package app.widget.datetime;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.widget.wheelview.WheelView;

import app.common.Constants;
import com.dornemex.re.merchant.improve.widget.wheelview.OnWheelChangedListener;
import com.dornemex.re.merchant.improve.widget.wheelview.adapter.NumericWheelAdapter;

public class DateSelectDialog extends Dialog implements OnClickListener {

    public WheelView yearWheelView;
    public WheelView monthWheelView;
    public WheelView dayWheelView;

    /**
     * minYear is the year shown at year-wheel index 0. The selected* fields hold the last
     * confirmed date with a one-based month, not the constructor's zero-based one.
     */
    public int selectedYear, selectedMonth, selectedDay, minYear, maxYear;
    public OnDateSelectListener listener;


    public interface OnDateSelectListener {
        void onDateSelected(String year, String month, String day);
    }

    /**
     * Builds no content view or wheels; only the six-argument constructor inflates the layout and
     * assigns the wheel fields.
     */
    public DateSelectDialog(Context context) {
        super(context);
    }

    /**
     * selectedMonth is a zero-based month index (0 for January) that goes straight to the month
     * wheel, while selectedDay is one-based and selectedYear is offset by minYear.
     */
    public DateSelectDialog(final Context context, int minYear, int maxYear,
                            int selectedYear, int selectedMonth, int selectedDay) {

        super(context, R.style.round_corner_mask_dialog);
        View conentView = LayoutInflater.from(context).inflate(R.layout.popup_select_time, null);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(conentView);
        WindowManager.LayoutParams p = window.getAttributes();
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Stretches the dialog to the full display width; with bottom gravity it sits along the
        // bottom edge of the screen.
        p.width = display.getWidth();
        window.setAttributes(p);

        this.minYear = minYear;
        this.maxYear = maxYear;

        yearWheelView = (WheelView) conentView.findViewById(R.id.wv_select_time_year);
        monthWheelView = (WheelView) conentView.findViewById(R.id.wv_select_time_month);
        dayWheelView = (WheelView) conentView.findViewById(R.id.wv_select_time_day);

        // 设置的时候，默认显示的年限
        yearWheelView.setCyclic(true);// 循环滚动
        yearWheelView.setViewAdapter(new NumericWheelAdapter(context, minYear, maxYear));

        // 设置的时候，默认显示的月份
        monthWheelView.setCyclic(true);// 循环滚动
        monthWheelView.setViewAdapter(new NumericWheelAdapter(context, 1, 12, "%02d"));
        final OnWheelChangedListener monthChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Wheel indices are zero-based, so newValue 1 means month 2. The year is minYear
                // plus the year wheel's current index, e.g. index 24 with minYear 2000 gives 2024.
                int monthIndex = newValue + 1;
                int yearIndex = minYear + yearWheelView.getCurrentItem();
                if (Constants.longMonthList.contains(String.valueOf(monthIndex))) {
                    dayWheelView.setViewAdapter(new NumericWheelAdapter(context, 1, 31, "%02d"));
                } else if (Constants.shortMonthList.contains(String.valueOf(monthIndex))) {
                    dayWheelView.setViewAdapter(new NumericWheelAdapter(context, 1, 30, "%02d"));
                } else {
                    // Gregorian leap rule: 2024 and 2000 get 29 days, while 1900 and 2023 get 28.
                    if (yearIndex % 4 == 0 && yearIndex % 100 != 0 || (yearIndex % 400) == 0) {
                        dayWheelView.setViewAdapter(new NumericWheelAdapter(context, 1, 29, "%02d"));
                    } else {
                        dayWheelView.setViewAdapter(new NumericWheelAdapter(context, 1, 28, "%02d"));
                    }
                }
            }
        };
        monthWheelView.addChangingListener(monthChangedListener);
        // A year change can alter February's length, so the day wheel is rebuilt for the current month.
        yearWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int monthItem = monthWheelView.getCurrentItem();
                // The month listener reads only newValue, so passing the current month index as
                // both old and new value re-sizes the day wheel for the newly chosen year.
                monthChangedListener.onChanged(monthWheelView, monthItem, monthItem);
            }
        });

        // 设置的时候，即默认显示的天数
        dayWheelView.setCyclic(true);// 循环滚动
        // Sizes the day wheel from the constructor's month and year before setDate positions it,
        // testing selectedMonth + 1 because the argument is zero-based.
        if (Constants.longMonthList.contains(String.valueOf(selectedMonth + 1))) {
            dayWheelView.setViewAdapter(new NumericWheelAdapter(context, 1, 31, "%02d"));
        } else if (Constants.shortMonthList.contains(String.valueOf(selectedMonth + 1))) {
            dayWheelView.setViewAdapter(new NumericWheelAdapter(context, 1, 30, "%02d"));
        } else {
            if (selectedYear % 4 == 0 && selectedYear % 100 != 0 || (selectedYear % 400) == 0) {
                dayWheelView.setViewAdapter(new NumericWheelAdapter(context, 1, 29, "%02d"));
            } else {
                dayWheelView.setViewAdapter(new NumericWheelAdapter(context, 1, 28, "%02d"));
            }
        }

        conentView.findViewById(R.id.btn_select_time_cancle).setOnClickListener(this);
        conentView.findViewById(R.id.btn_select_time_sure).setOnClickListener(this);

        setDate(selectedYear, selectedMonth, selectedDay);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public DateSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select_time_cancle:
                this.dismiss();
                break;
            case R.id.btn_select_time_sure:
                this.dismiss();
                // Converts wheel indices back to values: the year is offset by minYear, and month
                // and day are shifted to one-based.
                selectedYear = minYear + yearWheelView.getCurrentItem();
                selectedMonth = monthWheelView.getCurrentItem() + 1;
                selectedDay = dayWheelView.getCurrentItem() + 1;
                // A day index past the day wheel's current item count is wrapped with a modulo,
                // e.g. day 31 against a 30-entry wheel becomes 1.
                int realTotalDays = dayWheelView.getViewAdapter().getItemsCount();
                if (selectedDay > realTotalDays) {
                    selectedDay = selectedDay % realTotalDays;
                }

                if (listener != null) {
                    // The year is passed unpadded and month and day zero-padded to two digits,
                    // e.g. "2024", "03", "07".
                    listener.onDateSelected(selectedYear + "", String.format("%02d", selectedMonth), String.format("%02d", selectedDay));
                }
                break;
        }
    }


    /**
     * 设置默认的选中的时间
     *
     * @param selectedYear  默认选中的年
     * @param selectedMonth 选中的月
     * @param selectedDay   选中的日
     */
    public void setDate(int selectedYear, int selectedMonth, int selectedDay) {
        // Turns values into wheel indices: year minus minYear, month used as given because it is
        // zero-based, day minus one. For example, minYear 2000 with 2024, 0, 15 selects items 24,
        // 0 and 14.
        this.yearWheelView.setCurrentItem(selectedYear - minYear);
        this.monthWheelView.setCurrentItem(selectedMonth);
        this.dayWheelView.setCurrentItem(selectedDay - 1);
    }

    /**
     * Replaces any earlier listener; with null, the confirm button only dismisses the dialog.
     */
    public void setListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public OnDateSelectListener getListener() {
        return listener;
    }
}
