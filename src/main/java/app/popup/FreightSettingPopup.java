/*
 * Shows a freight-setting prompt whose action button opens a web page built from the configured
 * base URL and an auth query, and whose close icon just dismisses it. The constructor inflates the
 * layout, sets up the window, then binds both clicks. Show and dismiss dim the activity window to
 * alpha 0.5 and restore it to 1, or do the same to the parent's window when useParentWindow is
 * set.
 */
package app.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dornemex.re.merchant.R;

import app.util.AppConfig;
import app.util.TargetDetailLauncher;
import app.util.WindowAlphaHelper;

public class FreightSettingPopup extends PopupWindow {

    public Activity activity;
    public boolean useParentWindow = false;
    public View contentView;

    public FreightSettingPopup(Activity activity, boolean useParentWindow) {
        super(activity);
        this.activity = activity;
        this.useParentWindow = useParentWindow;
        initView();
    }

    @Override
    public void dismiss() {
        WindowAlphaHelper windowAlphaHelper = new WindowAlphaHelper();
        if (useParentWindow) {
            windowAlphaHelper.setBackgroundAlpha(activity.getParent(), 1f);
        } else {
            windowAlphaHelper.setBackgroundAlpha(activity, 1f);
        }
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        WindowAlphaHelper windowAlphaHelper = new WindowAlphaHelper();
        if (useParentWindow) {
            windowAlphaHelper.setBackgroundAlpha(activity.getParent(), 0.5f);
        } else {
            windowAlphaHelper.setBackgroundAlpha(activity, 0.5f);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    private View inflateContentView() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_freight_setting, null);
        return view;
    }

    private void initView() {
        contentView = inflateContentView();
        this.setContentView(contentView);

        // A transparent, non-null background, paired with the outside-touch setting below.
        BitmapDrawable bitmapDrawable = new BitmapDrawable();
        this.setBackgroundDrawable(bitmapDrawable);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        bindEvents();
    }
    
    /**
     * Both handlers end in dismiss, so every exit restores the window alpha.
     */
    private void bindEvents() {
        View ivClose = contentView.findViewById(R.id.iv_close);
        View btnDeal = contentView.findViewById(R.id.btn_deal);
        
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnDeal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parts are joined in this order: base URL, index page path, a literal "?",
                // the auth query built from the activity, then the carriage path, so the carriage
                // path comes after the query string. The URL is rebuilt on each click.
                String url = AppConfig.getBaseUrl() +AppConfig.getIndexPagePath() + "?" + TargetDetailLauncher.buildAuthQuery(activity) + AppConfig.getCarriagePath();
                TargetDetailLauncher.openUrl(activity, url);
                // Dismissed after handing off the URL, so the dimmed window returns to full alpha.
                dismiss();
            }
        });
    }
    
}
