/*
 * Fills the five view fields of a MessageCenterAdapter.ViewHolder from its item view. Each view is
 * looked up by id and cast to ImageView or TextView, and the lookup fails when a view is missing
 * or has the wrong type. ButterKnife.bind, called from the ViewHolder constructor, finds this
 * class by its name. unbind nulls the same five fields.
 */
package com.dornemex.re.merchant.improve.message.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class MessageCenterAdapter$ViewHolder_ViewBinding implements Unbinder {
  public MessageCenterAdapter.ViewHolder target;

  @UiThread
  public MessageCenterAdapter$ViewHolder_ViewBinding(MessageCenterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvMessageThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_message_thumbnail, "field 'mIvMessageThumbnail'", ImageView.class);
    target.mTvMessageCount = Utils.findRequiredViewAsType(source, R.id.tv_message_count, "field 'mTvMessageCount'", TextView.class);
    target.mTvMessageType = Utils.findRequiredViewAsType(source, R.id.tv_message_type, "field 'mTvMessageType'", TextView.class);
    target.mTvMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'mTvMessageTitle'", TextView.class);
    target.mTvMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'mTvMessageTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCenterAdapter.ViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMessageThumbnail = null;
    target.mTvMessageCount = null;
    target.mTvMessageType = null;
    target.mTvMessageTitle = null;
    target.mTvMessageTime = null;
  }
}
