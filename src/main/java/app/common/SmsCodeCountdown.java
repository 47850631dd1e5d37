/*
 * CountDownTimer that shows the seconds left on a button, then restores the text and re-enables
 * the button and the EditText when it finishes.
 */
package app.common;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;

public class SmsCodeCountdown extends CountDownTimer {

    public Button button;
    public EditText editText;

    /**
     * Leaves both fields null; assign them before start(), because onTick and onFinish use them.
     */
    public SmsCodeCountdown(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public SmsCodeCountdown(long millisInFuture, long countDownInterval, EditText editText, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.editText = editText;
    }

    /**
     * cancel does not trigger onFinish, so only the text is restored and the enabled states stay
     * as they are.
     */
    public void reset() {
        super.cancel();
        button.setText("获取验证码");
    }

    @Override
    public void onFinish() {
        button.setText("获取验证码");
        button.setEnabled(true);
        editText.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division: 59400 ms left shows "59 s".
        button.setText(millisUntilFinished / 1000 + " s");
    }
}
