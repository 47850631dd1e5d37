/*
 * Shows a bottom popup with three linked wheels for year, month and day, and reports the chosen
 * birth date as one string. The constructor inflates the layout, sets up the popup and loads the
 * lists from DatePickerData. Only then does it bind the wheels, because binding reads those lists.
 * The wheel listeners keep the year, month and day fields in step with the selection, and they
 * swap the day list when the month or year changes its length. Confirming dismisses the popup and,
 * half a second later, passes the fields joined by dashes to the registered listener.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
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

public class BirthPickerDialog {

    /**
     * Callback for the confirmed value. birth is the year, month and day without zero padding,
     * joined by dashes, so month 2 and day 5 end in "-2-5".
     */
    public interface OnBirthSelectListener {
        void onBirthSelected(String birth);
    }

    public OnBirthSelectListener listener;

    /**
     * Labelled entries that back the three wheels. days is replaced with a 28, 29, 30 or 31 entry
     * list as month and year change, and the listeners index into whichever list is current.
     */
    public List<String> years, months, days;

    /**
     * Plain numbers with 年, 月 and 日 stripped. Each starts at its wheel's first entry and follows
     * the wheel's selection.
     */
    public String year, month, day;

    public View contentView;
    public PopupWindow popupWindow;
    public Context context;

    /**
     * The order of calls matters here. initData fills the lists that initViews hands to the wheels
     * and reads at index 0, so swapping these calls would fail on null lists.
     */
    public BirthPickerDialog(Context context) {
        this.context = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mLayoutInflater.inflate(R.layout.picker_birth, null);
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        initPopupWindow();

        initData();

        initViews();
    }

    private void initViews() {
        Button btnCancel = contentView.findViewById(R.id.btnCancel);
        Button btnOK = contentView.findViewById(R.id.btnOK);
        final LoopView viewYear = contentView.findViewById(R.id.loopView1);
        final LoopView viewMonth = contentView.findViewById(R.id.loopView2);
        final LoopView viewDay = contentView.findViewById(R.id.loopView3);
        viewYear.setList(years);
        viewYear.initView();
        viewYear.setCurrentItem(0);
        viewMonth.setList(months);
        viewMonth.initView();
        viewMonth.setCurrentItem(0);
        viewDay.setList(days);
        viewDay.initView();
        viewDay.setCurrentItem(0);
        // The fields are seeded from the first entries, so confirming without touching any wheel
        // still yields a full value: the current year, month 1 and day 1.
        year = years.get(0).replace("年", "");
        month = months.get(0).replace("月", "");
        day = days.get(0).replace("日", "");

        viewYear.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String chooseYear = years.get(index);
                if(TextUtils.isEmpty(year)){
                    year = years.get(0).replace("年", "");
                } else {
                    year = chooseYear.replace("年", "");
                }
                // February's length depends on the year: a leap year gets 29 days, otherwise 28.
                // The size check avoids resetting the day wheel when it already has the right
                // length. For example, moving from a leap year to the next year while month is 2
                // swaps 29 entries for 28 and puts the day wheel back on its first entry.
                if(!TextUtils.isEmpty(month) && month.equals("2")){
                    if (DatePickerData.isLeapYear(year) && days.size() != 29){
                        days = DatePickerData.getDays29();
                        viewDay.setList(days);
                        viewDay.setCurrentItem(0);
                    } else if (!DatePickerData.isLeapYear(year) && days.size() != 28) {
                        days = DatePickerData.getDays28();
                        viewDay.setList(days);
                        viewDay.setCurrentItem(0);
                    }
                }
            }
        });

        viewMonth.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String chooseMonth = months.get(index);
                if(TextUtils.isEmpty(month)){
                    month = months.get(0).replace("月", "");
                } else {
                    month = chooseMonth.replace("月", "");
                }
                // Picks the day list by month. February follows isLeapYear of the current year,
                // the seven long months get 31 days and the four short ones get 30. Each swap
                // resets the day wheel to its first entry, and nothing changes when the size
                // already matches.
                if (month.equals("2")){
                    if (!TextUtils.isEmpty(year) && DatePickerData.isLeapYear(year) && days.size() != 29){
                        days = DatePickerData.getDays29();
                        viewDay.setList(days);
                        viewDay.setCurrentItem(0);
                    } else if (!TextUtils.isEmpty(year) && !DatePickerData.isLeapYear(year) && days.size() != 28) {
                        days = DatePickerData.getDays28();
                        viewDay.setList(days);
                        viewDay.setCurrentItem(0);
                    }
                } else if (month.equals("1") || month.equals("3") || month.equals("5") || month.equals("7") || month.equals("8") || month.equals("10") || month.equals("12")){
                    if (days.size() != 31) {
                        days = DatePickerData.getDays31();
                        viewDay.setList(days);
                        viewDay.setCurrentItem(0);
                    }
                } else if (month.equals("4") || month.equals("6") || month.equals("9") || month.equals("11")){
                    if (days.size() != 30) {
                        days = DatePickerData.getDays30();
                        viewDay.setList(days);
                        viewDay.setCurrentItem(0);
                    }
                }
            }
        });

        viewDay.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // days is read at call time, so the index refers to the list currently shown,
                // including a list swapped in by the month or year listener.
                String chooseDay = days.get(index);
                if(TextUtils.isEmpty(day)){
                    day = days.get(0).replace("日", "");
                } else {
                    day = chooseDay.replace("日", "");
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is posted 500 ms after dismissing instead of running at once. It
                // reads the fields when it runs, and listener must have been set through
                // setOnBirthSelectListener by then.
                popupWindow.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBirthSelected(year + "-" + month + "-" + day);
                    }
                }, 500);
            }
        });
    }

    private void initPopupWindow() {
        // The input-method animation slides the popup in from the bottom. Being focusable and
        // outside-touchable, together with the background drawable, lets a tap outside the popup
        // close it.
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Years come from getYears, which gives the current year and the 99 after it. Months run from
     * 1 to 12. Days start at 31 entries, which matches the initially selected month 1.
     */
    private void initData() {
        years = DatePickerData.getYears();
        months = DatePickerData.getMonths();
        days = DatePickerData.getDays31();
    }

    /**
     * Anchors the popup to the bottom of the window that holds view; view is only used to find
     * that window.
     */
    public void show(View view) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public void setOnBirthSelectListener(OnBirthSelectListener listener) {
        this.listener = listener;
    }

}
