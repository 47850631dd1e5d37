/*
 * Presents eight preset time ranges in a four-column grid, converts the tapped label into start
 * and end timestamps for the listener, then dismisses. selectedIndex is shared between the click
 * handler, which sets it, and the adapter's bind method, which paints the matching cell green and
 * all others gray; resetSelection clears it. A separate button hands control to a caller-supplied
 * action for custom ranges. Dates come from the device's current day and are formatted to the
 * second.
 */
package com.dornemex.re.merchant.improve.myorder.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalAdjusters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.merchant.R;

import java.util.Arrays;

import razerdp.basepopup.BasePopupWindow;

/**
 * 订单时间弹框
 */
public class OrderTimePopup extends BasePopupWindow {

    public final TimeListener listener;
    /**
     * Adapter position of the highlighted option, or -1 when none is selected; it persists across
     * showings until resetSelection is called.
     */
    public int selectedIndex;
    public BaseQuickAdapter<String, BaseViewHolder> adapter;
    public Runnable otherTimeAction;

    // 时间选项数据
    public static String[] TIME_OPTIONS = {
            "今日", "昨日", "本周", "上周",
            "本月", "上月", "今年", "去年"
    };

    public interface TimeListener {
        void onTimeSelected(String timeRange, String startTime, String endTime);
    }

