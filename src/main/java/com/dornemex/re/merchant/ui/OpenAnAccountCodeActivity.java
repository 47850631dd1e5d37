/*
 * Collects an SMS verification code and submits it to finish opening a merchant account. onCreate
 * reads a DealDefaultSubmitEntity from the intent, shows the owner phone from ConfigStore, starts
 * a countdown on the get-code button and requests a code at once. requestSmsCode runs the request
 * on a worker thread and stores the parsed reply in cardSms. The confirm button needs both typed
 * text and cardSms. It copies the code and tradeSeqNo into the entity, and submitVerification then
 * shows a success or failure popup. While the success popup is showing, the back key is swallowed.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.BankAccountEntity;
import com.dornemex.re.merchant.model.BaseEntity;
import com.dornemex.re.merchant.model.DealDefaultSubmitEntity;
import com.dornemex.re.merchant.model.OpenCardSmsEntity;

import app.net.MerchantApi;
import app.popup.OpenAccountFailPopup;
import app.popup.OpenAccountSuccessPopup;
import app.common.StatusBarHelper;
import app.util.ConfigStore;
import app.util.CodeCountdownTimer;
import app.ui.KeyboardUtils;
import app.util.ResultHolder;
import app.util.StringUtils;

public class OpenAnAccountCodeActivity extends Activity {
	
	/**
	 * Kept in a field so onKeyDown can tell whether the success popup is still on screen.
	 */
	public OpenAccountSuccessPopup codeDialog;
	
	public DealDefaultSubmitEntity submitEntity;
	
	/**
	 * Set from each SMS-code reply; submitting is refused until it is non-null, and its tradeSeqNo
	 * travels with the submission.
	 */
	public OpenCardSmsEntity cardSms;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_open_an_account_code);
		
		// 设置透明状态栏
		StatusBarHelper.setTransparent(this);
		
		// 设置标题栏
		setupTitleBar();
		
		//注册入参
		submitEntity = (DealDefaultSubmitEntity)getIntent().getSerializableExtra("DealDefaultSubmitEntity");
		
		// submitEntity must not be null: requestSmsCode reads its account name, bank number,
		// linked phone and ID number.
		setupPhoneHint(submitEntity);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//处于弹出状态时点击返回按钮处理
			if (codeDialog != null && codeDialog.isShowing()) {
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/*
	 * 设置标题栏
	 */
	private void setupTitleBar() {
		// 设置按钮事件
		View backView = findViewById(R.id.btn_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏默认主键盘
				KeyboardUtils.hideSoftInput(v);
				finish();
			}
		});
		
		TextView titleView = findViewById(R.id.tv_title);
		titleView.setText("发送验证码");
	}
	
	/**
	 * 根据身份信息修改界面内容
	 */
	private void setupPhoneHint(final DealDefaultSubmitEntity submit) {
		
		TextView linkedPhoneTextView = findViewById(R.id.tv_linked_phone);
		// The hint shows the phone from ConfigStore, while the code request itself sends
		// submitEntity's fields.
		String phone = "已向手机号" + ConfigStore.getMerchantOwnerPhone(this) + "发送一条验证码,请输入";
		linkedPhoneTextView.setText(phone);
		
		// 点击获取激活码
		View getRegisterView = findViewById(R.id.btn_get_regester_code);
		getRegisterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = ConfigStore.getMerchantOwnerPhone(OpenAnAccountCodeActivity.this);
				
				//隐藏默认主键盘
				KeyboardUtils.hideSoftInput(v);
				
				final Button sendButton = (Button) v;
				
				// Each tap starts a fresh countdown of 60,000 ms ticking every 1,000 ms (60 ticks)
				// on this button, then asks for a new code.
				new CodeCountdownTimer(60 * 1000, 1000, sendButton, OpenAnAccountCodeActivity.this, getString(R.string.get_register_code)).start();
				
				requestSmsCode(v, phone);
			}
		});
		
		View doFindGesturePassword = findViewById(R.id.btn_do_find_pwd);
		doFindGesturePassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String registerCode = ((EditText) findViewById(R.id.et_register_code)).getText().toString().trim();
				
				if (StringUtils.isEmptyValue(registerCode)) {
					Toast.makeText(OpenAnAccountCodeActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				
				//最后确认
				ProgressBar loadingBar = findViewById(R.id.pb_do_find_pwd);
				
				// Checked after the empty-input test, because a typed code cannot be sent without
				// the tradeSeqNo from an SMS reply.
				if (cardSms == null) {
					Toast.makeText(OpenAnAccountCodeActivity.this, "请先获取验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// submit is the same object as submitEntity, so each confirm overwrites code and
				// tradeSeqNo on the shared entity.
				submit.code = registerCode;
				//要传递回单编号
				submit.tradeSeqNo = cardSms.tradeSeqNo;
				
				submitVerification(v, loadingBar, submit);
			}
		});
		
		// 倒数计时功能-激活码
		Button sendCode = findViewById(R.id.btn_get_regester_code);
		// On first display the countdown starts and a code is requested without any tap.
		CodeCountdownTimer timer = new CodeCountdownTimer(60 * 1000, 1000, sendCode, this, getString(R.string.get_register_code));
		timer.start();
		
		//获取短信验证码
		View sendView = findViewById(R.id.btn_get_regester_code);
		
		String ownerPhone = ConfigStore.getMerchantOwnerPhone(this);
		
		requestSmsCode(sendView, ownerPhone);
	}
	
	/**
	 * 显示提示信息
	 */
	private void showMessageDialog(String bankAccountId, String message) {
		//开卡
		View viewParent = findViewById(R.id.lyt_parent);
		
		OpenAccountFailPopup errorDialog = new OpenAccountFailPopup(this, false, bankAccountId, message);
		
		errorDialog.showAtLocation(viewParent, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 显示提示信息
	 */
	private void showCodeDialog(String message) {
		//开卡
		View viewParent = findViewById(R.id.lyt_parent);
		
		codeDialog = new OpenAccountSuccessPopup(this, false, message);
		
		codeDialog.showAtLocation(viewParent, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 提交
	 */
	public void submitVerification(final View clickView, final ProgressBar loadingBar, final DealDefaultSubmitEntity submit) {
		// The handler is built here on the main thread, so handleMessage runs there and may touch
		// views; it restores the button and hides the spinner before reading the reply.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				//设置是否可点击
				clickView.setClickable(true);
				loadingBar.setVisibility(View.GONE);
				
				ResultHolder result = new ResultHolder();
				
				switch (msg.what) {
					case 2:
						result = (ResultHolder) msg.obj;
						BankAccountEntity entity = (BankAccountEntity) result.payload;
						// Success means the literal string "true". Any other value, null included,
						// opens the failure popup with the bank account id and message.
						if ("true".equals(entity.resultEntity.success)) {
							showCodeDialog(entity.resultEntity.msg);
						} else {
							showMessageDialog(entity.bankAccountId, entity.resultEntity.msg);
						}
						break;
					case 0:
						Toast.makeText(OpenAnAccountCodeActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_LONG).show();
						break;
				}
			}
		};
		
		//请求
		Thread thread = new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				
				try {
					MerchantApi api = new MerchantApi(getApplicationContext());
					
					//发送请求
					ResultHolder result = api.submitPersonCertification(submit);
					
					// Only position 2 carries a payload to the handler. For example, position 1
					// sets what to 0, and the user sees the network-error toast.
					if (result.position == 2) {
						msg.what = result.position;
						msg.obj = result;
					} else {
						msg.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				//发送消息
				handler.sendMessage(msg);
			}
		};
		
		// Blocking clicks and showing the spinner before start keeps a second tap from launching a
		// parallel request until handleMessage restores them.
		clickView.setClickable(false);
		loadingBar.setVisibility(View.VISIBLE);
		
		thread.start();
	}
	
	/**
	 * 请求短信验证码
	 */
	private void requestSmsCode(final View clickView, final String phone) {
		// This spinner belongs to the get-code button whichever view is passed as clickView.
		final ProgressBar loadingBar = findViewById(R.id.pb_get_regester_code);
		
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				//设置是否可点击
				clickView.setClickable(true);
				loadingBar.setVisibility(View.GONE);
				
				ResultHolder result = new ResultHolder();
				
				switch (msg.what) {
					case 2:
						result = (ResultHolder) msg.obj;
						BaseEntity.ResultEntity entity = (BaseEntity.ResultEntity) result.payload;
						// cardSms is replaced before the reply code is checked, so it is set even
						// when the code is not "0".
						cardSms = OpenCardSmsEntity.parse(entity.data);
						if ((entity.code).equals("0")) {
							Toast.makeText(OpenAnAccountCodeActivity.this, getString(R.string.send_success_hint), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(OpenAnAccountCodeActivity.this, entity.msg, Toast.LENGTH_SHORT).show();
						}
						break;
				
					case 0:
						Toast.makeText(OpenAnAccountCodeActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
						break;
				}
			}
		};
		
		//请求
		Thread thread = new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				
				try {
					MerchantApi api = new MerchantApi(OpenAnAccountCodeActivity.this);
					
					//发送请求
					ResultHolder result = api.sendAgreementCode(submitEntity.accountName, submitEntity.bankNumber, submitEntity.linkedPhone, submitEntity.IDnumber);
					
					if (result.position == 2) {
						msg.what = result.position;
						msg.obj = result;
					} else {
						msg.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				//发送消息
				handler.sendMessage(msg);
			}
		};
		
		clickView.setClickable(false);
		loadingBar.setVisibility(View.VISIBLE);
		
		thread.start();
	}
}
