/*
 * Cascading province, city and district picker shown in a popup. The constructor puts a loading
 * placeholder on all three wheels and starts a background fetch of provinces. Results return
 * through Handler messages: code 2 means success, and anything else shows a reload button that
 * repeats the fetch. Picking a province fetches its cities through RegionHandler. With
 * showThirdLevel on, picking a city fetches its districts. Each pick stores its entity in
 * selectedProvince, selectedCity or selectedDistrict. Confirm passes those three fields on and
 * then dismisses.
 */
package app.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.RegionListEntity;
import com.dornemex.re.merchant.model.RegionListEntity.RegionEntity;
import com.dornemex.re.merchant.ui.CreateTheStoreActivity;
import com.dornemex.re.merchant.widget.picker_view.pickerview.LoopView;

import app.net.MerchantApi;
import com.contrarywind.listener.OnItemSelectedListener;
import app.util.ResultHolder;
import app.util.WindowAlphaHelper;

import java.util.ArrayList;

public class RegionPickerPopup extends PopupWindow {

	public Activity activity;
	public View contentView;
	public boolean showThirdLevel;			//管理三级地址
	public RegionSelectListener selectionListener;

	/**
	 * Each field is written only by its own wheel's selection callback and is read when confirm is
	 * tapped.
	 */
	public RegionEntity selectedProvince;
	public RegionEntity selectedCity;
	public RegionEntity selectedDistrict;
	
    @Override
    public void dismiss() {
        WindowAlphaHelper helper = new WindowAlphaHelper();
        // This popup always dims the activity's own window; it has no parent-window option.
        helper.setWindowAlpha(activity, 1f);
        
        super.dismiss();
    }
    
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        WindowAlphaHelper helper = new WindowAlphaHelper();
        helper.setWindowAlpha(activity, 0.5f);

