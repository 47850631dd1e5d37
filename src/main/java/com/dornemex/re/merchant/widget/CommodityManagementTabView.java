/*
 * Product list page for one product status, used inside a ViewFlow. The constructor inflates a tab
 * layout once. setupContent then builds a FourKeyRequest loader from status, goodsCode, statusMsg
 * and operType, and attaches it to the pull-to-refresh list through a ProductListAdapter2. It also
 * sets a status-specific empty message and binds the type and order filter tabs. When a popup
 * selection comes back, a listener method relabels the tab, changes the loader's sort or filter,
 * and reloads. Both add-product paths lead to a web page built from AppConfig; the empty-state
 * button first passes MerchantCheckManager and an account-open check. reload() rebuilds the loader
 * and bindings over the existing layout.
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
import app.ui.adapter.ProductListAdapter2;
import app.list.callback.FourKeyRequest;
import app.list.callback.PagedLoader;
import app.popup.OrderTypePopup;
import app.popup.ProductTypePopup;
import app.util.AppConfig;
import app.util.TargetDetailLauncher;

/**
 * 商品管理界面
 */
public class CommodityManagementTabView extends LinearLayout implements OnProductTypeSelectedListener, OnOrderByTypeSelectedListener {

    /**
     * Host activity, used to inflate, show popups and open pages; it must be assigned before
     * initView.
     */
    public Activity activity;
    public ViewFlow viewFlow;
    /**
     * Replaced on each setupContent call; the listener methods and reloadData always use the
     * newest loader.
     */
    public FourKeyRequest listHelper;
    /**
     * The lyt_parent container in tabLayout; the filter labels are found through it.
     */
    public View contentView;

    /**
     * Inflated once per view. Later reload calls reuse it instead of inflating again.
     */
    public LinearLayout tabLayout; // 商品管理分类Tab布局

