/*
 * Shows a bottom popup with two wheels: one for the next seven days and one for half-hour times
 * from 6:00 to 18:00. It reports the chosen pair on confirm. The constructor inflates the layout,
 * sets up the popup, loads both lists and then binds the wheels. selectedDate and selectedTime are
 * seeded from the first entries and updated by the wheel listeners. Confirm dismisses the popup
 * and passes both values to the listener half a second later.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.contrarywind.listener.OnItemSelectedListener;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.widget.picker_view.pickerview.LoopView;

import java.util.List;

/**
 * 此类提供一些常用的时间选择方法
 */

public class DatePickerDialog {

    public interface OnDateSelectListener {
        /**
         * date is "year-month-day" without zero padding, and time is an "H:MM" entry from the time
         * wheel.
         */
        void onDateSelected(String date, String time);
    }

    public OnDateSelectListener listener;

    public List<String> dateList;
    public List<String> timeList;

    public View contentView;
    public PopupWindow popupWindow;
    public Context context;

    /**
     * Both start at the first entry of their wheel and follow the matching wheel's selection.
     */
    public String selectedDate, selectedTime;

    public DatePickerDialog(Context context) {
        this.context = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mLayoutInflater.inflate(R.layout.picker_date, null);
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        initPopupWindow();

        initData();

        initViews();
    }

    private void initData() {
        dateList = DatePickerData.getNextWeekDates();
        // The time list is the full 6:00 to 18:00 list for every date; it is not narrowed when the
        // date wheel changes.
        timeList = DatePickerData.getDayTimes();
    }

    private void initViews() {
        Button btnCancel = contentView.findViewById(R.id.btnCancel);
        Button btnOK = contentView.findViewById(R.id.btnOK);
        final LoopView viewYear = contentView.findViewById(R.id.loopView1);
        final LoopView viewMonth = contentView.findViewById(R.id.loopView2);
        viewYear.setIsViewYear(false);
        viewYear.setList(dateList);
        viewYear.initView();
        viewYear.setCurrentItem(0);
        viewMonth.setList(timeList);
        viewMonth.initView();
        viewMonth.setCurrentItem(0);

        viewYear.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String chooseYear = dateList.get(index);
                // Keeps only the text before 日 and turns 年 and 月 into dashes, so a label such as
                // "Y年3月7日(明天)" becomes "Y-3-7".
                selectedDate = chooseYear.substring(0, chooseYear.indexOf("日")).replace("年", "-").replace("月", "-");
            }
        });

        viewMonth.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedTime = timeList.get(index);
            }
        });

        // Seeding happens after the listeners are set and uses the same conversion. Confirming
        // without scrolling therefore sends today's date and 6:00.
        String firstDate = dateList.get(0);
        selectedDate = firstDate.substring(0, firstDate.indexOf("日")).replace("年", "-").replace("月", "-");
        selectedTime = timeList.get(0);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The callback runs 500 ms after dismissing and reads both fields at that moment.
                // listener must already be set through setOnDateSelectListener.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDateSelected(selectedDate, selectedTime);
                    }
                }, 500);
            }
        });
    }

    private void initPopupWindow() {
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void show(View view) {
        // Anchors the popup to the bottom of the window that holds view.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

}
