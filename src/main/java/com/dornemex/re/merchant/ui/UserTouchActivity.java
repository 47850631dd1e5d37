/*
 * Shows a checkbox bound to a boolean in a private preferences file, loading its state on create
 * and saving each change at once.
 */
package com.dornemex.re.merchant.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;

import com.dornemex.re.merchant.R;

/**
 * 指纹解锁开关，状态保存在 SharedPreferences 中
 */
public class UserTouchActivity extends Activity {

    public static final String PREFS_NAME = "user_touch";
    public static final String KEY_TOUCH_ENABLED = "touch_enabled";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_touch);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        final SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        CheckBox touchBox = findViewById(R.id.cb_user_touch);
        // Defaults to off when the key has never been written; setting the state before the
        // listener is attached avoids writing it straight back.
        touchBox.setChecked(prefs.getBoolean(KEY_TOUCH_ENABLED, false));
        // apply writes asynchronously, so toggling doesn't wait on storage.
        touchBox.setOnCheckedChangeListener((button, checked) -> prefs.edit().putBoolean(KEY_TOUCH_ENABLED, checked).apply());
    }
}
