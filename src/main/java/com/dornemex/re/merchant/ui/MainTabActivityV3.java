package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.event.MessageCountEvent;
import com.dornemex.re.merchant.improve.common.event.PermissionEvent;
import com.dornemex.re.merchant.improve.common.event.ProductManagementEvent;
import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.myorder.view.OrderManagementActivity;
import com.dornemex.re.merchant.improve.productmanage.view.ProductManageListActivity;
import com.dornemex.re.merchant.improve.wallet.event.LogoutEvent;
import com.dornemex.re.merchant.module.gesture.GestureVerifyActivity;

import app.util.BadgeHelper;
import app.util.ConfigStore;
import app.util.PushRegistrar;
import app.util.StringUtils;
import app.util.DeviceInfoUtil;
import app.util.ToastUtil;
import app.common.StatusBarHelper;
import app.common.RxTransformers;
import app.common.util.PermissionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

///主界面,
///管理普通Activity(从左到右)OrderManagementActivity 订单管理Tab
///ProductManageListActivity 商品管理Tab
///SettlementCenterActivity 结算中心Tab
///StoreSettingActivity 店铺设置Tab
///目前4个界面,对应MainTabActivityV3的4个 addXXXTab(); 方法，和下面的 TAB_ORDER=0 ... 依次排列

public class MainTabActivityV3 extends TabActivity implements OnTabChangeListener {

    /**
     * 广播接收者，登录超时接收广播者
     */
    public LoginTimeoutReceiver loginTimeoutReceiver;

    /**
     * 退出应用的时间间隔常量字段
     */
    public static final long EXIT_INTERVAL_MILLIS = 2000L;

    /**
     * 最后一次物理返回键的时间
     */
    public long lastBackPressTime = 0L;

    /**
     * 装载TabHost界面的载体，根据该inflater对象将layout布局xml文件转为Java代码中的View对象
     */
    public LayoutInflater inflater;

    /**
     * 底部栏导航容器
     */
    public TabHost tabHost;

    /**
     * 底部导航栏的容器
     */
    public TabWidget tabWidget;

    /**
     * 底部导航栏第0个tab，订单管理
     */
    public static final int TAB_ORDER = 0;

    /**
     * 底部导航栏第1个tab，商品管理
     */
    public static final int TAB_PRODUCT = 1;

    /**
     * 底部导航栏第2个tab，结算中心
     */
    public static final int TAB_SETTLEMENT = 2;

    /**
     * 底部导航栏第3个tab，店铺设置
     */
    public static final int TAB_STORE_SETTING = 3;

    /**
     * 静态变量，用于保留当前选中的tab状态，确保切换到其他activity并返回时不会重置到TAB_ORDER
     */
    public static int currentTab;

    /**
     * 创建入口
     * <p>
     * 1：处理启动时的Intent，如果带有路由则切换到对应的tab
     * 2：根据 R.layout.activity_main_tab_v2 布局创建底部栏导航，依次添加4个tab并高亮当前tab
     * 3：调用[registerLoginReceiver();]注册登录超时广播接收者
     * 4：启动后台监听并注册设备
     * 5：获取未读消息数量
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        EventBus.getDefault().register(this);   //註冊
        setContentView(R.layout.activity_main_tab_v2);
        StatusBarHelper.setTranslucentStatusBar(MainTabActivityV3.this);
        StatusBarHelper.setLightStatusBarText(MainTabActivityV3.this);
        //获取layout文件中TabHost对应控件
        tabHost = getTabHost();
        tabHost.setup(getLocalActivityManager());
        tabHost.setOnTabChangedListener(this);

        //获取layout文件中TabWidget对应的容器
        tabWidget = tabHost.getTabWidget();
        //根据上下文生成装载TabHost的LayoutInflater对象
        inflater = LayoutInflater.from(MainTabActivityV3.this);
        //0：订单管理  左到右第1个tab
        addOrderTab();
        //1：商品管理  左到右第2个tab
        addProductTab();
        //2：结算中心  左到右第3个tab
        addSettlementTab();
        //3：店铺设置  左到右第4个tab
        addStoreSettingTab();
        //高亮显示
        highlightTab(currentTab, true);

        // 注册登录超时广播接收者
        registerLoginReceiver();

        // 启动后台监听
        DeviceInfoUtil.startBackgroundWatcher(MainTabActivityV3.this);
        // 注册设备
        PushRegistrar.registerDevice();

        //更新未读消息数量
        loadUnreadMessageCount();
    }

    /**
     * 确定通知进来的tab
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                if ("product_management".equals(uri.getHost())) {
                    try {
                        String type = uri.getQueryParameter("type");
                        ProductManagementEvent productManagementEvent = new ProductManagementEvent();
                        productManagementEvent.type = Integer.parseInt(type);
                        EventBus.getDefault().postSticky(productManagementEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setCurrentTab(MainTabActivityV3.TAB_PRODUCT); //切换到商品管理
                } else if ("store_setting".equals(uri.getHost())) {
                    setCurrentTab(MainTabActivityV3.TAB_STORE_SETTING); //切换到店铺设置
                }
            }
        }
    }

    /**
     * 注册登录超时广播接收者
     */
    private void registerLoginReceiver() {
        loginTimeoutReceiver = new LoginTimeoutReceiver();
        //广播动作过滤者对象
        IntentFilter filter = new IntentFilter();
        filter.addAction("target.for.show.login.timeout.error.key");
        filter.addAction("target.for.user.key.activity.by.neighour");
        registerReceiver(loginTimeoutReceiver, filter);
    }

