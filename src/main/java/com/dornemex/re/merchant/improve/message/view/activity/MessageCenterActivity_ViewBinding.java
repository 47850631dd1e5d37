/*
 * Fills MessageCenterActivity's list and refresh-layout fields from a root view, throwing if
 * either id is missing or has the wrong type; unbind nulls them. There are no click bindings, so
 * there are no listeners to remove.
 */
package com.dornemex.re.merchant.improve.message.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageCenterActivity_ViewBinding implements Unbinder {
  public MessageCenterActivity target;

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    // Uses the decor view as the lookup root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target, View source) {
    this.target = target;

    target.mRvMessageCenter = Utils.findRequiredViewAsType(source, R.id.rv_message_center, "field 'mRvMessageCenter'", RecyclerView.class);
    target.mSrlMessageCenter = Utils.findRequiredViewAsType(source, R.id.srl_message_center, "field 'mSrlMessageCenter'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCenterActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMessageCenter = null;
    target.mSrlMessageCenter = null;
  }
}
