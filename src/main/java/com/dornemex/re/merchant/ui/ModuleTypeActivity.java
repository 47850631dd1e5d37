/*
 * Shows the help-centre list of module types. onCreate reads the "type" extra and sets the title
 * bar. It builds a SingleKeyCountRequest keyed by that type and gives it to ModuleTypeAdapter,
 * along with the pull-to-refresh list and the loading and reloading layouts. It uses the same
 * activity_help_center layout as the module detail screen.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.widget.PullToRefreshListView;

import app.ui.adapter.ModuleTypeAdapter;
import app.list.callback.SingleKeyCountRequest;

//帮助中心
public class ModuleTypeActivity extends Activity {

	/**
	 * 设置主题栏
	 */
	private void setupTitleBar(String type) {
		TextView titleView = findViewById(R.id.tv_title);

		// type must not be null, since equals is called on it. Only "s" replaces the title; any
		// other value keeps whatever text the layout gives tv_title.
		if (type.equals("s")) {
			titleView.setText(R.string.user_help_center);
		}

		View backView = findViewById(R.id.btn_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_help_center);

		String type = getIntent().getStringExtra("type");

		setupTitleBar(type);

		setupListView(type);
	}

	/**
	 * 设置帮助中心列表
	 */
	private void setupListView(String type) {
		View parentLayout = findViewById(R.id.lyt_parent);

		PullToRefreshListView listView = parentLayout.findViewById(R.id.lst_default_list);

		//设置请求
		SingleKeyCountRequest request = new SingleKeyCountRequest(this, parentLayout, type);

		new ModuleTypeAdapter(listView, this, parentLayout, R.layout.layout_loading,
				R.layout.layout_reloading, request, type);
	}

}
