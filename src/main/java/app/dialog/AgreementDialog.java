/*
 * Shows a titled agreement dialog whose body is built from an HTML string. The confirm button runs
 * the optional onConfirm callback and then closes the dialog, while the close icon and the cancel
 * button only close it. Callers set the title, content and callback after construction.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.re.merchant.R;

/**
 * 协议"包含标题"
 */
public class AgreementDialog extends Dialog {

    public final TextView titleView;
    public final TextView contentView;

    public final TextView confirmView;


    public Runnable onConfirm;

    public AgreementDialog(Context ctx) {
        super(ctx, R.style.DialogTheme);

        setContentView(R.layout.dialog_agreement);

        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_agreement_text);
        confirmView = findViewById(R.id.tv_confirm);

        // onConfirm is read at click time, so a callback set after construction still takes
        // effect; when it is null, the button only closes the dialog.
        confirmView.setOnClickListener(v -> {
            if (onConfirm != null) onConfirm.run();
            dismiss();
        });

        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());

    }

    @Override
    public void onStart() {
        super.onStart();
        // -1 is MATCH_PARENT, so the window spans the full width and wraps its content height;
        // this is reapplied each time the dialog starts.
        getWindow().setLayout(-1, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setTitleText(String s) {
        titleView.setText(s);
    }

    public void setContentHtml(String html) {
        contentView.setText(Html.fromHtml(html));
    }

    public void setOnConfirm(Runnable r) {
        onConfirm = r;
    }

}
