/*
 * Product list page used inside a ViewFlow. It inflates a tab layout and wires a pull-to-refresh
 * list to a FilteredTwoKeyRequest loader built from status and goodsCode. It also binds two filter
 * tabs that open type and order popups, plus an add button. Popup picks come back through the two
 * listener methods, which relabel the tab, change the loader's sort or filter, and reload. Adding
 * a product first runs MerchantCheckManager checks; if the account is open, it then opens a web
 * page whose address is built from AppConfig. reload() rebuilds the content with a new loader over
 * the same inflated layout.
 */
package com.dornemex.re.merchant.widget;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.OrderByTypeListEntity;
import com.dornemex.re.merchant.model.ProductTypeListEntity;
import com.dornemex.re.merchant.widget.view_flow.ViewFlow;

import app.common.util.OpenAccountPopups;
import ebuy.merchant.api.MerchantCheckManager;
import app.ui.state.OnOrderByTypeSelectedListener;
import app.ui.state.OnProductTypeSelectedListener;
import app.ui.adapter.ProductListAdapter3;
import app.list.callback.FilteredTwoKeyRequest;
import app.list.callback.PagedLoader;
import app.popup.OrderTypePopup;
import app.popup.ProductTypePopup;
import app.util.AppConfig;
import app.util.TargetDetailLauncher;

/**
 * 商品管理界面
 */
public class CommodityManagementLimitTabView extends LinearLayout implements OnProductTypeSelectedListener, OnOrderByTypeSelectedListener {

    /**
     * Used for inflation, popups and opening pages; it must be set before initView runs.
     */
    public Activity activity;
    public ViewFlow viewFlow;
    /**
     * Replaced on every setupContent call, so the listener methods and reloadData always act on
     * the newest loader.
     */
    public FilteredTwoKeyRequest listHelper;
    /**
     * The lyt_parent container inside tabLayout; the filter tab labels are looked up through it.
     */
    public View contentView;
    
    public LinearLayout tabLayout; // 商品管理分类Tab布局

