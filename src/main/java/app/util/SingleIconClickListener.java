/*
 * Click handler for a lone icon button in the title bar; a tap loads javascript:h5Bridge('<cb>')
 * in the runnable's WebView, where <cb> is this entity's cb value.
 */
package app.util;

import android.view.View;

import com.dornemex.re.merchant.model.H5ButtonEntity;

//只有图标按钮时设置监听器
public class SingleIconClickListener implements View.OnClickListener {
    public final H5ButtonsRunnable runnable;
    public final H5ButtonEntity entity;

    public SingleIconClickListener(H5ButtonsRunnable runnable, H5ButtonEntity entity) {
        this.runnable = runnable;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        runnable.webView.loadUrl("javascript:h5Bridge('" + entity.cb+"')");
    }
}
