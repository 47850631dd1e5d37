/*
 * Full-screen confirm dialog with an optional title, a message, a cancel button and an
 * auto-confirm countdown shown on the confirm button. Builder copies its settings onto a new
 * dialog and then calls initView, which inflates the layout, binds the views through ButterKnife
 * and applies those settings; a dialog made with the constructor alone has no bound views. onStart
 * starts the countdown when it is enabled, and onStop disposes it. A confirm click calls
 * OnConfirmListener and dismisses; the countdown reaching zero does the same, but only when a
 * listener is set.
 */
package com.dornemex.re.merchant.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornemex.re.merchant.R;

import app.dialog.FullScreenDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ConfirmDialog extends FullScreenDialog {


    @BindView(R.id.dialog_confirm_title)
    public TextView mDialogConfirmTitle;
    @BindView(R.id.dialog_confirm_content)
    public TextView mDialogConfirmContent;
    @BindView(R.id.divider_dialog_content)
    public View mDividerDialogContent;
    @BindView(R.id.btn_dialog_confirm)
    public Button mBtnDialogConfirm;
    @BindView(R.id.divider_btn)
    public View mDividerBtn;
    @BindView(R.id.btn_dialog_cancel)
    public Button mBtnDialogCancel;
    /**
     * These settings are copied in by Builder.build before initView reads them; changing them
     * afterwards does not update the views.
     */
    public String title;
    public String content;
    public String confirmText;
    public boolean countdown;
    public boolean showTitle;
    public boolean hideCancel;
    public OnConfirmListener listener;
    public final int defaultSeconds =3;
    /**
     * Builder always overwrites this. An unset Builder value is replaced by defaultSeconds.
     */
    public int countdownSeconds = defaultSeconds;
    /**
     * Holds the running countdown subscription so onStop can end it; it is replaced on each
     * onStart with countdown on.
     */
    public Disposable disposable;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
    }

    private void initView() {
        setContentView(R.layout.dialog_confirm);
        ButterKnife.bind(this);

        // A shown title with empty text falls back to the common_dialog_title string.
        if (showTitle) {
            if (TextUtils.isEmpty(title)) {
                mDialogConfirmTitle.setText(R.string.common_dialog_title);
            } else {
                mDialogConfirmTitle.setText(title);
            }
            mDialogConfirmTitle.setVisibility(View.VISIBLE);
        } else {
            mDialogConfirmTitle.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(content)) {
            mDialogConfirmContent.setVisibility(View.GONE);
        } else {
            mDialogConfirmContent.setText(content);
        }
        // Without a custom label, the button's layout text is kept as confirmText, so the
        // countdown can append the seconds to it and restore it at zero.
        if (!TextUtils.isEmpty(confirmText)) {
            mBtnDialogConfirm.setText(confirmText);
        } else {
            confirmText = mBtnDialogConfirm.getText().toString();
            mDialogConfirmContent.setVisibility(View.VISIBLE);
            mDialogConfirmContent.setText(content);
        }
        // Both countdown and hideCancel remove the cancel button and its divider, and turn off
        // cancelling by an outside touch.
        if (countdown || hideCancel) {
            mDividerBtn.setVisibility(View.GONE);
            mBtnDialogCancel.setVisibility(View.GONE);
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * @Description: 开启倒计时, 按钮上显示剩余秒数,
     * 倒计时结束时若设置了监听则回调确认并关闭弹窗
     */
    private void startCountdown() {
        // Emits 0, 1, 2 and so on, once a second, starting at once; takeWhile stops after the tick
        // equal to countdownSeconds. Ticks are timed off the main thread, and observeOn moves the
        // view work to it. Example with 3 and label OK: the button reads OK(3S), OK(2S), OK(1S),
        // then at tick 3 the value is 0, so the plain label returns and, if a listener is set,
        // onConfirm runs and the dialog dismisses. Without a listener the dialog stays open.
        // doOnSubscribe stores the subscription in disposable.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .takeWhile(aLong -> aLong <= countdownSeconds)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(aLong -> {
                    long value = countdownSeconds - aLong;
                    mBtnDialogConfirm.setText(String.format(Locale.getDefault(), "%s(%dS)", confirmText, value));
                    if (value == 0) {

                        mBtnDialogConfirm.setText(confirmText);
                        if (ConfirmDialog.this.listener != null) {
                            ConfirmDialog.this.listener.onConfirm();
                            ConfirmDialog.this.dismiss();
                        }
                    }

                    // The emitted value is not used; the bare subscribe() only drives the side
                    // effects above.
                    return Observable.just(true);
                }).doOnSubscribe(countdownDisposable -> disposable = countdownDisposable).
                subscribe();


    }


    @Override
    public void onStart() {
        super.onStart();
        // Each start begins a fresh, full countdown, because onStop disposed of the previous one.
        if (countdown) {
            startCountdown();
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        // Ending the timer here stops it from touching the views or calling the listener once the
        // dialog has stopped, which includes after dismiss.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    /**
     * Needs bound views, so call it only on a dialog from Builder.build. Empty content hides the
     * message; other content only sets the text, so a message hidden earlier stays hidden.
     */
    public void setContentText(String content) {
        if (TextUtils.isEmpty(content)) {
            mDialogConfirmContent.setVisibility(View.GONE);
        } else {
            mDialogConfirmContent.setText(content);
        }
    }

    @OnClick({R.id.btn_dialog_confirm, R.id.btn_dialog_cancel})
    public void onViewClicked(View view) {
        // Confirm notifies the listener, if there is one, and dismisses in every case; cancel only
        // dismisses.
        switch (view.getId()) {
            case R.id.btn_dialog_confirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            case R.id.btn_dialog_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Fluent holder of settings: showTitle starts true, and every other field starts false, null
     * or 0. Each build call makes a new dialog.
     */
    public static class Builder {
        public boolean showTitle = true;
        public String title;
        public String content;
        public boolean countdown;
        public String confirmText;
        public boolean hideCancel;
        /**
         * Any value of 0 or below, not only an unset one, is replaced with the dialog's
         * defaultSeconds at build.
         */
        public int countdownSeconds;
        public OnConfirmListener listener;

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCountdown(boolean countdown) {
            this.countdown = countdown;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder setHideCancel(boolean hideCancel) {
            this.hideCancel = hideCancel;
            return this;
        }

        public Builder setCountdownSeconds(int countdownSeconds) {
            this.countdownSeconds = countdownSeconds;
            return this;
        }


        public Builder setListener(OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public ConfirmDialog build(Context context) {
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.title = this.title;
            dialog.showTitle = this.showTitle;
            dialog.content = this.content;
            dialog.listener = this.listener;
            dialog.hideCancel = this.hideCancel;
            dialog.countdown = this.countdown;
            dialog.confirmText = this.confirmText;
            // With countdown on and no seconds set, the dialog's defaultSeconds is used.
            dialog.countdownSeconds = this.countdownSeconds > 0 ? this.countdownSeconds : dialog.defaultSeconds;
            // initView has to run after the fields above are copied, because it reads them to set
            // up the views.
            dialog.initView();
            return dialog;
        }
    }

    /**
     * Called on the main thread, from a confirm click or when the countdown reaches zero.
     */
    public interface OnConfirmListener {
        /**
         * @Description: 确定
         */
        void onConfirm();
    }
}
