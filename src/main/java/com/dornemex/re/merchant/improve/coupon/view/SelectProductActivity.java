/*
 * Lets the user pick products from a paged list, filtered by a search box, and hands the chosen
 * ids back to the caller. The ids come in under "ids", are kept in selectedIds, and go back under
 * the same key when confirm is tapped. Refresh, load-more, search edits and loadData all request a
 * page from the presenter, and each reply lands in showProducts. That method replaces the rows
 * (page 1) or appends them (later pages) and marks rows whose id is already chosen. The adapter's
 * onSelect/onDeselect callbacks and the select-all toggle all edit selectedIds, and updateCheckBox
 * recomputes allChecked from it after each change.
 */
package com.dornemex.re.merchant.improve.coupon.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.coupon.adapter.ProductListAdapter;
import com.dornemex.re.merchant.improve.coupon.bean.Product;
import com.dornemex.re.merchant.improve.coupon.bean.ProductListBean;
import com.dornemex.re.merchant.improve.coupon.contract.CouponsContract;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.util.StringUtils;
import app.coupon.presenter.CouponPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectProductActivity extends BaseActivity<CouponPresenter> implements CouponsContract.SelectProductView, ProductListAdapter.SelectListener, TextWatcher, View.OnClickListener {

    @BindView(R.id.etSearch)
    public EditText etSearch;
    @BindView(R.id.ivClearEditText)
    public ImageView ivClearEditText;
    @BindView(R.id.smartRefresh)
    public SmartRefreshLayout smartRefresh;
    @BindView(R.id.rv)
    public RecyclerView rv;
    @BindView(R.id.ivBottomDiven)
    public ImageView ivBottomDiven;
    @BindView(R.id.rlBottom)
    public RelativeLayout rlBottom;
    @BindView(R.id.tvCheckBox)
    public TextView tvCheckBox;
    @BindView(R.id.tvQuantity)
    public TextView tvQuantity;
    @BindView(R.id.tvConfirm)
    public TextView tvConfirm;

    /**
     * True when every loaded row's id is in selectedIds; it mirrors the select-all icon and
     * decides which way the next tap on tvCheckBox goes.
     */
    public boolean allChecked;

    /**
     * Page of the last reply shown; refresh and each search edit reset it to 1.
     */
    public int pageNum = 1;
    public int pageSize = 10;
    /**
     * Search text sent with each request; null until the first edit, then the field's text, which
     * may be empty.
     */
    public String keyword;

    public ProductListAdapter adapter;

    /**
     * Ids chosen so far, including ones not on the loaded rows; this list is what confirm returns.
     */
    public List<String> selectedIds;

    @Override
    public void beforeInit() {
        // The cast is unchecked; a missing extra yields null, replaced below with an empty list so
        // size(), add() and the loops never see null.
        selectedIds = (List<String>) getIntent().getSerializableExtra("ids");
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
    }

    @Override
    public void initViews() {
        setToolbarTitle("选择商品");
        // Shows the count of preselected ids before any product has loaded.
        tvQuantity.setText(selectedIds.size() + "");
        LinearLayoutManager ll = new LinearLayoutManager(context);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(ll);
        adapter = new ProductListAdapter(this);
        adapter.setEditable(true);
        adapter.setListener(this);

        // 空数据
        View vv = LayoutInflater.from(this).inflate(R.layout.layout_empty_product, null);
        // The adapter shows this layout when it has no rows, such as a search with no matches.
        adapter.setEmptyView(vv);

        rv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Load-more stays off until a reply reports more pages than its current one.
        smartRefresh.setEnableLoadMore(false);

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes showProducts clear the rows instead of appending.
                pageNum = 1;
                presenter.loadSelectableProducts(pageNum, pageSize, keyword);
            }
        });

        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page. Its result is appended because its current
                // page is above 1. pageNum itself moves only when a reply arrives.
                presenter.loadSelectableProducts(pageNum + 1, pageSize, keyword);
            }
        });

        etSearch.addTextChangedListener(this);
        ivClearEditText.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvCheckBox.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        showLoading();
        // createPresenter() returns the existing presenter when set, otherwise a new one built on
        // this view.
        createPresenter().loadSelectableProducts(pageNum, pageSize, keyword);
    }

    @Override
    public CouponPresenter createPresenter() {
        return presenter != null ? (CouponPresenter) presenter : new CouponPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_product;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke restarts at page 1 with the new keyword, so the rows are replaced rather
        // than extended.
        keyword = s.toString();
        pageNum = 1;
        createPresenter().loadSelectableProducts(pageNum, pageSize, keyword);
        if (!StringUtils.isEmptyText(keyword)) {
            ivClearEditText.setVisibility(View.VISIBLE);
        } else {
            ivClearEditText.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void showProducts(ProductListBean data) {
        // Both indicators are stopped because the reply does not say whether a refresh or a
        // load-more asked for it.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        if (data != null) {
            // Taking the reply's page keeps pageNum in step with what is shown. With current 2 of
            // 5 pages, load-more is enabled and the next pull asks for page 3; with 5 of 5 it is
            // turned off.
            pageNum = data.getCurrent();
            if (data.getCurrent() == 1) {
                adapter.getData().clear();
            }

            if (data.getCurrent() < data.getPages()) {
                smartRefresh.setEnableLoadMore(true);
            } else {
                smartRefresh.setEnableLoadMore(false);
            }

            if (!StringUtils.isEmpty(data.getProductList())) {
                // 列表数据与选中的id对比，如果有相同的就设置为选中
                if (!StringUtils.isEmpty(selectedIds)) {
                    // Only sets flags to true, so rows in this reply are never unmarked here; the
                    // work grows with rows times chosen ids.
                    for (Product product : data.getProductList()) {
                        for (String id : selectedIds) {
                            if (product.getId().equals(id)) {
                                product.setSelected(true);
                            }
                        }
                    }
                }

                adapter.getData().addAll(data.getProductList());
            }
            adapter.notifyDataSetChanged();
        } else {
            // A null reply turns off load-more and leaves the current rows unchanged.
            smartRefresh.setEnableLoadMore(false);
        }

        hideLoading();
        // Recomputed after every reply because the set of rows the select-all state is measured
        // against has changed.
        updateCheckBox();
    }

    @Override
    public void onSelect(String productId) {
        // 选中
        selectedIds.add(productId);
        tvQuantity.setText(selectedIds.size() + "");

        // 改变全选状态
        updateCheckBox();
    }

    @Override
    public void onDeselect(String productId) {
        // 取消选中
        if (!StringUtils.isEmpty(selectedIds)) {
            for (String id : selectedIds) {
                if (id.equals(productId)) {
                    // Removing inside the for-each works only because the loop breaks at once; one
                    // more iteration would throw ConcurrentModificationException. Only the first
                    // equal id is removed.
                    selectedIds.remove(id);
                    break;
                }
            }
            tvQuantity.setText(selectedIds.size() + "");
        }

        // 改变全选状态
        updateCheckBox();
    }

    private void updateCheckBox() {
        if (adapter != null) {
            // Counts product-id matches; chosen ids that are not on the loaded rows add nothing.
            int n = 0;  // 选中的数量
            if (!StringUtils.isEmpty(adapter.getData()) && selectedIds.size() > 0) {
                for (Product product : adapter.getData()) {
                    for (String id : selectedIds) {
                        if (product.getId().equals(id)) {
                            n++;
                        }
                    }
                }
            }

            // 如果有选中，并且选中的数量 = 列表数据的数量
            if (n > 0 && n == adapter.getData().size()) {
                // Example: three rows loaded and all three ids chosen gives n = 3, so the box is
                // checked. The n > 0 test keeps an empty list, where 0 equals 0, unchecked.
                allChecked = true;
                tvCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
            } else {
                allChecked = false;
                tvCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_uncheck, 0, 0, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClearEditText: {
                // Setting empty text fires onTextChanged, which reloads page 1 with an empty
                // keyword.
                etSearch.setText("");
                ivClearEditText.setVisibility(View.GONE);
                break;
            }
            case R.id.tvCheckBox: {
                if (adapter != null) {
                    if (!allChecked) {
                        // 全选
                        allChecked = true;
                        tvCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
                        if (!StringUtils.isEmpty(adapter.getData())) {
                            for (Product product : adapter.getData()) {
                                // Only unselected rows add their id, so ids that are already
                                // chosen are not appended twice.
                                if (!product.isSelected()) {
                                    product.setSelected(true);
                                    selectedIds.add(product.getId());
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // 取消全选
                        allChecked = false;
                        tvCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_uncheck, 0, 0, 0);
                        if (!StringUtils.isEmpty(adapter.getData())) {
                            for (Product product : adapter.getData()) {
                                if (product.isSelected()) {
                                    product.setSelected(false);
                                    // List.remove(Object) drops the first equal id; chosen ids for
                                    // rows not currently loaded stay in the list.
                                    selectedIds.remove(product.getId());
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // The count covers every chosen id, not just the visible rows.
                    tvQuantity.setText(selectedIds.size() + "");
                }
                break;
            }
            case R.id.tvConfirm: {
                Intent intent = new Intent();
                // The cast holds because the list either came from getSerializableExtra or is the
                // ArrayList made in beforeInit.
                intent.putExtra("ids", (Serializable) selectedIds);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
        }
    }
}
