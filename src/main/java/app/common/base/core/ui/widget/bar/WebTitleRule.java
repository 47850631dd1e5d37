package app.common.base.core.ui.widget.bar;

import android.text.TextUtils;

/**
 * The web page's own title may replace the bar title only when the caller gave the page no name.
 */
public class WebTitleRule {

    public static boolean isWebTitleAllowed(String name) {
        return TextUtils.isEmpty(name);
    }
}