    /**
     * 登录超时广播接收者
     */
    public class LoginTimeoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("target.for.show.login.timeout.error.key")) {
                //获取失败原因
                String errormsg = intent.getStringExtra("target.for.show.login.timeout.error.msg");
                //登录超时错误信息提示
                if (!StringUtils.isEmptyValue(errormsg)) {
                    Toast.makeText(MainTabActivityV3.this, errormsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 获取主界面未处理消息数量
     */
    private void loadUnreadMessageCount() {
        RetrofitManager.getService().getUnreadMessageCount(ConfigStore.getMerchantBaseId(this))
                .compose(RxTransformers.ioMainObservableTransformer())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        BadgeHelper.updateBadge(MainTabActivityV3.this, count);
                        //发布消息
                        MessageCountEvent messageCountEvent = new MessageCountEvent();
                        messageCountEvent.count = count;
                        EventBus.getDefault().postSticky(messageCountEvent);
                    }
                });
    }

    /**
     * 创建订单管理Tab与主界面的关联
     */
    private void addOrderTab() {
        //创建tab的布局view对象
        View view = inflater.inflate(R.layout.layout_main_tab_indicator, null);
        TextView label = view.findViewById(R.id.tab_label);
        label.setText(getResources().getString(R.string.main_tab_1));
        //创建容器
        Intent intent_fenlei = new Intent(MainTabActivityV3.this, OrderManagementActivity.class);
        TabSpec tab_fenlei = tabHost.newTabSpec(getResources().getString(R.string.main_tab_1));
        tab_fenlei.setIndicator(view);
        tab_fenlei.setContent(intent_fenlei);
        ///保证主界面和创建好的容器进行关联
        tabHost.addTab(tab_fenlei);
    }

    /**
     * 创建商品管理Tab与主界面的关联
     */
    private void addProductTab() {
        //创建tab的布局view对象
        View view = inflater.inflate(R.layout.layout_main_tab_indicator, null);
        TextView label = view.findViewById(R.id.tab_label);
        label.setText(getResources().getString(R.string.main_tab_2));
        //创建容器
        Intent intent_shopcart = new Intent(MainTabActivityV3.this, ProductManageListActivity.class);//商品管理
        TabSpec tab_shopcart = tabHost.newTabSpec(getResources().getString(R.string.main_tab_2));
        tab_shopcart.setIndicator(view);
        tab_shopcart.setContent(intent_shopcart);
        ///保证主界面和创建好的容器进行关联
        tabHost.addTab(tab_shopcart);
    }

    /**
     * 创建结算中心Tab与主界面的关联
     */
    private void addSettlementTab() {
        //创建tab的布局view对象
        View view = inflater.inflate(R.layout.layout_main_tab_indicator, null);
        TextView label = view.findViewById(R.id.tab_label);
        label.setText(getResources().getString(R.string.main_tab_3));
        //创建容器
        Intent intent_home = new Intent(MainTabActivityV3.this, SettlementCenterActivity.class);//结算中心
        TabSpec tab_home = tabHost.newTabSpec(getResources().getString(R.string.main_tab_3));
        tab_home.setIndicator(view);
        tab_home.setContent(intent_home);
        ///保证主界面和创建好的容器进行关联
        tabHost.addTab(tab_home);
    }

    /**
     * 创建店铺设置Tab与主界面的关联
     */
    private void addStoreSettingTab() {
        //创建tab的布局view对象
        View view = inflater.inflate(R.layout.layout_main_tab_indicator, null);
        TextView label = view.findViewById(R.id.tab_label);
        label.setText(getResources().getString(R.string.main_tab_4));
        //创建容器
        Intent intent_mypage = new Intent(MainTabActivityV3.this, StoreSettingActivity.class);//店铺设置
        TabSpec tab_mypage = tabHost.newTabSpec(getResources().getString(R.string.main_tab_4));
        tab_mypage.setIndicator(view);
        tab_mypage.setContent(intent_mypage);
        ///保证主界面和创建好的容器进行关联
        tabHost.addTab(tab_mypage);
    }

    /**
     * 根据requestCode接收其他界面的返回值，并采取相应操作
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 23:
                String code = data.getStringExtra("code");
                Intent mIntent = new Intent();
                mIntent.setClass(MainTabActivityV3.this, CardVerificationActivity.class);
                mIntent.putExtra("code", code);
                startActivity(mIntent);
                break;
            case 17:
                //手势密码成功输入
                ConfigStore.setNeedVerify(this, false);   //不需要验证了
                break;
            default:
                break;
        }
    }

    /**
     * 点击按键响应事件处理（双击返回键退出应用）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exitOnDoubleBack();
            return true;
        }
        return false;
    }

    /**
     * App主界面退出事件处理，不放在后台！
     */
    private void exitOnDoubleBack() {
        if (System.currentTimeMillis() - lastBackPressTime > EXIT_INTERVAL_MILLIS) {
            Toast.makeText(MainTabActivityV3.this, getString(R.string.double_touch_exit_title) + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish(); //当前activity销毁
            System.exit(0);//退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 切换当前tab
     */
    public static void setCurrentTab(int currentTab) {
        MainTabActivityV3.currentTab = currentTab;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        //tabhost设置当前显示的tab
        tabHost.setCurrentTab(currentTab);
    }

    @Override
    public void onResume() {
        super.onResume();
        tabHost.setCurrentTab(currentTab);

        if (ConfigStore.getNeedVerify(this) && !ConfigStore.getGesturePassword(MainTabActivityV3.this).equals("")) { //需要手势密码并且之前设置过
            Intent intent2 = new Intent();
            intent2.setClass(MainTabActivityV3.this, GestureVerifyActivity.class);
            intent2.putExtra("CAN_NOT_BACK", true); //不可返回是true
            startActivityForResult(intent2, 17);
        }
    }

    /**
     * 退出时若设置了手势密码，下次进入需要重新验证
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!ConfigStore.getGesturePassword(this).equals("")) {   //如果设置了手势密码
            ConfigStore.setNeedVerify(this, true);   //下次进来需要验证手势密码
        }

        unregisterReceiver(loginTimeoutReceiver);
        EventBus.getDefault().unregister(this); //取消註冊
    }

    /**
     * 监听tab切换变化，并切换tab到指定tab对应的显示页面
     */
    @Override
    public void onTabChanged(String s) {
        if (s.equalsIgnoreCase(getResources().getString(R.string.main_tab_1))) {
            highlightTab(0, true);
        } else if (s.equalsIgnoreCase(getResources().getString(R.string.main_tab_2))) {
            if (PermissionManager.lacksPermission(PermissionManager.PRODUCT_MAN)) { //商品管理
                ToastUtil.showToast(MainTabActivityV3.this, "暂无权限");
                setCurrentTab(TAB_ORDER);
                tabHost.setCurrentTab(currentTab);
                return;
            }
            highlightTab(1, true);
        } else if (s.equalsIgnoreCase(getResources().getString(R.string.main_tab_3))) {
            if (PermissionManager.lacksPermission(PermissionManager.BILLING_CEN)) { //结算中心
                ToastUtil.showToast(MainTabActivityV3.this, "暂无权限");
                setCurrentTab(TAB_ORDER);
                tabHost.setCurrentTab(currentTab);
                return;
            }
            highlightTab(2, true);
        } else if (s.equalsIgnoreCase(getResources().getString(R.string.main_tab_4))) {
            highlightTab(3, true);
        }
    }

    /**
     * 高亮指定tab并取消其他tab高亮的入口方法
     *
     * @param click 点击了第 几 个位置按钮
     * @param bool  未使用
     */
    private void highlightTab(int click, boolean bool) {
        if (tabWidget.getChildCount() < 4) {
            return;
        }
        //记录当前tab
        currentTab = click;
        switch (click) {
            case 0:
                //设置第1个tab的背景取消
                ((LinearLayout) tabWidget.getChildAt(1).findViewById(R.id.tab_lyt)).setBackgroundDrawable(null);
                //设置第2个tab的背景取消
                ((LinearLayout) tabWidget.getChildAt(2).findViewById(R.id.tab_lyt)).setBackgroundDrawable(null);
                //设置第3个tab的背景取消
                ((LinearLayout) tabWidget.getChildAt(3).findViewById(R.id.tab_lyt)).setBackgroundDrawable(null);
                //设置第0个tab图标为选中状态
                ((ImageView) tabWidget.getChildAt(0).findViewById(R.id.tab_icon)).setBackgroundResource(R.drawable.ic_main_1_pressed);
                //设置第1个tab图标为正常状态
                ((ImageView) tabWidget.getChildAt(1).findViewById(R.id.tab_icon)).setBackgroundResource(R.drawable.ic_main_2_normal);
                //设置第2个tab图标为正常状态
                ((ImageView) tabWidget.getChildAt(2).findViewById(R.id.tab_icon)).setBackgroundResource(R.drawable.ic_main_3_normal);
                //设置第3个tab图标为正常状态
                ((ImageView) tabWidget.getChildAt(3).findViewById(R.id.tab_icon)).setBackgroundResource(R.drawable.ic_main_4_normal);

                //设置第0个tab样式为选中状态
                ((TextView) tabWidget.getChildAt(0).findViewById(R.id.tab_label)).setTextColor(getResources().getColor(R.color.green));
                //设置第1个tab样式为正常状态
                ((TextView) tabWidget.getChildAt(1).findViewById(R.id.tab_label)).setTextColor(getResources().getColor(R.color.light_gray));
                //设置第2个tab样式为正常状态
                ((TextView) tabWidget.getChildAt(2).findViewById(R.id.tab_label)).setTextColor(getResources().getColor(R.color.light_gray));
                //设置第3个tab样式为正常状态
                ((TextView) tabWidget.getChildAt(3).findViewById(R.id.tab_label)).setTextColor(getResources().getColor(R.color.light_gray));
                break;
            case 1:
                //设置第0个tab的背景取消
                ((LinearLayout) tabWidget.getChildAt(0).findViewById(R.id.tab_lyt)).setBackgroundDrawable(null);
                //设置第2个tab的背景取消
                ((LinearLayout) tabWidget.getChildAt(2).findViewById(R.id.tab_lyt)).setBackgroundDrawable(null);
                //设置第3个tab的背景取消
                ((LinearLayout) tabWidget.getChildAt(3).findViewById(R.id.tab_lyt)).setBackgroundDrawable(null);
                //设置第0个tab图标为正常状态
                ((ImageView) tabWidget.getChildAt(0).findViewById(R.id.tab_icon)).setBackgroundResource(R.drawable.ic_main_1_normal);
                //设置第1个tab图标为选中状态
                ((ImageView) tabWidget.getChildAt(1).findViewById(R.id.tab_icon)).setBackgroundResource(R.drawable.ic_main_2_pressed);
                //设置第2个tab图标为正常状态
                ((ImageView) tabWidget.getChildAt(2).findViewById(R.id.tab_icon)).setBackgroundResource(R.drawable.ic_main_3_normal);
                //设置第3个tab图标为正常状态
                ((ImageView) tabWidget.getChildAt(3).findViewById(R.id.tab_icon)).setBackgroundResource(R.drawable.ic_main_4_normal);

                //设置第0个tab样式为正常状态
                ((TextView) tabWidget.getChildAt(0).findViewById(R.id.tab_label)).setTextColor(getResources().getColor(R.color.light_gray));
                //设置第1个tab样式为选中状态
                ((TextView) tabWidget.getChildAt(1).findViewById(R.id.tab_label)).setTextColor(getResources().getColor(R.color.green));
                //设置第2个tab样式为正常状态
                ((TextView) tabWidget.getChildAt(2).findViewById(R.id.tab_label)).setTextColor(getResources().getColor(R.color.light_gray));
                //设置第3个tab样式为正常状态
                ((TextView) tabWidget.getChildAt(3).findViewById(R.id.tab_label)).setTextColor(getResources().getColor(R.color.light_gray));
                break;
            case 2:
                //设置第0个tab的背景取消
                ((LinearLayout) tabWidget.getChildAt(0).findViewById(R.id.tab_lyt)).setBackgroundDrawable(null);
                //设置第1个tab的背景取消
                ((LinearLayout) tabWidget.getChildAt(1).findViewById(R.id.tab_lyt)).setBackgroundDrawable(null);
                //设置第3个tab的背景取消
                ((LinearLayout) tabWidget.getChildAt(3).findViewById(R.id.tab_lyt)).setBackgroundDrawable(null);
                //设置第0个tab图标为正常状态
                ((ImageView) tabWidget.getChildAt(0).findViewById(R.id.tab_icon)).setBackgroundResource(R.drawable.ic_main_1_normal);
                //设置第1个tab图标为正常状态
                ((ImageView) tabWidget.getChildAt(1).findViewById(R.id.tab_icon)).setBackgroundResource(R.drawable.ic_main_2_normal);
                //设置第2个tab图标为选中状态
                ((ImageView) tabWidget.getChildAt(2).findViewById(R.id.tab_icon)).setBackgroundResource(R.drawable.ic_main_3_pressed);
                //设置第3个tab图标为正常状态
                ((ImageView) tabWidget.getChildAt(3).findViewById(R.id.tab_icon)).setBackgroundResource(R.drawable.ic_main_4_normal);

                //设置第0个tab样式为正常状态
                ((TextView) tabWidget.getChildAt(0).findViewById(R.id.tab_label)).setTextColor(getResources().getColor(R.color.light_gray));
                //设置第1个tab样式为正常状态
                ((TextView) tabWidget.getChildAt(1).findViewById(R.id.tab_label)).setTextColor(getResources().getColor(R.color.light_gray));
                //设置第2个tab样式为选中状态
                ((TextView) tabWidget.getChildAt(2).findViewById(R.id.tab_label)).setTextColor(getResources().getColor(R.color.green));
                //设置第3个tab样式为正常状态
                ((TextView) tabWidget.getChildAt(3).findViewById(R.id.tab_label)).setTextColor(getResources().getColor(R.color.light_gray));
                break;
            case 3:
                //设置第0个tab的背景取消
                ((LinearLayout) tabWidget.getChildAt(0).findViewById(R.id.tab_lyt)).setBackgroundDrawable(null);
                //设置第1个tab的背景取消
                ((LinearLayout) tabWidget.getChildAt(1).findViewById(R.id.tab_lyt)).setBackgroundDrawable(null);
                //设置第2个tab的背景取消
                ((LinearLayout) tabWidget.getChildAt(2).findViewById(R.id.tab_lyt)).setBackgroundDrawable(null);
                //设置第0个tab图标为正常状态
                ((ImageView) tabWidget.getChildAt(0).findViewById(R.id.tab_icon)).setBackgroundResource(R.drawable.ic_main_1_normal);
                //设置第1个tab图标为正常状态
                ((ImageView) tabWidget.getChildAt(1).findViewById(R.id.tab_icon)).setBackgroundResource(R.drawable.ic_main_2_normal);
                //设置第2个tab图标为正常状态
                ((ImageView) tabWidget.getChildAt(2).findViewById(R.id.tab_icon)).setBackgroundResource(R.drawable.ic_main_3_normal);
                //设置第3个tab图标为选中状态
                ((ImageView) tabWidget.getChildAt(3).findViewById(R.id.tab_icon)).setBackgroundResource(R.drawable.ic_main_4_pressed);

                //设置第0个tab样式为正常状态
                ((TextView) tabWidget.getChildAt(0).findViewById(R.id.tab_label)).setTextColor(getResources().getColor(R.color.light_gray));
                //设置第1个tab样式为正常状态
                ((TextView) tabWidget.getChildAt(1).findViewById(R.id.tab_label)).setTextColor(getResources().getColor(R.color.light_gray));
                //设置第2个tab样式为正常状态
                ((TextView) tabWidget.getChildAt(2).findViewById(R.id.tab_label)).setTextColor(getResources().getColor(R.color.light_gray));
                //设置第3个tab样式为选中状态
                ((TextView) tabWidget.getChildAt(3).findViewById(R.id.tab_label)).setTextColor(getResources().getColor(R.color.green));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionEvent permissionEvent = new PermissionEvent();
        permissionEvent.grantResults = grantResults;
        permissionEvent.requestCode = requestCode;
        EventBus.getDefault().post(permissionEvent);
    }

    /**
     * 退出登录时关闭主界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        finish();
    }
}
