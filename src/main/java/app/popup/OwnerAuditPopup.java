/*
 * Shows a popup whose action button sends the merchant to an account-opening or card-binding
 * screen, chosen from the static status fields in MerchantCheckManager, and then closes. The
 * constructor inflates the layout and wires both buttons, so the popup is ready before
 * showAtLocation is called. Showing dims the host window to half opacity and dismiss sets it back
 * to full. useParentWindow decides whether the activity itself or its parent activity is dimmed,
 * and both overrides read it, so the window that was dimmed is the one that gets restored.
 */
package app.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.hsbank.view.activity.OpenEntAccountActivity;
import com.dornemex.re.merchant.improve.wallet.view.BXPersonOpenAccActivity;
import com.dornemex.re.merchant.improve.wallet.view.OpenBankCardActivity;
import com.dornemex.re.merchant.improve.wallet.view.SelfBindBankCardActivity;

import ebuy.merchant.api.MerchantCheckManager;
import app.util.WindowAlphaHelper;

public class OwnerAuditPopup extends PopupWindow {
	
	/**
	 * Host activity: supplies the layout inflater and is the context for every screen started
	 * below. Unless useParentWindow is set, its window is the one dimmed.
	 */
	public Activity activity;
	public boolean useParentWindow = false;			//是否使用父窗口来做窗口变暗处理
	public View contentView;
	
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
    
	public OwnerAuditPopup(Activity activity, boolean useParentWindow) {
		super(activity);
		this.activity = activity;	
		this.useParentWindow = useParentWindow;
		
		initPopup();
	}
	
	private void initPopup() {
	    contentView = inflateContentView();
		this.setContentView(contentView);
		// A non-null background drawable, together with outside-touchable and focusable, lets taps
		// outside the popup and the back key dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Needing the input method, together with adjust-resize, lets the soft keyboard push the
		// popup's content up instead of covering it.
		this.setInputMethodMode(INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		bindClickListeners();
	}
	
	private View inflateContentView() {
		LayoutInflater inflater = this.activity.getLayoutInflater();
		// Inflated with a null root, so the layout root's own size params are not applied; the
		// width and height set in initPopup decide the size.
		View view = inflater.inflate(R.layout.popup_owner_audit, null);
		
		return view;
	}
	
	private void bindClickListeners() {
		View ivClose = contentView.findViewById(R.id.iv_close);
		View btnDeal = contentView.findViewById(R.id.btn_deal);
		
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				OwnerAuditPopup.this.dismiss();
			}
		});
		
		btnDeal.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {

				// Routing by channel status: 3 opens self card binding. Both 1 and 4 open the
				// bank-card screen when the type status is 1 and the enterprise account screen
				// otherwise. 2 opens the same person account screen for either type. Any other
				// status starts nothing.
				if (MerchantCheckManager.merchantChannelStatus == 3) {
					SelfBindBankCardActivity.start(activity);
				} else if (MerchantCheckManager.merchantChannelStatus == 4) {
					if (MerchantCheckManager.merchantTypeStatus == 1) {//个人商家
						Intent intent = new Intent();
						intent.setClass(activity, OpenBankCardActivity.class);
						activity.startActivity(intent);
					} else {//企业商家
						OpenEntAccountActivity.start(activity);
					}
				} else if (MerchantCheckManager.merchantChannelStatus == 1) {
					if (MerchantCheckManager.merchantTypeStatus == 1) {
						Intent intent = new Intent();
						intent.setClass(activity, OpenBankCardActivity.class);
						activity.startActivity(intent);
					} else {//企业商家
						OpenEntAccountActivity.start(activity);
					}
				} else if (MerchantCheckManager.merchantChannelStatus == 2) {
					if (MerchantCheckManager.merchantTypeStatus == 1) {//个人商家
						BXPersonOpenAccActivity.start(activity);
					} else {//企业商家
						BXPersonOpenAccActivity.start(activity);
					}
				}

                // Runs for every status, including one that matched no branch, so the popup always
                // closes after a tap.
                OwnerAuditPopup.this.dismiss();
            }
        });
	}
}
