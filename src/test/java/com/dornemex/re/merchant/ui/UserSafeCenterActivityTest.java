/*
 * Sets a gesture password from the security centre by drawing on GestureEditActivity with
 * synthetic touch events. Each drawing is a down, moves and an up over the centres of nodes on a
 * 3×3 grid. The edit screen is built from the for-result intent the centre recorded, and its
 * result is fed back with receiveResult. The stored password is then read back through
 * ConfigStore. A second test checks that cancelling verification keeps a stored gesture switched
 * on.
 */
package com.dornemex.re.merchant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.module.gesture.GestureEditActivity;
import com.dornemex.re.merchant.module.gesture.GestureVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.gesture.util.ScreenUtils;
import app.util.ConfigStore;

/** Security centre (orphan, no extras) → set a gesture: too short, mismatch, confirmed; the switch then shows it stored. */
@RunWith(RobolectricTestRunner.class)
public class UserSafeCenterActivityTest {

    /** Draws through the 3×3 nodes (1..9) on the gesture layer, as a finger would. */
    private static void draw(GestureEditActivity edit, int... nodes) {
        // The drawing layer is the first child of gesture_container.
        View layer = ((FrameLayout) edit.findViewById(R.id.gesture_container)).getChildAt(0);
        // One cell is a third of the screen width, so the grid spans the full width as a square.
        int block = ScreenUtils.getScreenSize(edit)[0] / 3;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            // Node n sits in column (n−1)%3 and row (n−1)/3, at the cell's centre. For example,
            // node 6 is column 2, row 1, which gives x = 2.5·block and y = 1.5·block.
            float x = (nodes[i] - 1) % 3 * block + block / 2f, y = (nodes[i] - 1) / 3 * block + block / 2f;
            // The first node gets ACTION_DOWN and the rest get ACTION_MOVE. An ACTION_UP is sent
            // at the last node to end the stroke. All events share one timestamp.
            layer.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == nodes.length - 1) layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Advances the main looper by 1.5 s of simulated time, so delayed work queued by the
        // drawing runs before the next stroke.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void setAGesturePassword() {
        UserSafeCenterActivity center = Robolectric.buildActivity(UserSafeCenterActivity.class).setup().get();
        CheckBox gesture = center.findViewById(R.id.cb_gesture);
        assertFalse(gesture.isChecked());
        gesture.performClick();
        ShadowActivity.IntentForResult edit = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(GestureEditActivity.class.getName(), edit.intent.getComponent().getClassName());

        GestureEditActivity screen = Robolectric.buildActivity(GestureEditActivity.class, edit.intent).setup().get();
        TextView tip = screen.findViewById(R.id.text_tip);
        draw(screen, 1, 2, 3);
        // Three nodes are too few, so the tip asks for at least four points.
        assertEquals("至少连接4个点，请重新绘制", tip.getText().toString());
        draw(screen, 1, 2, 3, 6);
        draw(screen, 1, 2, 3, 9);
        // 1-2-3-6 is the first pattern, and 1-2-3-9 fails to match it.
        assertEquals("与上次绘制不一致，请重新绘制", tip.getText().toString());
        draw(screen, 1, 2, 3, 6);
        assertTrue(screen.isFinishing());
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());

        shadowOf(center).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // The stored password is the node numbers in drawing order.
        assertEquals("1236", ConfigStore.getGesturePassword(center));
        assertTrue(gesture.isChecked());
    }

    @Test
    public void cancelledVerificationLeavesTheGestureOn() {
        ConfigStore.setGesturePassword(RuntimeEnvironment.getApplication(), "1236");
        UserSafeCenterActivity center = Robolectric.buildActivity(UserSafeCenterActivity.class).setup().get();
        CheckBox gesture = center.findViewById(R.id.cb_gesture);
        assertTrue(gesture.isChecked());
        gesture.performClick();
        ShadowActivity.IntentForResult verify = shadowOf(center).getNextStartedActivityForResult();
        // The verify screen is started with request code 17.
        assertEquals(17, verify.requestCode);
        assertEquals(GestureVerifyActivity.class.getName(), verify.intent.getComponent().getClassName());

        shadowOf(center).receiveResult(verify.intent, Activity.RESULT_CANCELED, null);
        assertEquals("1236", ConfigStore.getGesturePassword(center));
        // A cancelled verification leaves the password and the checked switch unchanged.
        assertTrue(gesture.isChecked());
        gesture.performClick();
        // The next tap asks for verification again.
        assertEquals(GestureVerifyActivity.class.getName(), shadowOf(center).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
