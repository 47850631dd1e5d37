/*
 * Shows a permission explanation text in a top-anchored dialog with a black background that fills
 * the window. Construction sets the layout, configures the window and then binds the text view, so
 * setExplainText works at any time after the constructor.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.re.merchant.R;

public class PermissionExplainDialog extends Dialog {

    public TextView explainView;


    public PermissionExplainDialog(Context ctx) {
        // Uses the top-notification style by default; the second constructor takes another theme.
        super(ctx, R.style.top_notify_dialog_style);
        initViews();
    }

    public PermissionExplainDialog(Context ctx, int themeId) {
        super(ctx, themeId);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_permission_explain);
        setupWindow();
        bindViews();

    }

    private void setupWindow() {
        getWindow().setGravity(Gravity.TOP);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void bindViews() {
        explainView = findViewById(R.id.tv_permission_explain);

    }

    public void setExplainText(String text) {
        explainView.setText(text);
    }

}
