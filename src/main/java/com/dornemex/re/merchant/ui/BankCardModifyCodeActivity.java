/*
 * Verification step of the bank card change. The form entity arrives in the intent. On opening,
 * the screen starts a 60-second timer on the get-code button and sends an SMS to the merchant
 * owner's phone from ConfigStore; the button repeats both steps. Submitting puts the typed code
 * into the entity and calls updateBankCard on a background thread. A Handler turns the reply into
 * toasts, and on success the screen finishes with RESULT_OK.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.BaseEntity;
import com.dornemex.re.merchant.model.DealDefaultSubmitEntity;

import app.util.ConfigStore;
import app.util.CodeCountdownTimer;
import app.ui.KeyboardUtils;
import app.util.ResultHolder;
import app.util.StringUtils;
import app.net.MerchantApi;

public class BankCardModifyCodeActivity extends Activity {

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only calls super. This screen starts no activities for a result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_an_account_code);
		initTitleBar();
		// The entity is the one BankCardModifyActivity put under this key after validation.
		// initViews holds it for the submit listener.
		DealDefaultSubmitEntity submitEntity = (DealDefaultSubmitEntity) getIntent().getSerializableExtra(
				"DealDefaultSubmitEntity");
		initViews(submitEntity);
	}

	private void initTitleBar() {
		View btnBack = findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtils.hideSoftInput(v);
				finish();
			}
		});
		TextView tvTitle = findViewById(R.id.tv_title);
		tvTitle.setText("发送验证码");
	}

	private void initViews(final DealDefaultSubmitEntity submitEntity) {
		TextView tvLinkedPhone = findViewById(R.id.tv_linked_phone);
		// The phone shown and used for the SMS comes from ConfigStore, not the linkedPhone typed
		// on the previous screen.
		tvLinkedPhone.setText("已向手机号" + ConfigStore.getMerchantOwnerPhone(this) + "发送一条验证码,请输入");

		findViewById(R.id.btn_get_regester_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = ConfigStore.getMerchantOwnerPhone(BankCardModifyCodeActivity.this);
				KeyboardUtils.hideSoftInput(v);
				// Timer of 60000 ms with 1000 ms ticks, started on the tapped button before the
				// SMS request.
				new CodeCountdownTimer(60000L, 1000L, (Button) v, BankCardModifyCodeActivity.this, getString(R.string.get_register_code)).start();
				requestVerifyCode(BankCardModifyCodeActivity.this, v, phone);
			}
		});

		findViewById(R.id.btn_do_find_pwd).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText etRegisterCode = findViewById(R.id.et_register_code);
				String code = etRegisterCode.getText().toString().trim();
				if (StringUtils.isEmptyValue(code)) {
					Toast.makeText(BankCardModifyCodeActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				ProgressBar pbDoFindPwd = findViewById(R.id.pb_do_find_pwd);
				// Each submit overwrites the code on the same entity before it is sent.
				submitEntity.code = code;
				submitVerifyCode(v, pbDoFindPwd, submitEntity);
			}

		});

		// The first SMS goes out as soon as the screen opens, with the same timer, without waiting
		// for a tap.
		new CodeCountdownTimer(60000L, 1000L, (Button) findViewById(R.id.btn_get_regester_code), BankCardModifyCodeActivity.this, getString(R.string.get_register_code)).start();
		sendVerifyCode(findViewById(R.id.btn_get_regester_code), ConfigStore.getMerchantOwnerPhone(this));
	}

	public static void requestVerifyCode(BankCardModifyCodeActivity activity, View v, String phone) {
		activity.sendVerifyCode(v, phone);
	}

	private void sendVerifyCode(final View view, final String phone) {
		final ProgressBar codeProgressBar = findViewById(R.id.pb_get_regester_code);
		// The button stays unclickable until the reply arrives. Both handler branches make it
		// clickable again and hide the progress bar.
		view.setClickable(false);
		codeProgressBar.setVisibility(View.VISIBLE);
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				view.setClickable(true);
				codeProgressBar.setVisibility(View.GONE);
				ResultHolder resultHolder = new ResultHolder();
				switch (msg.what) {
					case 2: {
						resultHolder = (ResultHolder) msg.obj;
						BaseEntity.ResultEntity result = (BaseEntity.ResultEntity) resultHolder.payload;
						// Only a code of "1" counts as sent. Otherwise the server's msg is shown.
						if (result.code.equals("1")) {
							Toast.makeText(BankCardModifyCodeActivity.this, getString(R.string.send_success_hint), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(BankCardModifyCodeActivity.this, result.msg, Toast.LENGTH_SHORT).show();
						}
						break;
					}
					case 0: {
						Toast.makeText(BankCardModifyCodeActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT)
								.show();
						break;
					}
				}
			}
		};
		new Thread() {
			public void run() {
				// An exception leaves what at 0, which shows the network-error toast.
				Message msg = new Message();
				try {
					MerchantApi api = new MerchantApi(BankCardModifyCodeActivity.this);
					ResultHolder resultHolder = api.sendSms(phone, "1");
					switch (resultHolder.position) {
						case 2:
							msg.what = resultHolder.position;
							msg.obj = resultHolder;
							break;
						default:
							msg.what = 0;
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	public void submitVerifyCode(final View view, final ProgressBar progressBar, final DealDefaultSubmitEntity submitEntity) {
		view.setClickable(false);
		progressBar.setVisibility(View.VISIBLE);
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				view.setClickable(true);
				progressBar.setVisibility(View.GONE);
				ResultHolder resultHolder = new ResultHolder();
				switch (msg.what) {
					case 2: {
						resultHolder = (ResultHolder) msg.obj;
						BaseEntity.ResultEntity result = (BaseEntity.ResultEntity) resultHolder.payload;
						// Only the exact string "true" sets RESULT_OK and finishes. The server's
						// msg is toasted in both cases.
						if ("true".equals(result.success)) {
							setResult(RESULT_OK);
							finish();
						}
						Toast.makeText(BankCardModifyCodeActivity.this, result.msg, Toast.LENGTH_LONG).show();
						break;
					}
					case 0: {
						Toast.makeText(BankCardModifyCodeActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_LONG)
								.show();
						break;
					}
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					MerchantApi api = new MerchantApi(getApplicationContext());
					ResultHolder resultHolder = api.updateBankCard(submitEntity);
					switch (resultHolder.position) {
						case 2:
							msg.what = resultHolder.position;
							msg.obj = resultHolder;
							break;
						default:
							msg.what = 0;
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
