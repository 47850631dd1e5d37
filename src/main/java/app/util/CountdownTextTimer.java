/*
 * Shows a live countdown in a TextView. Each tick writes the whole seconds left. The finish
 * callback does nothing, so the last tick's value stays on screen.
 */
package app.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CountdownTextTimer extends CountDownTimer{
    public TextView textView;
    public Activity activity;
    public CountdownTextTimer(long millisInFuture, long countDownInterval, TextView textView, Activity activity) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors, so 4999 ms remaining shows "4".
        textView.setText("" + millisUntilFinished / 1000);
    }

    @Override
    public void onFinish() {
    }
}
