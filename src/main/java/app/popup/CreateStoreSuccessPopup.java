/*
 * Shows a success popup after a store is created or modified, then either logs the merchant in or
 * returns to the calling screen. The activity's "MerchantAduitFail" intent extra is read again on
 * each click, and it picks both the title and the path each button takes. On the create path,
 * btn_deal fetches the current user on a worker thread. A Handler on the UI thread receives the
 * result and, on success, opens the main tab screen and finishes the activity. showAtLocation dims
 * the window to half alpha and dismiss restores it, so both must target the same window.
 */
package app.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.login.event.CloseLoginPageEvent;
import com.dornemex.re.merchant.model.LoginUserEntity;
import com.dornemex.re.merchant.ui.MainTabActivityV3;

import app.net.MerchantApi;
import app.util.ConfigStore;
import app.util.InputLengthWatcher;
import app.util.ResultHolder;
import app.util.WindowAlphaHelper;

import org.greenrobot.eventbus.EventBus;

public class CreateStoreSuccessPopup extends PopupWindow {
	public View contentView;
	public Activity activity;
	/**
	 * When true, dimming and restoring are applied to activity.getParent() instead of the activity
	 * itself.
	 */
	public boolean useParentWindow = false;

	public CreateStoreSuccessPopup(Activity activity, boolean useParentWindow,
								   String mobilePhone) {
		super(activity);
		this.activity = activity;
		this.useParentWindow = useParentWindow;
		initPopup(mobilePhone);
	}

	private void initPopup(String mobilePhone) {
		contentView = createContentView();

		setContentView(contentView);
		// A non-null background lets PopupWindow react to outside touches and the back key, so
		// those also go through the overridden dismiss and restore the alpha.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setInputMethodMode(INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		bindButtons(mobilePhone);
	}

	@Override
	public void dismiss() {
		WindowAlphaHelper helper = new WindowAlphaHelper();
		// Must pick the same window as showAtLocation, or the dimmed window would stay at 0.5
		// alpha after the popup closes.
		if (useParentWindow) {
			helper.setWindowAlpha(activity.getParent(), 1f);
		} else {
			helper.setWindowAlpha(activity, 1f);
		}
		super.dismiss();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		WindowAlphaHelper helper = new WindowAlphaHelper();
		if (useParentWindow) {
			helper.setWindowAlpha(activity.getParent(), 0.5f);
		} else {
			helper.setWindowAlpha(activity, 0.5f);
		}
		super.showAtLocation(parent, gravity, x, y);
	}

	private View createContentView() {
		LayoutInflater flater = activity.getLayoutInflater();
		View contentView = flater.inflate(
				R.layout.popup_create_store_success, null);
		return contentView;
	}

