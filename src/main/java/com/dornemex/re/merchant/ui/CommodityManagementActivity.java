/*
 * Hosts three product list pages in a ViewFlow, with a row of three tab headers above it and a
 * search button in the title bar. The pages are built on the first onResume. Each later onResume,
 * and each "target.for.switch.project.success" broadcast, reloads all three lists. A header click
 * selects a ViewFlow page, and the ViewFlow's switch callback moves the highlight and records the
 * page in currentIndex. tabLayouts, tabTextViews and the adapter's view list share one index, so
 * they must stay in the same order.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.widget.CommodityManagementLimitTabView;
import com.dornemex.re.merchant.widget.CommodityManagementTabView;
import com.dornemex.re.merchant.widget.view_flow.ViewFlow;

import app.ui.adapter.ViewListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommodityManagementActivity extends Activity {

    /**
     * Starts at 0, which matches the first tab that initTabLayouts and initTabTexts highlight.
     */
    public int currentIndex;

    public List<LinearLayout> tabLayouts = new ArrayList<LinearLayout>();
    public List<TextView> tabTextViews = new ArrayList<TextView>();
    public ViewFlow viewFlow;
    public CommodityManagementTabView firstTabView;
    public CommodityManagementTabView secondTabView;
    public CommodityManagementLimitTabView limitTabView;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity.
     */
    public RefreshReceiver refreshReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_management);
        initTitleBar();
        registerRefreshReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips Activity's default key handling, including
        // the tracking that lets Back close the activity.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The three tab views are all null only before they are first built, and then
        // refreshTabViews builds everything. After that, each resume reloads all three lists.
        if (firstTabView == null && secondTabView == null && limitTabView == null) {
            refreshTabViews();
        } else {
            firstTabView.reloadData();
            secondTabView.reloadData();
            limitTabView.reloadData();
        }
    }

    private void registerRefreshReceiver() {
        refreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        // The receiver only fires for this exact action string.
        filter.addAction("target.for.switch.project.success");
        registerReceiver(refreshReceiver, filter);
    }

    private void initTitleBar() {
        TextView title = findViewById(R.id.tv_title);
        title.setText(getString(R.string.main_tab_2));

        ImageView rightButton = findViewById(R.id.iv_right);
        rightButton.setImageResource(R.drawable.ic_search_in_right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goCommoditySearch = new Intent();
                goCommoditySearch.setClass(CommodityManagementActivity.this, CommodityManagementSearchActivity.class);
                goCommoditySearch.putExtra("fromSearch", true);
                startActivity(goCommoditySearch);
            }
        });
        rightButton.setVisibility(View.VISIBLE);
    }

    // 初始化要切换的ViewFlow及其UI
    private void initViewFlow() {
        // Pages are added in tab order: two CommodityManagementTabView pages, built with "0" and
        // "1" as their third argument, then the limit page. Their positions must match the header
        // indexes used by TabClickListener.
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);

        List<View> views = new ArrayList<View>();

        firstTabView = new CommodityManagementTabView(this, viewFlow, "0",
                "", "1", "");
        secondTabView = new CommodityManagementTabView(this, viewFlow, "1",
                "", "1", "");
        limitTabView = new CommodityManagementLimitTabView(this, viewFlow, "", "");

        views.add(firstTabView);
        views.add(secondTabView);
        views.add(limitTabView);

        ViewListAdapter adapter = new ViewListAdapter(this, views);
        viewFlow.setEnableScroll(false);
        viewFlow.setAdapter(adapter);
        viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {
                // Example: with tab 0 highlighted, a switch to position 2 resets tab 0 to the
                // tab_lyt_click background and gray text. It then sets currentIndex to 2 and
                // highlights tab 2 in green. A switch to the current page only applies the
                // highlight again.
                if (currentIndex != position) {// 不是本页
                    tabLayouts.get(currentIndex).setBackgroundResource(R.drawable.tab_lyt_click);
                    tabTextViews.get(currentIndex).setTextColor(Color.GRAY);
                }

                // 设置当前的页面位置
                currentIndex = position;
                // 高亮当前选中的标签
                tabLayouts.get(currentIndex).setBackgroundResource(R.drawable.tab_selected_pressed);
                tabTextViews.get(currentIndex).setTextColor(getResources().getColor(R.color.green));
            }
        });
    }

    private void refreshTabViews() {
        // The header lists are filled before initViewFlow, because its switch listener indexes
        // into them.
        if (viewFlow == null) {
            initTabLayouts();
            initTabTexts();
            initViewFlow();
        } else {
            firstTabView.reload(firstTabView, "0", "", "1", "");
            secondTabView.reload(secondTabView, "1", "", "1", "");
            limitTabView.reload(limitTabView, "", "");
        }
    }

    // 初始化上面的三个导航按钮
    private void initTabLayouts() {
        LinearLayout tabLayout1 = findViewById(R.id.lyt_category_tab_1);
        LinearLayout tabLayout2 = findViewById(R.id.lyt_category_tab_2);
        LinearLayout tabLayout3 = findViewById(R.id.lyt_category_tab_3);

        tabLayouts.add(tabLayout1);
        tabLayouts.add(tabLayout2);
        tabLayouts.add(tabLayout3);

        // Each listener carries its page index. A click only asks the ViewFlow to select that page
        // and leaves the highlighting to onSwitched.
        tabLayout1.setOnClickListener(new TabClickListener(0));
        tabLayout2.setOnClickListener(new TabClickListener(1));
        tabLayout3.setOnClickListener(new TabClickListener(2));
        tabLayout1.setBackgroundResource(R.drawable.tab_selected_pressed);
    }

    private void initTabTexts() {
        TextView textView1 = findViewById(R.id.tv_category_tab_1);
        TextView textView2 = findViewById(R.id.tv_category_tab_2);
        TextView textView3 = findViewById(R.id.tv_category_tab_3);
        tabTextViews.add(textView1);
        tabTextViews.add(textView2);
        tabTextViews.add(textView3);
        textView1.setTextColor(getResources().getColor(R.color.green));
    }


    public class TabClickListener implements View.OnClickListener {
        public int index = 0;

        public TabClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewFlow.setSelection(index);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration on to the ViewFlow.
        viewFlow.onConfigurationChanged(newConfig);
    }

    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null checks are needed because the receiver is registered in onCreate, which can be
            // before the first onResume builds the tabs.
            if (firstTabView != null) {
                firstTabView.reloadData();
            }
            if (secondTabView != null) {
                secondTabView.reloadData();
            }
            if (limitTabView != null) {
                limitTabView.reloadData();
            }
        }
    }
}
