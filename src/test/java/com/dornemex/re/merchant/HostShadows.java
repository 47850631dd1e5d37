package com.dornemex.re.merchant;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part, named in robolectric.properties (shadows=) so every test and AppLauncher run on it:
 * where Robolectric's own shadows are hollow or follow a newer Android than the one the app targets,
 * these let Android's own classes run as they do on a phone.
 */
public final class HostShadows {
    private HostShadows() {
    }

    /** TabActivity as Android runs it (Robolectric's shadow is hollow). */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    /** TabHost as Android runs it: the tabs' activities start through LocalActivityManager. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** A tab's activity has the tab frame for its parent, as LocalActivityManager attaches it (Robolectric's shadow leaves it null). */
    @Implements(Activity.class)
    public static class RealParentActivity extends ShadowActivity {
        @Implementation
        @Override
        protected Activity getParent() {
            Activity parent = super.getParent();
            return parent != null ? parent : ReflectionHelpers.getField(realActivity, "mParent");
        }
    }

    /** No SDK sandbox on the phone the app targets: a tab's activity starts as a plain one. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    /** The text toast of Android before 11 (a layout holding the text, null text allowed), which ToastUtils adds its icon to. */
    @Implements(Toast.class)
    public static class LegacyTextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = new Toast(context);
            LinearLayout layout = new LinearLayout(context);
            TextView view = new TextView(context);
            view.setText(text);
            layout.addView(view);
            toast.setView(layout);
            toast.setText(text == null ? "" : text);
            toast.setDuration(duration);
            return toast;
        }
    }
}
