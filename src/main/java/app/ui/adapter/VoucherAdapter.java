/*
 * Binds a pull-to-refresh paged list of vouchers inside a view flow to rows that show amount,
 * merchant, expiry, customer and time of use. Every row gets the same left background and a
 * visible button area, whatever the voucher, and its parent layout has a click listener with an
 * empty body. Pull-to-refresh restarts the loader, which must be a NoArgCountRequest.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.BaseEntity;
import com.dornemex.re.merchant.model.VoucherListEntity;
import com.dornemex.re.merchant.widget.PullToRefreshListView;
import com.dornemex.re.merchant.widget.PullToRefreshListViewInViewFlow;

import app.list.callback.NoArgCountRequest;
import app.list.paging.PagedListAdapter;
import app.list.paging.PagingLoader;

/**
 * 购物券列表适配器
 */

public class VoucherAdapter extends PagedListAdapter<BaseEntity> implements PullToRefreshListView.OnRefreshListener {

    public Activity activity;
    public PullToRefreshListViewInViewFlow listView5;
    public View headerView;
    public NoArgCountRequest loader4;

    /**
     *
     * @param pullToRefreshListViewInViewFlow  PullToRefreshListViewInViewFlow
     * @param activity Activity
     * @param headerView   view
     * @param loadingId int
     * @param emptyId int
     * @param loader PagingLoader
     */
    public VoucherAdapter(PullToRefreshListViewInViewFlow pullToRefreshListViewInViewFlow, Activity activity, View headerView, int loadingId, int emptyId, PagingLoader<BaseEntity> loader) {
        super(pullToRefreshListViewInViewFlow, activity, loadingId, emptyId, loader);
        this.listView5 = pullToRefreshListViewInViewFlow;
        this.activity = activity;
        this.headerView = headerView;
        // Any other loader type fails here with ClassCastException; the typed field is what
        // onRefresh uses for startReload.
        this.loader4 = (NoArgCountRequest) loader;

        // Registers this adapter as list adapter, scroll listener and refresh listener, so scroll
        // and pull events both reach it with no further wiring.
        listView5.setAdapter(this);
        listView5.setOnScrollListener(this);
        listView5.setOnRefreshListener(this);
        listView5.setDivider(activity.getResources().getDrawable(R.drawable.ic_driver));
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The item is read before the row view is prepared; the cast requires the loader to
        // deliver VoucherEntity objects.
        final VoucherListEntity.VoucherEntity item = (VoucherListEntity.VoucherEntity) getItem(position);
        final VoucherViewHolder holder;
        if (view == null) {
            view = View.inflate(activity, R.layout.item_used_voucher_lst, null);
            holder = new VoucherViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (VoucherViewHolder) view.getTag();
        }

        holder.getAmountView().setText(item.amount);
        holder.getMerchantNameView().setText(item.merchantName);
        holder.getEndTimeView().setText(item.expTimeStr);
        // Labels come from string resources and are joined straight to the value, with no
        // separator added here.
        holder.getUsernameView().setText(activity.getString(R.string.used_cus_name) + item.customerName);
        holder.getUsedTimeView().setText(activity.getString(R.string.used_time) + item.usedTimeStr);

        // Set on every bind, so recycled rows always end up with the same background and a visible
        // button area.
        holder.getVoucherLeftLayout().setBackgroundResource(R.drawable.ic_voucher_can_use_left);
        holder.getVoucherButtonLayout().setVisibility(View.VISIBLE);
        // Even an empty listener makes the parent layout clickable, so taps on it are consumed
        // with no effect.
        holder.getParentLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return view;
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Passes the current time in milliseconds to startReload.
        loader4.startReload(System.currentTimeMillis());
    }


    public class VoucherViewHolder {

        public View rootView;
        public ImageView emptyImageView;
        public TextView amountView;
        public TextView merchantNameView;
        public TextView usernameView;
        public View voucherLeftLayout;
        public View voucherButtonLayout;
        public View parentLayout;
        public TextView endTimeView;
        public TextView usedTimeView;

        /**
         * Holds only the root; each getter finds its child view on the first call and caches it,
         * so recycled rows skip repeated lookups.
         */
        public VoucherViewHolder(View view) {
            this.rootView = view;
        }

        public ImageView getEmptyImageView() {
            if (emptyImageView == null) {
                emptyImageView = (ImageView) rootView.findViewById(R.id.iv_voucher_empty);
            }
            return emptyImageView;
        }

        public View getVoucherLeftLayout() {
            if (voucherLeftLayout == null) {
                voucherLeftLayout = rootView.findViewById(R.id.lyt_voucher_left);
            }
            return voucherLeftLayout;
        }

        public View getVoucherButtonLayout() {
            if (voucherButtonLayout == null) {
                voucherButtonLayout = rootView.findViewById(R.id.lyt_get_voucher);
            }
            return voucherButtonLayout;
        }

        public TextView getEndTimeView() {
            if (endTimeView == null) {
                endTimeView = (TextView) rootView.findViewById(R.id.tv_end_time);
            }
            return endTimeView;
        }

        public View getParentLayout() {
            if (parentLayout == null) {
                parentLayout = rootView.findViewById(R.id.lyt_parent);
            }
            return parentLayout;
        }

        public TextView getMerchantNameView() {
            if (merchantNameView == null) {
                merchantNameView = (TextView) rootView.findViewById(R.id.tv_merchant_name);
            }
            return merchantNameView;
        }

        public TextView getUsedTimeView() {
            if (usedTimeView == null) {
                usedTimeView = (TextView) rootView.findViewById(R.id.tv_used_time);
            }
            return usedTimeView;
        }

        public TextView getUsernameView() {
            if (usernameView == null) {
                usernameView = (TextView) rootView.findViewById(R.id.tv_username);
            }
            return usernameView;
        }

        public TextView getAmountView() {
            if (amountView == null) {
                amountView = (TextView) rootView.findViewById(R.id.tv_voucher_amount);
            }
            return amountView;
        }
    }
}
