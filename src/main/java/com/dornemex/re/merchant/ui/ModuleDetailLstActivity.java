/*
 * Shows a pull-to-refresh list for one module picked on a previous screen. onCreate reads a "type"
 * string and a serialized ModuleTypeEntity from the launching intent. It puts the entity's name in
 * the title bar, then builds a TwoKeyRequest keyed by type and the entity's module. It hands that
 * request, with the list view and the loading and reloading layouts, to ModuleDetailAdapter.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.ModuleTypeListEntity.ModuleTypeEntity;
import com.dornemex.re.merchant.widget.PullToRefreshListView;

import app.ui.adapter.ModuleDetailAdapter;
import app.list.callback.TwoKeyRequest;

//帮助中心
public class ModuleDetailLstActivity extends Activity {

	/**
	 * 设置主题栏
	 */
	private void setupTitleBar(ModuleTypeEntity entity) {
		TextView titleView = findViewById(R.id.tv_title);
		titleView.setText(entity.name);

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
		// The entity must be in the intent, because setupTitleBar and setupListView both read its
		// fields.
		ModuleTypeEntity entity = (ModuleTypeEntity) getIntent().getSerializableExtra("ModuleTypeEntity");

		setupTitleBar(entity);

		setupListView(type, entity);
	}

	/**
	 * 设置帮助中心列表
	 */
	private void setupListView(String type, ModuleTypeEntity entity) {
		View parentLayout = findViewById(R.id.lyt_parent);

		PullToRefreshListView listView = parentLayout.findViewById(R.id.lst_default_list);

		//设置请求
		TwoKeyRequest request = new TwoKeyRequest(this, parentLayout, type, entity.module);

		// The adapter is not kept in a field, and it is given the same parentLayout and type as
		// the request.
		new ModuleDetailAdapter(listView, this, parentLayout, R.layout.layout_loading,
				R.layout.layout_reloading, request, type);
	}

}
