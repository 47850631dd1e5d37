/*
 * Loads and shows the merchant owner's certification details: name, phone and two ID photos.
 * onCreate sets the title bar and calls loadMerchantDetail, which shows the loading layout and
 * fetches the detail on a worker thread. A main-thread handler swaps back to the data layout. On
 * success its showDetail splits the photo list, loads the first two URLs with Glide and makes each
 * image open GalleryActivityV3.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.DealDefaultSubmitEntity;
import com.dornemex.re.merchant.model.EbuyMerchantDetailEntity;

import com.bumptech.glide.Glide;
import app.net.MerchantApi;
import app.image.loader.BirthPickerDialog;
import app.common.StatusBarHelper;
import app.util.ImageHelper;
import app.ui.KeyboardUtils;
import app.util.ResultHolder;

//法人认证信息页面
public class OpenAnAccountDetailActivity extends Activity {
	
	public  DealDefaultSubmitEntity submitEntity;
	
	private void initData() {
		//加载认证详情
		loadMerchantDetail();
	}
	
	public BirthPickerDialog imageFetcher;
	
	/**
	 * 设置标题栏
	 */
	private void setupTitleBar() {
		//设置按钮事件
		View backView = findViewById(R.id.btn_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏默认主键盘
				KeyboardUtils.hideSoftInput(v);
				finish();
			}
		});
		
		TextView titleView = findViewById(R.id.tv_title);
		titleView.setText("法人认证");

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_open_an_account_detail);
		
		//设置透明状态栏
		StatusBarHelper.setTransparent(this);
		
		//设置标题栏
		setupTitleBar();
		

        
		//初始化信息
		initData();
	}
	
	//加载商户详情
	private void loadMerchantDetail() {
		final View loadAndReloadView = findViewById(R.id.lyt_default_load_and_reload);
		final LinearLayout loadLayout = findViewById(R.id.lyt_default_load);
		final LinearLayout reloadLayout = findViewById(R.id.lyt_default_reload);
		
		final Button reloadButton = findViewById(R.id.btn_default_reload);
		final View dataLayout = findViewById(R.id.lyt_data);
		
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every reply, success or failure, hides the loading views and shows the data
				// layout; a failure adds only a toast.
				loadAndReloadView.setVisibility(View.GONE);
				
				loadLayout.setVisibility(View.GONE);
				reloadLayout.setVisibility(View.GONE);
				dataLayout.setVisibility(View.VISIBLE);
				
				ResultHolder result = new ResultHolder();
				
				switch (msg.what) {
					case 2:
						result = (ResultHolder) msg.obj;
						EbuyMerchantDetailEntity detail = (EbuyMerchantDetailEntity) result.payload;
						
						showDetail(detail);
						break;
						
					case 0:
						Toast.makeText(OpenAnAccountDetailActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
						break;
				}
			}
			
			private void showDetail(final EbuyMerchantDetailEntity entity) {
				// Photo URLs are comma-separated, and Java's split drops trailing empty entries.
				// So "u1,u2,u3" shows u1 and u2, while "u1," yields one entry and leaves the
				// second view unloaded.
				String[] ids = entity.ownerIdPhotoes.split(",");
				

				
				ImageView ivFirst = findViewById(R.id.iv_first);
				ImageView ivSecond = findViewById(R.id.iv_second);
								
				//显示身份证正面
				if (ids.length > 0) {
					displayImage(ids[0], ivFirst);
				}
				//显示身份证反面
				if (ids.length > 1) {
					displayImage(ids[1], ivSecond);
				}

				
				TextView tvOwnerName = findViewById(R.id.tv_owner_name);
				TextView tvOwnerPhone = findViewById(R.id.tv_owner_phone);
								
				tvOwnerName.setText(entity.ownerName);
				tvOwnerPhone.setText(entity.ownerPhone);
				
				//身份证正面
				ivFirst.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//查看图片
						Intent intent = new Intent(OpenAnAccountDetailActivity.this, GalleryActivityV3.class);
						
						// Both listeners pass the full parsed list and a read-only flag. Only ID
						// differs, 0 for the front image and 1 for the back, to mark which photo
						// was tapped.
						intent.putExtra("position", "1");
						intent.putExtra("ID", 0);
						intent.putExtra("imageItemList", ImageHelper.parseImageUrls(entity.ownerIdPhotoes));
						intent.putExtra("canModify", false);
						
						startActivity(intent);
					}
				});
				
				//身份证反面
				ivSecond.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//查看图片
						Intent intent = new Intent(OpenAnAccountDetailActivity.this, GalleryActivityV3.class);
						
						intent.putExtra("position", "1");
						intent.putExtra("ID", 1);
						intent.putExtra("imageItemList", ImageHelper.parseImageUrls(entity.ownerIdPhotoes));
						intent.putExtra("canModify", false);
						
						startActivity(intent);
					}
				});

				
			}
		};
		
		//开始加载
		loadAndReloadView.setVisibility(View.VISIBLE);
		loadLayout.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
		dataLayout.setVisibility(View.GONE);
		
		//请求
		Thread thread = new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				
				try {
					MerchantApi api = new MerchantApi(OpenAnAccountDetailActivity.this);
					//发送请求
					ResultHolder result = api.getEbuyMerchantDetail();
					
					// Only position 2 hands the detail to the handler. Any other position, or an
					// exception that leaves the default what of 0, leads to the network-error
					// toast.
					if (result.position == 2) {
						msg.what = result.position;
						msg.obj = result;
					} else {
						msg.what = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				//发送消息
				handler.sendMessage(msg);
			}
		};
		
		thread.start();
	}
	
	/**
	 * 显示图片
	 */
	private void displayImage(String url, ImageView imageView) {
		// Shows ic_pic_loading while the URL loads and ic_nopic if the load fails.
		Glide
			.with(this)
			.load(url)
			.error(R.drawable.ic_nopic)
			.placeholder(R.drawable.ic_pic_loading)
			.into(imageView);
		}
	
}
