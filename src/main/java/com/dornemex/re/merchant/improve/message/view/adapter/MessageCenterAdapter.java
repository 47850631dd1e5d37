/*
 * Shows one row per message category in the message center: an unread badge, the category name,
 * the latest title and time, and an icon chosen by messageType. Rows use the nested ViewHolder,
 * whose constructor binds its view fields through ButterKnife, so convert can read them directly
 * without lookups.
 */
package com.dornemex.re.merchant.improve.message.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.message.bean.MessageCenterBean;

import java.util.Locale;

/**
 * 消息分组适配器.
 *
 */
public class MessageCenterAdapter extends BaseQuickAdapter<MessageCenterBean, MessageCenterAdapter.ViewHolder> {

    public MessageCenterAdapter() {
        super(R.layout.item_message_center);
    }

    @Override
    public void convert(ViewHolder helper, MessageCenterBean item) {
        // Badge rule: 0 hides it, values above 99 show an ellipsis, and any other value, such as
        // 42, is printed as a number.
        if (item.unReadNum == 0) {
            helper.mTvMessageCount.setVisibility(View.GONE);
        } else if (item.unReadNum > 99) {
            helper.mTvMessageCount.setVisibility(View.VISIBLE);
            helper.mTvMessageCount.setText("···");
        } else {
            helper.mTvMessageCount.setVisibility(View.VISIBLE);
            helper.mTvMessageCount.setText(String.format(Locale.getDefault(),"%d", item.unReadNum));
        }
        helper.mTvMessageType.setText(item.messageTypeName);
        helper.mTvMessageTitle.setText(item.title);
        helper.mTvMessageTime.setText(item.createTime);
        //消息类型 0系统消息  1发布审核 2订单通知  3商家结算  4退款售后
        switch (item.messageType){
            case 0:
                helper.mIvMessageThumbnail.setBackgroundResource(R.drawable.ic_message_sys);
                break;
            case 1:
                helper.mIvMessageThumbnail.setBackgroundResource(R.drawable.ic_message_approval);
                break;
            case 2:
                helper.mIvMessageThumbnail.setBackgroundResource(R.drawable.ic_message_order);
                break;
            case 3:
                helper.mIvMessageThumbnail.setBackgroundResource(R.drawable.ic_message_settle);
                break;
            case 4:
                helper.mIvMessageThumbnail.setBackgroundResource(R.drawable.ic_message_refund);
                break;
            default:
                break;
        }

    }

    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_message_thumbnail)
        public ImageView mIvMessageThumbnail;
        @BindView(R.id.tv_message_count)
        public TextView mTvMessageCount;
        @BindView(R.id.tv_message_type)
        public TextView mTvMessageType;
        @BindView(R.id.tv_message_title)
        public TextView mTvMessageTitle;
        @BindView(R.id.tv_message_time)
        public TextView mTvMessageTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
