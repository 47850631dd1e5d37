/*
 * Runs the merchant settings screen: a header sized from the screen width, an audit status label,
 * a message badge, and entries for coupons, marketing tools, refunds, staff, shop service,
 * carriage, password, about, logout and account deletion. initViews looks up most views, registers
 * with EventBus and binds the service entries. initData then attaches click handlers to those
 * views, so initViews must run first. Every resume reloads the profile text from ConfigStore and
 * runs a MerchantCheckManager check, whose callbacks toggle the loading layouts and set the audit
 * label. The static MerchantCheckManager audit fields are shared state, read both by that callback
 * and by the header click.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.event.MessageCountEvent;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.coupon.view.CouponListActivity;
import com.dornemex.re.merchant.improve.login.view.AboutActivity;
import com.dornemex.re.merchant.improve.login.view.DeleteAccountActivity;
import com.dornemex.re.merchant.improve.message.view.activity.MessageCenterActivity;
import com.dornemex.re.merchant.widget.dialog.ConfirmDialog;

import com.bumptech.glide.Glide;
import app.common.util.OpenAccountPopups;
import app.common.util.PermissionManager;
import ebuy.merchant.api.CheckItem;
import ebuy.merchant.api.MerchantCheckManager;
import app.lifecycle.Startable;
import app.popup.LogoutPopup;
import app.popup.MerchantAuditFailPopup;
import app.util.ToastUtil;
import app.util.AppConfig;
import app.util.ConfigStore;
import app.util.DensityUtils;
import app.util.TargetDetailLauncher;
import app.util.WindowAlphaHelper;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * StoreSettingActivity 商户设置
 */
public class StoreSettingActivity extends BaseActivity implements View.OnClickListener{


