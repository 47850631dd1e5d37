/*
 * Popup that lists products in a ListView through AuditProductAdapter, working on its own copy of
 * the product list. Confirm hands that copy to a ServiceScopeEntryActivity host, both through the
 * static selectedProducts field and through setSelectedProducts, and then closes. Cancel closes
 * without handing anything over. Showing dims and dismissing restores either the activity's window
 * or its parent's, as useParentWindow decides.
 */
package app.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.BdcProductListEntity;
import com.dornemex.re.merchant.ui.ServiceScopeEntryActivity;

import app.ui.adapter.AuditProductAdapter;
import app.util.WindowAlphaHelper;

import java.util.ArrayList;

public class ServiceScopePopup extends PopupWindow {

	public Activity activity;
    /**
     * Self reference given to the adapter; it is the same object as this.
     */
    public ServiceScopePopup popupSelf;
	public boolean useParentWindow = false;			//是否使用父窗口来做窗口变暗处理
	public View contentView;

	/**
	 * Copy built in setupList. The adapter gets this list object rather than the caller's, so
	 * adding to or removing from it leaves the caller's list the same size.
	 */
	public ArrayList<BdcProductListEntity.BdcProductEntity> products;
	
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
    
	public ServiceScopePopup(Activity activity, boolean useParentWindow, ArrayList<BdcProductListEntity.BdcProductEntity> allProducts) {
		super(activity);
		this.activity = activity;	
		this.useParentWindow = useParentWindow;
        this.popupSelf = this;
        
        // The list is built and the buttons are wired during construction, so allProducts must be
        // ready before the constructor is called.
        initPopup(allProducts);
	}
	
	public static Activity getActivity(ServiceScopePopup popup) {
		return popup.activity;
	}
	
	/**
	 * Raw-typed accessor, so callers receive the list without its element type.
	 */
	@SuppressWarnings("rawtypes")
	public static ArrayList getProducts(ServiceScopePopup popup) {
		return popup.products;
	}
	
	private View inflateContentView() {
		LayoutInflater inflater = this.activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.popup_check_service_scope, null);
		
		return view;
	}

	private void initPopup(ArrayList<BdcProductListEntity.BdcProductEntity> allProducts) {
	    contentView = inflateContentView();
		this.setContentView(contentView);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setInputMethodMode(INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		bindButtons(allProducts);
	}
	
	private void setupList(final ListView lstDefault, ArrayList<BdcProductListEntity.BdcProductEntity> allProductList) {
		// addAll on a null list throws NullPointerException, so allProductList must not be null.
		this.products = new ArrayList<BdcProductListEntity.BdcProductEntity>();
        this.products.addAll(allProductList);
        
        // The adapter is built from the list view, the host, the copied list and this popup; no
        // reference to it is kept here.
        new AuditProductAdapter(lstDefault, activity, products, popupSelf);
	}
	
	private void bindButtons(ArrayList<BdcProductListEntity.BdcProductEntity> allProductList) {
		ListView lstDefault = contentView.findViewById(R.id.lst_default_list);
		View btnCancel = this.contentView.findViewById(R.id.btn_cancel);
		View btnConfirm = this.contentView.findViewById(R.id.btn_confirm);
		
		setupList(lstDefault, allProductList);
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ServiceScopePopup.this.dismiss();
			}
		});
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(ServiceScopePopup.this.activity instanceof ServiceScopeEntryActivity) {
					
					// The host receives the same list object twice, once in its static field and
					// once through the instance setter.
					ServiceScopeEntryActivity.selectedProducts = ServiceScopePopup.this.products;
					
					((ServiceScopeEntryActivity)ServiceScopePopup.this.activity).setSelectedProducts(ServiceScopePopup.this.products);
				}
				
				ServiceScopePopup.this.dismiss();
			}
		});
	}
}
