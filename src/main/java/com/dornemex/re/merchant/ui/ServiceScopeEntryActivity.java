/*
 * Lets a merchant pick the residential projects their service covers, filtered by region and a
 * search keyword, and returns the picked list to the caller. Region, enterprise id and any earlier
 * selection come from the launching intent. If province or city is missing, the device is located
 * and reverse geocoded, and the result becomes the region. Every region or keyword change rebuilds
 * the list adapter. Each pick is checked against the project's info from the server before the
 * adapter adds it.
 */
package com.dornemex.re.merchant.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.bean.ProjectInfoBean;
import com.dornemex.re.merchant.improve.common.bean.ProvinceJsonBean;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.model.BdcProductListEntity;
import com.dornemex.re.merchant.model.GeocoderEntity;
import com.dornemex.re.merchant.widget.PullToRefreshListView;
import com.dornemex.re.merchant.widget.dialog.ConfirmDialog;

import app.common.ListUtils;
import app.common.PermissionUtils;
import app.common.JsonUtils;
import app.lifecycle.Startable;
import app.list.callback.FiveKeyRequest;
import app.log.Logger;
import app.net.MerchantApi;
import com.bigkoo.pickerview.view.OptionsPickerView;
import app.popup.RegionPickerPopup;
import app.popup.ServiceScopePopup;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.ui.adapter.BdcProductAdapter;
import app.util.InputLengthWatcher;
import app.ui.KeyboardUtils;
import app.util.ResultHolder;
import ebuy.merchant.api.MerchantCheckManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Region fields hold the current filter and are overwritten by loadRegionProducts, so later
 * keyword searches reuse the last chosen or located region.
 */
