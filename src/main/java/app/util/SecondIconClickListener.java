/*
 * Click handler for the icon button when the bar shows a text button followed by an icon; a tap
 * runs h5Bridge in the runnable's WebView with this entity's cb as a quoted string argument.
 */
package app.util;

import android.view.View;

import com.dornemex.re.merchant.model.H5ButtonEntity;

//两个按钮，第二个是图标
public class SecondIconClickListener implements View.OnClickListener {

    public final H5ButtonsRunnable runnable;
    public final H5ButtonEntity entity;

    public SecondIconClickListener(H5ButtonsRunnable runnable, H5ButtonEntity entity) {
        this.runnable = runnable;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        runnable.webView.loadUrl("javascript:h5Bridge('" + entity.cb+"')");
    }
}
