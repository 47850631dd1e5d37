/*
 * Bottom-anchored dialog with two wheel pickers for a start and an end value, both set to the
 * current time and showing the first three fields by default. On submit it checks the order of the
 * two values and passes both formatted strings to the listener. setRangeVisible hides the end
 * picker and its divider for single-date use, but the end picker's value is still read and passed
 * on.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dornemex.re.merchant.R;

import com.bigkoo.pickerview.view.WheelTime;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog extends FullScreenDialog {
    public final View endDateView;
    /**
     * Six field flags handed to both WheelTime pickers in the constructor; the default shows the
     * first three, which are year, month and day in WheelTime's order.
     */
    public boolean[] visibleFields = new boolean[]{true, true, true, false, false, false};
    /**
     * When false, submit skips the start-before-end check.
     */
    public boolean rangeVisible = true;
    public final View dividerView;
    public WheelTime startPicker;
    public DateSelectListener listener;
    public WheelTime endPicker;

    public interface DateSelectListener {
        void onDateSelected(String startDate, String endDate);

    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public DatePickerDialog(@NonNull Context context) {
        super(context, 0.5f, Gravity.BOTTOM);
        setContentView(R.layout.dialog_date_internal);

        Button btnSubmit = findViewById(R.id.btnSubmit);
        Button btnCancel = findViewById(R.id.btnCancel);
        // Submit parses both strings with the wheel's shared format; while the range is shown, a
        // start strictly later than the end keeps the dialog open.
        btnSubmit.setOnClickListener(v -> {
            String start = startPicker.getTime();
            String end = endPicker.getTime();
            try {
                Date startDate = WheelTime.dateFormat.parse(start);
                Date endDate = WheelTime.dateFormat.parse(end);
                if (rangeVisible && startDate.getTime() > endDate.getTime()) {
                    Toast.makeText(getContext(), "起始时间必须大于截止时间!", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // With no listener set, submit only closes the dialog.
            if (listener != null) {
                listener.onDateSelected(start, end);
            }
            dismiss();
        });
        btnCancel.setOnClickListener(v -> {
            dismiss();
        });
        btnSubmit.setText(context.getResources().getString(R.string.pickerview_submit));
        btnCancel.setText(context.getResources().getString(R.string.pickerview_cancel));

        View startDateView = findViewById(R.id.pick_start_date);
        endDateView = findViewById(R.id.pick_end_date);
        dividerView = findViewById(R.id.tv_divider);
        // Each included picker layout has its own top bar, hidden here because this dialog
        // supplies a single submit and cancel pair.
        startDateView.findViewById(R.id.rv_topbar).setVisibility(View.GONE);
        endDateView.findViewById(R.id.rv_topbar).setVisibility(View.GONE);
        // Both pickers must exist before setCurrentTime runs, since it sets the time on each of
        // them.
        startPicker = new WheelTime(startDateView, visibleFields, Gravity.CENTER, 18);
        endPicker = new WheelTime(endDateView, visibleFields, Gravity.CENTER, 18);
        setCurrentTime();
    }

    private void setCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and is passed unchanged, so mid-March gives month 2.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        startPicker.setPicker(year, month, day, hour, minute, second);
        endPicker.setPicker(year, month, day, hour, minute, second);
    }

    /**
     * 设置是否显示 起始结束选择
     *
     * @param isVisible 是否显示结束日期及分隔线
     */
    public void setRangeVisible(boolean isVisible) {
        // The stored flag also controls the order check on submit, so hiding the end date turns
        // that check off.
        rangeVisible = isVisible;
        if (rangeVisible) {
            endDateView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            endDateView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }
}
