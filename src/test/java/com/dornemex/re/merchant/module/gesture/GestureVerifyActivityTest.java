/*
 * Covers unlocking with a gesture password stored through `ConfigStore`. `draw` turns a string of
 * grid digits into one touch stroke on the gesture view, so tests can draw any pattern. A wrong
 * pattern shows an error tip and leaves the lock screen open, and the back key and back button
 * cannot close it while `CAN_NOT_BACK` is set. After a pause, the stored pattern finishes the
 * screen with `RESULT_OK`.
 */
package com.dornemex.re.merchant.module.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.gesture.util.ScreenUtils;
import app.util.ConfigStore;
import stubserver.MerchantServer;

/** Unlock with the stored gesture (setting one is in ui.UserSafeCenterActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class GestureVerifyActivityTest {
    private MerchantServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Draws through the grid points (1-9, left to right, top to bottom) with one finger. */
    private static void draw(Activity screen, String points) {
        // Touches go to the first child of the gesture container, which is the view that records
        // the stroke.
        View line = ((android.view.ViewGroup) screen.findViewById(R.id.gesture_container)).getChildAt(0);
        // The grid is taken to fill the screen width in three equal columns and rows of the same
        // size.
        int block = ScreenUtils.getScreenSize(screen)[0] / 3;
        for (int i = 0; i < points.length(); i++) {
            // The point index is computed from the digit as `p`; cells are placed by `p % 3` for
            // the column and `p / 3` for the row, at their centres. For example, with a 1080 px
            // wide screen each block is 360, so "5" gives p=4 and lands at (540, 540).
            int p = points.charAt(i) - '1';
            // The first point starts the stroke with a down event and later points extend it with
            // moves; event times step by one so the events stay ordered.
            line.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, (p % 3 + .5f) * block, (p / 3 + .5f) * block, 0));
        }
        // The stroke ends with an up event placed after the last point.
        line.dispatchTouchEvent(MotionEvent.obtain(0, points.length(), MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pause() {
        // Advances the main looper's clock by 1.3 s, so delayed work queued after a failed attempt
        // has run before the next draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
    }

    private static String tip(Activity screen) {
        return ((android.widget.TextView) screen.findViewById(R.id.text_tip)).getText().toString();
    }

    @Test
    public void onlyTheStoredGestureUnlocks() {
        ConfigStore.setGesturePassword(RuntimeEnvironment.getApplication(), "1235");
        GestureVerifyActivity lock = Robolectric.buildActivity(GestureVerifyActivity.class, new Intent().putExtra("CAN_NOT_BACK", true)).setup().get();
        draw(lock, "1478");
        assertEquals("手势密码错误，请重试", tip(lock));
        // With `CAN_NOT_BACK` set, neither the back key nor the back button finishes the lock
        // screen.
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestApp.click(lock.findViewById(R.id.btn_back));
        assertFalse(lock.isFinishing());

        pause();
        draw(lock, "1235");
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }
}
