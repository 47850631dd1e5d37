/*
 * Builds a dialog 300 dp wide with wrapping height, using one of two layouts chosen by whether a
 * cancel button is wanted. The constructor inflates the layout and captures the message view and
 * buttons. The setters then fill in text and click handlers.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornemex.re.merchant.R;

import app.util.DensityUtils;

public class CustomDialog extends Dialog {

    public Context context;
    public Button confirmButton;
    public Button cancelButton;
    public TextView messageView;

    /**
     * Sets no content view and leaves context and every view field null, so the setters below need
     * one of the other constructors.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 可带取消按钮的弹框
     */
    public CustomDialog(Context context, int theme, boolean hasCanceled) {
        super(context, theme);
        this.context = context;
        initView(hasCanceled, false);
    }

    /**
     * 在取消按钮的基础上。额外增加icon专用
     *
     * @param needIcon    true=可用 false=不可用
     */
    public CustomDialog(Context context, int theme, boolean hasCanceled, boolean needIcon) {
        super(context, theme);
        this.context = context;
        initView(hasCanceled, needIcon);
    }

    /**
     * hasIcon only matters when hasCanceled is true; the no-cancel layout never looks up an icon,
     * and cancelButton stays null there.
     */
    private void initView(boolean hasCanceled, boolean hasIcon) {
        View view;
        if (hasCanceled) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.view_custom_dialog_has_negative, null);
            messageView = (TextView) view.findViewById(R.id.tv_message);
            cancelButton = (Button) view.findViewById(R.id.btn_select_time_cancel);
            ImageView mImgView_icon = view.findViewById(R.id.mImgView_icon);
            mImgView_icon.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
        } else {
            view = LayoutInflater.from(context).inflate(
                    R.layout.view_custom_dialog_no_negative, null);
            messageView = (TextView) view.findViewById(R.id.tv_message);
        }
        confirmButton = (Button) view.findViewById(R.id.btn_select_time_sure);
        // The width is fixed at 300 dp, converted to pixels by DensityUtils; the height follows
        // the content.
        setContentView(view, new RelativeLayout.LayoutParams(
                DensityUtils.dipToPx(context, 300f), RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessageWithGravity(int gravity, String message) {
        messageView.setGravity(gravity);
        messageView.setText(message);
    }

    public void setConfirmButton(CharSequence text,
                                 android.view.View.OnClickListener listener) {
        confirmButton.setText(text);
        confirmButton.setOnClickListener(listener);
    }

    /**
     * Only usable when the dialog was built with hasCanceled true, since otherwise cancelButton is
     * null.
     */
    public void setCancelButton(CharSequence text,
                                android.view.View.OnClickListener listener) {
        cancelButton.setText(text);
        cancelButton.setOnClickListener(listener);
    }
}