    @BindView(R.id.layout_coupons)
    public LinearLayout CouponsLayout;
    @BindView(R.id.layout_sell_tool)
    public LinearLayout sellToolLayout;
    @BindView(R.id.layout_refund)
    public LinearLayout refundLayout;
    @BindView(R.id.layout_about)
    public LinearLayout aboutLayout;
    /**
     * Assigned in initViews; loadAuditStatus writes the audit label into it on every finished
     * check.
     */
    public TextView ownerAuditText;
    public View ownerAuditLayout;
    public TextView messageCount;
    public View deleteAccountLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_setting;
    }

    @Override
    public void beforeInit() {
    }

    /**
     * Assigned in initViews and given a click listener in initData; opens the staff list page.
     */
    public View staffSettingLayout;

    @Override
    public void initData() {
        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.lyt_center_top_content).setOnClickListener(this);
        ownerAuditLayout.setOnClickListener(this);
        CouponsLayout.setOnClickListener(this);
        refundLayout.setOnClickListener(this);
        sellToolLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        deleteAccountLayout.setOnClickListener(this);
        staffSettingLayout.setOnClickListener(this);
        // Checks MERCHANT_CHANNEL with no start or finish callbacks, separately from the
        // basicCheckItems check that onResume runs.
        MerchantCheckManager.getInstance().startCheck(null, null,
                CheckItem.MERCHANT_CHANNEL);
    }

    @Override
    public void initViews() {
        // The message entry opens MessageCenterActivity directly, with no permission check.
        findViewById(R.id.fl_message).setOnClickListener(v -> {
            MessageCenterActivity.start(this);
        });
        // messageCount is looked up before registering because a sticky subscriber can be called
        // during register with the last posted MessageCountEvent, and onEvent skips the update
        // while the field is null.
        messageCount = findViewById(R.id.tv_message_count);
        EventBus.getDefault().register(this);
        // adjustBottomMargin uses the same width formula, so the bottom section lines up with this
        // header.
        sizeLayoutToScreen((LinearLayout) findViewById(R.id.lyt_center_top));
        adjustBottomMargin();
        loadAndReloadLayout = findViewById(R.id.lyt_default_load_and_reload);
        loadLayout = (LinearLayout) findViewById(R.id.lyt_default_load);
        reloadLayout = (LinearLayout) findViewById(R.id.lyt_default_reload);
        reloadButton = (Button) findViewById(R.id.btn_default_reload);
        dataLayout = findViewById(R.id.lyt_data);
        ownerAuditText = (TextView) findViewById(R.id.tv_owner_audit);
        ownerAuditLayout = findViewById(R.id.lyt_owner_audit);
        deleteAccountLayout = findViewById(R.id.layout_delete_account);
        staffSettingLayout = findViewById(R.id.lyt_staff_setting);
        bindServiceClicks();
    }
    /**
     * Gives the layout full screen width and a height of width*582/1125 in integer math, so a
     * 1080-pixel width gives 628560/1125 = 558 pixels. Multiplying first matters, because 582/1125
     * alone is 0 in integer division.
     */
    private void sizeLayoutToScreen(LinearLayout layout) {
        new WindowAlphaHelper();
        int width = WindowAlphaHelper.getScreenWidth(this);
        int height = width * 582 / 1125;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        layout.setLayoutParams(params);
    }
    @Override
    public void loadData() {

    }
    /**
     * Only request 51, the StoreBaseInfoActivity launch from the header, triggers a reload, and
     * only on RESULT_OK. Cancelled results and any other code return at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 51:
                loadAuditStatus("MERCHANT_AUDIT");
                return;
            default:
                return;
        }
    }
    /**
     * Each guarded entry shows "暂无权限" and returns without navigating when
     * PermissionManager.lacksPermission returns true for its type. The header, owner audit, staff
     * and shop service entries share IS_MERCHANT.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Logout needs no permission; the popup is centered over lyt_parent.
            case R.id.btn_logout: {
                LogoutPopup sealShopPopup = new LogoutPopup(this, true);
                sealShopPopup.showAtLocation((View) findViewById(R.id.lyt_parent), Gravity.CENTER, 0, 0);
                break;
            }
            case R.id.layout_coupons:
                if (PermissionManager.lacksPermission(PermissionManager.COUPON_MAN)) {
                    ToastUtil.showToast2(this,"暂无权限");
                    return;
                }
                startActivity(new Intent(this,CouponListActivity.class));
                break;
            case R.id.layout_sell_tool:
                if (PermissionManager.lacksPermission(PermissionManager.MARKET_MAN)) {
                    ToastUtil.showToast2(this,"暂无权限");
                    return;
                }
                startActivity(new Intent(this, SellToolActivity.class));
                break;
            case R.id.layout_refund:
                if (PermissionManager.lacksPermission(PermissionManager.REFUND_MAN)) {
                    ToastUtil.showToast2(this,"暂无权限");
                    return;
                }
                // The refund list opens as a web path through TargetDetailLauncher rather than as
                // an activity.
                TargetDetailLauncher.openAuthenticatedUrl(this, "/refund/list");
                break;
            case R.id.layout_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.layout_delete_account:
                // DeleteAccountActivity starts only when the dialog invokes its listener, so
                // nothing happens until the user confirms.
                new ConfirmDialog.Builder()
                        .setTitle("注销账号")
                        .setContent("是否真的要注销该账号？")
                        .setListener(() -> {
                            DeleteAccountActivity.start(this);
                        })
                        .build(this)
                        .show();
                break;
            case R.id.lyt_center_top_content:
                if (PermissionManager.lacksPermission(PermissionManager.IS_MERCHANT)) {
                    ToastUtil.showToast2(this,"暂无权限");
                    return;
                }
                // A merchantAuditStatus of 0 sends the user to CreateTheStoreActivity, flagged
                // MerchantAduitFail and carrying the stored owner phone. Any other value opens
                // StoreBaseInfoActivity for request 51, and its OK result re-runs the audit check.
                // The value comes from the last finished MerchantCheckManager check, so it can lag
                // until the resume check completes.
                if (MerchantCheckManager.merchantAuditStatus == 0) {
                    Intent intent = new Intent();
                    intent.setClass(this, CreateTheStoreActivity.class);
                    intent.putExtra("MerchantAduitFail", true);
                    intent.putExtra("mobile", ConfigStore.getMerchantOwnerPhone(this));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, StoreBaseInfoActivity.class);
                    startActivityForResult(intent, 51);
                }
                break;
            case R.id.lyt_owner_audit:
                if (PermissionManager.lacksPermission(PermissionManager.IS_MERCHANT)) {
                    ToastUtil.showToast2(this,"暂无权限");
                    return;
                }
                // The owner detail screen opens only from the Runnable handed to
                // runIfAccountActive, with lyt_parent passed as the anchor view.
                OpenAccountPopups.runIfAccountActive(this, findViewById(R.id.lyt_parent), new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(StoreSettingActivity.this, OpenAnAccountDetailActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.lyt_staff_setting: {
                if (PermissionManager.lacksPermission(PermissionManager.IS_MERCHANT)) {
                    ToastUtil.showToast2(this,"暂无权限");
                    return;
                }
                // Staff settings reuse the IS_MERCHANT check and open the staff list web path.
                TargetDetailLauncher.openAuthenticatedUrl(this, "/staff/list");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Places lyt_center_bottom at a top margin of the header height minus 24 dp, so it starts 24
     * dp above the header's lower edge. With a 1080-pixel width and dp2px returning 72, the margin
     * is 558 - 72 = 486 pixels. The -1 and -2 sizes are MATCH_PARENT width and WRAP_CONTENT
     * height.
     */
    private void adjustBottomMargin() {
        new WindowAlphaHelper();
        int bottomMargin = WindowAlphaHelper.getScreenWidth(this) * 582 / 1125 - DensityUtils.dp2px(this, 24.0F);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.setMargins(0, bottomMargin, 0, 0);
        findViewById(R.id.lyt_center_bottom).setLayoutParams(params);
    }

    /**
    * 更新用户信息
    */
    private void refreshUserInfo() {
        // Called on every resume, so profile values stored in ConfigStore while the screen was
        // hidden show on return.
        ImageView imageView = ((ImageView) findViewById(R.id.iv_user_image));
        loadUserImage(ConfigStore.getPic(this), imageView);
        ((TextView) findViewById(R.id.tv_name)).setText(ConfigStore.getMerchantName(this));
        ((TextView) findViewById(R.id.tv_address)).setText(ConfigStore.getMerchantAddress(this));
    }

    /**
    * 绑定店铺服务、运费及修改密码入口
    */
    private void bindServiceClicks() {
        // Shop service and carriage both require IS_MERCHANT and build the same URL: base URL,
        // index page path, "?", the query from buildAuthQuery, then a page-specific path. Only
        // that last part differs between them.
        findViewById(R.id.lyt_shop_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PermissionManager.lacksPermission(PermissionManager.IS_MERCHANT)){
                    ToastUtil.showToast2(StoreSettingActivity.this,"暂无权限");
                    return;
                }
                String url=AppConfig.getBaseUrl()+ AppConfig.getIndexPagePath()+"?"+ TargetDetailLauncher.buildAuthQuery(StoreSettingActivity.this)+AppConfig.getServicePath();
                TargetDetailLauncher.openUrl(StoreSettingActivity.this,url);
            }
        });
        findViewById(R.id.lyt_shop_carriage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PermissionManager.lacksPermission(PermissionManager.IS_MERCHANT)){
                    ToastUtil.showToast2(StoreSettingActivity.this,"暂无权限");
                    return;
                }
                String url=AppConfig.getBaseUrl()+ AppConfig.getIndexPagePath()+"?"+ TargetDetailLauncher.buildAuthQuery(StoreSettingActivity.this)+AppConfig.getCarriagePath();
                TargetDetailLauncher.openUrl(StoreSettingActivity.this,url);
            }
        });
        // Password change has no permission check and tells ModifyPwdActivityV2 it came from the
        // safe center by passing true.
        findViewById(R.id.lyt_user_safe_center_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(StoreSettingActivity.this, ModifyPwdActivityV2.class);
                intent.putExtra("bFromUserSafeCenterActivity", true);
                startActivity(intent);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)  // ThreadMode: 在哪个线程执行这个方法
    public void onEvent(MessageCountEvent event) {  // 方法名：可以自定义，参数是事件传过来的事件
        // Counts above 99 show "99+", counts from 1 to 99 show the locale-formatted number, and
        // zero or negative counts hide the badge; for example, 120 gives "99+" and 5 gives "5".
        if (messageCount != null)
            if (event.count > 0) {
                messageCount.setText(event.count > 99 ? "99+" : String.format(Locale.getDefault(), "%d", event.count));
                messageCount.setVisibility(View.VISIBLE);
            } else
                messageCount.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initViews; without it, EventBus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        MerchantCheckManager.getInstance().cancelAll();
    }

    @Override
    public void onResume() {
        // Runs on first show and on every return, so the profile and the audit label are refreshed
        // each time.
        super.onResume();
        refreshUserInfo();
        loadAuditStatus("MERCHANT_AUDIT");
    }

    /**
     * Shows the loading layouts when the check starts and hides them when it finishes. It then
     * maps merchantOwnerAuditStatus to the label: 1 gives 已认证, 3 gives 认证中, 2 gives 认证失败, and
     * anything else gives 未认证. The audit-fail popup appears only in that last case and only when
     * merchantAuditStatus is also 0, so it can reappear on every resume while both values stay so.
     */
    private void loadAuditStatus(String finishAction) {
        MerchantCheckManager.getInstance().startCheck(
                () -> setLoadingVisibility(View.VISIBLE),
                () -> {
                    setLoadingVisibility(View.GONE);
                    if (MerchantCheckManager.merchantOwnerAuditStatus == 1) {
                        ownerAuditText.setText("已认证");
                    } else if (MerchantCheckManager.merchantOwnerAuditStatus == 3) {
                        ownerAuditText.setText("认证中");
                    } else if (MerchantCheckManager.merchantOwnerAuditStatus == 2) {
                        ownerAuditText.setText("认证失败");
                    } else {
                        ownerAuditText.setText("未认证");
                        if (MerchantCheckManager.merchantAuditStatus == 0) {
                            // 提示弹窗
                            showAuthDialog();
                        }
                    }
                },
                MerchantCheckManager.basicCheckItems);
    }

    /**
     * Centered over lyt_parent, in the same way as the logout popup.
     */
    private void showAuthDialog() {
        MerchantAuditFailPopup sealShopPopup = new MerchantAuditFailPopup(this, true);
        sealShopPopup.showAtLocation((View) findViewById(R.id.lyt_parent), Gravity.CENTER, 0, 0);
    }

    /**
    * 设置加载及重载界面可见性
    */
    private void setLoadingVisibility(int visibility) {
        // Only the two load layouts follow the argument. The reload layout is always hidden and
        // the data layout always shown, whichever value is passed.
        loadAndReloadLayout.setVisibility(visibility);
        loadLayout.setVisibility(visibility);
        reloadLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * All five are assigned in initViews; setLoadingVisibility drives four of them.
     */
    public View loadAndReloadLayout;
    public LinearLayout loadLayout;
    public LinearLayout reloadLayout;
    public Button reloadButton;
    public View dataLayout;

    /**
    * 加载用户头像
    */
    private void loadUserImage(String picUrl, ImageView imageView) {
        // Glide shows ic_pic_loading while the avatar loads and ic_nopic if loading fails.
        Glide.with(this)
                .load(picUrl)
                .error(R.drawable.ic_nopic)
                .placeholder(R.drawable.ic_pic_loading)
                .into(imageView);
    }

    /**
     * Returns false for every key without calling the superclass, so this activity handles no key
     * press here.
     */
    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent keyEvent) {
        return false;
    }

    /**
     * Supplies no presenter; this screen keeps its logic in the activity itself.
     */
    @Override
    public Startable createPresenter() {
        return null;
    }
}
