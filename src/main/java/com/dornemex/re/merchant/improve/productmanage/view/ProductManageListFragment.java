/*
 * Shows one status tab of the merchant's product list as a paged list with pull-to-refresh and
 * load-more. The request parameters live in one shared map: loadData fills it completely, the
 * setters change single entries without sending anything, and loadData2, refresh and load-more
 * send whatever the map holds. Each response arrives in showProductList, which takes its page
 * number from the server, clears or appends rows, and turns load-more on or off. Row taps open a
 * web detail page, and the recommend and top callbacks update one row's flag in place.
 */
package com.dornemex.re.merchant.improve.productmanage.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseFragment;
import com.dornemex.re.merchant.improve.coupon.bean.Product;
import com.dornemex.re.merchant.improve.coupon.bean.ProductListBean;
import com.dornemex.re.merchant.improve.productmanage.adapter.ProductManageListAdapter;
import com.dornemex.re.merchant.improve.productmanage.contract.ProductManageContract;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.util.TargetDetailLauncher;
import app.util.AppConfig;
import app.common.ToastUtils;
import app.util.StringUtils;
import app.common.ListUtils;
import app.common.util.OpenAccountPopups;
import ebuy.merchant.api.MerchantCheckManager;
import app.productmanage.presenter.ProductManagePresenter;

import java.util.HashMap;

/**
 * 商品管理列表fragment
 */
public class ProductManageListFragment extends BaseFragment<ProductManagePresenter> implements ProductManageContract.ProductListView, BaseQuickAdapter.OnItemClickListener {

    /**
     * Both views are assigned by ProductManageListFragment_ViewBinding from the inflated layout
     * and are set back to null by its unbind.
     */
    @BindView(R.id.smartRefresh)
    public SmartRefreshLayout smartRefresh;
    @BindView(R.id.rv)
    public RecyclerView rv;

    /**
     * The status this tab lists. It must be set through setStatus before initViews runs, because
     * initViews passes it to the adapter and uses it to pick the empty-view text, and loadData
     * sends it as the status parameter.
     */
    public String status;
    public ProductManageListAdapter adapter;

    /**
     * Holds the page the server last reported, not the page that was requested, because
     * showProductList overwrites it with the response's current value. It starts at 1.
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * These parameters are shared by every request path, so each request sends exactly what the
     * map holds at that moment.
     */
    public HashMap<String, String> params = new HashMap<>();

