/*
 * Shows a paged list of the messages in one category, chosen by the MessageCenterBean that launch
 * passes as an Intent extra. beforeInit reads that bean, initViews sets the toolbar title from it,
 * initData wires the RecyclerView, the MessageAdapter and the refresh and load-more listeners, and
 * loadData fetches page 1 and sends a read-status update. Every page fetch goes through loadPage.
 * The response handlers either replace the list (page 1) or append to it, and they share pageNo
 * with the load-more listener. initViews, loadData and loadPage all dereference messageBean, so
 * beforeInit must have run before them.
 */
package com.dornemex.re.merchant.improve.message.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.bean.PagingBean;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.message.bean.MessageBean;
import com.dornemex.re.merchant.improve.message.bean.MessageCenterBean;
import com.dornemex.re.merchant.improve.message.view.adapter.MessageAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.common.LifecycleBinder;
import app.common.RxTransformers;
import app.common.ListUtils;
import app.lifecycle.Startable;
import app.ui.state.EmptyStateView;
import app.ui.state.ErrorStateView;
import app.util.ConfigStore;

/**
 * 消息列表页.
 *
 */
public class MessageListActivity extends BaseActivity {

    @BindView(R.id.rv_message_list)
    public RecyclerView mRvMessageList;
    @BindView(R.id.srl_message_list)
    public SmartRefreshLayout mSrlMessageList;

    public MessageAdapter mAdapter;

    /**
     * Category taken from the launching Intent. Its billType selects which messages are fetched
     * and marked read, and its messageType picks the toolbar title.
     */
    public MessageCenterBean messageBean;

    /**
     * Last page requested, starting at 1. loadPage sets it before each request, so a refresh
     * resets the count that the setOnLoadMoreListener callback increments.
     */
    public int pageNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    public Startable createPresenter() {
        return null;
    }

    @Override
    public void beforeInit() {
        // 消息类型
        if (getIntent() != null) {
            // The key must match the one launch writes, or messageBean stays null.
            messageBean = (MessageCenterBean) getIntent().getSerializableExtra("messageBean");
        }
    }

    @Override
    public void initViews() {
        // messageType values 0 to 4 each pick a fixed toolbar title. Any other value leaves the
        // title unchanged.
        switch (messageBean.messageType) {
            case 0:
                setToolbarTitle("系统消息");
                break;
            case 1:
                setToolbarTitle("上架申请");
                break;
            case 2:
                setToolbarTitle("订单通知");
                break;
            case 3:
                setToolbarTitle("结算助手");
                break;
            case 4:
                setToolbarTitle("退款售后");
                break;
            default:
                break;
        }
    }

    @Override
    public void loadData() {
        loadPage(1);
        markMessagesRead();
    }

    /**
     * Calls subscribe() with no observer, so the result and any error are ignored. Only the
     * destroy binding limits the request.
     */
    private void markMessagesRead(){
        RetrofitManager.getService().updateMessageReadStatus(messageBean.billType, ConfigStore.getMerchantBaseId(MessageListActivity.this))
                .compose(LifecycleBinder.bindUntilDestroy(this))
                .compose(RxTransformers.ioMainObservableTransformer())
                .subscribe();
    }

    @Override
    public View getLoadingTargetView() {
        return mSrlMessageList;
    }

    @Override
    public void initData() {
        mRvMessageList.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new MessageAdapter();
        mRvMessageList.setAdapter(mAdapter);

        // Increments before requesting: after page 1 is shown pageNo is 1, so the first load-more
        // asks for page 2.
        mSrlMessageList.setOnLoadMoreListener(refreshLayout -> {
            loadPage(++pageNo);
        });
        mSrlMessageList.setOnRefreshListener(refreshLayout -> {
            loadPage(1);
        });
    }

    private void loadPage(final int page) {
        // Set before the request so that a refresh resets the counter right away, even while an
        // earlier load-more is still in flight.
        this.pageNo = page;
        // Requests 15 rows per page for the category's billType.
        RetrofitManager.getService().getMessageList(messageBean.billType, pageNo, 15)
                .compose(LifecycleBinder.bindUntilDestroy(this))
                .compose(RxTransformers.ioMainObservableTransformer())
                .subscribe(new BaseObserver<PagingBean<MessageBean>>() {
                    @Override
                    public void onSuccess(PagingBean<MessageBean> data) {
                        if(data!=null){
                            // Load-more stays enabled only while the response reports more pages,
                            // so the listener never asks past the last page.
                            mSrlMessageList.setEnableLoadMore(data.hasMore());
                            if(page == 1){
                                mSrlMessageList.finishRefresh();
                                // A refresh replaces every row. An empty result switches to the
                                // empty-state view instead of showing a blank list.
                                mAdapter.setNewData(data.rows);
                                if (ListUtils.isEmpty(data.rows)) {
                                    loadSirHelper.showCallback(EmptyStateView.class);
                                } else {
                                    loadSirHelper.showSuccess();
                                }
                            }else{
                                // An empty later page leaves the list as it is but still ends the
                                // load-more animation.
                                if (!ListUtils.isEmpty(data.rows)) {
                                    mAdapter.addData(data.rows);
                                }
                                mSrlMessageList.finishLoadMore();
                            }

                        }else{
                            if (page == 1) {
                                mSrlMessageList.finishRefresh();
                                loadSirHelper.showCallback(ErrorStateView.class);
                            } else {
                                // Rolls back only if no newer request has changed pageNo since.
                                // Example: page 3 fails while pageNo is still 3, so pageNo becomes
                                // 2 and the next load-more retries page 3. A refresh that already
                                // set pageNo to 1 is left alone.
                                if (pageNo == page) {
                                    pageNo = page - 1;
                                }
                                mSrlMessageList.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Runs BaseObserver's own failure handling before the list state is
                        // restored.
                        super.onFailure(errorCode, errorMsg);
                        if (page == 1) {
                            mSrlMessageList.finishRefresh();
                            loadSirHelper.showCallback(ErrorStateView.class);
                        } else {
                            if (pageNo == page) {
                                pageNo = page - 1;
                            }
                            mSrlMessageList.finishLoadMore();
                        }
                    }

                });
    }

    /**
     * Entry point: stores the bean as an extra under the key that beforeInit reads.
     */
    public static void launch(Context context, MessageCenterBean bean) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra("messageBean", bean);
        context.startActivity(intent);
    }
}
