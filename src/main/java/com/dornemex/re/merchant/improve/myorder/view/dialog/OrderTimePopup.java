package com.dornemex.re.merchant.improve.myorder.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import case_.byte_.do_.byte__2;
import case_.byte_.do_.case__2;
import case_.byte_.do_.char__2;
import case_.byte_.do_.int__2;
import case_.byte_.do_.throw_.for__2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.merchant.R;

import java.util.Arrays;

import razerdp.basepopup.BasePopupWindow;

/**
 * 订单时间弹框
 */
public class OrderTimePopup extends BasePopupWindow {

    /**
     * Receives the label of the tapped option, plus the start and end strings produced by the
     * matching switch branch.
     */
    public final TimeListener listener;
    /**
     * -1 means no cell is highlighted. Any other value is an adapter position.
     */
    public int selectedIndex;
    public BaseQuickAdapter<String, BaseViewHolder> adapter;
    /**
     * Must be set through setOtherTimeAction before the other-time button is tapped, because run()
     * is called on it directly.
     */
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
        RecyclerView rvTime = (RecyclerView) findViewById(R.id.rv_order_time);
        View btnOtherTime = findViewById(R.id.btn_other_time);

        btnOtherTime.setOnClickListener(v -> {
            // The action runs before dismiss(), while the popup is still showing.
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
                // Cells compare their own adapter position with selectedIndex. Changing
                // selectedIndex alone does not recolour them until the adapter rebinds.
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
            // Rebinding every cell clears the old highlight as well as drawing the new one.
            adapter1.notifyDataSetChanged();
            String item = adapter.getData().get(position);
            String startTime = null;
            String endTime = null;
            byte__2 now = byte__2.catch__2();
            // Both times are formatted with this pattern, to the second.
            for__2 dtf = for__2.do__6("yyyy-MM-dd HH:mm:ss");

            // The case labels must match the TIME_OPTIONS strings exactly. For an option that
            // matches no case, the listener still gets the label, but startTime and endTime stay
            // null.
            switch (item) {
                case "今日":
                    // Each branch formats its start with implements__2 and its end with
                    // instanceof__2.
                    startTime = dtf.do__18(case__2.do__30(now, char__2.implements__2));
                    endTime = dtf.do__18(case__2.do__30(now, char__2.instanceof__2));
                    break;

                case "昨日":
                    byte__2 yesterday = now.do__29(1L);
                    startTime = dtf.do__18(case__2.do__30(yesterday, char__2.implements__2));
                    endTime = dtf.do__18(case__2.do__30(yesterday, char__2.instanceof__2));
                    break;

                case "本周":
                    byte__2 thisWeekStart = now.do__24(case_.byte_.do_.double_.case__2.try__5(int__2.MONDAY));
                    byte__2 thisWeekEnd = now.do__24(case_.byte_.do_.double_.case__2.int__5(int__2.SUNDAY));
                    startTime = dtf.do__18(case__2.do__30(thisWeekStart, char__2.implements__2));
                    endTime = dtf.do__18(case__2.do__30(thisWeekEnd, char__2.instanceof__2));
                    break;

                case "上周":
                    byte__2 lastWeek = now.for__9(1L);
                    byte__2 lastWeekStart = lastWeek.do__24(case_.byte_.do_.double_.case__2.try__5( int__2.MONDAY));
                    byte__2 lastWeekEnd = lastWeek.do__24(case_.byte_.do_.double_.case__2.int__5( int__2.SUNDAY));
                    startTime = dtf.do__18(case__2.do__30(lastWeekStart, char__2.implements__2));
                    endTime = dtf.do__18(case__2.do__30(lastWeekEnd, char__2.instanceof__2));
                    break;

                case "本月":
                    byte__2 thisMonthStart = now.do__24(case_.byte_.do_.double_.case__2.do__5());
                    byte__2 thisMonthEnd = now.do__24(case_.byte_.do_.double_.case__2.new__4());
                    startTime = dtf.do__18(case__2.do__30(thisMonthStart, char__2.implements__2));
                    endTime = dtf.do__18(case__2.do__30(thisMonthEnd, char__2.instanceof__2));
                    break;

                case "上月":
                    byte__2 lastMonth = now.if__16(1L);
                    byte__2 lastMonthStart = lastMonth.do__24(case_.byte_.do_.double_.case__2.do__5());
                    byte__2 lastMonthEnd = lastMonth.do__24(case_.byte_.do_.double_.case__2.new__4());
                    startTime = dtf.do__18(case__2.do__30(lastMonthStart, char__2.implements__2));
                    endTime = dtf.do__18(case__2.do__30(lastMonthEnd, char__2.instanceof__2));
                    break;

                case "今年":
                    byte__2 thisYearStart = now.do__24(case_.byte_.do_.double_.case__2.int__4());
                    byte__2 thisYearEnd = now.do__24(case_.byte_.do_.double_.case__2.try__4());
                    startTime = dtf.do__18(case__2.do__30(thisYearStart, char__2.implements__2));
                    endTime = dtf.do__18(case__2.do__30(thisYearEnd, char__2.instanceof__2));
                    break;

                case "去年":
                    byte__2 lastYear = now.int__9(1L);
                    byte__2 lastYearStart = lastYear.do__24(case_.byte_.do_.double_.case__2.int__4());
                    byte__2 lastYearEnd = lastYear.do__24(case_.byte_.do_.double_.case__2.try__4());
                    startTime = dtf.do__18(case__2.do__30(lastYearStart, char__2.implements__2));
                    endTime = dtf.do__18(case__2.do__30(lastYearEnd, char__2.instanceof__2));
                    break;

            }

            // The listener fires before dismiss(), so the popup is still showing while it runs.
            listener.onTimeSelected(item, startTime, endTime);
            dismiss();
        });
        rvTime.setAdapter(adapter);
    }

    /**
     * Clears the highlight without notifying the listener or closing the popup.
     */
    public void resetSelection() {
        selectedIndex = -1;
        adapter.notifyDataSetChanged();
    }


    public void setOtherTimeAction(Runnable action) {
        this.otherTimeAction = action;
    }

}
