/*
 * Click handler for the first of two text buttons; a tap runs the page's JavaScript function
 * h5Bridge in the runnable's WebView with this entity's cb value quoted, e.g. cb "share" becomes
 * javascript:h5Bridge('share').
 */
package app.util;

import android.view.View;

import com.dornemex.re.merchant.model.H5ButtonEntity;

// 两个文字按钮时，第一个按钮的点击监听器
    public class FirstTextClickListener implements View.OnClickListener {

        public final H5ButtonsRunnable runnable;
        public final H5ButtonEntity entity;

        public FirstTextClickListener(H5ButtonsRunnable runnable, H5ButtonEntity entity) {
            this.runnable = runnable;
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            runnable.webView.loadUrl("javascript:h5Bridge('" + entity.cb+"')");
        }
    }
