/*
 * Shows settlement orders for one of two tabs and loads further pages as the list scrolls to its
 * end. Tapping a tab and loadData both go through selectTab, which empties the list and requests
 * page 1 from the presenter; the presenter answers through showOrders and finishRefresh. The
 * loading flag is set before each request and cleared only by finishRefresh, which keeps the
 * scroll listener from sending duplicate requests. current and hasMore are taken from each Orders
 * reply and decide whether another page exists.
 */
package com.dornemex.re.merchant.improve.order.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.myorder.bean.OrderEntity;
import com.dornemex.re.merchant.improve.order.bean.Orders;
import com.dornemex.re.merchant.improve.order.contract.OrderListContract;

import app.order.presenter.OrderListPresenter;

/**
 * 结算订单：待结算（position 0）/ 已结算（position 1），滑到底部加载下一页
 */
public class OrderActivity extends BaseActivity<OrderListPresenter> implements OrderListContract.View {

    private static final int ROW_COUNT = 10;
    private TextView[] tabs;
    private TextView emptyView;
    private ArrayAdapter<OrderEntity> adapter;
    /**
     * Tab index, also used as the order state sent to the presenter.
     */
    private int orderState;
    private int current = 1;
    private boolean hasMore;
    private boolean loading;

    @Override
    public OrderListPresenter createPresenter() {
        return new OrderListPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public void initViews() {
        setToolbarTitle("结算订单");
        tabs = new TextView[]{findViewById(R.id.tv_order_tab_wait), findViewById(R.id.tv_order_tab_finish)};
        emptyView = findViewById(R.id.tv_order_empty);
        ListView listView = findViewById(R.id.lv_order);
        adapter = new ArrayAdapter<OrderEntity>(this, R.layout.item_order_settle) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.item_order_settle, parent, false);
                OrderEntity order = getItem(position);
                ((TextView) view.findViewById(R.id.tv_order_no)).setText("订单号：" + order.getOrderNo());
                ((TextView) view.findViewById(R.id.tv_order_time)).setText("支付时间：" + order.getPayTime());
                ((TextView) view.findViewById(R.id.tv_order_amount)).setText(String.format("¥%.2f", order.getTotalAmount()));
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires once the last row is visible. For example, with 20 rows, first 15 and
                // visible 5 give 20 >= 20, so page current + 1 is requested if the server reported
                // more pages and no request is pending. total > 0 keeps an empty list from
                // triggering.
                if (total > 0 && first + visible >= total && hasMore && !loading) {
                    load(current + 1);
                }
            }
        });
    }

    @Override
    public void initData() {
        for (int i = 0; i < tabs.length; i++) {
            final int state = i;
            tabs[i].setOnClickListener(v -> selectTab(state));
        }
        // The starting tab comes from the position extra, and is 0 when the extra is absent.
        orderState = getIntent().getIntExtra("position", 0);
    }

    @Override
    public void loadData() {
        selectTab(orderState);
    }

    private void selectTab(int state) {
        orderState = state;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == state ? Color.rgb(26, 173, 25) : Color.GRAY);
        }
        // Old rows are removed at once so the previous tab's orders don't show while page 1 loads.
        adapter.clear();
        emptyView.setVisibility(View.GONE);
        load(1);
    }

    private void load(int page) {
        // Stays true until the presenter calls finishRefresh; until then the scroll listener
        // requests nothing.
        loading = true;
        presenter.loadOrders(orderState, page, ROW_COUNT);
    }

    @Override
    public void finishRefresh() {
        loading = false;
    }

    @Override
    public void showOrders(Orders orders) {
        if (orders == null) {
            return;
        }
        // For example, current 2 of 3 pages leaves hasMore true, while current 3 of 3 sets it
        // false and stops paging.
        current = orders.getCurrent();
        hasMore = current < orders.getPages();
        // A first page replaces the list; later pages are appended to it.
        if (current <= 1) {
            adapter.clear();
        }
        if (orders.getRows() != null) {
            adapter.addAll(orders.getRows());
        }
        // The empty label follows the combined list, so it shows only when no loaded page has
        // produced any row.
        emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
