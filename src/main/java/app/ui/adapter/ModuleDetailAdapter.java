/*
 * Shows a paged, pull-to-refresh list of module detail entries, each row showing a title that
 * opens a detail screen. The constructor gives the list view, footer and header ids and loader to
 * PagedListAdapter. It then registers the adapter as the view's adapter, scroll listener and
 * refresh listener. The loader must also be a TwoKeyRequest, because it is cast to one and asked
 * to reload on each pull. Tapping a row starts ModuleDetailActivity with the module type and the
 * tapped entity as extras.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.BaseEntity;
import com.dornemex.re.merchant.model.ModuleDetailListEntity.ModuleDetailEntity;
import com.dornemex.re.merchant.ui.ModuleDetailActivity;
import com.dornemex.re.merchant.widget.PullToRefreshListView;

import app.list.callback.TwoKeyRequest;
import app.list.paging.PagedListAdapter;
import app.list.paging.PagingLoader;

public class ModuleDetailAdapter extends PagedListAdapter<BaseEntity> implements
        PullToRefreshListView.OnRefreshListener{
    public PullToRefreshListView refreshListView;
    public Activity activity;
    public View headerView;
    public TwoKeyRequest listener;
    public String moduleType;

    public ModuleDetailAdapter(PullToRefreshListView listView,
                               Activity activity, View headerView, int footerResId, int headerId, PagingLoader<BaseEntity> loader,
                               String moduleType) {
        super(listView, activity, footerResId, headerId, loader);
        this.refreshListView = listView;
        this.activity = activity;
        this.headerView = headerView;
        // This cast throws ClassCastException at construction unless the loader also implements
        // TwoKeyRequest.
        this.listener = (TwoKeyRequest) loader;
        this.moduleType = moduleType;
        this.refreshListView.setAdapter(this);
        // The adapter, through its PagedListAdapter base, is itself the scroll listener, so the
        // list's scroll events reach the base class.
        this.refreshListView.setOnScrollListener(this);
        this.refreshListView.setOnRefreshListener(this);
        this.refreshListView.setDivider(activity.getResources().getDrawable(
                R.drawable.ic_driver));
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(activity, R.layout.item_building_lst, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The items are typed as BaseEntity, so this cast requires every loaded item to be a
        // ModuleDetailEntity; any other subtype throws here.
        final ModuleDetailEntity item = (ModuleDetailEntity) getItem(position);

        viewHolder.getNameView().setText(item.title);

        // The listener is set again on every bind because a recycled row would otherwise open the
        // entity it showed before.
        viewHolder.getSelectorLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ModuleDetailAdapter.this.activity, ModuleDetailActivity.class);
                // The receiving activity must read the keys "type" and "ModuleDetailEntity";
                // putExtra accepting the entity means its type is Serializable or Parcelable.
                intent.putExtra("type", moduleType);
                intent.putExtra("ModuleDetailEntity", item);
                ModuleDetailAdapter.this.activity.startActivity(intent);
            }
        });

        return view;
    }

    public class ViewHolder {
        public View itemView;
        public LinearLayout selectorLayout;
        public TextView nameView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public TextView getNameView() {
            if (nameView == null) {
                nameView = (TextView) itemView.findViewById(R.id.tv_item_name);
            }
            return nameView;
        }

        public LinearLayout getSelectorLayout() {
            if (selectorLayout == null) {
                selectorLayout = (LinearLayout) itemView
                        .findViewById(R.id.lyt_selector);
            }
            return selectorLayout;
        }
    }

    @Override
    public void onRefresh() {
        // Each pull passes the loader a fresh millisecond timestamp as the reload argument.
        listener.startReload(System.currentTimeMillis());
    }
}
