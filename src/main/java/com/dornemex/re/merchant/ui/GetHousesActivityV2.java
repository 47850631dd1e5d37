/*
 * Finds the device's city through the Baidu location SDK and then shows a searchable house list
 * for it. onCreate wires the cancel button and starts locating. The listener's callback posts to
 * the UI thread to write the city name and call initSearchBox, then stops the client.
 * initSearchBox reloads the list on every text change, querying by the typed keyword, or by the
 * city name when the box is empty. Each load creates a new SingleKeyRequest and HouseAdapter on
 * the same list view, and onDestroy stops the client and unregisters the listener.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.widget.PullToRefreshListView;

import app.log.Logger;
import app.ui.adapter.HouseAdapter;
import app.list.callback.SingleKeyRequest;
import app.ui.KeyboardUtils;
import app.util.InputLengthWatcher;

public class GetHousesActivityV2 extends Activity {
    /**
     * 百度定位客户端
     */
    public LocationClient locationClient;
    /**
     * 定位监听
     */
    public LocationReceiver locationListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_houses);

        initCancelButton();

        // 百度地图定位
        initLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields must be set for the stop and unregister calls below to have something to act
        // on.
        if (locationClient != null && locationListener != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
    }

    /**
     * 初始化搜索框
     */
    private void initSearchBox(final String cityName) {
        // Runs only after a location arrives, so searching is not wired until the city is known.
        final EditText etFuzzy = findViewById(R.id.et_fuzzy);
        etFuzzy.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // When isEmptyValue reports the text empty, the query falls back to the city name,
                // so clearing the box restores the default list.
                if (InputLengthWatcher.isEmptyValue(text)) {
                    initList(cityName);
                } else {
                    initList(s.toString());
                }
            }
        });
        // The first load uses the located city as its keyword.
        initList(cityName);
    }

    /**
     * 按关键字加载列表
     */
    private void initList(String cityName) {
        View layout = findViewById(R.id.lyt_parent);
        PullToRefreshListView listView = layout.findViewById(R.id.lst_default_list);
        // Neither object is kept in a field; each call builds a new request and adapter for the
        // same list view, using the given keyword.
        SingleKeyRequest request = new SingleKeyRequest(GetHousesActivityV2.this, layout, cityName);
        HouseAdapter adapter = new HouseAdapter(listView, GetHousesActivityV2.this, layout, R.layout.layout_loading, R.layout.layout_reloading, request);
    }

    /**
     * 标题栏
     */
    private void initTitleBar() {
        View v = findViewById(R.id.btn_back);
        v.setVisibility(View.VISIBLE);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView t = findViewById(R.id.tv_title);
        t.setText(getString(R.string.get_houses_title));
    }

    /**
     * Hides the soft keyboard before finishing, so it does not stay open after this screen closes.
     */
    private void initCancelButton() {
        View v = findViewById(R.id.tv_cancel);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(v);
                finish();
            }
        });
    }

    /**
     * 初始化定位服务
     */
    private void initLocation() {
        try {
            // Privacy consent is set before the client is constructed, as the SDK expects.
            LocationClient.setAgreePrivacy(true);
            locationClient = new LocationClient(getApplicationContext());
        } catch (Exception e) {
            Logger.error(e, "百度定位");
        }
        locationListener = new LocationReceiver();
        locationClient.registerLocationListener(locationListener); //注册监听函数
        // 启动定位
        startLocation();
        locationClient.start();
    }

    private void startLocation() {
        LocationClientOption option = new LocationClientOption();
        // 打开Gps
        option.setOpenGps(true);
        // 设置坐标类型
        option.setCoorType("bd09ll");
        // 设置产品线名称
        option.setServiceName("com.baidu.location.service_v2.9");
        // 设置地址信息
        option.setAddrType("all");
        // 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
        option.setScanSpan(3000);
        // 设置 优先返回的定位结果
        option.setPriority(1);
        // 设置需要地址信息
        option.setIsNeedAddress(true);
        // With a 3000 ms span the SDK would report every 3 s, but the listener stops the client
        // after the first non-null result.
        locationClient.setLocOption(option);
        locationClient.requestLocation();
    }

    /**
     * 百度定位
     *
     * @see BDLocationListener
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation bdLocation) {
            // A null result is skipped without stopping the client, so a later callback can still
            // deliver the city.
            if (bdLocation == null) {
                return;
            }
            try {
                double longitude = bdLocation.getLongitude(), latitude = bdLocation.getLatitude();
                // getCity can be null when no address is available; it is passed on as it is.
                final String city = bdLocation.getCity();
                // Views are touched only inside runOnUiThread, because the callback is not assumed
                // to run on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TextView tvName = findViewById(R.id.tv_city_name);
                            tvName.setText(city);
                            initSearchBox(city);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // 定位一次，即停止获取位置，避免多次获取
                locationClient.stop();
            } catch (Exception ignored) {
            }
        }

        /**
         * 检查地址是否可识别
         */
        public void checkAddress(BDLocation bdLocation) {
            if (bdLocation != null) {
                String address = bdLocation.getAddrStr();
                if (address == null) {
                }
            }
        }
    }
}
