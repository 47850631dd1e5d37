/*
 * Lists the coupons for one status value in a pull-to-refresh RecyclerView, paging through the
 * presenter ten rows at a time. Refresh, load-more, the initial load and coupon add or delete
 * events all call loadCouponList. showCoupons handles every response, so the page counter and the
 * load-more flag follow the server's reported current page and page count. The fragment listens on
 * the default EventBus from onCreate until onDestroy, so a delete confirmed here also reloads
 * every other live tab.
 */
package com.dornemex.re.merchant.improve.coupon.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseFragment;
import com.dornemex.re.merchant.improve.coupon.adapter.CouponListAdapter;
import com.dornemex.re.merchant.improve.coupon.bean.Coupons;
import com.dornemex.re.merchant.improve.coupon.contract.CouponsContract;
import com.dornemex.re.merchant.improve.coupon.event.AddCouponSuccessEvent;
import com.dornemex.re.merchant.improve.coupon.event.DeleteCouponSuccessEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.util.ConfigStore;
import app.common.ToastUtils;
import app.coupon.presenter.CouponPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CouponListFragment extends BaseFragment<CouponPresenter> implements CouponsContract.ListView{

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    /**
     * Last page number confirmed by a response; load-more requests ask for page + 1.
     */
    private int page = 1;
    private int pageSize = 10;

    private CouponListAdapter adapter;
    /**
     * Set by the hosting activity before the fragment is shown and sent unchanged with every list
     * request.
     */
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_list_coupon, container, false);
    }

    @Override
    public void initData() {
        // Load-more stays off until a response reports more pages than the current one.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh( @NonNull RefreshLayout refreshlayout) {
                // Reset before the request so refresh always fetches the first page, which
                // showCoupons treats as a replacement of the list.
                page = 1;
                presenter.loadCouponList(page,pageSize,status);
            }
        });

        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The request asks for the next page. page itself moves only when a response
                // arrives.
                presenter.loadCouponList(page + 1,pageSize,status);
            }
        });
    }

    @Override
    public void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(manager);

        adapter = new CouponListAdapter(context,this);

        // Inflated without a parent; the adapter shows this view while it has no rows.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_coupon, null);
        adapter.setEmptyView(view);
        rv.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        presenter.loadCouponList(page, pageSize, status);
    }

    @Override
    public CouponPresenter createPresenter() {
        // Reuses the presenter once it is set, so the event handlers and deleteCoupon go through
        // the same instance as the refresh listeners.
        if (presenter != null) {
            return (CouponPresenter) presenter;

        }
        return new CouponPresenter(this);
    }

    @Override
    public void onContextReady() {
    }

    @Override
    public void showCoupons(Coupons coupons) {
        // Both spinners are stopped before the null check, so a null response still ends the
        // refresh or load-more animation.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        if (coupons==null) {
            return;
        }
        // For example, a response with current 2 of 5 pages sets page to 2 and turns load-more on;
        // current 5 of 5 turns it off.
        page = coupons.getCurrent();

        if (coupons.getCurrent()==1) {
            // Page 1 replaces the list; later pages append to it.
            adapter.getData().clear();
        }

        if(coupons.getCurrent()<coupons.getPages()){
            smartRefresh.setEnableLoadMore(true);
        }else{
            smartRefresh.setEnableLoadMore(false);
        }

        adapter.getData().addAll(coupons.getRows());
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(AddCouponSuccessEvent event) {
        // Any added coupon restarts this tab from page 1, since the list for its status may have
        // changed.
        page = 1;
        createPresenter().loadCouponList(page,pageSize,status);
    }

    @Subscribe
    public void onEventMainThread(DeleteCouponSuccessEvent event) {
        page = 1;
        createPresenter().loadCouponList(page,pageSize,status);
    }

    @Override
    public void showDeleteSuccess() {
        ToastUtils.showToast("删除成功");
        // The fragment receives its own event, so this tab reloads along with every other
        // registered tab.
        EventBus.getDefault().post(new DeleteCouponSuccessEvent());
    }

    public void deleteCoupon(String couponId, String id) {
        // The access token is read at call time and passed with both ids to the presenter.
        String memberToken = ConfigStore.getAccessToken(context);
        createPresenter().deleteCoupon(memberToken, couponId, id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
