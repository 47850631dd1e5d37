/*
 * Drops down a list of extra H5 actions under an anchor view, backed by an H5MoreAdapter that is
 * given the list view, activity, WebView, action list and this popup. Unlike the other popups, it
 * has no parent-window option: showAsDropDown(View) dims the activity's own window to 0.5 and
 * dismiss restores it to 1.
 */
package app.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.H5ButtonEntity;
import com.tencent.smtt.sdk.WebView;

import app.ui.adapter.H5MoreAdapter;
import app.util.WindowAlphaHelper;

import java.util.ArrayList;

public class H5MoreListPopup extends PopupWindow {

    public Activity activity;
    public View contentView;

    public H5MoreListPopup(Activity activity, WebView webView, ArrayList<H5ButtonEntity> moreList) {
        super(activity);
        this.activity = activity;
        initView(webView, moreList);
    }

    private View inflateContentView() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_h5_more_list, null);
        return view;
    }

    /**
     * The WebView and action list are passed unchanged to initMoreList.
     */
    private void initView(WebView webView, ArrayList<H5ButtonEntity> moreList) {
        contentView = inflateContentView();
        this.setContentView(contentView);

        BitmapDrawable bitmapDrawable = new BitmapDrawable();
        this.setBackgroundDrawable(bitmapDrawable);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // Tapping this view closes the popup and undims the window.
        View lytDismiss = contentView.findViewById(R.id.lyt_dismiss);
        lytDismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        initMoreList(webView, moreList);
    }

    private void initMoreList(WebView webView, ArrayList<H5ButtonEntity> moreList) {
        ListView lstDefault = contentView.findViewById(R.id.lst_default_list);
        // The adapter is not kept in a field; everything it works with, including this popup, goes
        // to its constructor.
        H5MoreAdapter moreAdapter = new H5MoreAdapter(lstDefault, activity, webView, moreList, this);
    }

    @Override
    public void dismiss() {
        WindowAlphaHelper windowAlphaHelper = new WindowAlphaHelper();
        windowAlphaHelper.setBackgroundAlpha(activity, 1f);
        super.dismiss();
    }

    /**
     * Only this one-argument overload dims the window. Other showAsDropDown or showAtLocation
     * variants would show the popup undimmed, while dismiss still sets alpha to 1.
     */
    @Override
    public void showAsDropDown(View parent) {
        WindowAlphaHelper windowAlphaHelper = new WindowAlphaHelper();
        windowAlphaHelper.setBackgroundAlpha(activity, 0.5f);
        super.showAsDropDown(parent);
    }

}