    private void initView(CommodityManagementLimitTabView view, String status, String goodsCode) {
        // Inflated without a parent and then attached to this view below at full width and height.
        tabLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.layout_commodity_management_tab, null);
        setupContent(view, status, goodsCode, tabLayout); // 配置商品列表内容
        
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
     	addView(tabLayout, layoutParams);
    }

    public CommodityManagementLimitTabView(Activity activity, AttributeSet attributeSet, ViewFlow viewFlow,
	                                       String status, String goodsCode) {
		super(activity, attributeSet);
		// Both fields are assigned before initView, because setupContent reads activity and
		// viewFlow.
		this.activity = activity;
		this.viewFlow = viewFlow;
		initView(this, status, goodsCode);
	}

	private void onAddProduct(final View view) {
		// The add-product button always goes through the merchant check before any page opens.
		verifyThenRun(view, "MERCHANT_AUDIT");
    }

    private void bindFilterTabs(View review, final CommodityManagementLimitTabView addPurchases) {
        View tab_1 = review.findViewById(R.id.lyt_filter_tab_1);
        View tab_2 = review.findViewById(R.id.lyt_filter_tab_2);

        // 获取商品类型列表
        tab_1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ProductTypeListEntity.ProductTypeEntity allType = new ProductTypeListEntity.ProductTypeEntity();

                // This view (addPurchases) is passed as the popup's listener, so a pick arrives in
                // onProductTypeSelected.
                ProductTypePopup popup = new ProductTypePopup(activity, addPurchases, true, allType);
                popup.showAsDropDown(v);
            }
        });

        // 排序选择
        tab_2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                OrderByTypeListEntity.OrderByTypeEntity type = new OrderByTypeListEntity.OrderByTypeEntity();

                OrderTypePopup popup = new OrderTypePopup(activity,3, addPurchases, true, type);
                // The order popup reports the chosen entry back through onOrderByTypeSelected on
                // this view.
                popup.showAsDropDown(v);
            }
        });
    }

	/**
	 * 打开添加商品页面
	 */
	private void openAddProductPage() {
		// The address is base + index path + "?" + auth query + add path. The add path is appended
		// straight after the query string, with no separator added here.
		String originalUrl = AppConfig.getBaseUrl() + AppConfig.getIndexPagePath();
		originalUrl += "?" + TargetDetailLauncher.buildAuthQuery(activity);
		originalUrl += AppConfig.getMerchandiseAddPath();
		TargetDetailLauncher.openUrl(activity, originalUrl);
	}

	public CommodityManagementLimitTabView(Activity activity, ViewFlow viewFlow, String status, String goodsCode) {
		super(activity);
		this.activity = activity;
		this.viewFlow = viewFlow;
		initView(this, status, goodsCode);

	}

	/**
	 * The loader must be updated before reload, so the new request uses the chosen type id.
	 */
	@Override
	public void onProductTypeSelected(ProductTypeListEntity.ProductTypeEntity item) {
		// 首先更新第一项的显示名称
        ((TextView) contentView.findViewById(R.id.tv_filter_tab_1)).setText(item.ebuyProductName);

        // 同时修改listHelper的排序方式
        listHelper.setSort(item.ebuyProductTypeId);

        // 当然了，最后还要处理重新加载的问题(UI 触发)
        listHelper.reload();
	}

	@Override
	public void onOrderByTypeSelected(OrderByTypeListEntity.OrderByTypeEntity item) {
		// 首先更新第二项的显示名称
		((TextView) contentView.findViewById(R.id.tv_filter_tab_2)).setText(item.name);

		// 同时修改listHelper的排序方式
		listHelper.setFilter(item.orderBy);

		// 当然了，最后还要处理重新加载的问题(UI 触发)
		listHelper.reload();
	}

	/**
	 * Refresh hook for outside callers; it keeps whatever sort and filter the loader currently
	 * holds.
	 */
	public void reloadData(){
		listHelper.reload();
	}

	/**
	 * 权限验证
	 */
	private void verifyThenRun(final View view, String permissionCode)
	{
		// Disables the view right away so repeated taps do not start more checks. The completion
		// callback turns it back on.
		view.setClickable(false);

		MerchantCheckManager.getInstance().startCheck(
				() -> view.setClickable(false),
				() -> {
					view.setClickable(true);
					// The add page opens only through this gate, which is anchored at this view's
					// lyt_parent container.
					OpenAccountPopups.runIfAccountOpened(
							activity,
							CommodityManagementLimitTabView.this.findViewById(R.id.lyt_parent),
							() -> openAddProductPage());
				},
				MerchantCheckManager.freightCheckItems);
	}

	 /**
	 *重新设置界面配置参数
	 */
	public void reload(CommodityManagementLimitTabView view, String status, String goodsCode) {
		// Reuses the existing tabLayout, so nothing is inflated or added again. Only the loader,
		// adapter and listeners are rebuilt.
		setupContent(view, status, goodsCode, tabLayout); //重新设置商品管理界面配置参数
	}
	
	 /**
	 *设置商品管理界面配置参数
	 */
	private void setupContent(CommodityManagementLimitTabView view, String status, String goodsCode, LinearLayout tabLayout)
	{
		// 配置商品显示界面 
        contentView = tabLayout.findViewById(R.id.lyt_parent);
        // Links the list to the host ViewFlow.
        PullToRefreshListViewInViewFlow listView = contentView.findViewById(R.id.lst_default_list);
        listView.setmViewFlow(viewFlow);
        listHelper = new FilteredTwoKeyRequest(activity, contentView, status, goodsCode);

        listHelper.showEmptyImage(R.drawable.ic_sale_empty);
        listHelper.showEmptyMessage("您的商品暂无促销哦~");
        listHelper.showAddButton("添加商品").setOnClickListener(new OnClickListener() 
        	{
				@Override
				public void onClick(View v) {
					onAddProduct(v);
				}
			});

       // 添加商品按钮
		final ImageView refreshLogImage = contentView.findViewById(R.id.iv_add);
		listHelper.setListener(new PagedLoader.StateListener() {

			@Override
			public void onLoaded() {
				// The floating add icon shows only when the last load returned at least one item.
				// An empty result or a failure hides it, leaving the empty-state add button as the
				// way in.
				if (listHelper.getItems().size() > 0) {
					refreshLogImage.setVisibility(View.VISIBLE);
				} else {
					refreshLogImage.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailed() {
				refreshLogImage.setVisibility(View.GONE);
			}
		});
		refreshLogImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openAddProductPage();//打开添加商品界面
			}
		});

        // The adapter is built only for what its constructor sets up; no reference to it is kept.
        new ProductListAdapter3(listView, activity, contentView, R.layout.layout_loading, R.layout.layout_reloading, listHelper);

        // Tabs are bound with the view passed in as the popup listener; callers pass this same
        // instance.
        bindFilterTabs(contentView, view);
	}
}
