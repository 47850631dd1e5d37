/*
 * Click handler for a lone text button; a tap evaluates h5Bridge in the runnable's WebView with
 * this entity's cb value, e.g. cb "submit" becomes javascript:h5Bridge('submit').
 */
package app.util;

import android.view.View;

import com.dornemex.re.merchant.model.H5ButtonEntity;

//1个文字按钮的监听器
    public class SingleTextClickListener implements View.OnClickListener {

        public final H5ButtonsRunnable runnable;
        public final H5ButtonEntity entity;

        public SingleTextClickListener(H5ButtonsRunnable runnable, H5ButtonEntity entity) {
            this.runnable = runnable;
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            runnable.webView.loadUrl("javascript:h5Bridge('" + entity.cb+"')");
        }
    }
