/*
 * Runs a task through the view after 16 ms, about one frame at 60 Hz.
 */
package app.frame;

import android.view.View;

public class FrameUtils {

    public static final int FRAME_DELAY_MS = 16;

    public static void postFrame(View v, Runnable r) {
        v.postDelayed(r, FRAME_DELAY_MS);
    }
}
