/*
 * Opens the overflow popup for three or more title-bar buttons, anchored below the tapped "more"
 * icon; the popup receives the activity, the WebView and the full parsed H5ButtonEntity list, held
 * here as a raw-typed ArrayList.
 */
package app.util;

import android.view.View;

import app.popup.H5MoreListPopup;

import java.util.ArrayList;

//三个及以上按钮时 更多按钮的监听器
public class MoreButtonClickListener implements View.OnClickListener {
    public final H5ButtonsRunnable runnable;
    public final ArrayList list;

    public MoreButtonClickListener(H5ButtonsRunnable runnable, ArrayList list) {
        this.runnable = runnable;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        new H5MoreListPopup(runnable.activity, runnable.webView,list).showAsDropDown(v);
    }
}