public class ServiceScopeEntryActivity extends BaseActivity {
    public LocationClient locationClient;
    public LocationCallback locationCallback;
    public String province;
    public String city;
    public String area;
    public String enterpriseId;
    public TextView cityView;
    public TextView totalCheckedView;
    /**
     * Static, so one list is shared by every instance of this screen; beforeInit replaces it with
     * the intent extra, and the popup, the adapter and the submit button all read this same list.
     */
    public static ArrayList<BdcProductListEntity.BdcProductEntity> selectedProducts;
    /**
     * Replaced with a new adapter on every loadProductList call, so any reference taken earlier
     * points at a stale adapter.
     */
    public BdcProductAdapter listLoader;
    public ConfirmDialog confirmDialog;
    public View auditWarningView;
    public OptionsPickerView optionsPicker;
    public static boolean locationReady;

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_scope_entry;
    }

    @Override
    public Startable createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        // Relies on initViews having already assigned cityView and auditWarningView, since this
        // method dereferences both.
        findViewById(R.id.lyt_total_checked).setOnClickListener(view ->
                new ServiceScopePopup(this, false, selectedProducts)
                        .showAtLocation((View) findViewById(R.id.lyt_parent), Gravity.BOTTOM, 0, 0));
        // Hands the shared selection back under the "SelectedList" extra with RESULT_OK; the back
        // button finishes without setting a result.
        findViewById(R.id.btn_submit).setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("SelectedList", selectedProducts);
            setResult(RESULT_OK, intent);
            finish();
        });
        EditText fuzzyEdit = findViewById(R.id.et_fuzzy);
        fuzzyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs on every edit, so each keystroke builds a new adapter and request for the
            // current region.
            @Override
            public void afterTextChanged(Editable s) {
                // Sends an empty keyword whenever the helper treats the input as empty, instead of
                // passing the raw text through.
                if (InputLengthWatcher.isEmptyValue(s.toString())) {
                    loadProductList(province, city, area, "");
                } else {
                    loadProductList(province, city, area, s.toString());
                }
            }
        });
        findViewById(R.id.iv_clear).setOnClickListener(v -> fuzzyEdit.setText(""));

        cityView.setOnClickListener(view -> {
            RegionPickerPopup regionPopup = new RegionPickerPopup(this);
            // A picked region updates the label to the area name and goes through
            // loadRegionProducts, which also stores it for later keyword searches.
            regionPopup.setSelectionListener((provinceEntity, cityEntity, areaEntity) -> {
                cityView.setText(areaEntity.fullName);
                loadRegionProducts(provinceEntity.fullName, cityEntity.fullName, areaEntity.fullName);
            });
            regionPopup.showAtLocation((View) findViewById(R.id.lyt_parent), Gravity.BOTTOM, 0, 0);
        });

        auditWarningView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadData() {
        // The device is located only when province or city is missing; an area alone does not
        // trigger it, and an intent carrying both goes straight to showRegion.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            PermissionUtils.requestPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    103,
                    new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            requestLocation(ServiceScopeEntryActivity.this);
                        }

                        @Override
                        public void onDenied(String permission) {
                            requestLocation(ServiceScopeEntryActivity.this);
                        }
                    });
        } else {
            showRegion(this);
        }

        // Only the first preselected product is looked up, with flag true, which copies its server
        // channel type onto it; that value is later compared against new picks.
        if (!ListUtils.isEmpty(selectedProducts)) {
            selectProduct(selectedProducts.get(0), true);
        }
    }

    @Override
    public void beforeInit() {
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        area = getIntent().getStringExtra("area");
        enterpriseId = getIntent().getStringExtra("enterpriseID");
        // The unchecked cast assumes the extra is an ArrayList of product entities; an absent
        // extra leaves the shared list null.
        selectedProducts = (ArrayList<BdcProductListEntity.BdcProductEntity>) getIntent().getSerializableExtra("bdcProjectIds");
    }

    @Override
    public void initViews() {
        cityView = findViewById(R.id.tv_city);
        totalCheckedView = findViewById(R.id.tv_total_checked);
        auditWarningView = findViewById(R.id.ll_audit_warning);
        findViewById(R.id.iv_hide_audit_warning).setOnClickListener(v -> auditWarningView.setVisibility(View.GONE));

        initTitleBar();
        // Cancel is hidden, so this dialog acts as a one-button notice for the selection errors in
        // selectProduct.
        confirmDialog = new ConfirmDialog.Builder()
                .setHideCancel(true)
                .build(this);
    }

    private void initTitleBar() {
        View backButton = findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(v);
                finish();
            }
        });

        TextView titleText = findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.service_scope_hint));
    }

    /**
     * Static wrappers like this one only forward to the instance method, letting the listener and
     * handler classes reach private members.
     */
    public static void showRegion(ServiceScopeEntryActivity activity) {
        activity.showRegion();
    }

    /**
     * Falls back to whatever region is currently stored, usually the intent's, when locating or
     * geocoding gives no usable city.
     */
    private void showRegion() {
        cityView.setText(area);
        loadRegionProducts(province, city, area);
    }

    /**
     * Stores the region first so that the keyword watcher, which reads these fields, searches
     * within it afterwards; the keyword is reset to empty.
     */
    private void loadRegionProducts(String province, String city, String area) {
        this.province = province;
        this.city = city;
        this.area = area;
        loadProductList(province, city, area, "");
        updateCheckedCount();
    }

    public static void loadProductList(ServiceScopeEntryActivity activity, String province, String city, String area,
                                       String keyword) {
        activity.loadProductList(province, city, area, keyword);
    }

    /**
     * Marks the given entries in the current adapter, so it must be called after loadProductList
     * has created one.
     */
    public void setSelectedProducts(ArrayList<BdcProductListEntity.BdcProductEntity> selectedProducts) {
        listLoader.markSelected(selectedProducts);
        updateCheckedCount();
    }

    /**
     * The request carries the region, keyword and enterprise id; the adapter uses it together with
     * the loading and reload layouts to fill the list.
     */
    private void loadProductList(String province, String city, String area, String keyword) {
        View rootView = findViewById(R.id.lyt_parent);
        PullToRefreshListView listView = rootView.findViewById(R.id.lst_default_list);
        FiveKeyRequest request = new FiveKeyRequest(this, rootView, province, city, area, keyword, enterpriseId);
        listLoader = new BdcProductAdapter(listView, this, rootView, R.layout.layout_loading, R.layout.layout_reloading,
                request);
        // Picks from the list go through server checks (flag false) before being added.
        listLoader.setOnProductSelectListener(bdcProductEntity -> selectProduct(bdcProductEntity, false));
    }

    /**
     * Converts each array element to a bean one by one; any failure stops the loop and returns
     * what was already collected, e.g. three elements with the third failing gives a list of two.
     */
    public ArrayList<ProvinceJsonBean> parseProvinces(String provinceJsonStr) {
        ArrayList<ProvinceJsonBean> options = new ArrayList<>();
        JsonUtils converter = new JsonUtils();
        JSONArray array;
        try {
            array = new JSONArray(provinceJsonStr);
            for (int index = 0; index < array.length(); index++) {
                JSONObject jsonObject = array.optJSONObject(index);
                ProvinceJsonBean model = converter.fromJson(jsonObject.toString(), ProvinceJsonBean.class);
                options.add(model);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return options;
    }

    /**
     * Formats the shared list size as a string into the hint, e.g. three selected products gives
     * "3".
     */
    public void updateCheckedCount() {
        String countText = String.format(getResources().getString(R.string.always_checked_hint),
                selectedProducts.size() + "");
        totalCheckedView.setText(countText);
    }

    private void startLocating() {
        try {
            // The privacy agreement flag is set before the client is built.
            LocationClient.setAgreePrivacy(true);
            locationClient = new LocationClient(getApplicationContext());
        } catch (Exception e) {
            Logger.error(e, "百度定位");
        }
        locationCallback = new LocationCallback();
        locationClient.registerLocationListener(locationCallback);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Asks for bd09ll coordinates with a full address, GPS enabled, and the given service name
        // and priority.
        option.setCoorType("bd09ll");
        option.setServiceName("com.baidu.location.service_v2.9");
        option.setAddrType("all");
        option.setPriority(1);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        // Queues a location request and then starts the client; the result arrives in
        // LocationCallback.onReceiveLocation.
        locationClient.requestLocation();
        locationClient.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and unregisters only when both were created, which happens only after
        // startLocating ran.
        if (null != locationClient && locationCallback != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationCallback);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every outcome, including rationale and denial, starts locating, matching the behaviour
        // of the callback in loadData.
        if (requestCode == 103) {
            PermissionUtils.handlePermissionResult(this, Manifest.permission.ACCESS_COARSE_LOCATION,
                    grantResults, new PermissionUtils.PermissionResultCallback() {
                        @Override
                        public void onGranted() {
                            requestLocation(ServiceScopeEntryActivity.this);
                        }

                        @Override
                        public void onRationale() {
                            requestLocation(ServiceScopeEntryActivity.this);
                        }

                        @Override
                        public void onDenied(String permission) {
                            requestLocation(ServiceScopeEntryActivity.this);
                        }
                    });
        }
    }

    public static void requestLocation(ServiceScopeEntryActivity activity) {
        activity.startLocating();
    }

    public class LocationCallback implements BDLocationListener {
        public void checkLocationAddress(BDLocation location) {
            if (location != null && location.getAddrStr() == null) {
                return;
            }
        }

        /**
         * A null location is ignored, so the region stays unresolved until a later callback
         * arrives.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location) {
                try {
                    double lon = location.getLongitude();
                    double lat = location.getLatitude();
                    // Starts the geocode thread, then stops the client so that only this one fix
                    // is used; an exception here falls back to the stored region.
                    handleLocation(ServiceScopeEntryActivity.this, lat, lon);
                    //停止定位
                    locationClient.stop();
                } catch (Exception e) {
                    showRegion(ServiceScopeEntryActivity.this);
                }
            }
        }
    }

    public static void handleLocation(ServiceScopeEntryActivity activity, double lat, double lon) throws Exception {
        activity.geocodeLocation(lat, lon);
    }

    private void geocodeLocation(double lat, double lon) throws Exception {
        // Created on the thread that runs geocodeLocation, so handleMessage runs on that thread's
        // looper; only message codes 2 and 0 are handled.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResultHolder resultEntity = new ResultHolder();
                switch (msg.what) {
                    case 2:
                        resultEntity = (ResultHolder) msg.obj;
                        GeocoderEntity geocoderEntity = (GeocoderEntity) resultEntity.payload;
                        // A geocode without a city falls back to showRegion; otherwise the label
                        // shows the area and the geocoded region replaces the stored one.
                        if (!InputLengthWatcher.isEmptyValue(geocoderEntity.city)) {
                            getCityView(ServiceScopeEntryActivity.this).setText(geocoderEntity.area);
                            applyRegion(ServiceScopeEntryActivity.this, geocoderEntity.province, geocoderEntity.city,
                                    geocoderEntity.area);
                        } else {
                            showRegion(ServiceScopeEntryActivity.this);
                        }
                        break;
                    case 0:
                        showRegion(ServiceScopeEntryActivity.this);
                        break;
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                // A new Message has what set to 0, so if geocode throws, the handler still
                // receives 0 and falls back to showRegion.
                Message msg = new Message();
                try {
                    MerchantApi merchantAPI = new MerchantApi(ServiceScopeEntryActivity.this);
                    ResultHolder resultEntity = merchantAPI.geocode(lat, lon);
                    // Only a result whose position is 2 is forwarded with its payload; any other
                    // position is sent as code 0.
                    if (resultEntity.position == 2) {
                        msg.what = resultEntity.position;
                        msg.obj = resultEntity;
                    } else {
                        msg.what = 0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    public static void applyRegion(ServiceScopeEntryActivity activity, String provinceName, String cityName,
                                   String areaName) {
        activity.loadRegionProducts(provinceName, cityName, areaName);
    }

    public static TextView getCityView(ServiceScopeEntryActivity activity) {
        return activity.cityView;
    }

    public static String getProvince(ServiceScopeEntryActivity activity) {
        return activity.province;
    }

    public static String getCity(ServiceScopeEntryActivity activity) {
        return activity.city;
    }

    public static String getArea(ServiceScopeEntryActivity activity) {
        return activity.area;
    }

    public static LocationClient getLocationClient(ServiceScopeEntryActivity activity) {
        return activity.locationClient;
    }

    /**
     * With flag true the server channel type is only copied onto the entity. With flag false the
     * pick is validated before being added to the adapter.
     */
    private void selectProduct(BdcProductListEntity.BdcProductEntity productEntity, boolean flag) {
        String bdcProjectId = productEntity.bdcProjectId;
        // The second subscribeOn makes the loading dialog appear on the main thread, while the
        // first keeps the network call on io; doFinally dismisses the dialog on both success and
        // error.
        RetrofitManager.getService()
                .getProjectInfo(bdcProjectId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showLoadingDialog())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(this::dismissLoadingDialog)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ProjectInfoBean>() {

                    @Override
                    public void onSuccess(ProjectInfoBean projectInfoBean) {
                        if (flag) {
                            productEntity.channelType = projectInfoBean.channelType;
                        } else {
                            // A project without its business service opened (isOpenBusiness 0) is
                            // refused with a notice.
                            if (projectInfoBean.isOpenBusiness == 0) {
                                getConfirmDialog(ServiceScopeEntryActivity.this).setContentText("该物业公司还未开通电商管理，请联系物业公司确认");
                                getConfirmDialog(ServiceScopeEntryActivity.this).show();
                            } else {
                                // A channel type of -1 means the project has no bank channel, so
                                // it cannot be picked.
                                if (projectInfoBean.channelType == -1) {
                                    getConfirmDialog(ServiceScopeEntryActivity.this).setContentText("该物业公司还未提供银行通道，请联系物业公司确认");
                                    getConfirmDialog(ServiceScopeEntryActivity.this).show();
                                } else {
                                    // Selected entries with channel type 0 are skipped; any other
                                    // type must equal the new project's, e.g. a selected entry
                                    // with type 3 blocks a project with type 5.
                                    if (!ListUtils.isEmpty(selectedProducts)) {
                                        for (BdcProductListEntity.BdcProductEntity bdcProductEntity : selectedProducts) {
                                            int channelType = bdcProductEntity.channelType;
                                            if (channelType != 0 && channelType != projectInfoBean.channelType) {
                                                getConfirmDialog(ServiceScopeEntryActivity.this).setContentText(
                                                        "只能选择同一个银行通道服务小区");
                                                getConfirmDialog(ServiceScopeEntryActivity.this).show();
                                                return;
                                            }
                                        }
                                    }
                                    // The merchant's own channel status must also match the
                                    // project's type, unless it is -1 or 0, which are not checked.
                                    if (MerchantCheckManager.merchantChannelStatus != -1 && MerchantCheckManager.merchantChannelStatus != 0
                                            && MerchantCheckManager.merchantChannelStatus != projectInfoBean.channelType) {
                                        getConfirmDialog(ServiceScopeEntryActivity.this).setContentText("只能选择同一个银行通道服务小区");
                                        getConfirmDialog(ServiceScopeEntryActivity.this).show();
                                        return;
                                    }
                                    // Records the server channel type on the entity before adding
                                    // it, so the next pick is checked against it.
                                    productEntity.channelType = projectInfoBean.channelType;
                                    getListLoader(ServiceScopeEntryActivity.this).addProduct(productEntity);
                                    updateCheckedCount();
                                }

                            }
                        }
                    }
                });

    }

    public static ConfirmDialog getConfirmDialog(ServiceScopeEntryActivity activity) {
        return activity.confirmDialog;
    }

    public static BdcProductAdapter getListLoader(ServiceScopeEntryActivity activity) {
        return activity.listLoader;
    }
}
