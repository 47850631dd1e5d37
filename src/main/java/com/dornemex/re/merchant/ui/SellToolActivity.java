/*
 * Marketing-tools screen whose three text entries each open a web page. initData makes the
 * activity the click listener for all three. onClick chooses a hash-route fragment by view id and
 * opens the base URL, index page path, a "?" with buildAuthQuery's query, and that fragment.
 */
package com.dornemex.re.merchant.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;

import app.util.AppConfig;
import app.util.TargetDetailLauncher;
import app.lifecycle.Startable;

/**
 * 营销工具
 */

public class SellToolActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tvPin)
    public TextView tvPin;
    @BindView(R.id.tvReduce)
    public TextView tvReduce;
    @BindView(R.id.tvSetmeal)
    public TextView tvSetmeal;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_tool;
    }

    @Override
    public Startable createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        toolbarTitle.setText("营销工具");
    }

    @Override
    public void initData() {
        tvPin.setOnClickListener(this);
        tvReduce.setOnClickListener(this);
        tvSetmeal.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        String suffixUrl = "";
        switch (v.getId()) {
            case R.id.tvPin:
                suffixUrl = "#/groupbuy/wait";
                break;
            case R.id.tvReduce:
                suffixUrl = "#/reduce/all";
                break;
            case R.id.tvSetmeal:
                suffixUrl = "#/setmeal/all";
                break;
        }
        // Tapping tvReduce, for example, opens base + path + "?" + query + "#/reduce/all", so the
        // fragment always comes after the query string.
        TargetDetailLauncher.openUrl(this, AppConfig.getBaseUrl() + AppConfig.getIndexPagePath() + "?" + TargetDetailLauncher.buildAuthQuery(this) + suffixUrl);
    }
}
