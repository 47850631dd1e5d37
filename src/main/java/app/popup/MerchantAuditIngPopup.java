/*
 * Shows a full-width popup inflated from popup_merchant_audit_ing; its close icon and its action
 * button both just dismiss it. showAtLocation dims the host window to half alpha, and dismiss
 * restores full alpha. Both act on the activity, or on its parent activity when fromParent is
 * true. The constructor stores activity and fromParent before init inflates the layout and wires
 * the two buttons.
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

public class MerchantAuditIngPopup extends PopupWindow {

	public View contentView;

	public Activity activity;

	/**
	 * Chooses the window to dim: activity.getParent() when true, otherwise the activity itself.
	 */
	public boolean fromParent = false;
	
	public MerchantAuditIngPopup(Activity activity, boolean fromParent) {
		super(activity);
		this.activity = activity;
		this.fromParent = fromParent;
	
		init();
	}

	private View createView() {
		return activity.getLayoutInflater().inflate(R.layout.popup_merchant_audit_ing, null);
	}

	private void init() {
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
		// Alpha is restored before the popup is removed; both buttons close through here.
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
