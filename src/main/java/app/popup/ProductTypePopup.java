/*
 * Shows a full-width popup listing product types loaded from MerchantApi.getProductTypeList, which
 * takes no filter argument. Building the popup runs initView, which inflates the list layout, sets
 * window behaviour and immediately starts loadData. A worker thread calls the API and posts a
 * Message. The Handler then shows either the list or a reload panel whose button repeats the whole
 * load. Picks come back through onItemSelected, which forwards them to the listener passed in.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.ProductTypeListEntity;

import app.ui.adapter.ProductTypeAdapter;
import app.util.WindowAlphaHelper;
import app.util.ResultHolder;
import app.net.MerchantApi;
import app.ui.state.OnProductTypeSelectedListener;

public class ProductTypePopup extends PopupWindow{

	public View contentView;
	public Activity activity;
	public OnProductTypeSelectedListener callback;

	public boolean isSelectable = false;
	public ProductTypeListEntity.ProductTypeEntity selectedEntity;
	/**
	 * Refers to this popup. The Handler inside loadData uses it because this, in that scope, means
	 * the Handler.
	 */
	public ProductTypePopup self;

	public ProductTypePopup(Activity activity, OnProductTypeSelectedListener callback, boolean isSelectable, ProductTypeListEntity.ProductTypeEntity selectedEntity) {
		super(activity);
		this.activity = activity;
		this.callback = callback;
		this.isSelectable = isSelectable;
		this.selectedEntity = selectedEntity;
		this.self = this;
		initView();
	}

	@Override
	public void dismiss() {
		new WindowAlphaHelper();
		super.dismiss();
	}

	@SuppressLint("NewApi")
	@Override
	public void showAsDropDown(View anchor) {
		// Below API 24 the popup keeps the MATCH_PARENT height set in initView.
		if (Build.VERSION.SDK_INT >= 24) {
			Rect visibleFrame = new Rect();
			anchor.getGlobalVisibleRect(visibleFrame);
			// Screen height minus the anchor's visible bottom, e.g. 1920 - 240 = 1680 px. The
			// popup then reaches from just under the anchor to the screen bottom.
			int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
			setHeight(height);
		}
		super.showAsDropDown(anchor);
	}


	@SuppressWarnings("unused")
	private void onInitFinished() {
		
	}

	/**
	 * @Description: Create the content view
	 */
	private View createContentView() {
		return activity.getLayoutInflater().inflate(R.layout.popup_h5_load_list,null);
	}
	

	/**
	 * @Description: Initialization
	 */
	private void initView() {
		contentView = createContentView();
		setContentView(contentView);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		// Focusable plus INPUT_METHOD_NEEDED lets the popup take keyboard input, and ADJUST_RESIZE
		// resizes it when the keyboard opens.
		setFocusable(true);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		contentView.findViewById(R.id.lyt_dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		onInitFinished();
		loadData();
	}
	
	/**
	 * Can run more than once, because each reload click calls it again. Every run creates a fresh
	 * Handler and thread, while the view lookups return the same views.
	 */
	@SuppressWarnings("HandlerLeak")
	private void loadData(){

		final View loadAndReloadLayout = contentView.findViewById(R.id.lyt_default_load_and_reload);
		final LinearLayout loadLayout = contentView.findViewById(R.id.lyt_default_load);
		final LinearLayout reloadLayout = contentView.findViewById(R.id.lyt_default_reload);
		final ListView listView = contentView.findViewById(R.id.lst_default_list);
		final Button reloadBtn = contentView.findViewById(R.id.btn_default_reload);
		Handler handler = new Handler() {

			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				ResultHolder resultHolder = new ResultHolder();
				switch (msg.what) {
				case 0:
					loadAndReloadLayout.setVisibility(View.VISIBLE);
					loadLayout.setVisibility(View.GONE);
					reloadLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					// The listener is set each time a failure is shown and replaces the previous
					// one, so a click starts exactly one new load.
					reloadBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadData();
						}
					});
					break;
				case 2:
					loadAndReloadLayout.setVisibility(View.GONE);
					loadLayout.setVisibility(View.GONE);
					reloadLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					resultHolder = (ResultHolder) msg.obj;
					ProductTypeListEntity entity = (ProductTypeListEntity) resultHolder.payload;
					new ProductTypeAdapter(listView,  activity, entity.dataList, self);
					break;
				default:
					break;
				}
			}
		};
		// The loading state is shown before the thread starts. The list view's visibility is left
		// as it was until a result arrives.
		loadAndReloadLayout.setVisibility(View.VISIBLE);
		loadLayout.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
		new Thread() {

			@Override
			public void run() {
				ResultHolder resultHolder;
				Message msg = new Message();
				try {
					MerchantApi merchantApi = new MerchantApi(activity);
					resultHolder = merchantApi.getProductTypeList();
					// A position of 2 marks success. The holder itself rides in msg.obj for the
					// handler to unpack.
					if (resultHolder.position == 2) {
						msg.what = resultHolder.position;
						msg.obj = resultHolder;
					}else {
						msg.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}


	/**
	 * Called with the chosen entity and passes it unchanged to the listener from the constructor.
	 */
	public void onItemSelected(ProductTypeListEntity.ProductTypeEntity selectedEntity) {
		callback.onProductTypeSelected(selectedEntity);
	}
}
