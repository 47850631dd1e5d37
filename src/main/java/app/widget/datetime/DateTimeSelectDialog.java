/*
 * Bottom-anchored, full-width dialog with five cyclic wheels for year, month, day, hour and minute
 * that passes the confirmed date and time, as strings, to an OnDateTimeSelectListener. The
 * eight-argument constructor builds the wheels, sizes the day wheel for the starting month and
 * year, and positions every wheel through setDate. Moving the month wheel rebuilds the day wheel
 * with 31, 30, 29 or 28 entries, using Constants.longMonthList, Constants.shortMonthList and a
 * leap-year test. Moving the year wheel rebuilds it only for a month in neither list. Minutes come
 * from a two-entry list, so only whole and half hours can be picked.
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

import com.dornemex.re.merchant.improve.widget.wheelview.OnWheelChangedListener;
import com.dornemex.re.merchant.improve.widget.wheelview.adapter.ListWheelAdapter;
import com.dornemex.re.merchant.improve.widget.wheelview.adapter.NumericWheelAdapter;
import app.common.Constants;

import java.util.ArrayList;
import java.util.List;

public class DateTimeSelectDialog extends Dialog implements OnClickListener {

    public WheelView yearWheelView;
    public WheelView monthWheelView;
    public WheelView dayWheelView;
    public WheelView hourWheelView;
    public WheelView minuteWheelView;

    /**
     * minYear is the year at year-wheel index 0. The int selected* fields are written only on
     * confirm, with a one-based month.
     */
    public int selectedYear, selectedMonth, selectedDay, selectedHour, minYear, maxYear;
    /**
     * Holds the confirmed minute as its list text, "00" or "30", rather than as a number.
     */
    public String selectedMinute;
    public OnDateTimeSelectListener listener;
    /**
     * Backs the minute wheel and is read again on confirm, so its order fixes the index-to-minute
     * mapping: index 0 is "00" and index 1 is "30".
     */
    public List<String> minuteValues;

    public interface OnDateTimeSelectListener {
        void onDateTimeSelected(String year, String month, String day, String hour, String minute);
    }

    /**
     * Builds no content view or wheels; only the eight-argument constructor inflates the layout
     * and assigns the wheel fields.
     */
    public DateTimeSelectDialog(Context context) {
        super(context);
    }

    /**
     * selectedMonth is a zero-based month index and selectedDay is one-based. selectedHour runs
     * from 0 to 23, and selectedMinute is an index into minuteValues rather than a count of
     * minutes.
     */
    public DateTimeSelectDialog(final Context context, int minYear, int maxYear,
                                int selectedYear, int selectedMonth, int selectedDay, int selectedHour, int selectedMinute) {

        super(context, R.style.round_corner_mask_dialog);
        View conentView = LayoutInflater.from(context).inflate(R.layout.popup_select_time4, null);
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

        this.setContentView(conentView);

        this.minYear = minYear;
        this.maxYear = maxYear;

        yearWheelView = (WheelView) conentView.findViewById(R.id.wv_select_time_year);
        monthWheelView = (WheelView) conentView.findViewById(R.id.wv_select_time_month);
        dayWheelView = (WheelView) conentView.findViewById(R.id.wv_select_time_day);
        hourWheelView = (WheelView) conentView.findViewById(R.id.wv_select_time_hour);
        minuteWheelView = (WheelView) conentView.findViewById(R.id.wv_select_time_minute);

        // 设置的时候，默认显示的年限
        yearWheelView.setCyclic(true);// 循环滚动
        yearWheelView.setViewAdapter(new NumericWheelAdapter(context, minYear, maxYear));
        // Rebuilds the day wheel when the year changes while a month in neither list is shown.
        yearWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The month is read from the month wheel and made one-based. The year is minYear
                // plus the new index, e.g. minYear 2000 and newValue 24 give 2024.
                String month = String.valueOf(monthWheelView.getCurrentItem() + 1);
                int year = minYear + newValue;
                // Months in either list keep their length whatever the year, so only a month
                // outside both lists is rebuilt. It gets 29 days in a leap year (2024, 2000) and
                // 28 otherwise (2023, 1900).
                if (!Constants.longMonthList.contains(month) && !Constants.shortMonthList.contains(month)) {
                    if (year % 4 == 0 && year % 100 != 0 || (year % 400) == 0) {
                        dayWheelView.setViewAdapter(new NumericWheelAdapter(context, 1, 29, "%02d"));
                    } else {
                        dayWheelView.setViewAdapter(new NumericWheelAdapter(context, 1, 28, "%02d"));
                    }
                }
            }
        });

        // 设置的时候，默认显示的月份
        monthWheelView.setCyclic(true);// 循环滚动
        monthWheelView.setViewAdapter(new NumericWheelAdapter(context, 1, 12, "%02d"));
        monthWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue 1 means month 2. The year is minYear plus the year wheel's current
                // index.
                int monthIndex = newValue + 1;
                int yearIndex = minYear + yearWheelView.getCurrentItem();
                if (Constants.longMonthList.contains(String.valueOf(monthIndex))) {
                    dayWheelView.setViewAdapter(new NumericWheelAdapter(context, 1, 31, "%02d"));
                } else if (Constants.shortMonthList.contains(String.valueOf(monthIndex))) {
                    dayWheelView.setViewAdapter(new NumericWheelAdapter(context, 1, 30, "%02d"));
                } else {
                    if (yearIndex % 4 == 0 && yearIndex % 100 != 0 || (yearIndex % 400) == 0) {
                        dayWheelView.setViewAdapter(new NumericWheelAdapter(context, 1, 29, "%02d"));
                    } else {
                        dayWheelView.setViewAdapter(new NumericWheelAdapter(context, 1, 28, "%02d"));
                    }
                }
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
        hourWheelView.setCyclic(true);
        // The hour index equals the hour, so confirm reads the current item directly as a value
        // from 0 to 23.
        hourWheelView.setViewAdapter(new NumericWheelAdapter(context, 0, 23, "%02d"));
        minuteWheelView.setCyclic(true);
        // Only "00" and "30" are offered; confirm looks the chosen text up by index in this same
        // list.
        minuteValues = new ArrayList<>();
        minuteValues.add("00");
        minuteValues.add("30");
        minuteWheelView.setViewAdapter(new ListWheelAdapter<>(context, minuteValues));

        conentView.findViewById(R.id.btn_select_time_cancle).setOnClickListener(this);
        conentView.findViewById(R.id.btn_select_time_sure).setOnClickListener(this);

        // Runs after every adapter is in place, so the indices it sets refer to the built lists.
        setDate(selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public DateTimeSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    public void onClick(View v) {
        // Cancel only dismisses. Confirm dismisses, then reads all five wheels and notifies the
        // listener.
        switch (v.getId()) {
            case R.id.btn_select_time_cancle:
                this.dismiss();
                break;
            case R.id.btn_select_time_sure:
                this.dismiss();
                // The year is offset by minYear, month and day become one-based, the hour is taken
                // as is, and the minute is looked up as text.
                selectedYear = minYear + yearWheelView.getCurrentItem();
                selectedMonth = monthWheelView.getCurrentItem() + 1;
                selectedDay = dayWheelView.getCurrentItem() + 1;
                selectedHour = hourWheelView.getCurrentItem();
                selectedMinute = minuteValues.get(minuteWheelView.getCurrentItem());
                // A day index past the day wheel's current item count wraps by modulo, e.g. day 31
                // on a 30-entry wheel becomes 1.
                int realTotalDays = dayWheelView.getViewAdapter().getItemsCount();
                if (selectedDay > realTotalDays) {
                    selectedDay = selectedDay % realTotalDays;
                }

                if (listener != null) {
                    // Example result: "2024", "03", "07", "09", "30". The year is unpadded, month,
                    // day and hour are zero-padded, and the minute is passed as listed.
                    listener.onDateTimeSelected(selectedYear + "", String.format("%02d", selectedMonth), String.format("%02d", selectedDay),
                            String.format("%02d", selectedHour), selectedMinute);
                }
                break;
        }
    }


    /**
     * 设置默认的选中的时间
     *
     * @param selectedYear   默认选中的年
     * @param selectedMonth  选中的月
     * @param selectedDay    选中的日
     * @param selectedHour   选中的时
     * @param selectedMinute 选中的分
     */
    public void setDate(int selectedYear, int selectedMonth, int selectedDay, int selectedHour, int selectedMinute) {
        // Converts values to wheel indices: year minus minYear, month and hour as given, and day
        // minus one. selectedMinute is used directly as a minute-list index, so 1 selects "30".
        this.yearWheelView.setCurrentItem(selectedYear - minYear);
        this.monthWheelView.setCurrentItem(selectedMonth);
        this.dayWheelView.setCurrentItem(selectedDay - 1);
        this.hourWheelView.setCurrentItem(selectedHour);
        this.minuteWheelView.setCurrentItem(selectedMinute);
    }

    /**
     * Replaces any earlier listener; with null, the confirm button only dismisses the dialog.
     */
    public void setListener(OnDateTimeSelectListener listener) {
        this.listener = listener;
    }
}
