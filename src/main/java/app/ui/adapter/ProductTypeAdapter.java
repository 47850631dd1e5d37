/*
 * Fills a plain ListView inside a ProductTypePopup with product types, one name per row. The list
 * is held by reference rather than copied, so a caller that changes it must call
 * notifyDataSetChanged. Tapping a row reports that type to the popup and then closes it.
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
import com.dornemex.re.merchant.model.ProductTypeListEntity;

import app.popup.ProductTypePopup;

import java.util.List;

/**
 * 商品类型适配器
 */
public class ProductTypeAdapter extends BaseAdapter {

    public Activity activity;
    public ListView listView;
    public List<ProductTypeListEntity.ProductTypeEntity> types;
    public ProductTypePopup listener;

    public ProductTypeAdapter(ListView listView, Activity activity, List<ProductTypeListEntity.ProductTypeEntity> types, ProductTypePopup listener) {
        this.activity = activity;
        this.types = types;
        this.listView = listView;
        this.listener = listener;

        // The adapter attaches itself, so constructing it is enough to populate the list.
        listView.setAdapter(this);
        listView.setDivider(activity.getResources().getDrawable(R.drawable.ic_driver));
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ProductTypeViewHolder holder ;
        if (view == null) {
            view = View.inflate(activity, R.layout.item_h5_more_lst, null);
            holder = new ProductTypeViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (ProductTypeViewHolder) view.getTag();
        }
        final ProductTypeListEntity.ProductTypeEntity item = (ProductTypeListEntity.ProductTypeEntity) getItem(position);
        holder.getNameView().setText(item.ebuyProductName);
        holder.getSelectorLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup receives the choice first and is dismissed only afterwards.
                listener.onItemSelected(item);
                listener.dismiss();
            }
        });

        return view;
    }

    public class ProductTypeViewHolder {

        public View rootView;
        public TextView nameView;
        public LinearLayout selectorLayout;

        public ProductTypeViewHolder(View view) {
            this.rootView = view;
        }

        /**
         * Looked up once on first use and cached, so recycled rows skip findViewById.
         */
        public TextView getNameView() {
            if (nameView == null) {
                nameView = (TextView) rootView.findViewById(R.id.tv_item_name);
            }

            return nameView;
        }

        public LinearLayout getSelectorLayout() {
            if (selectorLayout == null) {
                selectorLayout = (LinearLayout) rootView.findViewById(R.id.lyt_selector);
            }

            return selectorLayout;
        }
    }

}
