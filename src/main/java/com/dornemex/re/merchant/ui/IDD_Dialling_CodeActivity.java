/*
 * Opens the dialling-code list screen with a back button, and hands the list, the parent layout,
 * the loading and reloading layouts and a query request to DiallingCodeAdapter.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.widget.PullToRefreshListView;

import app.list.callback.SingleKeyQueryRequest;
import app.ui.adapter.DiallingCodeAdapter;

/**
 * 国际区号选择：点中一行后以 cnName、shortNumber 返回（见 IddCodeHelper.applyIddResult）
 */
public class IDD_Dialling_CodeActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idd_dialling_code);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        View parentView = findViewById(R.id.lyt_parent);
        PullToRefreshListView listView = parentView.findViewById(R.id.lst_default_list);
        // No reference to the adapter is kept, so the activity itself handles no row taps or
        // loading.
        new DiallingCodeAdapter(listView, this, parentView, R.layout.layout_loading, R.layout.layout_reloading,
                new SingleKeyQueryRequest(this, parentView, ""));
    }
}
