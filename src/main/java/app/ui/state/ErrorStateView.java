package app.ui.state;

import com.dornemex.re.merchant.R;

import app.loadstate.core.callback.Callback;

/**
 * Load-state page: 加载失败的页面，点击重试.
 */
public class ErrorStateView extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.state_error;
    }
}
