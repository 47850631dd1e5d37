/*
 * SMS verification step for the merchant owner's phone, read from ConfigStore. On open it starts a
 * 60-second countdown on the get-code button and requests a code at once; tapping that button
 * repeats both steps. Submit checks that the entered code is non-empty, then verifies it. Both
 * network calls run on plain threads and post one Message to a Handler built on the UI thread. The
 * Handler re-enables the tapped view, hides its progress bar and reacts to the result. A
 * successful check opens OpenAnAccountPsdActivity and closes this screen.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.BaseEntity;

import app.net.MerchantApi;
import app.util.ConfigStore;
import app.util.CodeCountdownTimer;
import app.util.InputLengthWatcher;
import app.ui.KeyboardUtils;
import app.util.ResultHolder;

public class BankCardCodeActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_an_account_code);

        initTitleBar();
        setupViews();
    }

    private void initTitleBar() {
        View button_title_left = findViewById(R.id.btn_back);
        button_title_left.setVisibility(View.VISIBLE);
        button_title_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(v);
                finish();
            }
        });

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("发送验证码");
    }

    private void setupViews() {
        String phoneNo = ConfigStore.getMerchantOwnerPhone(BankCardCodeActivity.this);
        TextView tv_linked_phone = findViewById(R.id.tv_linked_phone);
        // Tells the user a code was sent to the owner's phone; the number is read once here, while
        // the click handlers re-read it from ConfigStore.
        tv_linked_phone.setText("已向手机号" + phoneNo + "发送一条验证码,请输入");

        findViewById(R.id.btn_get_regester_code).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String phone = ConfigStore.getMerchantOwnerPhone(BankCardCodeActivity.this);
                KeyboardUtils.hideSoftInput(v);
                // Countdown of 60000 ms in 1000 ms ticks, that is 60 one-second steps, driven on
                // the tapped button with the get-register-code label.
                CodeCountdownTimer t = new CodeCountdownTimer(60000, 1000,
                        (Button) v, BankCardCodeActivity.this, getString(R.string.get_register_code));
                t.start();
                requestVerifyCode(v, phone);
            }
        });

        final View v = findViewById(R.id.btn_do_find_pwd);
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String phone = ConfigStore.getMerchantOwnerPhone(BankCardCodeActivity.this);
                String checkCode = ((EditText) findViewById(R.id.et_register_code)).getText().toString().trim();
                // The code is trimmed first, so input of only spaces counts as empty.
                if (InputLengthWatcher.isEmptyValue(checkCode)) {
                    // Duration 0 is the value of Toast.LENGTH_SHORT.
                    Toast.makeText(BankCardCodeActivity.this, "请输入验证码", 0).show();
                    return;
                }
                ProgressBar pb = findViewById(R.id.pb_do_find_pwd);
                submitVerifyCode(v, pb, phone, checkCode);
            }
        });

        // Starts the countdown and sends the first code on screen open, without waiting for a tap.
        CodeCountdownTimer t = new CodeCountdownTimer(60000, 1000,
                ((Button) findViewById(R.id.btn_get_regester_code)), this, getString(R.string.get_register_code));
        t.start();
        requestVerifyCode(findViewById(R.id.btn_get_regester_code), ConfigStore.getMerchantOwnerPhone(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取注册验证码
     */
    private void requestVerifyCode(final View view, final String phone) {
        final ProgressBar progressBar = findViewById(R.id.pb_get_regester_code);
        // The view stays unclickable until the Handler receives the thread's message.
        view.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        // A Handler built with no Looper argument binds to the creating thread, here the UI
        // thread, so handleMessage can safely touch views.
        final android.os.Handler handler = new android.os.Handler() {
            public void handleMessage(Message msg) {
                view.setClickable(true);
                progressBar.setVisibility(View.GONE);
                ResultHolder rh = new ResultHolder();
                // what 0 means failure and 2 means a server reply carried in obj. An exception in
                // the thread leaves what at its default of 0, so it also ends in the network-error
                // toast.
                switch (msg.what) {
                    case 0:
                        Toast.makeText(BankCardCodeActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        rh = (ResultHolder) msg.obj;
                        BaseEntity.ResultEntity resultEntitySms = (BaseEntity.ResultEntity) rh.payload;
                        // Reply code "1" means the SMS was sent; any other code shows the server's
                        // message.
                        if (resultEntitySms.code.equals("1")) {
                            Toast.makeText(BankCardCodeActivity.this, getString(R.string.send_success_hint), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BankCardCodeActivity.this, resultEntitySms.msg, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }

            }
        };

        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    MerchantApi smsApi = new MerchantApi(BankCardCodeActivity.this);
                    ResultHolder rh = smsApi.sendSms(phone,"3");
                    // Only position 2 is passed on with the holder; any other position is reported
                    // as 0.
                    if (rh.position == 2) {
                        msg.what = rh.position;
                        msg.obj = rh;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent after both success and exception, so the button is always re-enabled and
                // the spinner always hidden.
                handler.sendMessage(msg);
            }
        }.start();
    }


    /**
     * 校验验证码
     */
    public void submitVerifyCode(final View view, final ProgressBar progressBar, final String strTelephone, final String verifyCode) {
        view.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        final android.os.Handler handler = new android.os.Handler() {
            public void handleMessage(Message msg) {
                view.setClickable(true);
                progressBar.setVisibility(View.GONE);
                ResultHolder rh = new ResultHolder();
                switch (msg.what) {
                    case 0:
                        Toast.makeText(BankCardCodeActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        rh = (ResultHolder) msg.obj;
                        BaseEntity.ResultEntity resultEntitySms = (BaseEntity.ResultEntity) rh.payload;
                        // Success is the string "true"; the next screen opens and this one
                        // finishes, and the server message is toasted in every reply case.
                        if ("true".equals(resultEntitySms.success)) {
                            Intent intent = new Intent();
                            intent.setClass(BankCardCodeActivity.this, OpenAnAccountPsdActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        Toast.makeText(BankCardCodeActivity.this, resultEntitySms.msg, Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }

            }
        };

        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    // Uses the application context here, while requestVerifyCode passes the
                    // activity.
                    MerchantApi smsApi = new MerchantApi(getApplicationContext());
                    ResultHolder rh = smsApi.verifySmsCode(strTelephone, verifyCode);
                    if (rh.position == 2) {
                        msg.what = rh.position;
                        msg.obj = rh;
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
