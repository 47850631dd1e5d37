/*
 * Searches the merchant's orders as the user types and shows the results in a paged,
 * pull-to-refresh list. Each text change resets pageNo to 1 and asks the presenter for that page
 * with the trimmed keyword. The presenter answers through onOrderListLoaded, which replaces the
 * list for page 1 and appends to it otherwise. Pulling down reloads page 1, pulling up requests
 * the next page, and load-more is enabled only while the reply reports more pages. A
 * ConfirmDeliverGoodsEvent, received through EventBus from onCreate until onDestroy, reloads page
 * 1, and tapping a row opens that order's detail page by URL.
 */
package com.dornemex.re.merchant.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.myorder.adapter.MyOrderListAdapter;
import com.dornemex.re.merchant.improve.myorder.bean.OrderEntity;
import com.dornemex.re.merchant.improve.myorder.bean.OrderListEntity;
import com.dornemex.re.merchant.improve.myorder.event.ConfirmDeliverGoodsEvent;
import com.dornemex.re.merchant.improve.order.contract.BusinessOrderSearchContract;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.ui.KeyboardUtils;
import app.util.TargetDetailLauncher;
import app.util.AppConfig;
import app.order.presenter.BusinessOrderSearchPresenter;
import app.util.StringUtils;
import app.common.ListUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商家订单搜索
 */

public class BusinessOrderSearchActivity extends BaseActivity<BusinessOrderSearchPresenter> implements BusinessOrderSearchContract.View, View.OnClickListener, TextWatcher, MyOrderListAdapter.ItemClickListener {

    /**
     * Page last requested. It is set to 1 on every new search, refresh or event reload, and raised
     * by one on each load-more.
     */
    public int pageNo = 1;
    /**
     * Trimmed search text shared by every search call; it stays null until the text first changes.
     */
    public String keyword;
    @BindView(R.id.etSearch)
    public EditText searchEt;
    @BindView(R.id.ivClear)
    public ImageView ivClear;
    @BindView(R.id.tvCancel)
    public TextView tvCancel;
    @BindView(R.id.smartRefresh)
    public SmartRefreshLayout smartRefresh;
    @BindView(R.id.rv)
    public RecyclerView rv;

    public MyOrderListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_business_order_search;
    }

    @Override
    public void initData() {
        ivClear.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        searchEt.addTextChangedListener(this);
        //上下拉监听
        smartRefresh.setEnableLoadMore(false);//是否启用上拉加载功能
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                presenter.searchOrders(pageNo, keyword);
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Increments before requesting, so the call asks for the page after the last one
                // requested.
                pageNo++;
                presenter.searchOrders(pageNo, keyword);
            }
        });

        //设置点击item监听
        adapter.setItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        setToolbarTitle("搜索订单");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        // The adapter is built with the presenter, and its data list is the one that
        // onOrderListLoaded clears and fills.
        adapter = new MyOrderListAdapter(context, presenter);
        rv.setAdapter(adapter);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                KeyboardUtils.hideSoftInput(this);
                finish();
                break;
            case R.id.ivClear:
                // Setting empty text fires afterTextChanged, which takes the empty-keyword branch
                // and clears the list.
                KeyboardUtils.hideSoftInput(v);
                searchEt.setText("");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /*
     * 监听输入框输出的文字并进行处理
     * */
    @Override
    public void afterTextChanged(Editable s) {
        pageNo = 1;
        keyword = s.toString().trim();
        // An empty or blank keyword sends no request. Instead, the list is emptied and any running
        // refresh or load-more animation is ended.
        if (StringUtils.isEmpty(keyword)) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            smartRefresh.finishRefresh();
            smartRefresh.finishLoadMore();
        } else {
            presenter.searchOrders(pageNo, keyword);
        }
    }

    /**
     * 显示订单搜索结果
     */
    @Override
    public void onOrderListLoaded(OrderListEntity orderEntity) {
        hideLoading();
        if (null == orderEntity) {
            return;
        }
        // For example, current page 1 of 3 pages enables load-more, and current page 3 of 3
        // disables it.
        if ((orderEntity.getCurrent()) < (orderEntity.getPages())) {
            smartRefresh.setEnableLoadMore(true);
        } else {
            smartRefresh.setEnableLoadMore(false);
        }
        // Every row gets tag 3. Status 0 or 1 maps to view type 3, status 2 or 3 maps to view type
        // 1, and any other status keeps the view type it arrived with.
        for (OrderEntity re : orderEntity.getEcMerchantOrderList()) {
            re.setTag(3);
            //设置item view type
            if (re.getStatus() == 0 || re.getStatus() == 1) {
                re.setViewType(3);
            } else if (re.getStatus() == 2 || re.getStatus() == 3) {
                re.setViewType(1);
            }
        }
        // Page 1 replaces the old results, and an empty page 1 shows a single placeholder entry
        // with view type 0; later pages are only appended.
        if (orderEntity.getCurrent() == 1) {
            adapter.getData().clear();
            if (ListUtils.isEmpty(orderEntity.getEcMerchantOrderList())) {
                OrderEntity orderEntity1 = new OrderEntity();
                orderEntity1.setViewType(0);
                orderEntity1.setTag(3);
                adapter.getData().add(orderEntity1);
            }
        }
        adapter.getData().addAll(orderEntity.getEcMerchantOrderList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public BusinessOrderSearchPresenter createPresenter() {
        // Reuses an existing presenter and builds a new one only when none is set.
        return presenter == null ? new BusinessOrderSearchPresenter(this) : (BusinessOrderSearchPresenter) presenter;
    }


    @Override
    public void onItemClick(int position) {
        // The URL is the base URL, the index page path, "?", the auth query for this context, the
        // order detail path and the tapped row's delivery order id, joined in that order.
        String url = AppConfig.getBaseUrl() +
                AppConfig.getIndexPagePath() +
                "?" +
                TargetDetailLauncher.buildAuthQuery(context) +
                AppConfig.getOrderDetailPath() +
                adapter.getData().get(position).getDeliveryOrderId();
        TargetDetailLauncher.openUrl(context, url);
    }

    //订单状态改变，刷新订单
    @Subscribe
    public void onEventMainThread(ConfirmDeliverGoodsEvent event) {
        // A plain @Subscribe uses EventBus's default posting mode, so this runs on the thread that
        // posted the event, whatever the method is named; it reloads page 1 with the current
        // keyword.
        pageNo = 1;
        presenter.searchOrders(pageNo, keyword);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate, so EventBus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
