// Stand-in for the styled toast library the app names custom.toast.widget.StyledToast (not served): a Toast with a rounded coloured background per type.
package custom.toast.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

public class StyledToast {
    /** Background colours of the types 0 (default), 1 (success), 2 (warning), 3 (error), 4 (info). */
    private static final int[] COLORS = {0xCC000000, 0xFF388E3C, 0xFFFFA900, 0xFFD50000, 0xFF3F51B5};
    private final Toast toast;

    private StyledToast(Toast toast) {
        this.toast = toast;
    }

    public static StyledToast makeText(Context context, CharSequence text, int duration, int type) {
        Toast toast = Toast.makeText(context, text, duration);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(COLORS[type >= 0 && type < COLORS.length ? type : 0]);
        background.setCornerRadius(8 * density);
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackground(background);
        int padding = (int) (12 * density);
        view.setPadding(2 * padding, padding, 2 * padding, padding);
        toast.setView(view);
        return new StyledToast(toast);
    }

    public StyledToast setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    public void show() {
        toast.show();
    }
}
