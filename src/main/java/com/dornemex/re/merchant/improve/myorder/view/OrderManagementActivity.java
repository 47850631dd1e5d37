/*
 * Shows the merchant's order list, paged and filtered, and lets the merchant select orders for a
 * batch delivery confirmation. Filter popups for status, delivery type, time range and free-text
 * criteria store their choice in fields and call reloadOrders, which resets to page 1, asks the
 * presenter for the list and reloads the delivery setting. The presenter answers through
 * showOrderList and setLoading. Checkbox state lives on each OrderEntity in the adapter's data,
 * and updateCheckSummary turns it into the counter text and the select-all box. Scanned codes,
 * camera permission results and delivery-confirmed events come back through onActivityResult,
 * onRequestPermissionsResult and EventBus handlers, and registration in initData is matched by
 * unregistration in onDestroy.
 */
package com.dornemex.re.merchant.improve.myorder.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

import com.google.gson.Gson;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.event.MessageCountEvent;
import com.dornemex.re.merchant.improve.common.event.PermissionEvent;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.message.view.activity.MessageCenterActivity;
import com.dornemex.re.merchant.improve.myorder.adapter.MyOrderListAdapter;
import com.dornemex.re.merchant.improve.myorder.bean.CommitDeliveryBean;
import com.dornemex.re.merchant.improve.myorder.bean.OrderEntity;
import com.dornemex.re.merchant.improve.myorder.bean.OrderListEntity;
import com.dornemex.re.merchant.improve.myorder.contract.MyOrdersContract;
import com.dornemex.re.merchant.improve.myorder.event.ConfirmDeliverGoodsEvent;
import com.dornemex.re.merchant.improve.myorder.view.dialog.DistributionPopup;
import com.dornemex.re.merchant.improve.myorder.view.dialog.OrderFilterPopup;
import com.dornemex.re.merchant.improve.myorder.view.dialog.OrderStatusPopup;
import com.dornemex.re.merchant.improve.myorder.view.dialog.OrderTimePopup;
import com.dornemex.re.merchant.ui.BusinessOrderSearchActivity;
import com.dornemex.re.merchant.ui.MainTabActivityV3;
import com.dornemex.re.merchant.ui.ScanActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.log.Logger;
import com.permission.helper.PermissionHelper;
import app.util.AppConfig;
import app.util.ConfigStore;
import com.common.lib.core.util.FileOpener;
import app.util.TargetDetailLauncher;
import app.dialog.PermissionExplainDialog;
import app.dialog.DatePickerDialog;
import app.common.ToastUtils;
import app.common.ListUtils;
import app.common.util.PermissionManager;
import app.myorder.presenter.OrderListPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManagementActivity extends BaseActivity<OrderListPresenter> implements MyOrdersContract.View {
    @BindView(R.id.rv_order)
    public RecyclerView mRvOrder;
    @BindView(R.id.smartRefresh)
    public SmartRefreshLayout mSmartRefreshLayout;
    /**
     * 1-based page number sent with each query; refresh and filter changes reset it to 1, and
     * load-more increments it before requesting.
     */
    public int pageIndex = 1;
    public int pageSize = 20;
    /**
     * Its data list is changed in place (clear, add, addAll) and then notifyDataSetChanged is
     * called, so every list change here goes through getData().
     */
    public MyOrderListAdapter orderAdapter;
    @BindView(R.id.tv_order_status)
    public TextView mTvOrderStatus;
    @BindView(R.id.tv_delivery_type)
    public TextView mTvDeliveryType;
    @BindView(R.id.tv_order_time)
    public TextView mTvOrderTime;
    @BindView(R.id.tv_message_count)
    public TextView mTvMessageCount;


    /**
     * The four popups and the date picker are created on first click and reused, so each listener
     * lambda is bound once and reads the fields live.
     */
    public OrderStatusPopup statusPopup;
    public DistributionPopup distributionPopup;
    public OrderTimePopup timePopup;
    public OrderFilterPopup filterPopup;
    public DatePickerDialog datePicker;
    public PermissionExplainDialog permissionDialog;

    /**
     * 0：待发货
     * 1：待收货
     * 2：交易完成
     */
    public int orderStatusFilter = 0;
    /**
     * -1:全部
     * 0：快递
     * 1：自提
     */
    public int deliveryTypeFilter = -1;
    /**
     * Both stay null until a time range is picked; the custom range path writes them as yyyy-MM-dd
     * HH:mm:ss with the end at 23:59:59.
     */
    public String startTime;
    public String endTime;
    /**
     * The four criteria are filled in order from the filter popup's action, goods name, phone
     * number and order number, and are passed on unchanged to both the list query and loadOrders.
     */
    public String filterCriteria1;
    public String filterCriteria2;
    public String filterCriteria3;
    public String filterCriteria4;

    @BindView(R.id.iv_order_filter)
    public ImageView mIvOrderFilter;
    @BindView(R.id.tv_order_filter)
    public TextView mTvOrderFilter;
    @BindView(R.id.ll_distribution)
    public View mLlDistribution;
    @BindView(R.id.ll_order_status)
    public View mLlOrderStatus;
    @BindView(R.id.filter_group)
    public View filterGroup;


    @BindView(R.id.cbAll)
    public CheckBox cbAll;
    @BindView(R.id.tvOrderCount)
    public TextView tvOrderCount;

    @BindView(R.id.tvConfirmDelivery)
    public TextView tvConfirmDelivery;
    @BindView(R.id.rlBottom)
    public RelativeLayout rlBottom;
    /**
     * Server-side total from the last page loaded, shown as the denominator of the "订单数" counter.
     */
    public int totalCount = 0;

    // ========== 权限处理 ==========
    public PermissionHelper statusHelper;
    /**
     * Cleared after the first onResume, so the permission check in onResume runs only on later
     * resumes.
     */
    public boolean isFirstResume = true;
    /**
     * Shared by the camera request and by both result handlers, which act only on this code.
     */
    public static final int REQUEST_CODE_CAMERA = 10001;


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_management;
    }

    /**
     * Hides the back arrow and turns the right toolbar icon into a search button that opens the
     * order search screen only when the ORDER_MAN permission is not lacking.
     */
    private void initToolbar2() {
        ImageView toolbarBackIv = findViewById(R.id.toolbarBackIv);
        toolbarBackIv.setVisibility(View.GONE);
        TextView toolbarTitleTv = findViewById(R.id.toolbarTitleTv);
        toolbarTitleTv.setText("订单管理");
        ImageView toolbarRightIv = findViewById(R.id.toolbarRightIv);
        toolbarRightIv.setImageResource(R.drawable.ic_search_icon);
        toolbarRightIv.setVisibility(View.VISIBLE);
        toolbarRightIv.setOnClickListener(v -> {
            if (PermissionManager.lacksPermission(PermissionManager.ORDER_MAN)) {
                showToast("暂无权限");
                return;
            }
            startActivity(new Intent(this, BusinessOrderSearchActivity.class));
        });
    }

    @Override
    public void initViews() {
        // statusHelper, the layout manager and the adapter are created here; initData and the
        // click handlers use orderAdapter, so it must exist first.
        statusHelper = new PermissionHelper(this);
        initToolbar2();
        mRvOrder.setLayoutManager(new LinearLayoutManager(context));
        orderAdapter = new MyOrderListAdapter(context);
        mRvOrder.setAdapter(orderAdapter);
    }

    /**
     * Set by setLoading from the presenter; when false, checked self pick-up orders (deliveryType
     * 1) block batch confirmation.
     */
    public boolean allowDirectDelivery = true;

    /**
     * Entry point for every full reload: shows the loader, resets to page 1, queries the list and
     * reloads the delivery setting, which can change allowDirectDelivery.
     */
    private void reloadOrders() {
        showLoading();
        pageIndex = 1;
        requestOrderList();
        presenter.loadDeliverySetting();
    }


    /**
     * The placeholder row uses viewType 0 and status -1; because its status is not 0, select-all
     * never checks it and it cannot make the select-all box false.
     */
    private void addPlaceholderOrder() {
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setViewType(0);
        orderEntity.setTag(1);
        orderEntity.setStatus(-1);
        orderAdapter.getData().add(orderEntity);
    }

    /**
     * Counts checked rows, and leaves the select-all box checked unless some unchecked row is
     * selectable, meaning status 0 and a refund status other than 0, 1, 2 or 4. Example: rows A
     * (checked), B (unchecked, status 0, refund 3) and C (unchecked, refund 1) give 1 checked and
     * the box off, because B could still be selected. An empty list gives 0 and the box on.
     */
    private void updateCheckSummary() {
        List<OrderEntity> items = orderAdapter.getData();
        boolean allChecked = true;
        int checkCount = 0;
        for (OrderEntity item : items) {
            if (item.isCheck()) {
                checkCount++;
            } else if (item.getRefundStatus() != 0
                    && item.getRefundStatus() != 1
                    && item.getRefundStatus() != 2
                    && item.getRefundStatus() != 4) {
                if (item.getStatus() == 0) {
                    allChecked = false;
                }
            }

        }

        tvOrderCount.setVisibility(View.VISIBLE);
        // Renders "checked/total" with the checked part in orange, for example 3 checked of
        // totalCount 20 shows 订单数：3/20.
        tvOrderCount.setText(Html.fromHtml("订单数：<font color='#FA6400'>" + checkCount + "/</font><font color='#999999'>" + totalCount + "</font>"));

        cbAll.setChecked(allChecked);
    }


    @Override
    public void initData() {
        // Registration must pair with the unregister in onDestroy, or EventBus keeps a reference
        // to a destroyed activity.
        EventBus.getDefault().register(this);
        // Load-more stays off until showOrderList sees more pages remaining.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refresh -> {
            pageIndex = 1;
            requestOrderList();
        });
        smartRefreshLayout.setOnLoadMoreListener(loadmore -> {
            pageIndex++;
            requestOrderList();
        });

        orderAdapter.setItemClickListener(position -> {
            //拼接URL
            String url = AppConfig.getBaseUrl() + AppConfig.getIndexPagePath() + "?" + TargetDetailLauncher.buildAuthQuery(context) + AppConfig.getOrderDetailPath() + orderAdapter.getData().get(position).getDeliveryOrderId();

            TargetDetailLauncher.openUrl(context, url);

        });
        // Fires whenever a row's checkbox changes in the adapter, keeping the counter and
        // select-all box in step with the rows.
        orderAdapter.setSelectionListener(() -> updateCheckSummary());

    }

    @Override
    public void loadData() {
        reloadOrders();
    }

    @Override
    public OrderListPresenter createPresenter() {
        return new OrderListPresenter(this);
    }

    @Override
    public void showOrderList(OrderListEntity orderList) {
        hideLoading();
        // The filter bar is shown again here because requestOrderList hides it when the ORDER_MAN
        // permission is lacking.
        filterGroup.setVisibility(View.VISIBLE);
        if (orderList == null) {
            onLoadFinished();
            return;
        }

        totalCount = orderList.getTotal();

        //判断是否能继续下拉加载
        if (orderList.getCurrent() < orderList.getPages()) {
            smartRefreshLayout.setEnableLoadMore(true);
        } else {
            smartRefreshLayout.setEnableLoadMore(false);
        }


        for (OrderEntity order : orderList.getEcMerchantOrderList()) {
            // Pending-shipment orders (status 0) get view type 2 and all others type 1; type 0 is
            // reserved for the placeholder.
            order.setViewType(order.getStatus() == 0 ? 2 : 1);
        }

        //第一页时清空列表，无数据则显示占位项
        if (orderList.getCurrent() == 1) {
            // Only page 1 replaces the list; later pages are appended, so the page number from the
            // server decides whether old rows are kept.
            orderAdapter.getData().clear();
            if (ListUtils.isEmpty(orderList.getEcMerchantOrderList())) {
                addPlaceholderOrder();
            }
            tvOrderCount.setVisibility(View.VISIBLE);
            // Shows 0 checked before updateCheckSummary recomputes it from the new rows, since
            // cleared rows took their checks with them.
            tvOrderCount.setText(Html.fromHtml("订单数：<font color='#FA6400'>0/</font><font color='#999999'>" + totalCount + "</font>"));
        }

        orderAdapter.getData().addAll(orderList.getEcMerchantOrderList());
        onLoadFinished();
        orderAdapter.notifyDataSetChanged();

        updateCheckSummary();
    }

    @Override
    public void showError(String path) {
        // Opens the file at the given path with FileOpener.
        FileOpener.getInstance().openFile(this, new File(path));
    }

    @Override
    public void showToast3(String msg) {
        ToastUtils.showToast(msg);
        // If the full-screen loader is still showing, the failure is shown in place of the loader
        // instead of leaving it spinning.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            showLoadFailed();
        }
    }

    /**
     * Stores the flag as allowDirectDelivery; the name does not describe a loading indicator.
     */
    @Override
    public void setLoading(boolean flag) {
        //是否允许订单直接确认发货
        this.allowDirectDelivery = flag;
    }

    /**
     * Returns false without calling the superclass, so Activity's default key handling, including
     * back, is skipped and the key is reported as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //不处理任何按键
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1112:
                if (resultCode == RESULT_OK) {
                    // The scan result is expected to be a JSON object; anything else ends in the
                    // JSONException catch and nothing is opened.
                    String result = data.getStringExtra("result");
                    Logger.json("扫码结果" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // 获取字段
                        String type = jsonObject.optString("type");
                        String merchantId = jsonObject.optString("merchantId");
                        //  在订单管理页面跳转到订单详情
                        if ("order_detail".equals(type)) {
                            // The code must carry the same merchantId as the stored merchant base
                            // id, and its URL must share scheme and host with the base URL, before
                            // its route (the URL's fragment) is opened with authentication.
                            if (TextUtils.equals(ConfigStore.getMerchantBaseId(this), merchantId)) {
                                String orderUrl = jsonObject.optString("url");
                                if (isAppHostUrl(orderUrl)) {
                                    // Only the URL fragment is passed on, so the route after '#'
                                    // is what opens, under the app's own authentication.
                                    TargetDetailLauncher.openAuthenticatedUrl(context, Uri.parse(orderUrl).getEncodedFragment());
                                } else {
                                    showToast("请扫描本店铺订单二维码!");
                                }
                            } else {
                                showToast("请扫描本店铺订单二维码!");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 消息监听
     *
     * @param event 消息内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageCountEvent event) {
        if (mTvMessageCount != null) {
            if (event.count > 0) {
                // Counts above 99 show "99+", for example 150 shows 99+ and 7 shows 7; zero or
                // negative hides the badge.
                String count = event.count > 99 ? "99+" : String.format(Locale.getDefault(), "%d", event.count);
                mTvMessageCount.setText(count);
                mTvMessageCount.setVisibility(View.VISIBLE);
            } else {
                mTvMessageCount.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PermissionEvent event) {
        // Same handling as onRequestPermissionsResult, reached through EventBus. When the request
        // was made through getParent(), the framework delivers the result to the parent activity
        // and not to this one.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        //拍照权限回调
        if (event.requestCode == REQUEST_CODE_CAMERA) {
            if (event.grantResults != null && event.grantResults.length > 0 && event.grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ScanActivity.startScan(this);
            } else {
                showToast("请授予拍照权限");
            }
        }
    }

    /**
     * 确认发货事件 ConfirmDeliverGoodsEvent，这样订单列表会在确认发货后立即刷新，
     *
     * @param event 消息内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfirmDeliverGoodsEvent event) {
        // A delivery confirmed anywhere reloads from page 1, which also drops every current
        // checkbox selection.
        runOnUiThread(() -> showToast("已确认发货"));
        //重新查询订单list
        reloadOrders();
    }

    private void requestOrderList() {
        // The query sends the current page plus every stored filter, so filter fields must be set
        // before this is called.
        PermissionManager.runWhenPermitted(() -> {
            // When lacksPermission(ORDER_MAN) is true, no request is made: the list is replaced by a
            // single placeholder, the filter bar is hidden and no-more-data is reset.
            if (PermissionManager.lacksPermission(PermissionManager.ORDER_MAN)) {
                hideLoading();
                onLoadFinished();
                filterGroup.setVisibility(View.GONE);
                mSmartRefreshLayout.resetNoMoreData();
                orderAdapter.getData().clear();
                addPlaceholderOrder();
                orderAdapter.notifyDataSetChanged();
                return;
            }
            presenter.queryOrderList(pageIndex, pageSize, orderStatusFilter, deliveryTypeFilter, startTime, endTime, filterCriteria1, filterCriteria2, filterCriteria3, filterCriteria4);
        });

    }

    /**
     * 处理权限请求结果
     *
     * @param requestCode  请求码
     * @param permissions  权限列表
     * @param grantResults 结果列表
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Dismisses the explanation dialog shown before the request, whether the permission was
        // granted or not.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ScanActivity.startScan(this);
            } else {
                showToast("请授予拍照权限");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume because loadData has already started loading; later resumes
        // call runWhenPermitted with no action.
        if (!isFirstResume) {
            PermissionManager.runWhenPermitted(null);
        }
        isFirstResume = false;
    }

    /**
     * 处理点击事件
     */
    @OnClick({R.id.cbAll, R.id.iv_scan, R.id.tv_output_order, R.id.fl_message, R.id.ll_order_status, R.id.ll_distribution, R.id.tvConfirmDelivery, R.id.ll_order_time, R.id.ll_filter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cbAll:
                // Select-all leaves rows with refund status 0, 1, 2 or 4 untouched and checks only
                // rows with status 0, which is the same rule updateCheckSummary uses for the box
                // state.
                if (cbAll.isChecked()) {
                    for (OrderEntity item : orderAdapter.getData()) {
                        if (item.getRefundStatus() == 0
                                || item.getRefundStatus() == 1
                                || item.getRefundStatus() == 2
                                || item.getRefundStatus() == 4) {
                            continue;
                        }
                        item.setCheck(item.getStatus() == 0);
                    }
                } else {
                    // Unchecking the box clears every row, including those with a refund status,
                    // so the two branches are not symmetric.
                    for (OrderEntity item : orderAdapter.getData()) {
                        item.setCheck(false);
                    }
                }

                orderAdapter.notifyDataSetChanged();
                updateCheckSummary();
                break;
            case R.id.iv_scan:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The explanation dialog appears only when the camera is not yet granted, but
                    // the permission request below is sent in both cases; the result handlers then
                    // start the scanner.
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        permissionDialog = new PermissionExplainDialog(this);
                        permissionDialog.setExplainText("为了使用\"扫一扫\",进行识别商品二维码,请授予\"摄像头\"权限,拒绝后该功能不可用");
                        permissionDialog.show();
                    }
                    // Inside the main tab host the request goes through the parent activity, so
                    // its result reaches the parent and not this activity's callback.
                    if (getParent() instanceof MainTabActivityV3) {
                        getParent().requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                    }
                } else {
                    // Below Android 6.0 permissions are granted at install, so the scanner starts
                    // at once.
                    ScanActivity.startScan(this);
                }
                break;
            case R.id.tv_output_order:
                // Uses the current filters but not the page, so it covers the whole filtered set.
                presenter.loadOrders(orderStatusFilter, deliveryTypeFilter, startTime, endTime, filterCriteria1, filterCriteria2, filterCriteria3, filterCriteria4);
                break;
            case R.id.fl_message:
                MessageCenterActivity.start(this);
                break;
            case R.id.ll_order_status:
                if (statusPopup == null) {
                    statusPopup = new OrderStatusPopup(this, status -> {
                        orderStatusFilter = status;
                        // Status 0, 1 and 2 show the matching label in green; any other value
                        // restores the gray default label. The stored filter is always the raw
                        // value.
                        switch (status) {
                            case 0:
                                mTvOrderStatus.setText("待发货");
                                mTvOrderStatus.setTextColor(getResources().getColor(R.color.green));
                                break;
                            case 1:
                                mTvOrderStatus.setText("待收货");
                                mTvOrderStatus.setTextColor(getResources().getColor(R.color.green));
                                break;
                            case 2:
                                mTvOrderStatus.setText("已完成");
                                mTvOrderStatus.setTextColor(getResources().getColor(R.color.green));
                                break;
                            default:
                                mTvOrderStatus.setTextColor(getResources().getColor(R.color.gray));
                                mTvOrderStatus.setText("订单状态");
                                break;
                        }
                        reloadOrders();
                    });
                }

                statusPopup.showPopupWindow(mLlOrderStatus);
                break;
            case R.id.ll_distribution:
                if (distributionPopup == null) {
                    distributionPopup = new DistributionPopup(this, deliveryType -> {
                        deliveryTypeFilter = deliveryType;
                        // Per the field's own codes, 1 is self pick-up, 0 is express and anything
                        // else, such as -1, means all.
                        switch (deliveryType) {
                            case 1:
                                mTvDeliveryType.setText("自提");
                                mTvDeliveryType.setTextColor(getResources().getColor(R.color.green));
                                break;
                            case 0:
                                mTvDeliveryType.setText("快递");
                                mTvDeliveryType.setTextColor(getResources().getColor(R.color.green));
                                break;
                            default:
                                mTvDeliveryType.setTextColor(getResources().getColor(R.color.gray));
                                mTvDeliveryType.setText("配送方式");
                                break;
                        }
                        reloadOrders();
                    });
                }

                distributionPopup.showPopupWindow(mLlDistribution);
                break;
            case R.id.ll_order_time:
                if (timePopup == null) {
                    // A preset range sets the label to the range's name and stores the popup's own
                    // start and end strings before reloading.
                    timePopup = new OrderTimePopup(this, (areaName, startTime, endTime) -> {
                        mTvOrderTime.setTextColor(getResources().getColor(R.color.green));
                        mTvOrderTime.setText(areaName);
                        OrderManagementActivity.this.startTime = startTime;
                        OrderManagementActivity.this.endTime = endTime;
                        reloadOrders();
                    });
                    timePopup.setOtherTimeAction(() -> {
                        if (datePicker == null) {
                            datePicker = new DatePickerDialog(OrderManagementActivity.this);
                            datePicker.setListener((startTime, endTime) -> {
                                // Single-letter patterns accept values with or without leading
                                // zeros, so the picker's output need not be zero-padded; only the
                                // date part is kept.
                                DateTimeFormatter parser = DateTimeFormatter.ofPattern("y-M-d H:m:s");
                                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

                                DateTimeFormatter formatter1 = DateTimeFormatter.ofPattern("M/d");


                                LocalDate startDate = LocalDate.parse(startTime, parser);
                                LocalDate endDate = LocalDate.parse(endTime, parser);

                                // Start is widened to 00:00:00 and end to 23:59:59 of their days,
                                // so the range includes both whole days; the formatter prints no
                                // fraction, so LocalTime.MAX shows as 23:59:59.
                                OrderManagementActivity.this.startTime = LocalDateTime.of(startDate, LocalTime.MIN).format(formatter);
                                OrderManagementActivity.this.endTime = LocalDateTime.of(endDate, LocalTime.MAX).format(formatter);

                                // Label uses month/day without year, for example 3/5~3/9.
                                mTvOrderTime.setText(String.format("%s~%s", formatter1.format(startDate), formatter1.format(endDate)));
                                // Clears the preset choice so the popup does not still show a
                                // preset for a custom range.
                                timePopup.resetSelection();
                                mTvOrderTime.setTextColor(getResources().getColor(R.color.green));
                                // Unlike reloadOrders, this path shows no loader and does not
                                // reload the delivery setting.
                                pageIndex = 1;
                                requestOrderList();
                            });
                        }

                        datePicker.show();
                    });
                }

                // Anchored to the distribution bar, the same view the filter popup is positioned
                // from.
                timePopup.showPopupWindow(mLlDistribution);
                break;
            case R.id.ll_filter:
                if (filterPopup == null) {
                    filterPopup = new OrderFilterPopup(this, (action, goodsName, phoneNumber, orderNumber) -> {
                        filterCriteria1 = action;
                        filterCriteria2 = goodsName;
                        filterCriteria3 = phoneNumber;
                        filterCriteria4 = orderNumber;
                        // The filter icon and text turn gray only when all four criteria are
                        // empty; any single value turns them green.
                        if (TextUtils.isEmpty(filterCriteria1) && TextUtils.isEmpty(filterCriteria2) && TextUtils.isEmpty(filterCriteria3) && TextUtils.isEmpty(filterCriteria4)) {
                            mTvOrderFilter.setTextColor(getResources().getColor(R.color.gray));
                            mIvOrderFilter.setImageResource(R.drawable.ic_filter_gray);
                        } else {
                            mTvOrderFilter.setTextColor(getResources().getColor(R.color.green));
                            mIvOrderFilter.setImageResource(R.drawable.ic_filter_green);
                        }
                        reloadOrders();
                    });
                    //列表高度加bottom的高度
                    filterPopup.setHeight(mRvOrder.getHeight() + rlBottom.getHeight());
                }
                int[] location = new int[2];
                // Places the popup at the left edge directly under the distribution bar, using the
                // bar's on-screen top plus its height.
                mLlDistribution.getLocationOnScreen(location);
                filterPopup.showPopupWindow(0, location[1] + mLlDistribution.getHeight());
                break;
            case R.id.tvConfirmDelivery:
                List<CommitDeliveryBean> orderList = new ArrayList<>();
                // One bad checked row aborts the whole submission before anything is sent: a
                // status other than 0, a self pick-up order while direct delivery is off, or a
                // refund status of 0, 1, 2 or 4.
                for (OrderEntity item : orderAdapter.getData()) {
                    if (item.isCheck()) {
                        if (item.getStatus() != 0) {
                            showToast("请选择待发货订单进行操作！");
                            return;
                        }

                        //不允许直接确认发货时，自提订单需扫码确认发货
                        if (!allowDirectDelivery && item.getDeliveryType() == 1) {
                            showToast("自提订单请\"扫码\"进行\"确认发货\"");
                            return;
                        }

                        if (item.getRefundStatus() != 0
                                && item.getRefundStatus() != 1
                                && item.getRefundStatus() != 2
                                && item.getRefundStatus() != 4) {
                            // Only the two ids are sent for each order.
                            CommitDeliveryBean commitBean = new CommitDeliveryBean();
                            commitBean.setOrderId(item.getOrderId());
                            commitBean.setDeliveryOrderId(item.getDeliveryOrderId());
                            orderList.add(commitBean);
                        } else {
                            ToastUtils.showToast("该订单已发起售后申请，请勿发货");
                            return;
                        }
                    }
                }

                // Reached with nothing collected only when no row is checked, since every invalid
                // checked row has already returned.
                if (ListUtils.isEmpty(orderList)) {
                    ToastUtils.showToast("请至少选择一个订单");
                    return;
                }
                // The whole batch goes as one JSON array of {orderId, deliveryOrderId} objects
                // produced by Gson.
                presenter.confirmDelivery(new Gson().toJson(orderList));
                break;

        }
    }

    /**
     * Compares only scheme and host, both ignoring case, with the configured base URL; port, path
     * and query are not compared. An empty URL, an empty base, or a URL with no host or scheme
     * gives false.
     */
    private boolean isAppHostUrl(String url) {
        String baseUrl = AppConfig.getBaseUrl();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(baseUrl);
        return target.getHost() != null
                && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getScheme() != null
                && target.getScheme().equalsIgnoreCase(base.getScheme());
    }

    private void onLoadFinished() {}
}
