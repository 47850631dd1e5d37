/*
 * Shows a full-width popup from popup_register_success with a caller-given message and two
 * buttons. The close icon dismisses it. The action button opens CreateTheStoreActivity with the
 * given mobile and sets the host activity's result to RESULT_OK. showAtLocation dims the host, or
 * its parent when fromParent is true, to half alpha, and dismiss restores it.
 */
package app.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.ui.CreateTheStoreActivity;

import app.util.WindowAlphaHelper;

public class RegisterSuccessPopup extends PopupWindow {

	public View contentView;

	public Activity activity;

	public boolean fromParent = false;
	
	public String message;
	
	public RegisterSuccessPopup(Activity activity, boolean fromParent,String mobile, String message) {
		super(activity);
		this.activity = activity;
		this.fromParent = fromParent;
		// message must be stored before init, because init copies it into the tips text view.
		this.message = message;
		
		init(mobile);
	}

	private View createView() {
		return activity.getLayoutInflater().inflate(R.layout.popup_register_success, null);
	}

	private void init(final String mobile) {
		contentView = createView();
		setContentView(contentView);
		setBackgroundDrawable(new BitmapDrawable());
		// Unlike the other popups here, outside touches do not dismiss it and it takes no focus,
		// so only the close icon or a direct dismiss call removes it.
		setOutsideTouchable(false);
		setFocusable(false);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		TextView tvTips = contentView.findViewById(R.id.tvTips);
		tvTips.setText(message);
		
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
				Intent intent2 = new Intent();
				intent2.setClass(activity, CreateTheStoreActivity.class);
				// mobile comes from the constructor argument captured by init, not from a field.
				intent2.putExtra("mobile",mobile);
				activity.startActivity(intent2);
				// Neither the popup nor the host is closed here; the popup stays over the host
				// while the new activity starts.
				activity.setResult(Activity.RESULT_OK);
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
			// fromParent redirects the dimming to the parent activity's window.
			wah.setWindowAlpha(activity.getParent(), 0.5f);
		} else {
			wah.setWindowAlpha(activity, 0.5f);
		}
		super.showAtLocation(parent, gravity, x, y);
	}

	
}
