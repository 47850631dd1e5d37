// Stand-in for LoadSir's LoadSir class (com.kingja:loadsir, not served): the registered state pages and the default one.
package app.loadstate.core.manager;

import android.view.View;

import app.loadstate.core.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadManager {
    private static final LoadManager DEFAULT = new LoadManager();
    final List<Callback> callbacks = new ArrayList<>();
    Class<? extends Callback> defaultCallback;

    public static LoadManager getDefault() {
        return DEFAULT;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Accepts only a View here; LoadSir's register takes any Object target.
     */
    public LoadService register(View target, Callback.OnReloadListener onReloadListener) {
        return new LoadService(target, this, onReloadListener);
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> callback) {
            defaultCallback = callback;
            return this;
        }

        public void commit() {
            DEFAULT.callbacks.clear();
            DEFAULT.callbacks.addAll(callbacks);
            DEFAULT.defaultCallback = defaultCallback;
        }
    }
}
