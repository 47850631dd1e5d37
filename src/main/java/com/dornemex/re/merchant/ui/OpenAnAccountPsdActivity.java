/*
 * Lets a merchant set a six-character payment password by typing it twice. bindPasswordWatchers
 * puts a TextWatcher on each field. Reaching six characters in the first field hides it and shows
 * the confirm field. Reaching six in the confirm field compares the two: a mismatch resets both,
 * and a match calls submitPassword. That method saves the password on a worker thread and shows a
 * popup or a toast from a main-thread handler.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.BaseEntity;

import app.net.MerchantApi;
import app.popup.SaveWithdrawPasswordSuccessPopup;
import app.ui.KeyboardUtils;
import app.util.ResultHolder;
import app.util.StringUtils;

//商户-->新增支付密码界面
public class OpenAnAccountPsdActivity extends Activity {
	
	/**
	 * 绑定密码
	 */
	private void bindPasswordWatchers() {
		final View firstLayout = findViewById(R.id.lyt_psd);
		final EditText psdEdit = findViewById(R.id.et_psd);
		final View repsdLayout = findViewById(R.id.lyt_repsd);
		final EditText repsdEdit = findViewById(R.id.et_repsd);
 
		//显示默认键盘
		KeyboardUtils.showSoftInput(psdEdit);
		
		// Fires on every edit; only a length of exactly six moves on to the confirm field.
		psdEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The empty check also absorbs the callback raised when a mismatch clears this
				// field with setText("").
				if (StringUtils.isEmptyValue(s.toString())) {
					return;
				}
				
				if (s.toString().length() != 6) {
					return;
				}
				
				// After this the first field stays hidden until a mismatch brings it back.
				firstLayout.setVisibility(View.GONE);
				repsdLayout.setVisibility(View.VISIBLE);
				
				//显示默认键盘
				KeyboardUtils.showSoftInput(repsdEdit);
			}
		});
		
		repsdEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtils.isEmptyValue(s.toString())) {
					return;
				}
				
				if (s.toString().length() != 6) {
					return;
				}
				
				// Both values are trimmed for comparison, while the length test above counts
				// untrimmed characters.
				String psd = psdEdit.getText().toString().trim();
				
				//两次不一致
				if (!psd.equals(s.toString().trim())) {
					// On a mismatch, both fields are cleared and the first one returns. Clearing
					// repsdEdit re-enters this watcher with empty text, which returns early, so no
					// submit or second toast follows.
					firstLayout.setVisibility(View.VISIBLE);
					repsdLayout.setVisibility(View.GONE);
					
					psdEdit.setText("");
					repsdEdit.setText("");
					
					//显示默认键盘
					KeyboardUtils.showSoftInput(psdEdit);
					
					Toast.makeText(OpenAnAccountPsdActivity.this, "两次密码不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The confirm field is passed as the view to disable while the request runs.
				submitPassword(repsdEdit, psd);

			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_open_account_psd);
		
		//设置标题栏
		setupTitleBar();
		
		//绑定密码
		bindPasswordWatchers();
		
	}

	/*
	 * 设置标题栏
	 */
	private void setupTitleBar() {
		//设置按钮事件
		View backView = findViewById(R.id.btn_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏默认主键盘
				KeyboardUtils.hideSoftInput(v);
				finish();
			}
		});
		
		TextView titleView = findViewById(R.id.tv_title);
		titleView.setText("请输入密码");
	}
	/**
	 * 显示提示信息
	 */
	private void showErrorDialog(String message) {
		//开卡
		View viewParent = findViewById(R.id.lyt_parent);
		
		SaveWithdrawPasswordSuccessPopup errorDialog = new SaveWithdrawPasswordSuccessPopup(this, false, message);
		
		errorDialog.showAtLocation(viewParent, Gravity.CENTER, 0, 0);
	}
	/**
	 * 提交
	 */
	private void submitPassword(final View clickView, final String per) {
		final ProgressBar loadingBar = findViewById(R.id.pb_save);
		
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				//设置是否可点击
				clickView.setClickable(true);
				clickView.setEnabled(true);
				loadingBar.setVisibility(View.GONE);
				
				ResultHolder result = new ResultHolder();
				
				switch (msg.what) {
					case 2:
						result = (ResultHolder) msg.obj;
						BaseEntity.ResultEntity entity = (BaseEntity.ResultEntity) result.payload;
						// success must not be null, since equals is called on it; "true" shows the
						// popup with the server message, and anything else shows a toast.
						if (entity.success.equals("true")) {
							showErrorDialog(entity.msg);
						} else {
						  Toast.makeText(OpenAnAccountPsdActivity.this, entity.msg, Toast.LENGTH_SHORT).show();
						}
						break;
					case 0:
						Toast.makeText(OpenAnAccountPsdActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
						break;
				}
			}
		};
		
		//设置是否可点击
		clickView.setClickable(false);
		clickView.setEnabled(false);
		
		loadingBar.setVisibility(View.VISIBLE);
		
		//请求
		Thread thread = new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				
				try {
					
					MerchantApi api = new MerchantApi(OpenAnAccountPsdActivity.this);
					//发送请求
					ResultHolder result = api.saveWithdrawPassword(per);
					
					// Only position 2 reaches the popup branch. Other positions, and exceptions
					// that leave the default what of 0, produce the network-error toast.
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
		
		thread.start();
	}
}
