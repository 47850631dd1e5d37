package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.widget.PullToRefreshListView;

import app.ui.adapter.BankAdapter;
import app.list.callback.NoArgRequest;
import app.ui.KeyboardUtils;

/**
 * Shows the bank list in a pull-to-refresh list. The title depends on the showCheckBtn extra: when
 * it is absent or true, the select-a-bank title is shown; when it is false, the supported-banks
 * title is shown. Loading is handed to BankAdapter, along with a NoArgRequest and the loading and
 * reloading layouts.
 */
public class BankShowActivity extends Activity {

	/**
	 * Holds the adapter for the life of the screen.
	 */
	public BankAdapter bankListController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_show);
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		View btnBack = findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtils.hideSoftInput(v);
				finish();
			}
		});
		TextView tvTitle = findViewById(R.id.tv_title);
		// The extra defaults to true, so callers that don't set it get the select-a-bank title.
		if (!getIntent().getBooleanExtra("showCheckBtn", true)) {
			tvTitle.setText("支持银行");
		} else {
			tvTitle.setText("请选择银行");
		}
	}

	private void initViews() {
		initList();
	}

	private void initList() {
		View parentView = findViewById(R.id.lyt_parent);
		PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) parentView
				.findViewById(R.id.lst_default_list);
		// The request and the adapter both receive lyt_parent as their parent view.
		NoArgRequest request = new NoArgRequest(this, parentView);
		bankListController = new BankAdapter(pullToRefreshListView, this, parentView, R.layout.layout_loading,
				R.layout.layout_reloading, request);
	}

}
