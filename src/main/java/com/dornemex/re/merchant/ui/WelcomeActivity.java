/*
 * Launch screen that decides where the user goes next. onCreate quits at once if the launch only
 * brought an existing task forward. Otherwise it shows a privacy dialog until acceptance is saved
 * in MerchantPrefs, then initialises app services and runs an update check. For result codes 0 or
 * 2 the check's callback opens the main tab screen when a merchant base id is stored, or the login
 * screen otherwise, and finishes. getResources is overridden to keep the font scale at its
 * default.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.login.view.LoginActivity;
import com.dornemex.re.merchant.widget.dialog.PrivacyDialog;

import app.common.util.AppInitializer;
import app.update.download.UpdateHelper;
import app.util.ConfigStore;
import app.util.InputLengthWatcher;
import app.util.MerchantPrefs;

/**
 * 启动页
 */
public class WelcomeActivity extends Activity {

	public static final long DELAY_MILLIS = 2000L;

	private void requestStartupPermissions() {
		AppInitializer.getInstance().init(this);
		// Navigation happens only from this callback; for any other code this screen stays open
		// and nothing here moves on.
		UpdateHelper.checkUpdate(this, false, (code, checkResult) -> {
			if (code == 0
					|| code == 2) {
				navigateToNext();
			}
		});
	}

	private void navigateToNext() {
		// A non-empty stored merchant base id leads to the main tab screen; an empty one leads to
		// login.
		if (!InputLengthWatcher.isEmptyValue(ConfigStore.getMerchantBaseId(this))) {
			Intent intent = new Intent();
			intent.setClass(WelcomeActivity.this, MainTabActivityV3.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(WelcomeActivity.this, LoginActivity.class);
			startActivity(intent);
		}
		// Finishing removes the splash, so Back from the next screen does not return here.
		finish();
	}

	/**
	 * 重写getResource 防止系统字体影响
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// When the system font scale is not 1.0, for example 1.3, the configuration is reset to
		// defaults, which include a scale of 1.0. Text on this screen then ignores the user's font
		// size.
		if (res.getConfiguration().fontScale != 1.0f) {// 非默认值
			Configuration newConfig = new Configuration();
			newConfig.setToDefaults();// 设置默认
			res.updateConfiguration(newConfig, res.getDisplayMetrics());
			this.createConfigurationContext(newConfig);
		}
		return res;
	}

	/**
	 * 系统字体缩放变化时重新应用默认配置
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reapplies the default configuration through getResources when a font-scale change
		// arrives.
		if (newConfig.fontScale != 1.0f) {// 非默认值
			getResources();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		int flags = getIntent().getFlags();
		// This flag is set when launching this activity only brought an existing task to the
		// front. Finishing shows that task instead of restarting the startup flow.
		if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}

		// The saved flag means the dialog appears only until it is accepted once. The exit choice
		// finishes the activity without initialising anything.
		boolean accepted = MerchantPrefs.getBoolean("acceptedPrivacyPolicy", false);
		if (!accepted) {
			PrivacyDialog dialog = new PrivacyDialog.Builder()
					.setExitCallback(this::finish)
					.setAcceptCallback(() -> {
						// Acceptance is saved before continuing, so the next start skips the
						// dialog.
						MerchantPrefs.saveBoolean("acceptedPrivacyPolicy", true);
						requestStartupPermissions();
					})
					.build(this);
			dialog.show();
		} else {
			requestStartupPermissions();
		}
	}
}
