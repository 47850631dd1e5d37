/*
 * Displays a full-width popup that fetches order-by types for one request type through MerchantApi
 * on a worker thread and lists them. The constructor runs initView, which inflates the layout,
 * configures the window and calls loadData. The request therefore starts as soon as the popup is
 * built, before any show call. loadData switches between a loading panel, a reload panel and the
 * list through messages handled on the creating thread. onItemSelected passes a chosen entity to
 * the constructor's listener.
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
import com.dornemex.re.merchant.model.OrderByTypeListEntity;

import app.ui.adapter.OrderByTypeAdapter;
import app.util.WindowAlphaHelper;
import app.util.ResultHolder;
import app.net.MerchantApi;
import app.ui.state.OnOrderByTypeSelectedListener;

@SuppressWarnings("deprecation")
@SuppressLint("InflateParams")
public class OrderTypePopup extends PopupWindow{

	public View contentView;
	public Activity activity;
	/**
	 * Same object as this. It is kept so that code inside the anonymous Handler, where this refers
	 * to the Handler, can pass the popup to the adapter.
	 */
	public OrderTypePopup self;
	public OnOrderByTypeSelectedListener callback;
	public int requestType;
	public boolean isSelectable = false;
	public OrderByTypeListEntity.OrderByTypeEntity selectedEntity;
	public OrderTypePopup(Activity activity, int requestType, OnOrderByTypeSelectedListener callback, boolean isSelectable, OrderByTypeListEntity.OrderByTypeEntity selectedEntity) {
		super(activity);
		this.activity = activity;
		this.requestType = requestType;
		this.callback = callback;
		this.isSelectable = isSelectable;
		this.selectedEntity = selectedEntity;
		this.self = this;
		initView();
	}

	@Override
	public void dismiss() {
		// The helper object is discarded at once, so whatever it does happens in its constructor,
		// before the window closes.
		new WindowAlphaHelper();
		super.dismiss();
	}

	@SuppressLint("NewApi")
	@Override
	public void showAsDropDown(View anchor) {
		if (Build.VERSION.SDK_INT >= 24) {
			Rect visibleFrame = new Rect();
			anchor.getGlobalVisibleRect(visibleFrame);
			// Room from the anchor's visible bottom to the screen bottom. For example, a 2000 px
			// display with the anchor ending at y=300 gives a height of 1700, so the popup covers
			// only the area under the anchor.
			int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
			setHeight(height);
		}
		super.showAsDropDown(anchor);
	}


	@SuppressWarnings("unused")
	private void onInitFinished() {
		
	}

	/**
	 * @Description: 创建内容View
	 */
	private View createContentView() {
		return activity.getLayoutInflater().inflate(R.layout.popup_h5_load_list,null);
	}
	

	/**
	 * @Description: 初始化
	 */
	private void initView() {
		contentView = createContentView();
		setContentView(contentView);
		// With a non-null background, touches outside the content and the back key can close this
		// focusable popup.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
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
	
	private void loadData(){

		final View loadAndReloadLayout = contentView.findViewById(R.id.lyt_default_load_and_reload);
		final LinearLayout loadLayout = contentView.findViewById(R.id.lyt_default_load);
		final LinearLayout reloadLayout = contentView.findViewById(R.id.lyt_default_reload);
		final ListView listView = contentView.findViewById(R.id.lst_default_list);
		final Button reloadBtn = contentView.findViewById(R.id.btn_default_reload);
		// The no-argument Handler binds to the calling thread's Looper, normally the UI thread.
		// That lets handleMessage change views while the worker thread only posts to it.
		Handler handler = new Handler() {

			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				ResultHolder resultHolder = new ResultHolder();
				// what is 2 only for a successful result. Any other result, and any exception,
				// leaves it at the default 0, which shows the reload panel.
				switch (msg.what) {
				case 0:
					loadAndReloadLayout.setVisibility(View.VISIBLE);
					loadLayout.setVisibility(View.GONE);
					reloadLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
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
					// On success msg.obj carries the ResultHolder. Its payload is cast to the list
					// entity, whose dataList feeds a new adapter built on the list view.
					resultHolder = (ResultHolder) msg.obj;
					OrderByTypeListEntity entity = (OrderByTypeListEntity) resultHolder.payload;
					new OrderByTypeAdapter(listView,  activity, entity.dataList, self);
					break;
				default:
					break;
				}
			}
		};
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
					resultHolder = merchantApi.getOrderByTypes(requestType);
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

	public void onItemSelected(OrderByTypeListEntity.OrderByTypeEntity entity) {
		callback.onOrderByTypeSelected(entity);
	}
}
