/*
 * Shows the security center screen: a back button, a change-password entry, fingerprint and
 * gesture-password checkboxes, and the app version label. Tapping the gesture box does not keep
 * the new state. It opens either the gesture editor (request 16) or the gesture verifier (request
 * 17) and then forces the box back to unchecked. onActivityResult then stores or clears the
 * gesture password in ConfigStore and sets the box to match. onCreate must set the layout before
 * initTitleBar and setupItems look up their views.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.module.gesture.GestureEditActivity;
import com.dornemex.re.merchant.module.gesture.GestureVerifyActivity;

import app.util.ConfigStore;
import app.util.AppVersionChecker;

/**
 * 安全中心
 */
public class UserSafeCenterActivity extends Activity {

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		TextView tvTitle = findViewById(R.id.tv_title);
		tvTitle.setText(R.string.user_safe_center);
		ImageButton btnBack = findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back only closes this screen, returning to whichever screen started it.
				UserSafeCenterActivity.this.finish();
			}
		});
	}
	
	/**
	 * 初始化按钮事件
	 */
	private void setupItems() {
		
		// 修改密码
		findViewById(R.id.lyt_user_safe_center_modify).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserSafeCenterActivity.this, ModifyPwdActivityV2.class);
				intent.putExtra("bFromUserSafeCenterActivity", true);//bFromUserSafeCenterActivity 表示是否从安全中心进入的修改密码界面
				startActivity(intent);
			}
		});
		
		// 指纹
		final CheckBox touchBox = findViewById(R.id.cb_touch);
		// 手势
		final CheckBox gestureBox = findViewById(R.id.cb_gesture);
		touchBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A CheckBox toggles itself before onClick runs, so isChecked here is the state
				// the user just asked for. Only turning it on opens the fingerprint screen;
				// turning it off does nothing more here.
				if (touchBox.isChecked()) {
					Intent intent = new Intent();
					intent.setClass(UserSafeCenterActivity.this, UserTouchActivity.class);
					startActivity(intent);
				}
			}
		});
		gestureBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked after the tap means the user wants gestures on, so the editor opens with
				// code 16. Unchecked means off, so the verifier opens with code 17.
				// onActivityResult matches both codes.
				if (gestureBox.isChecked()) {
					Intent intent = new Intent();
					intent.setClass(UserSafeCenterActivity.this, GestureEditActivity.class);
					startActivityForResult(intent, 16);
				} else if (!gestureBox.isChecked()) {
					Intent intent = new Intent();
					intent.setClass(UserSafeCenterActivity.this, GestureVerifyActivity.class);
					startActivityForResult(intent, 17);
				}

				// 还原图标，让开启手势密码成功后再修改
				gestureBox.setChecked(false);
			}
		});
		// The initial state comes from the stored gesture password: an empty string means none is
		// set, so the box starts unchecked.
		if (ConfigStore.getGesturePassword(this).equals("")) {
			gestureBox.setChecked(false);
		} else {
			gestureBox.setChecked(true);
		}

		// 应用版本 X.X.X
		TextView tvAppVersion = findViewById(R.id.tv_app_version);
		// Prefixes the version name with "V", so a version name of 2.3.1 shows as "V2.3.1".
		tvAppVersion.setText("V" + AppVersionChecker.getVersionName(this));
		findViewById(R.id.lyt_user_safe_center_app_version).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Looks the box up again because setupItems kept it only as a local variable.
		final CheckBox gestureBox = findViewById(R.id.cb_gesture);
		// Any result other than OK, such as a cancel, leaves the stored value untouched. It
		// restores the box from that value, undoing the forced uncheck made in the click handler.
		if (resultCode != RESULT_OK) {
			gestureBox.setChecked(!ConfigStore.getGesturePassword(this).equals(""));
			return;
		}
		switch (requestCode) {
		case 16:
			// For code 16 the editor returns the new gesture under "GESTURE_PASSWORD". Saving it
			// makes the stored value non-empty, so later visits show the box checked.
			String gesture = data.getStringExtra("GESTURE_PASSWORD");
			ConfigStore.setGesturePassword(this, gesture);
			gestureBox.setChecked(true);
			break;
		case 17:
			// For code 17 verification passed, so the stored gesture becomes the empty string,
			// which setupItems reads as off.
			ConfigStore.setGesturePassword(this, "");
			gestureBox.setChecked(false);
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The layout must be set first, because both helpers below call findViewById.
		setContentView(R.layout.activity_user_safe_center);
		initTitleBar();
		setupItems();
	}
}