        super.showAtLocation(parent, gravity, x, y);
    }
    
	/**
	 * 构造简单地址选择界面
	 * @param activity
	 */
	public RegionPickerPopup(Activity activity) {
		// Defaults to three levels.
		this(activity, true);
	}
	
	/**
	 * 构造地址选择界面
	 * @param activity
	 * @param showThirdLevel	默认为true，显示3级地址，比如：省、市、区（否者为：省、市）
	 */
	public RegionPickerPopup(Activity activity, boolean showThirdLevel) {
		super(activity);
		this.activity = activity;		
		this.showThirdLevel = showThirdLevel;
		initViews();
	}
	
	/**
	 * Static entry points that helper code uses to reach this picker's state and to restart the
	 * province load.
	 */
	public static void reloadRegions(RegionPickerPopup picker) {
		picker.loadRegions();
	}
	
	public static boolean isShowThirdLevel(RegionPickerPopup picker) {
		return picker.showThirdLevel;
	}
	
	public static Activity getActivity(RegionPickerPopup picker) {
		return picker.activity;
	}
	
	public static RegionSelectListener getSelectionListener(RegionPickerPopup picker) {
		return picker.selectionListener;
	}
	
	private void initViews() {
		contentView = inflateContentView();
		this.setContentView(contentView);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setInputMethodMode(INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// Wheels are looked up again in loadRegions; both lookups return the same views from
		// contentView.
		LoopView firstLoopView = contentView.findViewById(R.id.lv_data_first);
		LoopView secondLoopView = contentView.findViewById(R.id.lv_data_second);
		LoopView thridLoopView = contentView.findViewById(R.id.lv_data_third);
		
		// Each wheel shows a single loading entry until real data replaces it.
		setLoadingPlaceholder(firstLoopView);
		setLoadingPlaceholder(secondLoopView);
		setLoadingPlaceholder(thridLoopView);
		
		// The load finishes on a worker thread and is delivered later as a handler message, so the
		// visibility and button setup below are in place before any result is applied.
		loadRegions();
		
		// With two levels the third wheel is hidden, and RegionItemListener also skips loading
		// districts.
		if (this.showThirdLevel) {
			thridLoopView.setVisibility(View.VISIBLE);
		} else {
			thridLoopView.setVisibility(View.GONE);
		}
		
		bindButtons();
	}
	
	private View inflateContentView() {
		LayoutInflater inflater = this.activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.popup_check_region, null);
		
		return view;
	}
	
	private void bindButtons() {
		View btnCancel = this.contentView.findViewById(R.id.btn_cancel);
		View btnConfirm = this.contentView.findViewById(R.id.btn_confirm);
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegionPickerPopup.this.dismiss();
			}
		});
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is optional; with none set, confirm still notifies a
				// CreateTheStoreActivity host and dismisses.
				if (RegionPickerPopup.this.selectionListener != null) {
					RegionPickerPopup.this.selectionListener.onRegionSelected(selectedProvince, selectedCity, selectedDistrict);
				}
                // A CreateTheStoreActivity host is called directly, in addition to any registered
                // listener.
                if(RegionPickerPopup.this.activity instanceof CreateTheStoreActivity)
                {
                    ((CreateTheStoreActivity)RegionPickerPopup.this.activity).onRegionSelected(selectedProvince, selectedCity, selectedDistrict);
                }
                
				RegionPickerPopup.this.dismiss();
			}
		});
	}

    
    private void setLoadingPlaceholder(LoopView loopView) {
        
    	String loading = "正在加载...";
    	
        final ArrayList<String> list = new ArrayList<String>();
        
        // The loop runs once, giving a one-item list.
        for (int i=0;i<1;i++){
            list.add(loading);
        }
        
        loopView.reset();
        loopView.setList(list);
        loopView.setCurrentItem(0);
        loopView.setTextSize(15);
    }
    
    
	/**
	 * Switches the layout to its loading state, fetches provinces on a worker thread and posts the
	 * result to a handler bound to the calling thread. That handler shows either the data wheels
	 * or the reload panel.
	 */
	private void loadRegions() {
		final View areaLayout = this.contentView.findViewById(R.id.lyt_default_load_and_reload);
		final LinearLayout loadingLayout = this.contentView.findViewById(R.id.lyt_default_load);
		final LinearLayout reloadLayout = this.contentView.findViewById(R.id.lyt_default_reload);
		final View  dataLayout = this.contentView.findViewById(R.id.lyt_data);
		final Button btnReload = this.contentView.findViewById(R.id.btn_default_reload);
		
		final LoopView firstLoopView = contentView.findViewById(R.id.lv_data_first);
		final LoopView secondLoopView = contentView.findViewById(R.id.lv_data_second);
		final LoopView thirdLoopView = contentView.findViewById(R.id.lv_data_third);
		
		// handleMessage runs on the looper of the thread that called loadRegions. Code 0 means
		// failure and code 2 means success.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				RegionListEntity regionList = null;
				ResultHolder resultHolder = new ResultHolder();
				
				switch (msg.what) {
				case 0:							//加载失败
					
					areaLayout.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.GONE);
					reloadLayout.setVisibility(View.VISIBLE);
					dataLayout.setVisibility(View.GONE);
					
					// Reload calls loadRegions again, which builds a fresh handler and thread and
					// puts the layout back into its loading state.
					btnReload.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							loadRegions();
						}
					});
					
					break;
				case 2:							//正确的返回
				{
					areaLayout.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.GONE);
					reloadLayout.setVisibility(View.GONE);
					dataLayout.setVisibility(View.VISIBLE);
					
					// On success the ResultHolder's payload carries a RegionListEntity.
					resultHolder = (ResultHolder)msg.obj;
					regionList = (RegionListEntity)resultHolder.payload;
					
					populateWheel(firstLoopView, secondLoopView, thirdLoopView, regionList);
					
					break;
				}
				}
			}

			private void populateWheel(final LoopView firstLoopView, final LoopView secondLoopView, final LoopView thirdLoopView, final RegionListEntity regionList) {
			    final ArrayList<String> list = new ArrayList<String>();
			    
			    for (RegionEntity entity : regionList.dataList) {
			    	list.add(entity.fullName);
				}

			    firstLoopView.reset();
			    // Selecting a province fetches its cities into the second wheel. The third wheel
			    // is passed along so a later city pick can fill it.
			    firstLoopView.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                    	RegionEntity regionEntity = regionList.dataList.get(index);
                    	selectedProvince = regionEntity;

            			loadCitiesFrom(RegionPickerPopup.this, secondLoopView, thirdLoopView, regionEntity);
                    }
                });
			    firstLoopView.setList(list);
			    firstLoopView.setCurrentItem(0);
			    firstLoopView.setTextSize(15);
			}
		};
		
		// The loading state is shown before the thread starts, so it is visible until a message
		// arrives.
		areaLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
		dataLayout.setVisibility(View.GONE);
		
		new Thread() {
            public void run() {
                // A new Message has what 0, so an exception before what is assigned is delivered
                // as the failure case.
                Message msg = new Message();
                try {
                    MerchantApi ma = new MerchantApi(getActivity(RegionPickerPopup.this));
                    
                    ResultHolder resultHolder = ma.getRegion();
                    
                    // Only position 2 counts as success, and its ResultHolder travels as msg.obj
                    // for the handler to unpack.
                    if (resultHolder.position == 2) {  
                        msg.what = resultHolder.position;
                        msg.obj = resultHolder;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    
                	e.printStackTrace();
                }
                
                // Hands the result to the handler's thread, because views may only be changed on
                // the thread that owns them.
                handler.sendMessage(msg);
            };
        }.start();
	}
	
	/**
	 * Fetches cities by the province's code and full name on a worker thread. RegionHandler then
	 * fills the second wheel; since it ignores code 0, a failure leaves that wheel unchanged.
	 */
	public static void loadCitiesFrom(final RegionPickerPopup picker, LoopView secondLoopView, LoopView thirdLoopView, final RegionEntity province) {
		Handler handler = new RegionHandler(picker, secondLoopView, thirdLoopView, province);
		
		new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    MerchantApi ma = new MerchantApi(getActivity(picker));
                    
                    ResultHolder resultHolder = ma.getRegionByName(province.code, province.fullName);
                    
                    if (resultHolder.position == 2) {  
                        msg.what = resultHolder.position;
                        msg.obj = resultHolder;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    
                	e.printStackTrace();
                }
                
                handler.sendMessage(msg);
            };
        }.start();
	}
	
	/**
	 * Fetches districts by the city's code and full name, then fills the third wheel. Only code 2
	 * is handled; failures leave that wheel unchanged.
	 */
	public static void loadDistrictsFrom(final RegionPickerPopup picker, LoopView thirdLoopView, final RegionEntity province, final RegionEntity city) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				RegionListEntity regionList = null;
				ResultHolder resultHolder = new ResultHolder();
				
				switch (msg.what) {
				case 2:							//正确的返回
					
					resultHolder = (ResultHolder)msg.obj;
					regionList = (RegionListEntity)resultHolder.payload;
					
					populateWheel(thirdLoopView, regionList);
					
					break;
				}
			}

			private void populateWheel(final LoopView loopView, final RegionListEntity regionList) {
			    final ArrayList<String> list = new ArrayList<String>();
			    
			    for (RegionEntity entity : regionList.dataList) {
			    	list.add(entity.fullName);
				}

			    loopView.reset();
			    loopView.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                    	RegionEntity region = regionList.dataList.get(index);
                    	// This is the only place selectedDistrict is set, so with showThirdLevel
                    	// false it stays null on confirm.
                    	picker.selectedDistrict = region;
                    }
                });
			    loopView.setList(list);
			    loopView.setCurrentItem(0);
			    loopView.setTextSize(15);
			}
		};
		
		new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    MerchantApi ma = new MerchantApi(getActivity(picker));
                    
                    ResultHolder resultHolder = ma.getRegionByCode(city.code, city.fullName);
                    
                    if (resultHolder.position == 2) {  
                        msg.what = resultHolder.position;
                        msg.obj = resultHolder;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    
                	e.printStackTrace();
                }
                
                handler.sendMessage(msg);
            };
        }.start();
	}
	
	/**
	 * Optional callback that confirm calls with the three stored entities.
	 */
	public void setSelectionListener(RegionSelectListener listener) {
		this.selectionListener = listener;
	}
	
	/**
	 * Receives the stored province, city and district; any of them is null if its wheel never
	 * reported a selection.
	 */
	public interface RegionSelectListener {
		void onRegionSelected(RegionEntity provinceEntity, RegionEntity cityEntity, RegionEntity districtEntity);
	}
}
