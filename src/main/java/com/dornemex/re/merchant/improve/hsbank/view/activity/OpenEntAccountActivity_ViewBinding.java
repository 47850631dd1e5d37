/*
 * Binds OpenEntAccountActivity's container field to the view with id container and nulls it on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.dornemex.re.merchant.improve.hsbank.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class OpenEntAccountActivity_ViewBinding implements Unbinder {
    public OpenEntAccountActivity target;

    @UiThread
    public OpenEntAccountActivity_ViewBinding(OpenEntAccountActivity target) {
        // When no source view is given, the activity's window decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OpenEntAccountActivity_ViewBinding(OpenEntAccountActivity target, View source) {
        this.target = target;

        target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    }

    @Override
    @CallSuper
    public void unbind() {
        OpenEntAccountActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
    }
}
