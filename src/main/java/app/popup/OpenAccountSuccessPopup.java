/*
 * Shows a popup confirming an opened account, with a supplied message, over a half-dimmed window.
 * The close button only dismisses. The deal button starts the password-setting screen, sets
 * RESULT_OK, finishes the current activity and dismisses. useParentWindow picks whether the
 * activity or its parent window is dimmed on show and restored on dismiss.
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
import com.dornemex.re.merchant.ui.OpenAnAccountPsdActivity;

import app.util.WindowAlphaHelper;

public class OpenAccountSuccessPopup extends PopupWindow {
	public View contentView;
	public Activity activity;
	public boolean useParentWindow = false;

	public OpenAccountSuccessPopup(Activity activity,
			boolean useParentWindow, String msg) {
		super(activity);
		this.activity = activity;
		this.useParentWindow = useParentWindow;
		initPopup(msg);
	}

	private void initPopup(String msg) {
		contentView = createContentView();

		setContentView(contentView);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		// Unlike the sibling popups this one is not focusable, so the back key and input focus
		// stay with the activity window rather than the popup.
		setFocusable(false);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setInputMethodMode(INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		bindViews(msg);
	}

	/**
	 * Restores full alpha on the same window that showAtLocation dimmed, then removes the popup.
	 */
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
				R.layout.popup_open_an_account_success, null);
		return contentView;
	}

	private void bindViews(String msg) {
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
		// 前往设置密码
		btnDeal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(OpenAccountSuccessPopup.this),
						OpenAnAccountPsdActivity.class);
				// The new screen is started while this activity is still alive to serve as
				// context; the caller of this activity also receives RESULT_OK.
				getActivity(OpenAccountSuccessPopup.this).startActivity(intent);
				getActivity(OpenAccountSuccessPopup.this).setResult(Activity.RESULT_OK);
				getActivity(OpenAccountSuccessPopup.this).finish();
				dismiss();
			}
		});
	}

	public static Activity getActivity(OpenAccountSuccessPopup popup) {
		return popup.activity;
	}
}
