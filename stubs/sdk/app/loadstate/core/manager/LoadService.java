// Stand-in for LoadSir's LoadService (not served): puts a frame in the target view's place and switches between the target and the state pages.
package app.loadstate.core.manager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.loadstate.core.callback.Callback;
import app.loadstate.core.callback.PageTracker;

import java.util.HashMap;
import java.util.Map;

public class LoadService {
    private final FrameLayout frame;
    private final View target;
    private final LoadManager manager;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, View> pages = new HashMap<>();

    LoadService(View target, LoadManager manager, Callback.OnReloadListener onReloadListener) {
        this.target = target;
        this.manager = manager;
        this.onReloadListener = onReloadListener;
        frame = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(frame, index, params);
        }
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (manager.defaultCallback != null) showCallback(manager.defaultCallback);
    }

    /**
     * Switches views on the calling thread; LoadSir posts the switch to the main thread when
     * called from another thread.
     */
    public void showCallback(Class<? extends Callback> state) {
        View shown = state == PageTracker.class ? target : pages.get(state);
        if (shown == null) {
            Callback callback = null;
            for (Callback c : manager.callbacks) if (c.getClass() == state) callback = c;
            if (callback == null) throw new IllegalArgumentException("callback not registered: " + state.getName());
            shown = callback.getRootView(frame);
            shown.setOnClickListener(v -> {
                if (onReloadListener != null) onReloadListener.onReload(v);
            });
            pages.put(state, shown);
            frame.addView(shown);
        }
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            child.setVisibility(child == shown ? View.VISIBLE : View.GONE);
        }
    }

    public void showSuccess() {
        showCallback(PageTracker.class);
    }
}
