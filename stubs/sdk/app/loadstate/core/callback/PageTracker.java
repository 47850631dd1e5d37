// Stand-in for LoadSir's SuccessCallback (not served): the state that shows the wrapped view itself.
package app.loadstate.core.callback;

public class PageTracker extends Callback {
    @Override
    protected int onCreateView() {
        return 0;
    }
}
