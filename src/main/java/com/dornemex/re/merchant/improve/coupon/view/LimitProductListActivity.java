/*
 * Lists, read-only, the products that a coupon is limited to, using the coupon id passed in the
 * launching intent. It pages through the presenter ten rows at a time. Refresh resets to page 1,
 * and load-more asks for the page after the last one confirmed. showLimitProducts updates the
 * rows, the page counter and whether load-more is enabled from each response.
 */
package com.dornemex.re.merchant.improve.coupon.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.coupon.adapter.ProductListAdapter;
import com.dornemex.re.merchant.improve.coupon.bean.ProductListBean;
import com.dornemex.re.merchant.improve.coupon.contract.CouponsContract;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.coupon.presenter.CouponPresenter;
import app.util.StringUtils;

public class LimitProductListActivity extends BaseActivity<CouponPresenter> implements CouponsContract.LimitProductListView{

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    private int page = 1;
    private int pageSize = 10;
    private ProductListAdapter adapter;
    private String merchantCouponId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_limit_product;
    }

    @Override
    public void beforeInit() {
        // Read before the list is set up; if the extra is missing the id is null and is passed to
        // every request as it is.
        merchantCouponId = getIntent().getStringExtra("merchantCouponId");
    }

    @Override
    public void initData() {
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh( @NonNull RefreshLayout refreshlayout) {
                page = 1;
                presenter.loadProductList(page,pageSize,merchantCouponId);
            }
        });

        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                presenter.loadProductList(page + 1,pageSize,merchantCouponId);
            }
        });
    }

    @Override
    public void initViews() {
        setToolbarTitle("限定商品");
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(manager);
        adapter = new ProductListAdapter(this);
        // Editing is turned off so the product adapter only displays items.
        adapter.setEditable(false);
        rv.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // Goes through createPresenter, which returns the existing presenter when one is set.
        createPresenter().loadProductList(page,pageSize,merchantCouponId);
    }

    @Override
    public void showLimitProducts(ProductListBean productListBean) {
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        // When the bean is null or StringUtils.isEmpty reports no rows, load-more is switched off
        // and the rows already shown stay unchanged, even on a refresh.
        if (productListBean==null||StringUtils.isEmpty(productListBean.getRows())) {
            smartRefresh.setEnableLoadMore(false);
            return;
        }
        // page follows the server's current page, so a load-more that returns page 3 makes the
        // next request ask for page 4.
        page = productListBean.getCurrent();

        // Page 1 replaces the shown products; later pages append.
        if (productListBean.getCurrent()==1) {
            adapter.getData().clear();
        }

        // For example, current 1 of 1 page disables load-more, and current 1 of 3 enables it.
        if(productListBean.getCurrent()<productListBean.getPages()){
            smartRefresh.setEnableLoadMore(true);
        }else{
            smartRefresh.setEnableLoadMore(false);
        }

        adapter.getData().addAll(productListBean.getRows());
        adapter.notifyDataSetChanged();
    }

    @Override
    public CouponPresenter createPresenter() {
        if (presenter != null) {
            return (CouponPresenter) presenter;

        }
        return new CouponPresenter(this);
    }
}
