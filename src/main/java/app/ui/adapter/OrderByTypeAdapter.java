/*
 * Lists order-type entries in a ListView that belongs to an OrderTypePopup, one row per entry
 * showing its name. Tapping a row hands that entry to the popup and then dismisses it. The
 * constructor attaches the adapter to the list and sets its divider, so creating the adapter is
 * enough to populate the list.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.OrderByTypeListEntity;

import app.popup.OrderTypePopup;

import java.util.List;

public class OrderByTypeAdapter extends BaseAdapter {
    public Activity activity;

    /**
     * Kept by reference and not checked for null; getCount reads its size directly.
     */
    public List<OrderByTypeListEntity.OrderByTypeEntity> items;
    public ListView listView;
    public OrderTypePopup popup;

    public OrderByTypeAdapter(ListView listView, Activity activity, List<OrderByTypeListEntity.OrderByTypeEntity> items, OrderTypePopup popup) {
        this.activity = activity;
        this.items = items;
        this.listView = listView;
        this.popup = popup;

        this.listView.setAdapter(this);
        // The divider drawable comes from the activity's resources, so the activity must be set
        // first, which the assignment order above ensures.
        this.listView.setDivider(this.activity.getResources().getDrawable(R.drawable.ic_driver));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderByTypeViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when no recycled view exists; its holder rides in the
            // view tag.
            convertView = View.inflate(activity, R.layout.item_h5_more_lst, null);
            holder = new OrderByTypeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderByTypeViewHolder) convertView.getTag();
        }

        final OrderByTypeListEntity.OrderByTypeEntity item = (OrderByTypeListEntity.OrderByTypeEntity) getItem(position);
        holder.getNameView().setText(item.name);
        // The listener is rebound on every call, so a recycled row reports its current entry, not
        // the one it showed before.
        holder.getSelectorLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is passed to the popup before it closes.
                popup.onItemSelected(item);
                popup.dismiss();
            }
        });
        return convertView;
    }

    public class OrderByTypeViewHolder {
        public View itemView;

        public OrderByTypeViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public TextView nameView;

        public TextView getNameView() {
            // Looked up once per row and cached.
            if (nameView == null) {
                nameView = (TextView) itemView.findViewById(R.id.tv_item_name);
            }
            return nameView;
        }

        public LinearLayout selectorLayout;

        public LinearLayout getSelectorLayout() {
            if (selectorLayout == null) {
                selectorLayout = (LinearLayout) itemView.findViewById(R.id.lyt_selector);
            }
            return selectorLayout;
        }
    }
}
