/*
 * Shows a full-width popup from popup_save_withdraw_password_success. showAtLocation dims the host
 * activity, or its parent when fromParent is true, to half alpha, and dismiss restores full alpha.
 * The close icon only dismisses the popup. The action button reports RESULT_OK to whatever started
 * the host activity, finishes that activity and then dismisses the popup. The constructor sets
 * activity and fromParent before init inflates and wires the view.
 */
package app.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dornemex.re.merchant.R;

import app.util.WindowAlphaHelper;

public class SaveWithdrawPasswordSuccessPopup extends PopupWindow {

	public View contentView;

	public Activity activity;

	public boolean fromParent = false;
	
	public SaveWithdrawPasswordSuccessPopup(Activity activity, boolean fromParent,String mobile) {
		super(activity);
		this.activity = activity;
		this.fromParent = fromParent;
		init(mobile);
	}

	private View createView() {
		return activity.getLayoutInflater().inflate(R.layout.popup_save_withdraw_password_success, null);
	}

	private void init(final String mobile) {
		contentView = createView();
		setContentView(contentView);
		// make popupwindow dismiss when touch other place
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		View ivClose = contentView.findViewById(R.id.iv_close);
		View btnDeal = contentView.findViewById(R.id.btn_deal);

		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		btnDeal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setResult must come before finish for the result to reach the caller.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				// Dismissing after finish still restores the host's alpha and removes the popup
				// window.
				dismiss();
			}
		});
		

		
	}

	@Override
	public void dismiss() {
		WindowAlphaHelper wah = new WindowAlphaHelper();
		if (fromParent) {
			wah.setWindowAlpha(activity.getParent(), 1.0f);
		} else {
			wah.setWindowAlpha(activity, 1.0f);
		}
		super.dismiss();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		WindowAlphaHelper wah = new WindowAlphaHelper();
		if (fromParent) {
			wah.setWindowAlpha(activity.getParent(), 0.5f);
		} else {
			wah.setWindowAlpha(activity, 0.5f);
		}
		super.showAtLocation(parent, gravity, x, y);
	}

	
}
