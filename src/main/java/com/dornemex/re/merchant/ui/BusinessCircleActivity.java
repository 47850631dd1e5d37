/*
 * Shows a two-page voucher screen: a ViewFlow swipes between a voucher page and a used-voucher
 * page, while two tab headers above it mirror and control the current page. Tab layouts and tab
 * texts are kept in parallel lists whose indexes 0 and 1 match the adapter's page order, and
 * selectedIndex names the tab currently styled as selected. Tapping a tab asks the ViewFlow to
 * move, and the ViewFlow's switch listener restyles the tabs. A broadcast receiver registered in
 * onCreate and unregistered in onDestroy refreshes both pages when a project switch succeeds.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.widget.UsedVoucherTabView;
import com.dornemex.re.merchant.widget.VoucherTabView;
import com.dornemex.re.merchant.widget.view_flow.ViewFlow;

import app.ui.adapter.ViewListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈
 */
public class BusinessCircleActivity extends Activity {

    /**
     * Index of the tab styled as selected; its default of 0 matches the first tab, which the init
     * methods style as selected before any switch happens.
     */
    public int selectedIndex;

    public ViewFlow viewFlow;

    public boolean ready = false;

    public List<LinearLayout> tabLayouts = new ArrayList<LinearLayout>();

    public List<TextView> tabTexts = new ArrayList<TextView>();

    public SwitchProjectReceiver receiver;

    public VoucherTabView voucherTabView;
    public UsedVoucherTabView usedVoucherTabView;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the change so the ViewFlow can lay out its pages again for the new
        // configuration.
        viewFlow.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_circle);

        initTitle();
        initViews();
        registerSwitchReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so the receiver stops refreshing the pages of
        // a destroyed activity.
        unregisterReceiver(receiver);
    }

    /**
     * 顶部的Title
     */
    private void initTitle() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.main_tab_1));
    }

    /**
     * 初始化tabs
     */
    private void initCategoryTabs() {
        TextView vouchersTab = findViewById(R.id.tv_category_tab_1);
        TextView usedVouchersTab = findViewById(R.id.tv_category_tab_2);

        tabTexts.add(vouchersTab);
        tabTexts.add(usedVouchersTab);

        // Only the first tab's text starts green, matching selectedIndex 0; the second keeps the
        // colour set in the layout.
        vouchersTab.setTextColor(getResources().getColor(R.color.green));
    }

    /**
     * 初始化ViewFlow
     */
    private void initViewFlow() {
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);

        List<View> lst = new ArrayList<View>();
        // Both pages are given the ViewFlow itself, and their order in lst fixes positions 0 and
        // 1, which must line up with the indexes of tabLayouts and tabTexts.
        voucherTabView = new VoucherTabView(BusinessCircleActivity.this, viewFlow);
        usedVoucherTabView = new UsedVoucherTabView(BusinessCircleActivity.this, viewFlow);
        lst.add(voucherTabView);
        lst.add(usedVoucherTabView);

        ViewListAdapter adapter = new ViewListAdapter(BusinessCircleActivity.this, lst);
        viewFlow.setAdapter(adapter);

        viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

            @Override
            public void onSwitched(View view, int position) {
                // Restyles the previous tab only when the page really changed. For example, moving
                // from 0 to 1 gives tab 0 the tab_lyt_click background and gray text, then gives
                // tab 1 the selected background and green text.
                if (selectedIndex != position) {
                    // 设置未选中的样式
                    tabLayouts.get(selectedIndex).setBackgroundResource(R.drawable.tab_lyt_click);
                    tabTexts.get(selectedIndex).setTextColor(Color.GRAY);
                }

                // 设置选中的样式
                selectedIndex = position;
                tabLayouts.get(selectedIndex).setBackgroundResource(R.drawable.tab_selected_pressed);
                tabTexts.get(selectedIndex).setTextColor(getResources().getColor(R.color.green));
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The tab lists must be filled before the ViewFlow is set up, because its switch listener
        // looks up tabs by index in both lists.
        initTabLayouts();
        initCategoryTabs();
        initViewFlow();
    }

    /**
     * 注册切换项目的广播
     */
    private void registerSwitchReceiver() {
        receiver = new SwitchProjectReceiver();
        IntentFilter itFilter = new IntentFilter();
        // Listens only for this action string; any broadcast carrying it triggers a refresh of
        // both pages.
        itFilter.addAction("target.for.switch.project.success");
        registerReceiver(receiver, itFilter);
    }

    /**
     * 初始化tabs
     */
    private void initTabLayouts() {
        LinearLayout lytTab1 = findViewById(R.id.lyt_category_tab_1);
        LinearLayout lytTab2 = findViewById(R.id.lyt_category_tab_2);

        tabLayouts.add(lytTab1);
        tabLayouts.add(lytTab2);
        lytTab1.setOnClickListener(new TabClickListener(0));
        lytTab2.setOnClickListener(new TabClickListener(1));

        // Marks the first tab as selected at start, matching selectedIndex 0.
        lytTab1.setBackgroundResource(R.drawable.tab_selected_pressed);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling the superclass, so Activity's own onKeyDown
        // handling never runs for this screen.
        return false;
    }

    public class TabClickListener implements View.OnClickListener {
        public int tabIndex = 0;

        public TabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            // Only moves the ViewFlow; tab colours and backgrounds are changed in the ViewFlow's
            // switch listener, not here.
            viewFlow.setSelection(tabIndex);
        }
    }

    /**
     * 切换项目的广播接收类
     */
    public class SwitchProjectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each page is refreshed only if it has been created.
            if (voucherTabView != null) {
                voucherTabView.refresh();
            }
            if (usedVoucherTabView != null) {
                usedVoucherTabView.refresh();
            }
        }
    }
}
