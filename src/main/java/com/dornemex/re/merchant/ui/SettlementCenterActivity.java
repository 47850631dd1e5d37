/*
 * Shows the merchant's settlement summary: available amount, order count, pending and settled
 * amounts, bank-card binding and accumulated points. Each onResume calls loadSettleInfo, which
 * fetches the data on a worker thread and hands the result to a main-thread Handler that fills the
 * views and then runs a merchant status check. The view fields are filled once by initViews in
 * onCreate and are then used by setLoadingState, and availableAmount from the latest successful
 * load is passed on to the bank card screen. A sticky EventBus subscription keeps the unread
 * message badge current, and each entry point goes through OpenAccountPopups before opening a web
 * page or an activity.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.event.MessageCountEvent;
import com.dornemex.re.merchant.improve.message.view.activity.MessageCenterActivity;
import com.dornemex.re.merchant.improve.order.view.OrderActivity;
import com.dornemex.re.merchant.improve.wallet.view.MyBankCardActivity;
import com.dornemex.re.merchant.model.SettleCenterEntity;

import app.util.WindowAlphaHelper;
import app.util.DensityUtils;
import app.util.TargetDetailLauncher;
import app.util.InputLengthWatcher;
import app.util.AppConfig;
import app.util.ResultHolder;
import app.net.MerchantApi;
import app.util.StringUtils;
import app.common.util.OpenAccountPopups;
import ebuy.merchant.api.CheckItem;
import ebuy.merchant.api.MerchantCheckManager;
import app.popup.MerchantAuditFailPopup;
import app.paypassword.PayPasswordSetup;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettlementCenterActivity extends Activity {
    public LinearLayout loadLayout;
    public LinearLayout reloadLayout;
    public View dataView;
    public TextView integralCountView;
    public View cashListView;
    public View waitSettleView;
    public View settleFinishView;
    public TextView integralTagView;
    public View transactionListView;
    public View bankCardListView;
    public Button reloadButton;
    /**
     * Set only when a load returns position 2; it stays null until then, and that null is what the
     * bank card entry passes on.
     */
    public String availableAmount;
    public View loadAndReloadView;
    public TextView messageCountView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_center);
        // The message icon opens the message center no matter what state the account is in.
        findViewById(R.id.fl_message).setOnClickListener(v -> {
            MessageCenterActivity.start(this);
        });
        messageCountView = findViewById(R.id.tv_message_count);
        // Registration comes after messageCountView is assigned, because a sticky event can be
        // delivered as soon as registration happens.
        EventBus.getDefault().register(this);
        initTitleBar();
        initViews();
        // Runs the merchant-channel check without loading callbacks, so nothing on screen changes
        // while it runs.
        MerchantCheckManager.getInstance().startCheck(null, null, CheckItem.MERCHANT_CHANNEL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters to match the register in onCreate, then disposes pay-password setups and
        // cancels checks so neither outlives this activity.
        EventBus.getDefault().unregister(this);
        PayPasswordSetup.disposeAll();
        MerchantCheckManager.getInstance().cancelAll();
    }

    /**
     * Sticky delivery gives this screen the last posted count as soon as it registers, not just
     * counts posted later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MessageCountEvent event) {
        if (messageCountView != null) {
            int count = event.count;
            if (count > 0) {
                // A count of 150 shows "99+", 7 shows "7", and zero or a negative count hides the
                // badge.
                String showNum = count > 99 ? "99+" : String.format(Locale.getDefault(), "%d", count);
                messageCountView.setText(showNum);
                messageCountView.setVisibility(View.VISIBLE);
            } else {
                messageCountView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the figures are fresh after returning from the order, bank
        // card or web pages.
        refresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling the superclass, so this activity does no
        // key-down handling of its own.
        return false;
    }

    /**
     * 标题栏
     */
    private void initTitleBar() {
        TextView tvTitle = this.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.main_tab_3));
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        // Clears the title bar background so the header area behind it shows through.
        findViewById(R.id.lyt_title_bar_bg).setBackgroundDrawable(null);

        //动态调整顶部结算区域高度
        adjustTopLayout((FrameLayout) findViewById(R.id.lyt_center_top));
        //动态调整底部结算区域高度
        adjustBottomMargin();
    }

    private void initViews() {
        //加载和默认加载
        loadAndReloadView = findViewById(R.id.lyt_default_load_and_reload);
        loadLayout = (LinearLayout) findViewById(R.id.lyt_default_load);
        reloadLayout = (LinearLayout) findViewById(R.id.lyt_default_reload);
        reloadButton = (Button) findViewById(R.id.btn_default_reload);
        //数据区域
        dataView = findViewById(R.id.lyt_data);
        //提现记录
        cashListView = findViewById(R.id.tv_cash_list);
        // The cash record entry is gated by runIfAccountReady, while the other entries use
        // runIfAccountActive.
        cashListView.setOnClickListener(v -> {
            OpenAccountPopups.runIfAccountReady(this, findViewById(R.id.lyt_parent), () -> {
                StringBuilder link = new StringBuilder();
                // The link is built from base URL, index page path, "?" plus the auth query, and
                // last the cash list path, in that order.
                link.append(AppConfig.getBaseUrl()).append(AppConfig.getIndexPagePath());
                StringBuilder paramsBuilder = new StringBuilder();
                paramsBuilder.append("?").append(TargetDetailLauncher.buildAuthQuery(SettlementCenterActivity.this));
                String params = paramsBuilder.toString();
                link.append(params);
                link.append(AppConfig.getCashListPath());
                TargetDetailLauncher.openUrl(SettlementCenterActivity.this, link.toString());
            });
        });

        //结算订单
        waitSettleView = findViewById(R.id.lyt_settle_wait);
        waitSettleView.setOnClickListener(v -> {
            OpenAccountPopups.runIfAccountActive(this, findViewById(R.id.lyt_parent), () -> {
                Intent it = new Intent(this, OrderActivity.class);
                // Position 0 opens the order screen on its pending-settlement page; the settled
                // entry below passes 1.
                it.putExtra("position", 0);
                startActivity(it);
            });
        });
        //结算完成
        settleFinishView = findViewById(R.id.lyt_settle_finish);
        settleFinishView.setOnClickListener(v -> {
            OpenAccountPopups.runIfAccountActive(this, findViewById(R.id.lyt_parent), () -> {
                Intent it = new Intent(this, OrderActivity.class);
                it.putExtra("position", 1);
                startActivity(it);
            });
        });
        integralCountView = (TextView) findViewById(R.id.tvIntegralCount);
        integralTagView = (TextView) findViewById(R.id.tvIntegralTag);
        // 结算列表
        transactionListView = findViewById(R.id.lyt_settle_transaction_list);
        transactionListView.setOnClickListener(v -> {
            // Builds its link the same way as the cash record entry, ending with the transaction
            // list path.
            OpenAccountPopups.runIfAccountActive(this, findViewById(R.id.lyt_parent), () -> {
                StringBuilder link = new StringBuilder();
                link.append(AppConfig.getBaseUrl()).append(AppConfig.getIndexPagePath());
                StringBuilder paramsBuilder = new StringBuilder();
                paramsBuilder.append("?").append(TargetDetailLauncher.buildAuthQuery(SettlementCenterActivity.this));
                String params = paramsBuilder.toString();
                link.append(params);
                link.append(AppConfig.getTransactionListPath());
                TargetDetailLauncher.openUrl(SettlementCenterActivity.this, link.toString());
            });
        });

        // 已绑定银行卡列表
        bankCardListView = findViewById(R.id.lyt_settle_bankCard_list);
        bankCardListView.setOnClickListener(v -> {
            OpenAccountPopups.runIfAccountActive(this, findViewById(R.id.lyt_parent), () -> {
                Intent intent = new Intent();
                // Passes the amount from the latest load, which is null if no load has yet
                // returned position 2.
                intent.putExtra("amount", availableAmount);
                intent.setClass(this, MyBankCardActivity.class);
                startActivity(intent);
            });
        });
    }


    /**
     * 刷新操作
     */
    private void refresh() {
        loadSettleInfo();
    }


    /**
     * 校验商户状态，需要时弹出审核提示
     */
    private void fetchSettleData(final String unaudited) {
        // The first callback shows the loading overlay and the second hides it; after that, a
        // popup appears only if the owner audit status is not 1 and the merchant audit status is
        // 0. The unaudited argument is not used.
        MerchantCheckManager.getInstance().startCheck(() -> {
            setLoadingState(View.VISIBLE);
        }, () -> {
            setLoadingState(View.GONE);
            if (MerchantCheckManager.merchantOwnerAuditStatus != 1 &&
                    MerchantCheckManager.merchantAuditStatus == 0) {
                showSettlePopup();
            }
        }, MerchantCheckManager.passwordCheckItems);
    }

    private void showSettlePopup() {
        // The popup is centred on the root layout with no offset.
        MerchantAuditFailPopup settleFailPopup = new MerchantAuditFailPopup(SettlementCenterActivity.this, true);
        settleFailPopup.showAtLocation((View) findViewById(R.id.lyt_parent), Gravity.CENTER, 0, 0);
    }

    /**
     * 加载结算信息
     */
    private void loadSettleInfo() {
        // Looks up the same ids that initViews stored in fields, so the Handler below works on the
        // same views.
        final View loadAndReloadView = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLayout = findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLayout = findViewById(R.id.lyt_default_reload);
        final Button reloadButton = findViewById(R.id.btn_default_reload);
        final View dataView = findViewById(R.id.lyt_data);

        // The no-argument Handler binds to the calling thread's looper; because loadSettleInfo
        // runs from onResume, handleMessage runs on the main thread and may touch views.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every message, success or not, removes the loading and reload layers and shows
                // the data area; only what == 2 updates the figures.
                loadAndReloadView.setVisibility(View.GONE);
                loadLayout.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.GONE);
                dataView.setVisibility(View.VISIBLE);
                ResultHolder holder = new ResultHolder();
                switch (msg.what) {
                    case 2:
                        // Position 2 carries a SettleCenterEntity payload; on this path the
                        // merchant status check starts before the values are written.
                        SettleCenterEntity failedEntity = (SettleCenterEntity) ((ResultHolder) msg.obj).payload;

                        //初始化页面信息
                        fetchSettleData("MERCHANT_AUDIT");

                        TextView availableAmountView = findViewById(R.id.tv_available_amount);
                        TextView ordersTotalView = findViewById(R.id.tv_orders_total);
                        TextView waitSettlementAmountView = findViewById(R.id.tv_wait_settlement_amount);
                        TextView alreadySettlementAmountView = findViewById(R.id.tv_already_settlement_amount);
                        TextView isBankBindView = findViewById(R.id.tv_is_bank_bind);
                        availableAmount = failedEntity.availableAmount;
                        availableAmountView.setText(availableAmount);
                        try {
                            // "12.00" loses its last three characters and shows as 共12笔订单; a value
                            // without ".00" leaves the previous text in place.
                            if (failedEntity.ordersTotal.endsWith(".00")) {
                                ordersTotalView.setText("共" + failedEntity.ordersTotal.substring(0, failedEntity.ordersTotal.length() - 3) + "笔订单");
                            }

                        } catch (Exception e) {
                            // A null ordersTotal throws here, and the text falls back to 共0笔订单.
                            ordersTotalView.setText("共0笔订单");

                        }

                        waitSettlementAmountView.setText(InputLengthWatcher.formatTwoDecimals(failedEntity.waitSettlementAmount));
                        alreadySettlementAmountView.setText(InputLengthWatcher.formatTwoDecimals(failedEntity.alreadySettlementAmount));

                        // Only the exact string "1" counts as bound; null or any other value shows
                        // 未绑定.
                        if ("1".equals(failedEntity.isBankBind)) {
                            isBankBindView.setText("已绑定");
                        } else {
                            isBankBindView.setText("未绑定");
                        }

                        // Uses the server's name for points when it is not empty, otherwise the
                        // generic 积分.
                        if (!StringUtils.isEmpty(failedEntity.integralName)) {
                            integralTagView.setText("累计获得" + failedEntity.integralName);
                        }else {
                            integralTagView.setText("累计获得积分");
                        }

                        // String concatenation turns the total into text and gives "null" if the
                        // field holds a null reference.
                        integralCountView.setText(failedEntity.totalIntegral + "");
                        break;
                    default:
                        break;
                }
            }
        };

        // The overlay is shown before the thread starts; it is hidden only when the Handler
        // receives the message.
        setLoadingState(View.VISIBLE);
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    ResultHolder holder = new MerchantApi(SettlementCenterActivity.this).getSettleCenter();
                    // Only position 2 is forwarded with its holder; any other position becomes
                    // what = 0 and leaves the figures unchanged.
                    if (holder.position == 2) {
                        msg.what = holder.position;
                        msg.obj = holder;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    // After an exception msg.what keeps its default 0, so this case is handled the
                    // same as a non-2 position.
                    e.printStackTrace();
                }
                // The message is sent on every path, so the loading overlay is always cleared.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Uses the fields set in initViews, so it must not run before onCreate completes; the reload
     * layer is always hidden and the data area always shown.
     */
    private void setLoadingState(int visibility) {
        loadAndReloadView.setVisibility(visibility);
        loadLayout.setVisibility(visibility);
        reloadLayout.setVisibility(View.GONE);
        dataView.setVisibility(View.VISIBLE);
    }

    /**
     * 动态调整顶部区域高度
     */
    private void adjustTopLayout(FrameLayout topLayout) {
        WindowAlphaHelper helper = new WindowAlphaHelper();
        int screenWidth = helper.getScreenWidth(this);
        // Keeps a 1125:860 aspect ratio; a 1080 px wide screen gives 928800 / 1125 = 825 px after
        // integer division.
        int layoutHeight = (int) (screenWidth * 860 / 1125);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, layoutHeight);
        topLayout.setLayoutParams(layoutParams);
    }

    /**
     * 动态调整底部区域margin
     */
    private void adjustBottomMargin() {
        WindowAlphaHelper helper = new WindowAlphaHelper();
        int screenWidth = helper.getScreenWidth(this);
        int topMargin = (int) (screenWidth * 860 / 1125);
        // Starts the bottom area 36dp above the end of the top area; with a 1080 px width and 36dp
        // = 108 px, the margin is 825 − 108 = 717 px.
        topMargin = topMargin - DensityUtils.dp2px(this, 36.0F);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, topMargin, 0, 0);
        findViewById(R.id.lyt_center_bottom).setLayoutParams(layoutParams);
    }
}
