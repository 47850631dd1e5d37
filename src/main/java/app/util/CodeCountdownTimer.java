/*
 * Counts down on a TextView, showing the remaining whole seconds followed by a string resource
 * while keeping the view unclickable. When the countdown ends it shows finishText and makes the
 * view clickable again.
 */
package app.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.dornemex.re.merchant.R;

/**
 * 验证码倒计时
 */
public class CodeCountdownTimer extends CountDownTimer {
    public TextView tv;
    public Activity ctx;
    public String finishText = "";


    public CodeCountdownTimer(long millisInFuture, long countDownInterval, TextView textView, Activity activity,String finishText){
        super(millisInFuture,countDownInterval);
        this.tv = textView;
        this.ctx = activity;
        this.finishText = finishText;
    }

    @Override
    public void onFinish() {
        tv.setText(finishText);
        tv.setClickable(true);

    }

    @Override
    public void onTick(long arg0) {
        tv.setClickable(false);
        // Integer division drops the fraction, so 59,400 ms left shows as 59.
        tv.setText(arg0 /1000 + ctx.getString(R.string.get_code_time_count_hint));
    }
}
