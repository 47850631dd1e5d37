/*
 * Screen for replacing the merchant's bank card. It first fetches the bank list and then the
 * merchant's personal info, each on a background thread that posts a Message to a Handler. The
 * Handler toggles between the loading, reload and form views. Once the person info arrives, it is
 * copied into submitEntity, the form buttons are wired up, and typing a card number looks up its
 * bank from the first six digits. Submitting validates the form into submitEntity and opens the
 * verification-code screen with request code 7. Picking a bank uses request code 50.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.BankListEntity;
import com.dornemex.re.merchant.model.DealDefaultSubmitEntity;
import com.dornemex.re.merchant.model.MerchantPersonInfoEntity;

import app.util.BinNumLookup;
import app.widget.datetime.SpacedTextWatcher;
import app.ui.KeyboardUtils;
import app.util.ResultHolder;
import app.util.StringUtils;
import app.net.MerchantApi;

import java.util.List;

public class BankCardModifyActivity extends Activity {

	/**
	 * Created in applyPersonInfo. checkInput only runs from the submit listener that
	 * applyPersonInfo installs, so the object exists by the time validation writes into it.
	 */
	public DealDefaultSubmitEntity submitEntity;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for both request codes.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			// Request 7 is the verification-code screen. When it returns OK, this screen also
			// finishes with RESULT_OK, so its own caller sees the card change as done.
			case 7: {
				setResult(RESULT_OK);
				finish();
				break;
			}
			case 50: {
				// The picker returns the chosen BankEntity. Its bankNo is kept as the view tag:
				// checkInput reads it back as linkedBankCode, and the lyt_bank listener passes it
				// to the picker again.
				BankListEntity.BankEntity bankEntity = (BankListEntity.BankEntity) data.getSerializableExtra("BankEntity");
				TextView tvBankName = findViewById(R.id.tv_linked_bank_code);
				tvBankName.setText(bankEntity.name);
				tvBankName.setTag(bankEntity.bankNo);
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card_modify);
		initTitleBar();
		loadData();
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
		tvTitle.setText("更换银行卡");
	}

	private void loadData() {
		fetchBankList();
	}

	// 数据加载
	private void fetchBankList() {
		// Shows the loading layout and hides the form until the reply arrives. The handler
		// reverses this on success and shows the reload layout on failure.
		final View loadingAndReloadView = findViewById(R.id.lyt_default_load_and_reload);
		final LinearLayout loadLayout = findViewById(R.id.lyt_default_load);
		final LinearLayout reloadLayout = findViewById(R.id.lyt_default_reload);
		final Button reloadButton = findViewById(R.id.btn_default_reload);
		final View dataView = findViewById(R.id.lyt_data);
		// The Handler is built on the thread that calls fetchBankList (onCreate or a reload
		// click), so handleMessage runs on the main thread and may touch views.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Each reply first hides every loading view and shows the form. Only the failure
				// branch brings the reload view back.
				loadingAndReloadView.setVisibility(View.GONE);
				loadLayout.setVisibility(View.GONE);
				reloadLayout.setVisibility(View.GONE);
				dataView.setVisibility(View.VISIBLE);
				ResultHolder resultHolder = new ResultHolder();
				switch (msg.what) {
					case 2: {
						resultHolder = (ResultHolder) msg.obj;
						List<BankListEntity.BankEntity> list = (List<BankListEntity.BankEntity>) resultHolder.payload;
						// On success, this chains into loadPersonInfo, which shows the loading
						// view again until the second request answers.
						setBankList(BankCardModifyActivity.this, list);
						break;
					}
					case 0: {
						Toast.makeText(BankCardModifyActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT)
								.show();
						loadingAndReloadView.setVisibility(View.VISIBLE);
						reloadLayout.setVisibility(View.VISIBLE);
						dataView.setVisibility(View.GONE);
						// The reload button restarts the whole chain from the bank list.
						reloadButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								fetchBankList();
							}
						});
						break;
					}
				}
			}
		};
		loadingAndReloadView.setVisibility(View.VISIBLE);
		loadLayout.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
		dataView.setVisibility(View.GONE);
		new Thread() {
			public void run() {
				// A new Message has what 0. If getBankList throws, the message is still sent with
				// what 0, so the handler takes the network-error branch.
				Message msg = new Message();
				try {
					MerchantApi api = new MerchantApi(BankCardModifyActivity.this);
					ResultHolder resultHolder = api.getBankList(1);
					// Only position 2 forwards the holder. Any other position is mapped to what 0.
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

	/**
	 * Pass-through to the instance method, so the static call needs a live activity.
	 */
	public static void setBankList(BankCardModifyActivity activity, List<BankListEntity.BankEntity> list) {
		activity.loadPersonInfo(list);
	}

	// 获取个人信息
	private void loadPersonInfo(final List<BankListEntity.BankEntity> bankList) {
		// Same loading and reload pattern as fetchBankList. The bank list is kept by the closures
		// so that the card-number watcher and a retry can use it.
		final View loadingAndReloadView = findViewById(R.id.lyt_default_load_and_reload);
		final LinearLayout loadLayout = findViewById(R.id.lyt_default_load);
		final LinearLayout reloadLayout = findViewById(R.id.lyt_default_reload);
		final Button reloadButton = findViewById(R.id.btn_default_reload);
		final View dataView = findViewById(R.id.lyt_data);
		final Handler handler = new Handler() {
			private void bindPersonInfo(MerchantPersonInfoEntity merchantPersonInfoEntity) {
				// submitEntity is filled and the buttons are wired before the form fields are
				// bound.
				BankCardModifyActivity.fillPersonInfo(BankCardModifyActivity.this, merchantPersonInfoEntity);
				final EditText etAccountName = findViewById(R.id.et_account_name);
				final EditText etBankNumber = findViewById(R.id.et_bank_number);
				final TextView tvLinkedBankCode = findViewById(R.id.tv_linked_bank_code);
				final EditText etLinkedPhone = findViewById(R.id.et_linked_phone);
				etAccountName.setText(merchantPersonInfoEntity.accountName);
				// A second watcher follows. It strips spaces from the text before counting, so the
				// length it tests is the number of digits.
				etBankNumber.addTextChangedListener(new SpacedTextWatcher(etBankNumber, null));
				etBankNumber.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						String temp = etBankNumber.getText().toString().trim();
						String cardNo = temp.replace(" ", "");
						int len = cardNo.length();
						// A lookup happens only when the count reaches exactly six. For example,
						// "1234 56" becomes "123456", length 6, and is looked up. Longer numbers
						// keep the current bank. Fewer than six digits reset the text to the
						// placeholder.
						if (len == 6) {
							// The six digits are passed as a long. An empty name leaves both the
							// bank text and the tag unchanged.
							String binNumLocal = BinNumLookup.findBinName(BankCardModifyActivity.this, Long.parseLong(cardNo));
							if (!StringUtils.isEmptyValue(binNumLocal)) {
								tvLinkedBankCode.setText(binNumLocal);
								// Every bank whose name contains the looked-up name overwrites the
								// tag, so the last match in the list wins. With no match, the
								// placeholder is shown again so a bank must be picked.
								tvLinkedBankCode.setTag(null);
								for (BankListEntity.BankEntity bankEntity : bankList) {
									if (bankEntity.name.contains(binNumLocal)) {
										tvLinkedBankCode.setTag(bankEntity.bankNo);
									}
								}
								if (tvLinkedBankCode.getTag() == null) {
									tvLinkedBankCode.setText("请选择银行");
								}
							}
						} else if (len < 6) {
							// Only the text is reset here; the tag keeps its last value.
							// checkInput tests the text, so the placeholder still blocks
							// submission.
							tvLinkedBankCode.setText("请选择银行");
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
			}

			@Override
			public void handleMessage(Message msg) {
				loadingAndReloadView.setVisibility(View.GONE);
				loadLayout.setVisibility(View.GONE);
				reloadLayout.setVisibility(View.GONE);
				dataView.setVisibility(View.VISIBLE);
				ResultHolder resultHolder = new ResultHolder();
				switch (msg.what) {
					case 2: {
						resultHolder = (ResultHolder) msg.obj;
						MerchantPersonInfoEntity merchantPersonInfoEntity = (MerchantPersonInfoEntity) resultHolder.payload;
						bindPersonInfo(merchantPersonInfoEntity);
						break;
					}
					case 0: {
						Toast.makeText(BankCardModifyActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT)
								.show();
						loadingAndReloadView.setVisibility(View.VISIBLE);
						reloadLayout.setVisibility(View.VISIBLE);
						dataView.setVisibility(View.GONE);
						reloadButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// A retry reloads only the person info, reusing the bank list it
								// already has.
								loadPersonInfo(bankList);
							}
						});
						break;
					}
				}
			}
		};
		loadingAndReloadView.setVisibility(View.VISIBLE);
		loadLayout.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
		dataView.setVisibility(View.GONE);
		new Thread() {
			public void run() {
				// As in fetchBankList, an exception leaves what at 0 and leads to the error
				// branch.
				Message msg = new Message();
				try {
					MerchantApi api = new MerchantApi(BankCardModifyActivity.this);
					ResultHolder resultHolder = api.getMerchantPersonInfo();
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

	public static void fillPersonInfo(final BankCardModifyActivity activity, MerchantPersonInfoEntity merchantPersonInfoEntity) {
		activity.applyPersonInfo(merchantPersonInfoEntity);
	}

	private void applyPersonInfo(MerchantPersonInfoEntity merchantPersonInfoEntity) {
		// Created once. A later load overwrites the fields of the same object.
		if (submitEntity == null) {
			submitEntity = new DealDefaultSubmitEntity();
		}
		submitEntity.bankAccountId = merchantPersonInfoEntity.accountId;
		submitEntity.idExpiryDate = merchantPersonInfoEntity.idExpiryDate;
		// One account name fills both accountName and personname. checkInput later replaces both
		// with the edited text.
		submitEntity.accountName = submitEntity.personname = merchantPersonInfoEntity.accountName;
		submitEntity.personprofession = merchantPersonInfoEntity.personprofession;
		submitEntity.occupationType = merchantPersonInfoEntity.professiontype;
		submitEntity.IDnumber = merchantPersonInfoEntity.idnumber;
		submitEntity.IDaddress = merchantPersonInfoEntity.idaddress;
		submitEntity.IDfrontpic = merchantPersonInfoEntity.idfrontpic;
		submitEntity.IDbackpic = merchantPersonInfoEntity.idbackpic;

		// Opens the bank list with showCheckBtn false, which shows the supported-banks title. It
		// is started without a request code, so nothing comes back from it.
		findViewById(R.id.tv_open_tips).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BankCardModifyActivity.this, BankShowActivity.class);
				intent.putExtra("showCheckBtn", false);
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only valid input moves on. The entity goes to the next screen under the same key
				// that BankCardModifyCodeActivity reads, and request 7 is handled in
				// onActivityResult.
				if (validateInput(BankCardModifyActivity.this)) {
					Intent intent = new Intent();
					intent.setClass(BankCardModifyActivity.this, BankCardModifyCodeActivity.class);
					intent.putExtra("DealDefaultSubmitEntity", getSubmitEntity(BankCardModifyActivity.this));
					startActivityForResult(intent, 7);
				}
			}
		});
		findViewById(R.id.lyt_bank).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView tvBankName = findViewById(R.id.tv_linked_bank_code);
				Intent intent = new Intent();
				intent.setClass(BankCardModifyActivity.this, BankShowActivity.class);
				// The tag may be null if no bank has been matched or picked yet.
				intent.putExtra("bankNo", (String) tvBankName.getTag());
				intent.putExtra("bankName", tvBankName.getText().toString().trim());
				startActivityForResult(intent, 50);
			}
		});
	}

	public static boolean validateInput(BankCardModifyActivity activity) {
		return activity.checkInput();

	}

	/**
	 * Fields are checked in order: name, card number, bank, then phone. The first empty one shows
	 * a toast and returns false. Each field that passes is written into submitEntity at once, so a
	 * later failure leaves the earlier fields already updated.
	 */
	private boolean checkInput() {
		EditText etAccountName = findViewById(R.id.et_account_name);
		String accountName = etAccountName.getText().toString().trim();
		if (StringUtils.isEmptyValue(accountName)) {
			Toast.makeText(BankCardModifyActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			submitEntity.accountName = accountName;
			submitEntity.personname = accountName;
		}

		EditText etBankNumber = findViewById(R.id.et_bank_number);
		// Spaces are removed before storing, so bankNumber holds the card number without spaces.
		String bankNumber = etBankNumber.getText().toString().trim().replace(" ", "");
		if (StringUtils.isEmptyValue(bankNumber)) {
			Toast.makeText(BankCardModifyActivity.this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			submitEntity.bankNumber = bankNumber;
		}

		TextView tvLinkedBankCode = findViewById(R.id.tv_linked_bank_code);
		String bankName = tvLinkedBankCode.getText().toString().trim();
		// The bank is counted as chosen whenever the text is not the placeholder. linkedBankCode
		// comes from the tag set by the lookup or the picker.
		if (bankName.equals("请选择银行")) {
			Toast.makeText(BankCardModifyActivity.this, "请选择银行", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			submitEntity.bankName = bankName;
			submitEntity.linkedBankCode = (String) tvLinkedBankCode.getTag();
		}

		EditText etLinkedPhone = findViewById(R.id.et_linked_phone);
		String phone = etLinkedPhone.getText().toString().trim();
		if (StringUtils.isEmptyValue(phone)) {
			Toast.makeText(BankCardModifyActivity.this, "请输入银行卡预留手机号", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			submitEntity.linkedPhone = phone;
		}

		return true;
	}

	public static DealDefaultSubmitEntity getSubmitEntity(BankCardModifyActivity activity) {
		return activity.submitEntity;
	}

}
