package app.ui.state;

import com.dornemex.re.merchant.R;

import app.loadstate.core.callback.Callback;

/**
 * Load-state page: 没有数据时的页面.
 */
public class EmptyStateView extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.state_empty;
    }
}
