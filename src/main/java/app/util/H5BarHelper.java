/*
 * Applies title-bar changes requested for a web page: bar visibility, text and background colour,
 * and the set of action buttons. Each method posts its work to the activity's UI thread, so
 * callers need not be on that thread. The visibility and colour tasks catch any exception and only
 * print it, so a missing view or a colour string that Color.parseColor rejects leaves the bar
 * unchanged.
 */
package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;

public class H5BarHelper {

    public void setNavVisible(final Activity activity, final boolean visible) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    View titleBar = activity.findViewById(R.id.lyt_title_button_bar);
                    if (visible) {
                        titleBar.setVisibility(View.VISIBLE);
                    } else {
                        // GONE rather than INVISIBLE, so the bar also gives up its layout space.
                        titleBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setNavColor(final Activity activity, final String textColor, final String backgroundColor) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    View backgroundView = activity.findViewById(R.id.lyt_title_bar_bg);
                    // Color.parseColor expects forms such as "#RRGGBB" or "#AARRGGBB"; if the
                    // background string fails here, the text colour is not applied either.
                    backgroundView.setBackgroundColor(Color.parseColor(backgroundColor));

                    TextView textView = activity.findViewById(R.id.tv_title);
                    textView.setTextColor(Color.parseColor(textColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setNavButtons(final Activity activity, final WebView webView, final JSONArray buttons) {

        // Button layout is handled by H5ButtonsRunnable, which keeps the activity and WebView for
        // its click listeners.
        activity.runOnUiThread(new H5ButtonsRunnable(this, buttons, activity, webView));
    }

}
