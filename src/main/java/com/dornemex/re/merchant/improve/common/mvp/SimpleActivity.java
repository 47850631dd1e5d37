/*
 * Lets a screen extend BaseActivity with no presenter and no data load by returning null from
 * createPresenter and leaving loadData empty.
 */
package com.dornemex.re.merchant.improve.common.mvp;

import app.lifecycle.Startable;

public abstract class SimpleActivity extends BaseActivity {

    @Override
    public Startable createPresenter() {
        return null;
    }

    @Override
    public void loadData() {

    }
}
