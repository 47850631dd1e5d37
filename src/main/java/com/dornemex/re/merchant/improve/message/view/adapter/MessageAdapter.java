/*
 * Binds each MessageBean to one item layout: a title, an optional coloured first line, a relative
 * send time, a nested list of name/value extras, a remark, and a check button that opens the
 * message's url. formatSendTime sets the time text and also stores the label in item.showTimeText.
 * convert then compares that label with the previous row's stored label to hide repeated times.
 * The click handler tries the merchant scheme router first and falls back to a web URL built from
 * app config.
 */
package com.dornemex.re.merchant.improve.message.view.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.message.bean.MessageBean;
import com.dornemex.re.merchant.widget.FullyLinearLayoutManager;

import app.util.AppConfig;
import app.util.DateUtils;
import app.util.TargetDetailLauncher;
import app.common.util.UrlRouter;

import java.util.Calendar;
import java.util.Date;

/**
 * 通用消息列表适配器
 *
 */
public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageAdapter() {
        super(R.layout.item_common_message);
    }

    @Override
    public void convert(BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.tv_message_title, item.title);
        TextView mTvMessageContent = helper.getView(R.id.tv_message_content);
        TextView mTvMessageTime = helper.getView(R.id.tv_message_time);

        // A missing first, or one with an empty value, hides the content line. Without a colour in
        // the bean, a resource colour is used instead.
        if (item.first == null || TextUtils.isEmpty(item.first.value)) {
            mTvMessageContent.setVisibility(View.GONE);
        } else {
            mTvMessageContent.setVisibility(View.VISIBLE);
            mTvMessageContent.setText(item.first.value);
            if (!TextUtils.isEmpty(item.first.color)) {
                mTvMessageContent.setTextColor(Color.parseColor(item.first.color));
            } else {
                mTvMessageContent.setTextColor(mContext.getResources().getColor(R.color.color_item_title_9));
            }
        }

        formatSendTime(item, mTvMessageTime);

        // The first row always shows its time. A later row shows it only when its label differs
        // from the previous row's, or when that row has no label yet because it has not been
        // bound. Two messages with equal labels show the time once.
        if(helper.getAdapterPosition()>0){
            MessageBean lastBean = getData().get(helper.getAdapterPosition() - 1);
            if(TextUtils.isEmpty(lastBean.showTimeText) || !lastBean.showTimeText.equals(item.showTimeText)){
                mTvMessageTime.setVisibility(View.VISIBLE);
            }else{
                mTvMessageTime.setVisibility(View.GONE);
            }
        }else{
            mTvMessageTime.setVisibility(View.VISIBLE);
        }

        helper.getView(R.id.tv_check_message).setOnClickListener(v -> {
            if (!UrlRouter.openMerchantScheme(mContext, item.url)) {
                // Joins base URL, index path, "?", the auth query and item.url, with no separator
                // before item.url.
                String msg = AppConfig.getBaseUrl() + AppConfig.getIndexPagePath() + "?" + TargetDetailLauncher.buildAuthQuery(mContext) + item.url;
                TargetDetailLauncher.openUrl(mContext, msg);
            }
        });

        RecyclerView mRvAdditionalMsg = helper.getView(R.id.rv_additional_msg);
        // Each bind builds a new layout manager and adapter over item.extra, so a recycled row
        // never keeps another item's extras.
        mRvAdditionalMsg.setLayoutManager(new FullyLinearLayoutManager(mContext));
        BaseQuickAdapter<MessageBean.ContentBean, BaseViewHolder> mAdditionalAdapter = new BaseQuickAdapter<MessageBean.ContentBean, BaseViewHolder>(R.layout.item_message_addtional, item.extra) {
            @Override
            public void convert(BaseViewHolder helper, MessageBean.ContentBean item) {
                TextView mTvMessageKey = helper.getView(R.id.tv_message_key);
                TextView mTvMessageValue = helper.getView(R.id.tv_message_value);
                if (!TextUtils.isEmpty(item.name)) {
                    // Shows the key as "name:". An empty name hides the key so that only the value
                    // shows.
                    mTvMessageKey.setText(String.format("%s:", item.name));
                    mTvMessageKey.setVisibility(View.VISIBLE);
                } else {
                    mTvMessageKey.setVisibility(View.GONE);
                }
                mTvMessageValue.setText(item.value);
                if (!TextUtils.isEmpty(item.color)) {
                    mTvMessageValue.setTextColor(Color.parseColor(item.color));
                } else {
                    mTvMessageValue.setTextColor(mContext.getResources().getColor(R.color.color_item_title_6));
                }
            }
        };
        mAdditionalAdapter.bindToRecyclerView(mRvAdditionalMsg);

        TextView mTvRemark = helper.getView(R.id.tv_remark);
        if (TextUtils.isEmpty(item.remark)) {
            mTvRemark.setVisibility(View.GONE);
        } else {
            mTvRemark.setVisibility(View.VISIBLE);
            mTvRemark.setText(item.remark);
        }
    }

    @SuppressLint("SetTextI18n")
    private void formatSendTime(MessageBean item, TextView textView) {
        try {
            // A null or unparsable sendTime throws before showTimeText is set. The catch then
            // blanks the text and leaves the item's earlier label in place.
            String shortTime = DateUtils.MINUTE_FORMAT.format(DateUtils.DATE_TIME_FORMAT.parse(item.sendTime));

            Date sendDay = DateUtils.DATE_TIME_FORMAT.parse(item.sendTime);
            Calendar now = Calendar.getInstance();
            Calendar message = Calendar.getInstance();
            message.setTime(sendDay);
            // Default label for same-day messages. The branches below overwrite it for yesterday
            // and older.
            item.showTimeText = DateUtils.TIME_FORMAT.format(message.getTime());
            if (now.get(Calendar.YEAR) == message.get(Calendar.YEAR) && now.get(Calendar.MONTH) == message.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) == message.get(Calendar.DAY_OF_MONTH)) {
                textView.setText(item.showTimeText);
            } else {
                now.add(Calendar.DAY_OF_MONTH, -1);
                if (now.get(Calendar.YEAR) == message.get(Calendar.YEAR) && now.get(Calendar.MONTH) == message.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) == message.get(Calendar.DAY_OF_MONTH)) {
                    item.showTimeText = "昨天" + " " + item.showTimeText;
                    textView.setText(item.showTimeText);
                } else {
                    now.add(Calendar.DAY_OF_MONTH, -6);
                    if (message.after(now)) {
                        item.showTimeText = DateUtils.WEEK_TIME_FORMAT.format(message.getTime());
                        textView.setText(item.showTimeText);
                    } else {
                        item.showTimeText = shortTime;
                        textView.setText(shortTime);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            textView.setText("");
        }
    }

}
