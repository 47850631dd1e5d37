/*
 * Runs a screen that resets an account password by phone: the user passes a captcha to request a
 * verification code, then submits the number, the new password and the code. Both requests first
 * fetch an access token from SessionManager and RSA-encrypt each field with it before calling the
 * Retrofit service. Each request disables the pressed button and shows a progress bar until its
 * stream finishes. When ConfigStore holds a phone number, the phone field is filled with it and
 * locked. The dialing-code prefix comes from an IddCodeHelper binding whose result returns through
 * onActivityResult, and a successful reset sets RESULT_OK and closes the screen.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;

import app.ui.modifypwd.PwdChangeObserver;
import app.common.RxTransformers;
import app.common.StatusBarHelper;
import app.login.presenter.CaptchaDialogs;
import app.util.ConfigStore;
import app.util.CodeCountdownTimer;
import app.util.IddCodeHelper;
import app.util.InputLengthWatcher;
import app.ui.KeyboardUtils;
import app.util.RsaEncryptor;
import app.util.SessionManager;
import app.util.EncodeUtils;
import app.log.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPwdActivityV2 extends Activity {

    /**
     * Created in onCreate before any click handler can run; showProgress and dismissProgress use
     * it without a null check.
     */
    public ProgressDialog progressDialog;

    public void dismissProgress() {
        progressDialog.dismiss();
    }

    /**
     * Makes the title bar transparent and wires the back button to hide the keyboard and close.
     * The title text depends on the bFromUserSafeCenterActivity extra, which reads as false when
     * the extra is absent.
     */
    private void initTitleBar() {

        LinearLayout lytTitleBarBgV3 = findViewById(R.id.lyt_title_bar_bg);
        lytTitleBarBgV3.setBackgroundColor(Color.TRANSPARENT);

        View iconBackView = findViewById(R.id.btn_back);
        iconBackView.setVisibility(View.VISIBLE);
        iconBackView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the soft keyboard through the parent layout before the activity finishes.
                KeyboardUtils.hideSoftInput(findViewById(R.id.lyt_parent));
                finish();
            }
        });

        TextView tvTitleV3 = findViewById(R.id.tv_title);
        boolean bFromUserSafeCenterActivity = getIntent().getBooleanExtra("bFromUserSafeCenterActivity",
                false);

        if (bFromUserSafeCenterActivity) {
            tvTitleV3.setText(getString(R.string.find_pwd_tips_type_3));
        } else {
            tvTitleV3.setText(getString(R.string.find_pwd_tips_type_2));
        }

    }

    private void initViews() {

        final EditText etRegesterMobile = findViewById(R.id.et_mobile);
        String registMobile = ConfigStore.getPhone(this);
        // A non-empty stored phone is shown and the field disabled so the request uses that
        // number; otherwise the field stays editable for the user to type it.
        if (!InputLengthWatcher.isEmptyValue(registMobile)) {
            etRegesterMobile.setText(registMobile);
            etRegesterMobile.setClickable(false);
            etRegesterMobile.setEnabled(false);
        } else {
            etRegesterMobile.setClickable(true);
            etRegesterMobile.setEnabled(true);
        }

        final EditText etNewPsd = findViewById(R.id.et_password);
        final EditText etRegesterCode = findViewById(R.id.et_register_code);
        findViewById(R.id.btn_get_regester_code).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                TextView tvIddDiallingCodeV3 = findViewById(R.id.tv_idd_dialling_code);
                // The full number is the dialing-code text followed by the trimmed field. When the
                // field is empty the string ends as the prefix does, so the endsWith("-") check
                // rejects a prefix ending in '-' with no digits after it.
                String mobile = IddCodeHelper.getIddCodeText(ModifyPwdActivityV2.this,
                        tvIddDiallingCodeV3) + etRegesterMobile.getText().toString().trim();

                if (mobile.equals("") || mobile.endsWith("-")) {
                    Toast.makeText(ModifyPwdActivityV2.this, ModifyPwdActivityV2.this.getString(R.string.please_input_mobile_hint), Toast.LENGTH_SHORT).show();

                    return;
                }

                KeyboardUtils.hideSoftInput(v);

                // Runs 60000 ms in 1000 ms ticks on the pressed button, so the countdown lasts 60
                // seconds with one tick per second. It starts before the captcha dialog appears,
                // and nothing in this class stops it if the captcha or request does not go
                // through.
                CodeCountdownTimer countDown = new CodeCountdownTimer(60000L, 1000L,
                        (Button) v, ModifyPwdActivityV2.this,
                        ModifyPwdActivityV2.this.getString(R.string.get_register_code));
                countDown.start();

                requestCodeFromActivity(ModifyPwdActivityV2.this, v, mobile);

            }
        });

        findViewById(R.id.btn_do_find_pwd).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView tvIddDiallingCodeV3 = findViewById(R.id.tv_idd_dialling_code);
                String mobile = IddCodeHelper.getIddCodeText(ModifyPwdActivityV2.this,
                        tvIddDiallingCodeV3) + etRegesterMobile.getText().toString().trim();
                String newPsd = etNewPsd.getText().toString().trim();
                String regesterCode = etRegesterCode.getText().toString().trim();

                // Checks run in the order phone, code, password; the first empty one shows its
                // toast and the submit stops there.
                if (mobile.equals("") || mobile.endsWith("-")) {
                    Toast.makeText(ModifyPwdActivityV2.this, ModifyPwdActivityV2.this.getString(R.string.please_input_mobile_hint), Toast.LENGTH_SHORT).show();

                    return;
                }

                if (regesterCode.equals("")) {
                    Toast.makeText(ModifyPwdActivityV2.this, ModifyPwdActivityV2.this.getString(R.string.please_input_code_hint), Toast.LENGTH_SHORT).show();

                    return;
                }

                if (newPsd.equals("")) {
                    Toast.makeText(ModifyPwdActivityV2.this, ModifyPwdActivityV2.this.getString(R.string.reset_password), Toast.LENGTH_SHORT).show();

                    return;
                }
                // The keyboard is hidden only after every check passes, so a failed check leaves
                // it open for correction.
                KeyboardUtils.hideSoftInput(v);

                resetPasswordFromActivity(ModifyPwdActivityV2.this, v, mobile, newPsd, regesterCode);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK (-1) is handled; any other result leaves the current dialing code as it
        // was.
        if (resultCode != -1) {
            return;
        }

        switch (requestCode) {
            case 24: {
                TextView tvIddDiallingCodeV3 = findViewById(R.id.tv_idd_dialling_code);
                // For request code 24, IddCodeHelper reads the returned intent and writes the
                // result into the dialing-code view.
                new IddCodeHelper().applyIddResult(data, tvIddDiallingCodeV3);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);

        // Must exist before the handlers set up in initViews run, since both the submit and its
        // doFinally call into it.
        progressDialog = new ProgressDialog(this);

        StatusBarHelper.setStatusBar(this);

        initTitleBar();
        initViews();

        TextView tvIddDiallingCodeV3 = findViewById(R.id.tv_idd_dialling_code);
        IddCodeHelper iddHelper = new IddCodeHelper();
        // Binds the dialing-code view so its result comes back through onActivityResult with
        // request code 24.
        iddHelper.bindIddPicker(this, tvIddDiallingCodeV3);

        bindPasswordToggle();

    }

    /**
     * The two eye icons swap visibility so only one shows at a time. Showing plain text uses
     * HideReturnsTransformationMethod, and hiding restores PasswordTransformationMethod on the
     * same field.
     */
    private void bindPasswordToggle() {
        final EditText etPassword = findViewById(R.id.et_password);
        final ImageView ivShowPsw = findViewById(R.id.iv_show_psw);
        final ImageView ivHidePsw = findViewById(R.id.iv_hide_psw);

        ivShowPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                ivHidePsw.setVisibility(View.VISIBLE);
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        });
        ivHidePsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                ivShowPsw.setVisibility(View.VISIBLE);
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
    }

    public void showProgress() {
        progressDialog.show();
    }

    /**
     * Both static helpers only forward to the private instance methods that do the work.
     */
    public static void requestCodeFromActivity(ModifyPwdActivityV2 activity, View v, String mobile) {
        activity.showCaptchaAndRequestCode(v, mobile);
    }

    public static void resetPasswordFromActivity(ModifyPwdActivityV2 activity, View v, String mobile, String newPsd, String regesterCode) {
        activity.submitResetPassword(v, mobile, newPsd, regesterCode);
    }

    private void submitResetPassword(final View v, final String mobile, final String newPsd, final String regesterCode) {

        ProgressBar pbDoFinfPwd = findViewById(R.id.pb_do_find_pwd);

        // Disabling the button blocks a second submit while one is in flight. doFinally re-enables
        // it on success, error or disposal.
        v.setClickable(false);
        pbDoFinfPwd.setVisibility(View.VISIBLE);


        SessionManager.fetchAccessToken()
                .flatMap(token -> {

                    // The password is joined with a fixed marker and the current millisecond time
                    // before EncodeUtils encodes it, so two submits of the same password produce
                    // different values.
                    String pwd = EncodeUtils.encode(newPsd + "_acmehome_" + System.currentTimeMillis());
                    // Each field is encrypted separately, using the token emitted by
                    // fetchAccessToken as the key.
                    String curEncryptPhone = RsaEncryptor.encryptWithKey(token, mobile);
                    String curEncryptPwd = RsaEncryptor.encryptWithKey(token, pwd);
                    String curEncryptCode = RsaEncryptor.encryptWithKey(token, regesterCode);

                    return RetrofitManager.getService().resetPassword(curEncryptPhone, curEncryptPwd, curEncryptCode).subscribeOn(Schedulers.io());
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showProgress())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // Restores the button and hides both progress indicators on every outcome, on
                    // the main thread because of the preceding observeOn.
                    v.setClickable(true);
                    pbDoFinfPwd.setVisibility(View.GONE);
                    dismissProgress();
                }).subscribe(new BaseObserver() {
            @Override
            public void onFailure(int code, String errorMsg) {
                super.onFailure(code, errorMsg);
                // Failures show the error message passed to onFailure after the base observer
                // handles the code.
                showMsg(errorMsg);
            }

            @Override
            public void onSuccess(Object o) {

                Toast.makeText(ModifyPwdActivityV2.this, ModifyPwdActivityV2.this.getString(R.string.reset_password_success), Toast.LENGTH_SHORT).show();
                // RESULT_OK (-1) tells the launching screen the reset succeeded before this screen
                // closes.
                setResult(-1);
                finish();

            }
        });
    }

    private void showCaptchaAndRequestCode(View v, String iddMobile) {

        // The code request runs only inside the captcha callback, so nothing is sent until the
        // dialog delivers its JSON string.
        CaptchaDialogs.showCaptchaDialog(this, json -> {

            ProgressBar pbGetRegesterCode = findViewById(R.id.pb_get_regester_code);
            v.setClickable(false);
            pbGetRegesterCode.setVisibility(View.VISIBLE);

            SessionManager.fetchAccessToken()
                    .flatMap(token -> {

                        String curEncryptPhone = RsaEncryptor.encryptWithKey(token, iddMobile);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // The ticket field is taken out of the captcha JSON and sent as its
                            // own argument. Only the remaining fields are encrypted with the token
                            // and sent as the data argument.
                            String ticket = (String) jsonObject.remove("ticket");
                            Logger.json("ticket:" + ticket);
                            String curEncryptData = RsaEncryptor.encryptWithKey(token, jsonObject.toString());

                            return RetrofitManager.getService().sendVerifyCode(curEncryptPhone, "2", curEncryptData, "3", ticket);

                        } catch (JSONException e) {
                            Logger.debug("图形验证码", e);
                        }
                        return null;
                    }).compose(RxTransformers.ioMainObservableTransformer())
                    .doFinally(() -> {

                        // Runs on the main thread after the transformer, whether the send
                        // succeeded or failed.
                        v.setClickable(true);
                        pbGetRegesterCode.setVisibility(View.GONE);

                    })
                    .subscribe(new PwdChangeObserver(this));
        });
    }
}
