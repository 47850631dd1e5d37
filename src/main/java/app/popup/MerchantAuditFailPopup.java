/*
 * Shows a full-width popup inflated from popup_merchant_audit_fail with two actions: one closes
 * it, and the other opens CreateTheStoreActivity with the MerchantAduitFail flag and the stored
 * owner phone, then closes it. showAtLocation dims the host window to half alpha, and dismiss
 * restores full alpha. Both act on the hosting activity, or on its parent when fromParent is true.
 * The constructor sets activity and fromParent before init runs, because init and the click
 * handlers read them.
 */
package app.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.ui.CreateTheStoreActivity;

import app.util.ConfigStore;
import app.util.WindowAlphaHelper;

public class MerchantAuditFailPopup extends PopupWindow {

	public View contentView;

	public Activity activity;

	/**
	 * When true, dimming and restoring go to activity.getParent() instead of activity.
	 */
	public boolean fromParent = false;
	
	public MerchantAuditFailPopup(Activity activity, boolean fromParent) {
		super(activity);
		this.activity = activity;
		this.fromParent = fromParent;
	
		init();
	}

	private View createView() {
		return activity.getLayoutInflater().inflate(R.layout.popup_merchant_audit_fail, null);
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

		View btnDown = contentView.findViewById(R.id.btn_cancel);
		View btnPresent = contentView.findViewById(R.id.btn_call);
		
		
		btnDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		btnPresent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent();
				intent2.setClass(activity, CreateTheStoreActivity.class);
				// These extra key strings must match what the receiving activity reads.
				intent2.putExtra("MerchantAduitFail",true);
				intent2.putExtra("mobile", ConfigStore.getMerchantOwnerPhone(activity));
				activity.startActivity(intent2);
				// Dismissing after startActivity also restores the host's alpha.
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
			// Only this show method dims; showing with showAsDropDown leaves the host at full
			// alpha.
			wah.setWindowAlpha(activity.getParent(), 0.5f);
		} else {
			wah.setWindowAlpha(activity, 0.5f);
		}
		super.showAtLocation(parent, gravity, x, y);
	}

	
}
