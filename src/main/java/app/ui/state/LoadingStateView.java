package app.ui.state;

import com.dornemex.re.merchant.R;

import app.loadstate.core.callback.Callback;

/**
 * Load-state page: 加载中的页面.
 */
public class LoadingStateView extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.state_loading;
    }
}
