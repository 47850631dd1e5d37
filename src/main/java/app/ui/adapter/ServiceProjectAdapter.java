/*
 * Shows a read-only list of service projects with title and address, reusing the product selection
 * row layout but hiding its check image. Rows get no click handling here. The project list is held
 * by reference, so its current size and contents drive getCount and getItem directly.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.ServiceProjectListEntity;

import java.util.List;

/**
 * 服务项目列表适配器
 */
public class ServiceProjectAdapter extends BaseAdapter {

    public Activity activity;
    public ListView listView;
    public List<ServiceProjectListEntity.ServiceProjectEntity> projects;

    public ServiceProjectAdapter(ListView listView, Activity activity, List<ServiceProjectListEntity.ServiceProjectEntity> projects) {
        this.activity = activity;
        this.projects = projects;
        this.listView = listView;

        // Attaching itself in the constructor makes the list show the projects at once.
        listView.setAdapter(this);
        listView.setDivider(activity.getResources().getDrawable(R.drawable.ic_driver));
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return projects.size();
    }

    @Override
    public Object getItem(int position) {
        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ServiceProjectViewHolder holder;
        if (view == null) {
            view = View.inflate(activity, R.layout.item_service_scope_lst, null);
            holder = new ServiceProjectViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (ServiceProjectViewHolder) view.getTag();
        }
        final ServiceProjectListEntity.ServiceProjectEntity item = (ServiceProjectListEntity.ServiceProjectEntity) getItem(position);
        // GONE rather than INVISIBLE, so the hidden check image takes no space in the row.
        holder.getCheckBox().setVisibility(View.GONE);
        holder.getTitleView().setText(item.projectName);
        // The address goes into the row's tv_code text view.
        holder.getAddressView().setText(item.projectAddress);

        return view;
    }

    public class ServiceProjectViewHolder {

        public View rootView;
        public ImageView checkBox;
        public TextView titleView;
        public TextView addressView;
        public LinearLayout selectorLayout;

        public ServiceProjectViewHolder(View view) {
            this.rootView = view;
        }

        /**
         * Each view is found once per row and cached, so recycled rows skip findViewById.
         */
        public ImageView getCheckBox(){
            if(checkBox == null){
                checkBox = (ImageView) rootView.findViewById(R.id.iv_check);
            }
            return checkBox;
        }

        public LinearLayout getSelectorLayout() {
            if (selectorLayout == null) {
                selectorLayout = (LinearLayout) rootView.findViewById(R.id.lyt_selector);
            }

            return selectorLayout;
        }

        public TextView getAddressView() {
            if (addressView == null) {
                addressView = (TextView) rootView.findViewById(R.id.tv_code);
            }
            return addressView;
        }

        public TextView getTitleView() {
            if (titleView == null) {
                titleView = (TextView) rootView.findViewById(R.id.tv_title);
            }
            return titleView;
        }
    }

}