    private void initView(CommodityManagementTabView view, String status, String goodsCode, String statusMsg, String operType) {
        // Inflated without a parent, then attached to this view with full-size layout params.
        tabLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.layout_commodity_management_tab, null);
        setupContent(view, status, goodsCode, statusMsg, operType, tabLayout); // 配置商品列表内容

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(tabLayout, layoutParams);
    }

    /**
     * 不同状态的商品信息
     */
    public CommodityManagementTabView(Activity activity, AttributeSet attributeSet, ViewFlow viewFlow,
                                      String status, String goodsCode, String statusMsg, String operType) {
        super(activity, attributeSet);
        // Fields are set before initView because setupContent reads activity and viewFlow.
        this.activity = activity;
        this.viewFlow = viewFlow;
        initView(this, status, goodsCode, statusMsg, operType);
    }

    private void onAddProduct(final View view) {
        // The empty-state add button does not open the page directly; it goes through the merchant
        // check first.
        verifyThenRun(view, "MERCHANT_AUDIT");
    }

    private void bindFilterTabs(View review, final CommodityManagementTabView commodityManagementTabView) {
        View tab_1 = review.findViewById(R.id.lyt_filter_tab_1);
        View tab_2 = review.findViewById(R.id.lyt_filter_tab_2);

        // 获取商品类型列表
        tab_1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ProductTypeListEntity.ProductTypeEntity allType = new ProductTypeListEntity.ProductTypeEntity();

                // This view is the popup's listener, so a chosen type arrives in
                // onProductTypeSelected.
                ProductTypePopup popup = new ProductTypePopup(activity, commodityManagementTabView, true, allType);
                popup.showAsDropDown(v);
            }
        });

        // 排序选择
        tab_2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                OrderByTypeListEntity.OrderByTypeEntity type = new OrderByTypeListEntity.OrderByTypeEntity();

                OrderTypePopup popup = new OrderTypePopup(activity,0, commodityManagementTabView, true, type);
                // The order popup returns the chosen entry through onOrderByTypeSelected on this
                // view.
                popup.showAsDropDown(v);
            }
        });
    }

    /**
     * 打开添加商品页面
     */
    private void openAddProductPage() {
        // The address is base + index path + "?" + auth query + add path. The add path follows the
        // query string directly, with no separator added here.
        String originalUrl = AppConfig.getBaseUrl() + AppConfig.getIndexPagePath();
        originalUrl += "?" + TargetDetailLauncher.buildAuthQuery(activity);
        originalUrl += AppConfig.getMerchandiseAddPath();
        TargetDetailLauncher.openUrl(activity, originalUrl);
    }

    public CommodityManagementTabView(Activity activity, ViewFlow viewFlow, String status,
                                      String goodsCode, String statusMsg, String operType) {
        super(activity);
        this.activity = activity;
        this.viewFlow = viewFlow;
        initView(this, status, goodsCode, statusMsg, operType);

    }

    /**
     * The tab label and the loader's sort are both updated before reload, so the new request uses
     * the chosen type id.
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

    /**
     * Sets the loader's filter to the entry's orderBy value, then reloads so the list uses the new
     * order.
     */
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
     * Refresh for outside callers; it keeps the current sort and filter.
     */
    public void reloadData(){
        listHelper.reload();
    }

    /**
     * 权限验证
     */
    private void verifyThenRun(final View view, String permissionCode)
    {
        // The start callback disables the tapped view while checks run, so repeated taps cannot
        // start more. The completion callback turns it back on and then goes through the account
        // gate.
        MerchantCheckManager.getInstance().startCheck(
                new MerchantCheckManager.StartCallback()
                {
                    @Override
                    public void onStart()
                    {
                        view.setClickable(false);
                    }
                },
                new MerchantCheckManager.CompletionCallback()
                {
                    @Override
                    public void onFinished()
                    {
                        view.setClickable(true);
                        // findViewById here searches this tab view's own children for the
                        // lyt_parent container, which anchors any popup the gate shows.
                        OpenAccountPopups.runIfAccountOpened(
                                activity,
                                findViewById(R.id.lyt_parent),
                                new Runnable()
                                {
                                    @Override
                                    public void run() {
                                        openAddProductPage();//跳转到添加商品界面
                                    }
                                });
                    }
                },
                MerchantCheckManager.freightCheckItems);
    }

    /**
     *重新设置界面配置参数
     */
    public void reload(CommodityManagementTabView view, String status, String goodsCode, String statusMsg, String operType) {
        // Reuses tabLayout, so nothing is inflated or added again. Only the loader, adapter,
        // empty-state setup and listeners are rebuilt with the new arguments.
        setupContent(view, status, goodsCode, statusMsg, operType, tabLayout); //重新设置商品管理界面配置参数
    }

    /**
     *设置商品管理界面配置参数
     */
    private void setupContent(CommodityManagementTabView view, String status, String goodsCode, String statusMsg, String operType, LinearLayout tabLayout)
    {
        // 配置商品显示界面
        contentView = tabLayout.findViewById(R.id.lyt_parent);
        // Ties the list to the host ViewFlow.
        PullToRefreshListViewInViewFlow listView = contentView.findViewById(R.id.lst_default_list);
        listView.setmViewFlow(viewFlow);
        // A new loader each call; the previous one is no longer referenced by this view.
        listHelper = new FourKeyRequest(activity, contentView, status, goodsCode, statusMsg, operType);

        listHelper.showEmptyImage(R.drawable.ic_commodity_empty);
        // status must not be null because equals is called on it. "0" gets the not-listed message
        // and "1" the warehouse message; any other status sets no empty message here.
        if (status.equals("0")) {
            listHelper.showEmptyMessage("您还未上架商品,赶紧上架吧");
        }else if (status.equals("1")) {
            listHelper.showEmptyMessage("您的仓库中暂无商品哦~");
        }
        listHelper.showAddButton("添加商品").setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onAddProduct(v);
            }
        });

        // 添加商品按钮
        final ImageView refreshLogImage = contentView.findViewById(R.id.iv_add);
        listHelper.setListener(new PagedLoader.StateListener()
        {
            @Override
            public void onLoaded() {
                // The floating add icon shows only when the last load returned at least one item.
                // An empty list or a failed load hides it, leaving the empty-state button.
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
        refreshLogImage.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The icon opens the add page only for status "0" or "1"; for any other status a
                // tap does nothing.
                if (status.equals("0")) {
                    openAddProductPage();//打开添加商品界面
                } else if (status.equals("1")) {
                    openAddProductPage();//打开添加商品界面
                }
            }
        });

        // Built only for its constructor's setup; status is passed on so the adapter can vary by
        // status. No reference is kept.
        new ProductListAdapter2(listView, activity, contentView, R.layout.layout_loading,
                R.layout.layout_reloading, listHelper, status);

        // Binds the tabs with the view passed in as the popup listener; callers pass this same
        // instance.
        bindFilterTabs(contentView, view);
    }

}
