/*
 * Shows a popup reporting a failed account opening with a supplied message, and dims the window
 * beneath it while open. Closing only dismisses the popup. The deal button returns RESULT_OK to
 * the caller with the account id in an "accountId" extra, then finishes the activity and
 * dismisses. useParentWindow decides whether the activity or its parent window is dimmed, and
 * showAtLocation and dismiss use the same choice so alpha returns to 1.
 */
package app.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornemex.re.merchant.R;

import app.util.WindowAlphaHelper;

public class OpenAccountFailPopup extends PopupWindow {
	public View contentView;
	public Activity activity;
	public boolean useParentWindow = false;

	public OpenAccountFailPopup(Activity activity, boolean useParentWindow,
								String accountId, String msg) {
		super(activity);
		this.activity = activity;
		this.useParentWindow = useParentWindow;
		initPopup(accountId, msg);
	}

	/**
	 * accountId is final because the deal button's listener captures it for the result intent.
	 */
	private void initPopup(final String accountId, String msg) {
		contentView = createContentView();

		setContentView(contentView);
		// A non-null background lets outside touches and the back key reach the overridden
		// dismiss, which restores full alpha.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setInputMethodMode(INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		bindViews(accountId, msg);
	}

	@Override
	public void dismiss() {
		WindowAlphaHelper helper = new WindowAlphaHelper();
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
				R.layout.popup_open_an_account_fail, null);
		return contentView;
	}

	private void bindViews(final String accountId, String msg) {
		final View btnClose = contentView.findViewById(R.id.iv_close);
		final View btnDeal = contentView.findViewById(R.id.btn_deal);
		final TextView tvMsg = contentView.findViewById(R.id.tv_msg);
		tvMsg.setText(msg);
		// 关闭
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 处理
		btnDeal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("accountId", accountId);
				// The result is set before finish so the caller receives RESULT_OK and the id;
				// dismiss runs last to restore alpha and remove the popup.
				getActivity(OpenAccountFailPopup.this).setResult(Activity.RESULT_OK, data);
				getActivity(OpenAccountFailPopup.this).finish();
				dismiss();
			}
		});
	}

	public static Activity getActivity(OpenAccountFailPopup popup) {
		return popup.activity;
	}
}