	private void bindButtons(final String mobilePhone) {
		final View mIconClose = contentView.findViewById(R.id.iv_close);
		final View createDeal = contentView.findViewById(R.id.btn_deal);
		TextView tvTipstitle = contentView.findViewById(R.id.tv_tips_title);

		Intent intent = activity.getIntent();
		// A missing extra defaults to false, which selects the creation title; true selects the
		// modification title.
		boolean MerchantAduitFail = intent.getBooleanExtra("MerchantAduitFail", false);
		if (!MerchantAduitFail) {
			tvTipstitle.setText("创建成功");
		} else {
			tvTipstitle.setText("修改成功");
		}

		mIconClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new CloseLoginPageEvent());
				dismiss();
				boolean MerchantAduitFail = getActivity(CreateStoreSuccessPopup.this).getIntent().getBooleanExtra("MerchantAduitFail", false);
				if (MerchantAduitFail) {
					getActivity(CreateStoreSuccessPopup.this).setResult(Activity.RESULT_OK);
					getActivity(CreateStoreSuccessPopup.this).finish();
				}
			}
		});// 关闭

		createDeal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the create path the popup stays open during login; on the modify path the
				// activity returns RESULT_OK and finishes with no network call.
				EventBus.getDefault().post(new CloseLoginPageEvent());
				boolean MerchantAduitFail = getActivity(CreateStoreSuccessPopup.this).getIntent().getBooleanExtra("MerchantAduitFail", false);
				if (!MerchantAduitFail) {
					ProgressBar pbDeal = (ProgressBar) getContentView(CreateStoreSuccessPopup.this)
							.findViewById(R.id.pb_deal);
					runLogin(CreateStoreSuccessPopup.this, v, pbDeal, mobilePhone);
				} else {
					getActivity(CreateStoreSuccessPopup.this).setResult(Activity.RESULT_OK);
					getActivity(CreateStoreSuccessPopup.this).finish();
					dismiss();
				}
			}
		});
	}

	public static Activity getActivity(CreateStoreSuccessPopup popup) {
		return popup.activity;
	}

	public static View getContentView(CreateStoreSuccessPopup popup) {
		return popup.contentView;
	}


	/**
	 * 登入
	 */
	public static void runLogin(CreateStoreSuccessPopup popup, View v, ProgressBar pbDeal, String mobilePhone) {
		popup.login(v, pbDeal, mobilePhone);
	}

	/**
	 * 登入操作
	 */
	private void login(final View view, final ProgressBar progressBar, final String mobilePhone) {
		// Blocking clicks and showing the progress bar before the thread starts stops a second tap
		// from launching a parallel request; handleMessage undoes both first, whatever the
		// outcome.
		view.setClickable(false);
		progressBar.setVisibility(View.VISIBLE);
		// Created inside a click listener, so it is bound to the UI thread's looper and
		// handleMessage may touch views.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				view.setClickable(true);
				progressBar.setVisibility(View.GONE);
				ResultHolder holder = new ResultHolder();
				// what is 2 only when the API reported position 2 with its holder attached; every
				// other outcome arrives as 0.
				switch (msg.what) {
					case 2:
						LoginUserEntity user = (LoginUserEntity) ((ResultHolder) (msg.obj)).payload;
						// The success field is compared as text, ignoring case, so "TRUE" also
						// counts.
						if (user.resultEntity.success.equalsIgnoreCase("true")) {
							ConfigStore.setPhone(getActivity(CreateStoreSuccessPopup.this), mobilePhone);
							Intent intent = new Intent();
							intent.setClass(getActivity(CreateStoreSuccessPopup.this),
									MainTabActivityV3.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// The tab is set before startActivity so the main screen opens on its
							// first tab.
							MainTabActivityV3.setCurrentTab(0);
							getActivity(CreateStoreSuccessPopup.this).startActivity(intent);
							getActivity(CreateStoreSuccessPopup.this).setResult(Activity.RESULT_OK);
							dismiss();
							getActivity(CreateStoreSuccessPopup.this).finish();
						} else {
							// When the failure message is empty, nothing is shown and only the
							// button is re-enabled.
							if (!InputLengthWatcher.isEmptyValue(user.resultEntity.msg)) {
								Toast.makeText(getActivity(CreateStoreSuccessPopup.this),
										user.resultEntity.msg,
										Toast.LENGTH_SHORT).show();
							}
						}
						break;
					case 0:
						Toast.makeText(getActivity(CreateStoreSuccessPopup.this),
								getActivity(CreateStoreSuccessPopup.this).getString(R.string.net_error_hint),
								Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				// A new Message has what 0, so if getCurrentUser throws, the handler still gets 0
				// and shows the network-error toast.
				Message message = new Message();
				try {
					MerchantApi api = new MerchantApi(getActivity(CreateStoreSuccessPopup.this));
					ResultHolder holder = api.getCurrentUser();
					if (holder.position == 2) {
						message.what = holder.position;
						message.obj = holder;
					} else {
						message.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent outside the try so the button and progress bar are always restored, even
				// after an exception.
				handler.sendMessage(message);
			}
		}.start();
	}
}
