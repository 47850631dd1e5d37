/*
 * Lets the user draw a new gesture pattern twice and returns it to the caller once both drawings
 * match. onCreate sets up the title bar, then the gesture views, then the reset link; the reset
 * setup must follow initGestureViews because it uses the mTextReset found there. Every drawing
 * goes to onGestureCodeInput, which rejects codes shorter than four characters, stores the first
 * valid one in mFirstPassword and shows it on the lock indicator, then compares later drawings
 * against it. mIsFirstInput is the shared state that switches between recording and confirming,
 * and the reset link sets it back to true.
 */
package com.dornemex.re.merchant.module.gesture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import com.dornemex.re.merchant.module.gesture.widget.LockIndicator;

/**
 * 手势编辑器密码
 */
public class GestureEditActivity extends Activity {

	public TextView mTextReset;
	public TextView mTextTip;
	public FrameLayout mGestureContainer;
	public GestureContentView mGestureContentView;
	public LockIndicator mLockIndicator;

	/** 第一次绘制手势密码，第二次确认 */
	public boolean mIsFirstInput = true;
	/** 第一次绘制的密码 */
	public String mFirstPassword = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_edit);
		setupTitleBar();
		setupContent();
	}

	/**
	 * 设置手势容器
	 * 
	 */
	private void initGestureViews() {
		mTextReset = (TextView) findViewById(R.id.text_reset);
		mTextReset.setClickable(false);
		mLockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
		mTextTip = (TextView) findViewById(R.id.text_tip);
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		// 初始化一个显示各个点的viewGroup
		mGestureContentView = new GestureContentView(this, false, "",
				new GestureDrawline.GestureCallback() {

					// Each finished drawing lands here; the two check callbacks below are empty,
					// so this is the only path that records or confirms a pattern.
					@Override
					public void onGestureCodeInput(String inputCode) {
						// A rejected drawing returns before mIsFirstInput changes, so the screen
						// stays in whichever mode it was in.
						if (!isValidGesture(inputCode)) {
							mTextTip.setText(Html.fromHtml("<font color='#ffffff'>"
									+ getString(R.string.setup_gesture_tip_1)
									+ "</font>"));
							mGestureContentView.clearDrawlineState(0L);
							return;
						}
						// First valid drawing: keep it as the pattern to confirm, mirror it on the
						// indicator, clear the board and show the underlined reset link.
						if (mIsFirstInput) {
							mFirstPassword = inputCode;
							updateIndicatorPath(inputCode);
							mGestureContentView.clearDrawlineState(0L);
							mTextReset.setClickable(true);
							mTextTip.setText("");
							mTextReset.setText(Html.fromHtml("<u>"
									+ getString(R.string.reset_gesture_code)
									+ "</u>"));
						} else {
							// A match ends the screen with RESULT_OK; a mismatch keeps
							// mFirstPassword so the user can try the confirmation again.
							if (inputCode.equals(mFirstPassword)) {
								Toast.makeText(
										GestureEditActivity.this,
										getString(R.string.setup_gesture_success),
										Toast.LENGTH_SHORT).show();
								mGestureContentView.clearDrawlineState(0L);

								// The confirmed code goes back to the caller under the
								// GESTURE_PASSWORD extra, for reading in its activity-result
								// handling.
								Intent i = new Intent();
								i.putExtra("GESTURE_PASSWORD", inputCode);
								setResult(RESULT_OK, i);
								GestureEditActivity.this.finish();
							} else {
								mTextTip.setText(Html.fromHtml("<font color='#f57328'>"
										+ getString(R.string.setup_gesture_tip_2)
										+ "</font>"));
								// 左右移动动画
								Animation shakeAnimation = AnimationUtils
										.loadAnimation(GestureEditActivity.this,
												R.anim.shake);
								mTextTip.startAnimation(shakeAnimation);
								mGestureContentView.clearDrawlineState(1300L);
							}
						}
						// Also runs after a mismatch, so the user stays in confirm mode and keeps
						// retrying against the same first pattern until reset.
						mIsFirstInput = false;
					}

					@Override
					public void onCheckFail() {

					}

					@Override
					public void onCheckSuccess() {

					}
				});
		mGestureContentView.setParentView(mGestureContainer);

		// Starts the indicator from the same empty path the reset link uses.
		updateIndicatorPath("");
	}

	/**
	 * 初始化事件
	 * 
	 */
	private void setupResetButton() {
		mTextReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back to recording mode; mFirstPassword is not cleared here but is overwritten by
				// the next valid drawing.
				mIsFirstInput = true;
				updateIndicatorPath("");
				mTextTip.setText(Html.fromHtml("<font color='#ffffff'>"
						+ getString(R.string.set_gesture_pattern) + "</font>"));
			}
		});
	}

	private void setupContent() {
		initGestureViews();
		setupResetButton();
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
			   // Finishing without setResult leaves the default RESULT_CANCELED, so the caller
			   // gets no code.
			   finish();
            }
		});
		
		TextView title_tv = findViewById(R.id.tv_title);
		title_tv.setText(getString(R.string.setup_gesture_code));
		title_tv.setTextColor(Color.WHITE);
	}

	private void updateIndicatorPath(String path) {
		mLockIndicator.setPath(path);
	}

	private boolean isValidGesture(String inputCode) {
		// For example "123" is rejected and "1234" accepted; a null or empty code is rejected by
		// isEmpty before length is read.
		return !TextUtils.isEmpty(inputCode) && inputCode.length() >= 4;
	}
}
