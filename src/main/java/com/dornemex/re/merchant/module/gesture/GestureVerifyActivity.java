/*
 * Asks the user to redraw the saved gesture pattern and finishes with RESULT_OK when it matches.
 * The stored code is read from ConfigStore once, when the view is built, and handed to
 * GestureContentView with true; the outcome arrives through onCheckSuccess or onCheckFail, while
 * onGestureCodeInput is left empty. A CAN_NOT_BACK intent extra blocks leaving the screen: the
 * title-bar back button ignores taps and onKeyDown skips the default key handling.
 */
package com.dornemex.re.merchant.module.gesture;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.module.gesture.widget.GestureContentView;
import com.dornemex.re.merchant.module.gesture.widget.GestureDrawline;

import app.util.ConfigStore;

/**
 * 手势验证器
 */
public class GestureVerifyActivity extends Activity {

	public FrameLayout mGestureContainer;
	public GestureContentView mGestureContentView;
	public TextView mTextTip;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_verify);
		setupTitleBar();
		setupContent();
	}

	private void initGestureView() {
		mTextTip = (TextView) findViewById(R.id.text_tip);
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		// The password is fetched only here, so a pattern saved after this screen opens is not
		// seen until it is recreated.
		mGestureContentView = new GestureContentView(this, true, ConfigStore.getGesturePassword(this),
				new GestureDrawline.GestureCallback() {

					@Override
					public void onCheckSuccess() {
						mGestureContentView.clearDrawlineState(0L);
						Toast.makeText(GestureVerifyActivity.this,
								getString(R.string.verify_gesture_code_success),
								Toast.LENGTH_SHORT).show();
						// RESULT_OK carries no data; the caller learns only that the check passed.
						GestureVerifyActivity.this.setResult(RESULT_OK);
						GestureVerifyActivity.this.finish();
					}

					@Override
					public void onCheckFail() {
						// Nothing here counts failures, so the screen stays open and the user may
						// keep retrying.
						mGestureContentView.clearDrawlineState(1300L);
						mTextTip.setVisibility(View.VISIBLE);
						mTextTip.setText(Html.fromHtml("<font color='#f57328'>"
								+ getString(R.string.verify_gesture_code_failed)
								+ "</font>"));
						// 左右移动动画
						Animation shakeAnimation = AnimationUtils.loadAnimation(GestureVerifyActivity.this, R.anim.shake);
						mTextTip.startAnimation(shakeAnimation);
					}

					@Override
					public void onGestureCodeInput(String mParamPassword) {

					}
				});

		mGestureContentView.setParentView(mGestureContainer);

	}

	private void setupContent() {
		initGestureView();
	}

	private void setupTitleBar() {
		LinearLayout lyt_title_bar_bg = findViewById(R.id.lyt_title_bar_bg);
		lyt_title_bar_bg.setBackgroundResource(R.color.green_add_gray);
		
		ImageButton btn_back = findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setImageResource(R.drawable.btn_back_white);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With CAN_NOT_BACK set the tap does nothing; when it is absent the default false
				// lets back finish with the default cancelled result.
				if (!getIntent().getBooleanExtra("CAN_NOT_BACK", false)) {
				   finish();
				}
            }
		});
		
		TextView title_tv = findViewById(R.id.tv_title);
		title_tv.setText(getString(R.string.verify_gesture_code));
		title_tv.setTextColor(Color.WHITE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips Activity's default handling for every key
		// while the extra is set.
		if (getIntent().getBooleanExtra("CAN_NOT_BACK", false)) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