    public OrderTimePopup(Context context, TimeListener listener) {
        super(context);
        setContentView(R.layout.popup_order_time);
        this.listener = listener;
        RecyclerView rvTime = findViewById(R.id.rv_order_time);
        View btnOtherTime = findViewById(R.id.btn_other_time);

        // otherTimeAction starts null, so setOtherTimeAction must be called before this button can
        // be tapped; the popup closes after the action runs.
        btnOtherTime.setOnClickListener(v -> {
            otherTimeAction.run();
            dismiss();
        });


        // 设置 RecyclerView
        rvTime.setLayoutManager(new GridLayoutManager(getContext(), 4));
        selectedIndex = -1;
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(
                R.layout.item_popup_order_time, Arrays.asList(TIME_OPTIONS)) {

            @Override
            public void convert(BaseViewHolder helper, String item) {
                TextView tvTime = helper.getView(R.id.tv_order_time);
                tvTime.setText( item);
                // Compares against the holder's current position, so only the cell at
                // selectedIndex gets the white-on-green style. Every other cell is reset
                // explicitly because recycled holders keep their old styling.
                if (selectedIndex == helper.getAdapterPosition()) {
                    tvTime.setTextColor(Color.WHITE);
                    tvTime.setBackgroundResource(R.drawable.rect_solid_green);
                } else {
                    tvTime.setTextColor(OrderTimePopup.this.getContext().getResources().getColor(R.color.color_item_title_3));
                    tvTime.setBackgroundResource(R.drawable.rect_solid_gray);
                }
            }
        };

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            selectedIndex = position;
            // A full refresh rebinds every cell, which paints the new choice and clears the
            // previous one in the same pass.
            adapter1.notifyDataSetChanged();
            String item = adapter.getData().get(position);
            String startTime = null;
            String endTime = null;
            // LocalDate.now() reads the system clock in the default time zone, so ranges follow
            // the device's local day.
            LocalDate now = LocalDate.now();
            // This pattern drops the fraction of a second, so LocalTime.MAX prints as 23:59:59 and
            // LocalTime.MIN as 00:00:00.
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

            // Cases match the TIME_OPTIONS labels literally; a label with no case leaves both
            // times null, and they are passed on as null.
            switch (item) {
                case "今日":
                    // Each branch formats its start with LocalTime.MIN and its end with
                    // LocalTime.MAX.
                    startTime = dtf.format(LocalDateTime.of(now, LocalTime.MIN));
                    endTime = dtf.format(LocalDateTime.of(now, LocalTime.MAX));
                    break;

                case "昨日":
                    LocalDate yesterday = now.minusDays(1L);
                    startTime = dtf.format(LocalDateTime.of(yesterday, LocalTime.MIN));
                    endTime = dtf.format(LocalDateTime.of(yesterday, LocalTime.MAX));
                    break;

                case "本周":
                    // previousOrSame and nextOrSame give the Monday-to-Sunday week that holds
                    // today. On a Wednesday the start is two days back and the end four days
                    // ahead; on a Monday or a Sunday, today itself is one end of the range.
                    LocalDate thisWeekStart = now.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
                    LocalDate thisWeekEnd = now.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
                    startTime = dtf.format(LocalDateTime.of(thisWeekStart, LocalTime.MIN));
                    endTime = dtf.format(LocalDateTime.of(thisWeekEnd, LocalTime.MAX));
                    break;

                case "上周":
                    // Shifting back one week first and then applying the same adjusters yields the
                    // whole previous Monday-to-Sunday week, whatever weekday today is.
                    LocalDate lastWeek = now.minusWeeks(1L);
                    LocalDate lastWeekStart = lastWeek.with(TemporalAdjusters.previousOrSame( DayOfWeek.MONDAY));
                    LocalDate lastWeekEnd = lastWeek.with(TemporalAdjusters.nextOrSame( DayOfWeek.SUNDAY));
                    startTime = dtf.format(LocalDateTime.of(lastWeekStart, LocalTime.MIN));
                    endTime = dtf.format(LocalDateTime.of(lastWeekEnd, LocalTime.MAX));
                    break;

                case "本月":
                    LocalDate thisMonthStart = now.with(TemporalAdjusters.firstDayOfMonth());
                    LocalDate thisMonthEnd = now.with(TemporalAdjusters.lastDayOfMonth());
                    startTime = dtf.format(LocalDateTime.of(thisMonthStart, LocalTime.MIN));
                    endTime = dtf.format(LocalDateTime.of(thisMonthEnd, LocalTime.MAX));
                    break;

                case "上月":
                    // lastDayOfMonth is applied after the shift, so the end follows the previous
                    // month's own length of 28 to 31 days.
                    LocalDate lastMonth = now.minusMonths(1L);
                    LocalDate lastMonthStart = lastMonth.with(TemporalAdjusters.firstDayOfMonth());
                    LocalDate lastMonthEnd = lastMonth.with(TemporalAdjusters.lastDayOfMonth());
                    startTime = dtf.format(LocalDateTime.of(lastMonthStart, LocalTime.MIN));
                    endTime = dtf.format(LocalDateTime.of(lastMonthEnd, LocalTime.MAX));
                    break;

                case "今年":
                    LocalDate thisYearStart = now.with(TemporalAdjusters.firstDayOfYear());
                    LocalDate thisYearEnd = now.with(TemporalAdjusters.lastDayOfYear());
                    startTime = dtf.format(LocalDateTime.of(thisYearStart, LocalTime.MIN));
                    endTime = dtf.format(LocalDateTime.of(thisYearEnd, LocalTime.MAX));
                    break;

                case "去年":
                    LocalDate lastYear = now.minusYears(1L);
                    LocalDate lastYearStart = lastYear.with(TemporalAdjusters.firstDayOfYear());
                    LocalDate lastYearEnd = lastYear.with(TemporalAdjusters.lastDayOfYear());
                    startTime = dtf.format(LocalDateTime.of(lastYearStart, LocalTime.MIN));
                    endTime = dtf.format(LocalDateTime.of(lastYearEnd, LocalTime.MAX));
                    break;

            }

            // The label is passed along with the range so the caller can show which preset was
            // chosen.
            listener.onTimeSelected(item, startTime, endTime);
            dismiss();
        });
        rvTime.setAdapter(adapter);
    }

    /**
     * Only clears the highlight; it does not call the listener.
     */
    public void resetSelection() {
        selectedIndex = -1;
        adapter.notifyDataSetChanged();
    }


    public void setOtherTimeAction(Runnable action) {
        this.otherTimeAction = action;
    }

}
