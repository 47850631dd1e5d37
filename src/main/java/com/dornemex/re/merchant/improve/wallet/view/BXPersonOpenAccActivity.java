/*
 * Shows a static account-opening screen: it inflates a fixed layout, sets the title from a string
 * resource, and has no presenter, data loading or other setup.
 */
package com.dornemex.re.merchant.improve.wallet.view;

import android.content.Context;
import android.content.Intent;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;

import app.lifecycle.Startable;

public class BXPersonOpenAccActivity extends BaseActivity {

    /**
     * Launches the screen from any Context; it passes no extras, so the screen has no input to
     * read.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BXPersonOpenAccActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bx_person_open_acc;
    }

    @Override
    public Startable createPresenter() {
        // A null presenter tells the base class this screen has no presenter logic.
        return null;
    }

    @Override
    public void initViews() {
        setTitle(R.string.open_account);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void beforeInit() {

    }
}
