/*
 * Popup that leads the merchant to set a payment password. When the channel status is not 1, it
 * starts a password activity for result. When the status is 1, it hands off to PayPasswordSetup
 * with two callbacks that show and then hide a progress bar. Dimming and restoring follow
 * useParentWindow in showAtLocation and dismiss. When finishOnSuccess is set, the host activity is
 * finished after the popup closes.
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
import com.dornemex.re.merchant.ui.OpenAnAccountPsdActivity;

import ebuy.merchant.api.MerchantCheckManager;
import app.paypassword.PayPasswordSetup;
import app.util.WindowAlphaHelper;

public class PasswordSettingPopup extends PopupWindow {
	
	/**
	 * Host activity: it is dimmed, it starts the password screen, and it may be finished
	 * afterwards.
	 */
	public Activity activity;
	public boolean finishOnSuccess;				//处理后finish页面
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
    
	public PasswordSettingPopup(Activity activity, boolean useParentWindow, boolean finishOnSuccess) {
		super(activity);
		this.activity = activity;
		this.useParentWindow = useParentWindow;
		this.finishOnSuccess = finishOnSuccess;
		
		initPopup();
	}
	
	private void initPopup() {
	    contentView = inflateContentView();
		this.setContentView(contentView);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setInputMethodMode(INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		bindClickListeners();
	}
	
	private View inflateContentView() {
		LayoutInflater inflater = this.activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.popup_password_setting, null);
		
		return view;
	}
	
	private void bindClickListeners() {
		View ivClose = contentView.findViewById(R.id.iv_close);
		// Final so that the anonymous listener below can capture it.
		final View btnDeal = contentView.findViewById(R.id.btn_deal);
		// Progress indicator captured by the two callbacks handed to PayPasswordSetup.
		final View progressBar = contentView.findViewById(R.id.pb_deal);
		
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				PasswordSettingPopup.this.dismiss();
			}
		});
		
		btnDeal.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
            	// Every status other than 1, including 0 or an unset value, takes the
            	// activity-for-result route.
            	if (MerchantCheckManager.merchantChannelStatus != 1) {
            		
            		Intent it = new Intent();
                    it.setClass(getActivity(PasswordSettingPopup.this),OpenAnAccountPsdActivity.class);
                    // Request code 7 is the code the host activity's onActivityResult receives for
                    // this launch.
                    getActivity(PasswordSettingPopup.this).startActivityForResult( it ,7);
					PasswordSettingPopup.this.dismiss();
					
                    // The finish comes after dismiss, so the window alpha has already been
                    // restored on the activity being closed.
                    if (isFinishOnSuccess(PasswordSettingPopup.this)) {
                    	getActivity(PasswordSettingPopup.this).finish();
                    }
                } else {
                    // Passes type 1 and two callbacks. The first makes the progress bar visible.
                    // The second hides it, closes the popup and, if finishOnSuccess is set,
                    // finishes the host.
                    PayPasswordSetup.openPasswordPage(PasswordSettingPopup.this.activity, 1, () -> progressBar.setVisibility(View.VISIBLE),
                            () -> {
                        		progressBar.setVisibility(View.GONE);
                        		PasswordSettingPopup.this.dismiss();
                        		
                        		if (isFinishOnSuccess(PasswordSettingPopup.this)) {
                        			getActivity(PasswordSettingPopup.this).finish();
                        		}
                    		});
                }
            }
        });
	}
	
	/**
	 * Static accessors used inside the anonymous listener and lambdas, which reach the fields
	 * through an explicit popup reference.
	 */
	public static boolean isFinishOnSuccess(PasswordSettingPopup popup) {
		return popup.finishOnSuccess;
	}
	
	public static Activity getActivity(PasswordSettingPopup popup) {
		return popup.activity;
	}
}
