/*
 * Click handler for the text button when the bar shows one text button and one icon; a tap calls
 * h5Bridge in the runnable's WebView, passing this entity's cb wrapped in single quotes.
 */
package app.util;

import android.view.View;

import com.dornemex.re.merchant.model.H5ButtonEntity;

//一个文字按钮加一个图标按钮时，文字按钮的监听器
  public class FirstTextWithIconClickListener implements View.OnClickListener{
        public final H5ButtonsRunnable runnable;
        public final H5ButtonEntity entity;

        public FirstTextWithIconClickListener(H5ButtonsRunnable runnable, H5ButtonEntity entity) {
            this.runnable = runnable;
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            runnable.webView.loadUrl("javascript:h5Bridge('" + entity.cb + "')");
        }
    }
