/*
 * A ViewFlow page that inflates the shared pull-to-refresh list layout and links its list to the
 * ViewFlow. It then gives the list to a VoucherAdapter driven by a NoArgCountRequest controller.
 * refresh reloads the data through that same controller.
 */
package com.dornemex.re.merchant.widget;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.widget.view_flow.ViewFlow;

import app.ui.adapter.VoucherAdapter;
import app.list.callback.NoArgCountRequest;

public class UsedVoucherTabView extends LinearLayout {

	public Activity activity;

	// 自定义的ViewFlow
	public ViewFlow viewFlow;

	public NoArgCountRequest controller;

	public UsedVoucherTabView(Activity ctx, ViewFlow aViewFlow) {
		super(ctx);
		this.activity = ctx;
		this.viewFlow = aViewFlow;
		initView();
	}

	public UsedVoucherTabView(Activity ctx, AttributeSet attrs, ViewFlow aViewFlow) {
		super(ctx, attrs);
		this.activity = ctx;
		this.viewFlow = aViewFlow;
		initView();
	}

	private void initView() {
		// Inflated without a parent; the whole layout is added to this view at the end of initView
		// with full-size params.
		LinearLayout layoutDefaultRefresh = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.layout_default_pull_2_refresh_list_in_view_flow, null);
		View layoutRoot = layoutDefaultRefresh.findViewById(R.id.lyt_parent);
		PullToRefreshListViewInViewFlow mListView = layoutRoot.findViewById(R.id.lst_default_list);
		// 注入ViewFlow变量，使listview和viewflow处理touch事件时不出问题
		mListView.setmViewFlow(viewFlow);
		// mListView依赖于controller，所以先创建controller
		controller = new NoArgCountRequest(activity, layoutRoot);
		// The adapter is built only for its effect on the list and controller; no reference to it
		// is kept here.
		new VoucherAdapter(mListView, activity, layoutRoot, R.layout.layout_loading, R.layout.layout_reloading, controller);
		addView(layoutDefaultRefresh, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	/**
	 * Works only after initView has run, which both constructors ensure, because controller is set
	 * there.
	 */
	public void refresh() {
		controller.reload();
	}
}
