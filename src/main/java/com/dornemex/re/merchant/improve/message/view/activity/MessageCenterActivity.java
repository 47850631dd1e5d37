/*
 * Shows the message center as a pull-to-refresh list of category rows. initData sets up the
 * RecyclerView, the adapter, row clicks and the refresh listener. loadData fetches a
 * RawMessageCenterBean and passes it to showMessages, which builds up to five rows in a fixed
 * order and swaps them into the adapter. Tapping a row opens MessageListActivity for that row's
 * bean. The refresh spinner stops once the request ends, whether it succeeds or fails.
 */
package com.dornemex.re.merchant.improve.message.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.message.bean.MessageCenterBean;
import com.dornemex.re.merchant.improve.message.bean.RawMessageCenterBean;
import com.dornemex.re.merchant.improve.message.view.adapter.MessageCenterAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.lifecycle.Startable;
import app.ui.state.EmptyStateView;
import app.common.LifecycleBinder;
import app.common.ListUtils;
import app.common.RxTransformers;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 消息中心
 */
public class MessageCenterActivity extends BaseActivity {
    
    /**
     * Filled by MessageCenterActivity_ViewBinding's constructor and set back to null by its
     * unbind.
     */
    @BindView(R.id.rv_message_center)
    public RecyclerView mRvMessageCenter;
    @BindView(R.id.srl_message_center)
    public SmartRefreshLayout mSrlMessageCenter;
    
    /**
     * Created in initData. The click handler reads rows back from it by position, so it must hold
     * the list that showMessages set most recently.
     */
    public MessageCenterAdapter messageAdapter;
    
    /**
     * Started for a result with request code 1112, so the caller's onActivityResult receives this
     * screen's result under that code.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MessageCenterActivity.class);
        activity.startActivityForResult(intent, 1112);
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }
    
    @Override
    public void initViews() {
        setToolbarTitle("消息中心");
    }
    
    /**
     * No presenter; this screen calls the service directly in loadData.
     */
    @Override
    public Startable createPresenter() {
        return null;
    }
    
    @Override
    public void initData() {
        // Vertical linear list with a divider between rows.
        mRvMessageCenter.setLayoutManager(new LinearLayoutManager(this));
        mRvMessageCenter.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        messageAdapter = new MessageCenterAdapter();
        // Looks the row up by position in the adapter's current data, so it matches the list from
        // the last setNewData call.
        messageAdapter.setOnItemClickListener((adapter, view, position) -> {
            MessageListActivity.launch(this, messageAdapter.getData().get(position));
        });
        mRvMessageCenter.setAdapter(messageAdapter);
        // Load-more is off because one call returns every category, which leaves pull-to-refresh
        // as the only gesture.
        mSrlMessageCenter.setEnableLoadMore(false);
        // The callback passed to setOnRefreshListener reloads the message center through loadData.
        mSrlMessageCenter.setOnRefreshListener((refreshLayout -> {
            loadData();
        }));
    }
    
    @Override
    public void beforeInit() {
    
    }
    
    /**
     * Gives the refresh layout as the loading target view, the area whose state showMessages
     * switches through loadSirHelper.
     */
    @Override
    public View getLoadingTargetView() {
        return mSrlMessageCenter;
    }
    
    @Override
    public void loadData() {
        // doAfterTerminate runs after success or error, so the spinner also stops when the request
        // fails; this code calls showMessages only from onSuccess, so on error the earlier rows
        // stay.
        RetrofitManager.getService().getMessageCenter()
                .compose(LifecycleBinder.bindUntilDestroy(this))
                .compose(RxTransformers.ioMainObservableTransformer())
                .doAfterTerminate(() -> mSrlMessageCenter.finishRefresh())
                .subscribe(new BaseObserver<RawMessageCenterBean>() {
                    @Override
                    public void onSuccess(RawMessageCenterBean messageCenterBean) {
                        showMessages(messageCenterBean);
                        // On success, finishRefresh is reached after the rows are shown.
                        mSrlMessageCenter.finishRefresh();
                    }
                });
    }
    
