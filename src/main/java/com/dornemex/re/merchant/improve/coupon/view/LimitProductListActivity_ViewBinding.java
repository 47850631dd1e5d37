/*
 * Binds the refresh layout and RecyclerView of a LimitProductListActivity to its fields and clears
 * them on unbind. The required-view lookup throws if a view with either id is missing or of
 * another type.
 */
package com.dornemex.re.merchant.improve.coupon.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 限定商品
 */
public class LimitProductListActivity_ViewBinding implements Unbinder {
    private LimitProductListActivity target;

    @UiThread
    public LimitProductListActivity_ViewBinding(LimitProductListActivity target) {
        // With only the activity given, the search starts at the window's decor view, which holds
        // the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LimitProductListActivity_ViewBinding(LimitProductListActivity target, View source) {
        this.target = target;
        target.smartRefresh = Utils.findRequiredViewAsType(source,R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
        target.rv = Utils.findRequiredViewAsType(source,R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LimitProductListActivity target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields drops the activity's references to its views.
        target.smartRefresh = null;
        target.rv = null;
    }
}
