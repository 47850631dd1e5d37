// Stand-in for LoadSir's Callback (com.kingja:loadsir, not served), under the package the app names: one load-state page built from a layout.
package app.loadstate.core.callback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {
    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The layout id of the page. */
    protected abstract int onCreateView();

    public View getRootView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(onCreateView(), parent, false);
    }
}