    public ProductManageListFragment() {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_list_product_manage, container, false);
    }

    @Override
    public void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(layoutManager);
        // The adapter receives the status here, so a status set after this line does not reach it.
        adapter = new ProductManageListAdapter(context, status, presenter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_product_manage, null);
        TextView tvTip = emptyView.findViewById(R.id.tvTip);
        // The empty message depends on the status: "0" means nothing is on shelf, "1" means the
        // warehouse is empty, and any other value, including null, means there are no promotions.
        if ("0".equals(status)) {
            tvTip.setText("您还未上架商品，赶紧上架吧");
        } else if ("1".equals(status)) {
            tvTip.setText("您的仓库中暂无商品哦~");
        } else {
            tvTip.setText("您的商品暂无促销哦~");
        }
        Button btnAddProduct = emptyView.findViewById(R.id.btnAddProduct);
        btnAddProduct.setOnClickListener(v -> onAddProductClick(v, "MERCHANT_AUDIT"));
        adapter.setEmptyView(emptyView);
        rv.setAdapter(adapter);
    }

    /**
     * Disables the button before running the merchant check. The button becomes clickable again
     * only when the second callback runs, and that callback then opens the add-product page if the
     * account is opened.
     */
    private void onAddProductClick(View view, String auditType) {
        view.setClickable(false);
        MerchantCheckManager.getInstance().startCheck(() -> {
            // loading
            view.setClickable(false);
        }, () -> {
            view.setClickable(true);
            OpenAccountPopups.runIfAccountOpened(getActivity(), getActivity().findViewById(R.id
                    .llParent), () -> {
                openProductUrl();
            });
        }, MerchantCheckManager.freightCheckItems);
    }


    private void openProductUrl() {
        // The URL is built as base URL, then index path, then "?", then the auth query, then the
        // add-product path, so the path comes after the query string.
        TargetDetailLauncher.openUrl(context, AppConfig.getBaseUrl() + AppConfig.getIndexPagePath() + "?" + TargetDetailLauncher.buildAuthQuery(context) + AppConfig.getMerchandiseAddPath());
    }

    @Override
    public ProductManagePresenter createPresenter() {
        // Returns the presenter that already exists when there is one, so repeated calls share a
        // single instance.
        if (presenter == null) {
            presenter = new ProductManagePresenter(this);
        }
        return presenter;
    }

    @Override
    public void initData() {
        // Load-more stays off until showProductList finds that more pages remain.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh goes back to page 1 and keeps every other parameter, so the
                // response replaces the whole list.
                page = 1;
                params.put("current", page + "");
                presenter.saveProduct(params);
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The request asks for the next page; the response's current value becomes page
                // and decides whether the list is replaced or appended.
                params.put("current", (page + 1) + "");
                presenter.saveProduct(params);
            }
        });
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
        // The full loading view appears only while no rows are listed, so reloading a list that
        // already has rows keeps those rows on screen.
        if (adapter == null || ListUtils.isEmpty(adapter.getData())) {
            // 列表无数据时显示加载中
            showLoading();
        }
        params.put("status", status);
        // orderBy is set to "1" on every call, which replaces any value stored earlier by
        // setOrderBy.
        params.put("orderBy", "1");
        params.put("current", page + "");
        params.put("rowCount", pageSize + "");
        presenter.saveProduct(params);
    }


    /**
     * Stores the page and its current parameter but sends no request; the next loadData or
     * loadData2 call sends it.
     */
    public void setPage(int page) {
        this.page = page;
        params.put("current", this.page + "");
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Changing the order resets to page 1, so the next response replaces the list instead of
     * appending to it. Nothing is requested until loadData2 or a refresh runs.
     */
    public void setOrderBy(String orderBy) {
        this.page = 1;
        params.put("current", page + "");
        params.put("orderBy", orderBy);
    }

    public String getOrderBy() {
        return params.get("orderBy");
    }

    /**
     * 按当前参数重新请求列表
     */
    public void loadData2() {
        // Does nothing if no presenter has been created yet.
        if (presenter != null) {
            presenter.saveProduct(params);
        }
    }

    /**
     * Follows the same pattern as setOrderBy for the product type filter: it resets to page 1 and
     * sends no request.
     */
    public void setProductTypeId(String productTypeId) {
        page = 1;
        params.put("current", page + "");
        params.put("productTypeId", productTypeId);
    }

    public String getProductTypeId() {
        return params.get("productTypeId");
    }

    @Override
    public void showProductList(ProductListBean productListBean) {
        // Hides the loading view before the null check, so a null response still stops the
        // spinner.
        hideLoading();
        if (productListBean == null) {
            return;
        }
        // Example with pages = 3: current 1 clears the list and enables load-more; current 2
        // appends and keeps load-more on; current 3 appends and disables load-more.
        page = productListBean.getCurrent();
        if (productListBean.getCurrent() == 1) {
            adapter.getData().clear();
        }
        if (productListBean.getCurrent() < productListBean.getPages()) {
            smartRefresh.setEnableLoadMore(true);
        } else {
            smartRefresh.setEnableLoadMore(false);
        }
        adapter.getData().addAll(productListBean.getProductList());
        // The host activity is then cast to ProductManageListActivity to update the add button, so
        // this fragment works only inside that activity.
        adapter.notifyDataSetChanged();

        ((ProductManageListActivity) getActivity()).updateAddButtonVisibility();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks the row up in the fragment's own adapter field rather than in the adapter
        // argument.
        Product product = (Product) this.adapter.getData().get(position);
        String url;
        // Builds one of three URLs. With a limitBuyId, it uses the promotion path plus
        // productId/limitBuyId. Without a shelf id, it uses type=0 and the product id. Otherwise
        // it uses type=1 and the shelf id.
        if (!StringUtils.isEmpty(product.getLimitBuyId())) {
            url = AppConfig.getBaseUrl() + AppConfig.getIndexPagePath() + "?" + TargetDetailLauncher.buildAuthQuery(context) + AppConfig.getPromotionPath() + product.getProductId() + "/" + product.getLimitBuyId();
        } else {
            boolean shijian = TextUtils.isEmpty(product.getEbuyProductShelfId());
            String id = shijian ? product.getId() : product.getEbuyProductShelfId();
            url = AppConfig.getBaseUrl() + AppConfig.getIndexPagePath() + "?" + TargetDetailLauncher.buildAuthQuery(context) + (shijian ? "&type=0" : "&type=1") + AppConfig.getMerchandiseDetailPath() + id;
        }
        TargetDetailLauncher.openUrl(context, url);
    }

    public ProductManageListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showToast(msg);
        // This swaps the spinner for the retry panel only while the spinner is still shown, so a
        // message does not leave it spinning.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            showLoadFailed();
        }
    }

    /**
     * Sets the recommend flag of the row at position: status "1" marks it 1 and any other value
     * marks it 0. It then shows the matching toast and redraws the list. The position must be
     * within the adapter's data.
     */
    @Override
    public void onLoadFailed(int position, String status) {
        if ("1".equals(status)) {
            ToastUtils.showToast("推荐成功");
            ((Product) adapter.getData().get(position)).setIsRecommend(1);
        } else {
            ToastUtils.showToast("取消推荐成功");
            ((Product) adapter.getData().get(position)).setIsRecommend(0);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Works the same way as onLoadFailed but for the top flag: status "1" sets it to 1 and any
     * other value sets it to 0.
     */
    @Override
    public void onActionFailed(int position, String status) {
        if ("1".equals(status)) {
            ToastUtils.showToast("置顶成功");
            ((Product) adapter.getData().get(position)).setIsTop(1);
        } else {
            ToastUtils.showToast("取消置顶成功");
            ((Product) adapter.getData().get(position)).setIsTop(0);
        }
        adapter.notifyDataSetChanged();
    }
}