    /**
     * 将接口数据转换为列表项并刷新列表，无数据时显示空状态
     */
    private void showMessages(RawMessageCenterBean centerBeanList) {
        // Rows are collected afresh on every load, so a refresh replaces the list instead of
        // appending to it.
        List<MessageCenterBean> messageCenterBeanList = new ArrayList<>();
        if (centerBeanList != null) {
            loadSirHelper.showSuccess();
            // Each category block copies the same four fields and adds a fixed label and a
            // messageType. Block order sets row order: a response with only sjOrderNotice and
            // sjRefundOrderRemind yields two rows, with messageType 2 then 4.
            if (centerBeanList.sjSystemMessage != null) {
                MessageCenterBean messageCenterBean = new MessageCenterBean();
                messageCenterBean.unReadNum = centerBeanList.sjSystemMessage.unReadNum;
                messageCenterBean.messageTypeName = "系统消息";
                messageCenterBean.title = centerBeanList.sjSystemMessage.title;
                messageCenterBean.createTime = centerBeanList.sjSystemMessage.createTime;
                // messageType comes from the block's position, 0 to 4, and is set here rather than
                // copied from the response; any messageType the server sends is not used.
                messageCenterBean.messageType = 0;
                messageCenterBean.billType = centerBeanList.sjSystemMessage.billType;
                messageCenterBeanList.add(messageCenterBean);
            }
            if (centerBeanList.sjShelvesApply != null) {
                MessageCenterBean messageCenterBean = new MessageCenterBean();
                messageCenterBean.unReadNum = centerBeanList.sjShelvesApply.unReadNum;
                messageCenterBean.messageTypeName = "上架申请";
                messageCenterBean.title = centerBeanList.sjShelvesApply.title;
                messageCenterBean.createTime = centerBeanList.sjShelvesApply.createTime;
                messageCenterBean.messageType = 1;
                messageCenterBean.billType = centerBeanList.sjShelvesApply.billType;
                messageCenterBeanList.add(messageCenterBean);
            }
            if (centerBeanList.sjOrderNotice != null) {
                MessageCenterBean messageCenterBean = new MessageCenterBean();
                messageCenterBean.unReadNum = centerBeanList.sjOrderNotice.unReadNum;
                messageCenterBean.messageTypeName = "订单通知";
                messageCenterBean.title = centerBeanList.sjOrderNotice.title;
                messageCenterBean.createTime = centerBeanList.sjOrderNotice.createTime;
                messageCenterBean.messageType = 2;
                messageCenterBean.billType = centerBeanList.sjOrderNotice.billType;
                messageCenterBeanList.add(messageCenterBean);
            }
            if (centerBeanList.sjSettlementAssist != null) {
                MessageCenterBean messageCenterBean = new MessageCenterBean();
                messageCenterBean.unReadNum = centerBeanList.sjSettlementAssist.unReadNum;
                messageCenterBean.messageTypeName = "结算助手";
                messageCenterBean.title = centerBeanList.sjSettlementAssist.title;
                messageCenterBean.createTime = centerBeanList.sjSettlementAssist.createTime;
                messageCenterBean.messageType = 3;
                messageCenterBean.billType = centerBeanList.sjSettlementAssist.billType;
                messageCenterBeanList.add(messageCenterBean);
            }
            if (centerBeanList.sjRefundOrderRemind != null) {
                MessageCenterBean messageCenterBean = new MessageCenterBean();
                messageCenterBean.unReadNum = centerBeanList.sjRefundOrderRemind.unReadNum;
                messageCenterBean.messageTypeName = "售后助手";
                messageCenterBean.title = centerBeanList.sjRefundOrderRemind.title;
                messageCenterBean.createTime = centerBeanList.sjRefundOrderRemind.createTime;
                messageCenterBean.messageType = 4;
                messageCenterBean.billType = centerBeanList.sjRefundOrderRemind.billType;
                messageCenterBeanList.add(messageCenterBean);
            }
        } else {
            // A null response goes straight to the empty state.
            loadSirHelper.showCallback(EmptyStateView.class);
        }
        // Runs even for an empty list, so rows from an earlier load are cleared.
        messageAdapter.setNewData(messageCenterBeanList);
        // Covers a non-null response whose five categories are all null: showSuccess was already
        // called above, and this switches back to the empty state. A null response also reaches
        // here and shows the empty state again.
        if (ListUtils.sizeOf(messageCenterBeanList) == 0) {
            loadSirHelper.showCallback(EmptyStateView.class);
        }
    }
}
