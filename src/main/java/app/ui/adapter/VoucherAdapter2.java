/*
 * Shows vouchers in a paged, pull-to-refresh list that sits inside a view flow. The parent
 * PagedListAdapter pages through the loader, which this class also holds as a PlainRequest so
 * pull-to-refresh can restart it. getView recycles rows through a holder stored in the row's tag.
 * It fills in the amount, the name, the expiry text and two count lines, each count prefixed by a
 * string resource.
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

import app.list.callback.PlainRequest;
import app.list.paging.PagedListAdapter;
import app.list.paging.PagingLoader;

public class VoucherAdapter2 extends PagedListAdapter<BaseEntity> implements PullToRefreshListView.OnRefreshListener {

    public PullToRefreshListViewInViewFlow listView6;
    public Activity context2;
    public View parentView;
    public PlainRequest host;

    public VoucherAdapter2(PullToRefreshListViewInViewFlow listView,
                           Activity context,
                           View parent,
                           int footerType,
                           int footerTextResId,
                           PagingLoader<BaseEntity> loader) {

        super(listView, context, footerType, footerTextResId, loader);
        this.listView6 = listView;
        this.context2 = context;
        this.parentView = parent;
        // The loader must also be a PlainRequest, otherwise this cast throws ClassCastException.
        this.host = (PlainRequest) loader;

        this.listView6.setAdapter(this);
        // The scroll-listener role comes from PagedListAdapter, since this class itself declares
        // only OnRefreshListener.
        this.listView6.setOnScrollListener(this);
        this.listView6.setOnRefreshListener(this);
        this.listView6.setDivider(context2.getResources().getDrawable(R.drawable.ic_driver));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is fetched before the row is prepared; the cast assumes every loaded BaseEntity
        // is a VoucherEntity.
        final VoucherListEntity.VoucherEntity item = (VoucherListEntity.VoucherEntity) getItem(position);
        VoucherHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context2, R.layout.item_voucher_lst, null);
            holder = new VoucherHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VoucherHolder) convertView.getTag();
        }

        holder.getVoucherAmountView().setText(item.amount);
        holder.getMerchantNameView().setText(item.name);
        holder.getEndTimeView().setText(item.expTimeStr);
        // The label resource and the count are concatenated directly: with a label of "Remaining:
        // " and ticketCount 5, the row reads "Remaining: 5". The used-count line below is built
        // the same way.
        holder.getRemainCountView().setText(context2.getString(R.string.ticket_count) + item.ticketCount);
        holder.getUsedCountView().setText(context2.getString(R.string.used_count) + item.usedCount);

        // The background and the voucher block's visibility are set on every bind, so a recycled
        // row always ends up with the can-use background and the block visible.
        holder.getLeftLayout().setBackgroundResource(R.drawable.ic_voucher_can_use_left);
        holder.getVoucherLayout().setVisibility(View.VISIBLE);

        holder.getParentLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts the loader through its PlainRequest view, passing the current
        // time in milliseconds.
        host.startReload(System.currentTimeMillis());
    }

    /**
     * Caches the row's child views: each getter calls findViewById only on first use. The holder
     * lives in the row's tag, so each inflated row does its lookups once.
     */
    public class VoucherHolder {
        public View itemView;

        public VoucherHolder(View itemView) {
            this.itemView = itemView;
        }

        public TextView voucherAmountView;
        public TextView merchantNameView;
        public TextView remainCountView;
        public TextView usedCountView;
        public TextView endTimeView;

        public View parentLayout;
        public View leftLayout;
        public View voucherLayout;
        public ImageView emptyIcon;

        public ImageView getEmptyIcon() {
            if (emptyIcon == null) {
                emptyIcon = (ImageView) itemView.findViewById(R.id.iv_voucher_empty);
            }
            return emptyIcon;
        }

        public View getLeftLayout() {
            if (leftLayout == null) {
                leftLayout = itemView.findViewById(R.id.lyt_voucher_left);
            }
            return leftLayout;
        }

        public View getVoucherLayout() {
            if (voucherLayout == null) {
                voucherLayout = itemView.findViewById(R.id.lyt_get_voucher);
            }
            return voucherLayout;
        }

        public TextView getEndTimeView() {
            if (endTimeView == null) {
                endTimeView = (TextView) itemView.findViewById(R.id.tv_end_time);
            }
            return endTimeView;
        }

        public View getParentLayout() {
            if (parentLayout == null) {
                parentLayout = itemView.findViewById(R.id.lyt_parent);
            }
            return parentLayout;
        }

        public TextView getMerchantNameView() {
            if (merchantNameView == null) {
                merchantNameView = (TextView) itemView.findViewById(R.id.tv_merchant_name);
            }
            return merchantNameView;
        }

        public TextView getRemainCountView() {
            if (remainCountView == null) {
                remainCountView = (TextView) itemView.findViewById(R.id.tv_remain_count);
            }
            return remainCountView;
        }

        public TextView getUsedCountView() {
            if (usedCountView == null) {
                usedCountView = (TextView) itemView.findViewById(R.id.tv_used_count);
            }
            return usedCountView;
        }

        public TextView getVoucherAmountView() {
            if (voucherAmountView == null) {
                voucherAmountView = (TextView) itemView.findViewById(R.id.tv_voucher_amount);
            }
            return voucherAmountView;
        }
    }
}
