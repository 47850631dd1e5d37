/*
 * Binds a pull-to-refresh paged list of houses to rows that show each project name, and turns the
 * list into a picker: tapping a row sends that house back to the calling activity as its result
 * and closes the screen. Reloads from the pull gesture go through the loader, which must be a
 * SingleKeyRequest.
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
import com.dornemex.re.merchant.model.LoginUserEntity;
import com.dornemex.re.merchant.widget.PullToRefreshListView;

import app.list.callback.SingleKeyRequest;
import app.list.paging.PagedListAdapter;
import app.list.paging.PagingLoader;
import app.ui.KeyboardUtils;

/**
 * 房屋列表适配器
 */
public class HouseAdapter extends PagedListAdapter<BaseEntity> implements PullToRefreshListView.OnRefreshListener {

    public Activity activity;
    public PullToRefreshListView listView4;
    public View headerView;
    public SingleKeyRequest loader3;

    /**
     * @param listView4 PullToRefreshListView
     * @param activity  Activity
     * @param headerView      view
     * @param loadingId int
     * @param emptyId   int
     * @param loader    PagingLoader
     */
    public HouseAdapter(PullToRefreshListView listView4, Activity activity, View headerView, int loadingId, int emptyId, PagingLoader<BaseEntity> loader) {
        super(listView4, activity, loadingId, emptyId, loader);
        this.listView4 = listView4;
        this.activity = activity;
        this.headerView = headerView;

        // Throws ClassCastException at construction if any other PagingLoader type is passed.
        this.loader3 = (SingleKeyRequest) loader;
        listView4.setAdapter(this);
        listView4.setOnScrollListener(this);
        listView4.setOnRefreshListener(this);
        listView4.setDivider(activity.getResources().getDrawable(R.drawable.ic_driver));
    }

    /**
     * Ids are plain positions, so the same id can refer to a different house after a reload.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final HouseViewHolder holder;
        if (view == null) {
            view = View.inflate(activity, R.layout.item_user_house_lst, null);
            holder = new HouseViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (HouseViewHolder) view.getTag();
        }
        final LoginUserEntity.HouseEntity item = (LoginUserEntity.HouseEntity) getItem(position);
        holder.getNameView().setText(item.projectName);
        // Rebound on every bind so that a recycled row returns the house it currently shows.
        holder.getSelectorLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(v);
                Intent resultData = new Intent();
                // The caller reads the result under the key HouseEntity; putExtra accepts the
                // entity only because it is Serializable or Parcelable.
                resultData.putExtra("HouseEntity", item);
                activity.setResult(Activity.RESULT_OK, resultData);
                // Finishing right after setResult delivers RESULT_OK and the house to the activity
                // that started this one for a result.
                activity.finish();
            }
        });

        return view;
    }

    public class HouseViewHolder {

        public View rootView;
        public TextView nameView;
        public LinearLayout selectorLayout;

        public HouseViewHolder(View view) {
            this.rootView = view;
        }

        /**
         * Found once per row view and cached, so recycled rows skip findViewById.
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


    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts loading, passing the current time in milliseconds.
        loader3.startReload(System.currentTimeMillis());
    }

}
