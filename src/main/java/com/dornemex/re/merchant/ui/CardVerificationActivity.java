/*
 * Looks up a voucher by the code passed in the intent, shows its amount, expiry, remark and state,
 * and lets the merchant redeem it. A code can also come from the search field or from a scan
 * result returned through onActivityResult, and each of these paths ends in loadVoucher.
 * loadVoucher and useVoucher each make one network call on a plain background thread. They post
 * the outcome as a Message to a Handler created on the UI thread, and only that Handler touches
 * the views. A successful lookup rebinds the submit button to that voucher's id. A successful
 * redemption looks up the same code again, so the new state is shown.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.BaseEntity;
import com.dornemex.re.merchant.model.VoucherListEntity;

import app.net.MerchantApi;
import app.util.DateUtils;
import app.util.InputLengthWatcher;
import app.ui.KeyboardUtils;
import app.util.ResultHolder;

import java.util.Date;

public class CardVerificationActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_verification);
        initBackButton();
        initViews();
    }

    // 初始化界面UI
    private void initViews() {
        // Precondition: the intent must carry a "code" string extra, because its length is read to
        // place the cursor at the end of the field.
        String code = getIntent().getStringExtra("code");
        final EditText searchEdit = findViewById(R.id.et_fuzzy);
        searchEdit.setText(code);
        searchEdit.setHint(getString(R.string.input_card_hint));
        searchEdit.setSelection(code.length());
        TextView searchText = findViewById(R.id.tv_cancel);
        searchText.setText(getString(R.string.search_card_hint));
        // The text view next to the field acts as the search button and looks up whatever is
        // currently typed, without trimming.
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVoucher(searchEdit.getText().toString());
            }
        });

        // The intent's code is looked up as soon as the screen opens.
        loadVoucher(code);

        // 绑定扫描事件
        View scan = findViewById(R.id.iv_scan_code);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan result comes back through onActivityResult below.
                ScanActivity.startScan(CardVerificationActivity.this);
            }
        });
    }

    // 回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is dropped here, so data is only read when the result is
        // RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Only request code 1112 is handled. The scanned text comes in the "result" extra,
        // replaces the field text and is looked up at once.
        if (requestCode == 1112) {
            String code = data.getStringExtra("result");
            ((EditText)findViewById(R.id.et_fuzzy)).setText(code);
            loadVoucher(code);
        }
    }

    // 初始化返回按钮
    private void initBackButton() {
        View backView = findViewById(R.id.btn_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(view);
                finish();
            }
        });
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.card_verification_hint));
    }

    /**
     * This runs after each successful lookup. setOnClickListener replaces the previous listener,
     * so the button always redeems the id of the last voucher loaded and never that of an earlier
     * one.
     */
    private void bindSubmitAction(final String code, final String id) {
        View submit = findViewById(R.id.btn_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(v);
                ProgressBar bar = findViewById(R.id.pb_submit);
                // The tapped view and the progress bar are handed on, so useVoucher can block
                // repeat taps and show progress while its request runs.
                useVoucher(v, bar, code, id);
            }
        });
    }

    private void loadVoucher(final String code) {
        // Shows the loading panel, fetches the voucher on a worker thread, then, back on the UI
        // thread, shows the voucher body, a toast or the empty panel.
        final View errorLayout = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout loadLayout = findViewById(R.id.lyt_default_load);
        final LinearLayout reloadLayout = findViewById(R.id.lyt_default_reload);
        final LinearLayout emptyLayout = findViewById(R.id.lyt_default_empty);
        final TextView emptyText = findViewById(R.id.tv_default_empty);
        Button reLoad = findViewById(R.id.btn_default_reload);
        final View bodyLayout = findViewById(R.id.lyt_data);

        // The Handler is created on the UI thread, so handleMessage runs there even though the
        // worker thread sends the message.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every reply first hides the loading and reload panels and shows the body. Case 2
                // may hide the body again.
                errorLayout.setVisibility(View.GONE);
                loadLayout.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.GONE);
                bodyLayout.setVisibility(View.VISIBLE);
                ResultHolder holder = new ResultHolder();
                switch (msg.what) {
                    // Case 0 covers both a position other than 2 and an exception in the worker,
                    // because a new Message keeps what at 0 unless it is set.
                    case 0:
                        Toast.makeText(CardVerificationActivity.this,
                                getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        holder = (ResultHolder) msg.obj;
                        final VoucherListEntity.VoucherEntity entity = (VoucherListEntity.VoucherEntity) holder.payload;
                        // A result with an empty id is treated as an unknown card number. The body
                        // is hidden and the empty panel shows the error text.
                        if (InputLengthWatcher.isEmptyValue(entity.id)) {
                            emptyText.setText(getString(R.string.error_card_number));
                            bodyLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            showVoucher(entity);
                            // Only a voucher that has an id gets a working submit button.
                            bindSubmitAction(code, entity.id);
                        }
                        break;
                }
            }

            private void showVoucher(VoucherListEntity.VoucherEntity entity) {
                TextView amount = findViewById(R.id.tv_voucher_amount);
                amount.setText(entity.amount);
                TextView endTime = findViewById(R.id.tv_merchant_name);
                endTime.setText(getString(R.string.end_time) + ":" + entity.expTimeStr);
                TextView remark = findViewById(R.id.tv_remark);
                // The remark is rendered as HTML, so tags in it format the text instead of being
                // shown.
                remark.setText(Html.fromHtml(entity.remark));

                View left = findViewById(R.id.lyt_voucher_left);
                View getView = findViewById(R.id.lyt_get_voucher);
                ImageView deadline = findViewById(R.id.iv_voucher_empty);

                // Status "1" shows the usable artwork and the lyt_get_voucher view. Any other
                // status shows a stamp instead.
                if ("1".equals(entity.status)) {
                    left.setBackgroundResource(R.drawable.ic_voucher_can_use_left);
                    getView.setVisibility(View.VISIBLE);
                    deadline.setVisibility(View.GONE);
                } else {
                    left.setBackgroundResource(R.drawable.ic_voucher_can_not_use_left);
                    getView.setVisibility(View.GONE);
                    Date date = DateUtils.parseDate(entity.expTimeStr, "yyyy-MM-dd");
                    Date today = DateUtils.parseDate(DateUtils.getToday(), "yyyy-MM-dd");
                    // For other statuses the stamp depends on expiry. If compareDate(today,
                    // expiry) returns -1 or 0, the used stamp is shown; any other return shows the
                    // deadline stamp.
                    if (DateUtils.compareDate(today, date) == -1 || DateUtils.compareDate(today, date) == 0) {
                        deadline.setImageResource(R.drawable.ic_voucher_used);
                    } else {
                        deadline.setImageResource(R.drawable.ic_voucher_deadline);
                    }
                    deadline.setVisibility(View.VISIBLE);
                }
            }
        };

        // Before the request only the loading panel is visible. The empty panel left by an earlier
        // failed lookup is hidden again.
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        loadLayout.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        bodyLayout.setVisibility(View.GONE);

        // The message is sent whether or not the call throws, so the loading panel is always
        // cleared.
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    MerchantApi api = new MerchantApi(CardVerificationActivity.this);
                    ResultHolder holder = api.getTickets(code);
                    // Position 2 is the only outcome passed on with its holder, and handleMessage
                    // casts its payload to VoucherEntity.
                    if (holder.position == 2) {
                        msg.what = holder.position;
                        msg.obj = holder;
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

    /**
     * Disables the tapped view and shows the bar, then redeems the id on a worker thread. The
     * handler restores both before it reads the reply, so the button is enabled again after a
     * failure too.
     */
    private void useVoucher(final View view, final ProgressBar bar, final String code, final String id) {
        view.setClickable(false);
        bar.setVisibility(View.VISIBLE);

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                view.setClickable(true);
                bar.setVisibility(View.GONE);
                ResultHolder holder = new ResultHolder();
                switch (msg.what) {
                    case 0:
                        Toast.makeText(CardVerificationActivity.this,getString(R.string.net_error_hint),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        holder = (ResultHolder) msg.obj;
                        // The success field is compared as the string "true".
                        BaseEntity.ResultEntity entity = (BaseEntity.ResultEntity) holder.payload;
                        if (entity.success.equals("true")) {
                            // On success the same code is looked up again, so the card and its
                            // stamp show the redeemed state. On failure the entity's msg is shown
                            // as a toast.
                            loadVoucher(code);
                            Toast.makeText(CardVerificationActivity.this, getString(R.string.used_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CardVerificationActivity.this,entity.msg,Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };

        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    MerchantApi api = new MerchantApi(CardVerificationActivity.this);
                    ResultHolder holder = api.useTicket(id);
                    if (holder.position == 2) {
                        msg.what = holder.position;
                        msg.obj = holder;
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
}
