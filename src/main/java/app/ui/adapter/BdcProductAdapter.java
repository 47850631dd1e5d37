/*
 * Shows a pull-to-refresh paged list of products in which the user ticks rows, keeping the ticked
 * items both in this adapter's products list and in the static
 * ServiceScopeEntryActivity.selectedProducts list. After the first page loads, the products
 * already in that static list are copied in and matched to rows by bdcProjectId; later loads
 * re-apply the tick marks from products. A row tap removes a ticked item from both lists, or for
 * an unticked one hands it to the listener when one is set and otherwise adds it. After each
 * change the hosting activity, when it is a ServiceScopeEntryActivity, refreshes its checked
 * count.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.BaseEntity;
import com.dornemex.re.merchant.model.BdcProductListEntity;
import com.dornemex.re.merchant.ui.ServiceScopeEntryActivity;
import com.dornemex.re.merchant.widget.PullToRefreshListView;

import app.list.callback.FiveKeyRequest;
import app.list.callback.PagedLoader;
import app.list.paging.PagedListAdapter;
import app.list.paging.PagingLoader;
import app.ui.KeyboardUtils;

import java.util.ArrayList;

public class BdcProductAdapter extends PagedListAdapter<BaseEntity> implements PullToRefreshListView.OnRefreshListener {

    public PullToRefreshListView listView3;
    public Activity activity;
    public View headerView;
    public FiveKeyRequest loader2;
    public ArrayList<BdcProductListEntity.BdcProductEntity> products = new ArrayList<BdcProductListEntity.BdcProductEntity>();
    public OnProductSelectListener listener;
    /**
     * False until the first onLoaded, then true for good, so the static selection is copied into
     * products only once and later loads only re-mark rows.
     */
    public boolean loading = false;
    /**
     * @param pullToRefreshListView ListView
     * @param activity              Activity
     * @param headerView            View头
     * @param loadingId             int
     * @param emptyId               int
     * @param loader                PagingLoader
     */
    public BdcProductAdapter(PullToRefreshListView pullToRefreshListView, Activity activity, View headerView, int loadingId, int emptyId, PagingLoader<BaseEntity> loader) {
        super(pullToRefreshListView, activity, loadingId, emptyId, loader);
        this.listView3 = pullToRefreshListView;
        this.activity = activity;
        this.headerView = headerView;
        // The loader must be a FiveKeyRequest, otherwise this cast throws ClassCastException; the
        // typed reference is what onRefresh uses for startReload.
        loader2 = (FiveKeyRequest) loader;

        listView3.setAdapter(this);
        listView3.setOnRefreshListener(this);
        listView3.setOnScrollListener(this);
        listView3.setDivider(activity.getResources().getDrawable(R.drawable.ic_driver));

        loader2.setListener(new PagedLoader.StateListener() {
            @Override
            public void onLoaded() {
                if (!loading) {
                    loading = true;
                    loadSelectedProducts();
                } else {
                    markSelected(products);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Ticks the rows whose bdcProjectId is in the static selection and appends those entries to
     * products; the activity's count is updated even when the selection is empty.
     */
    private void loadSelectedProducts() {
        ArrayList<BdcProductListEntity.BdcProductEntity> lst = ServiceScopeEntryActivity.selectedProducts;
        if (lst.size() > 0) {
            markSelected(lst);
            for (BdcProductListEntity.BdcProductEntity product : lst) {
                products.add(product);
            }
        }

        if (activity instanceof ServiceScopeEntryActivity) {
            ServiceScopeEntryActivity serviceScopeEntryActivity = (ServiceScopeEntryActivity) activity;
            serviceScopeEntryActivity.updateCheckedCount();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * getView
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final BdcProductViewHolder holder;
        if (view == null) {
            view = View.inflate(activity, R.layout.item_service_scope_lst, null);
            holder = new BdcProductViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (BdcProductViewHolder) view.getTag();
        }
        // The cast requires the loader to fill the list with BdcProductEntity objects.
        final BdcProductListEntity.BdcProductEntity item = (BdcProductListEntity.BdcProductEntity) getItem(i);

        // Rebound on every bind because a recycled row shows a different item each time; the soft
        // keyboard is hidden before the toggle runs.
        holder.getSelectorLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(v);
                toggleProduct(item);
            }
        });

        // The image follows isSelected, which markSelected, addProduct and toggleProduct keep in
        // step with products.
        if (item.isSelected) {
            holder.getCheckBox().setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_checked));
        } else {
            holder.getCheckBox().setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_uncheck));
        }

        holder.getTitleView().setText(item.projectName);
        holder.getCodeView().setText(item.address);

        return view;
    }

    public ArrayList<BdcProductListEntity.BdcProductEntity> getProducts() {
        return products;
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Restarts loading with the current time in milliseconds; because loading is already true,
        // the next onLoaded only re-marks rows from products.
        loader2.startReload(System.currentTimeMillis());
    }

    /**
     * Deselecting matches by bdcProjectId, not by reference, so an entry copied from the static
     * list still matches a freshly loaded row; only the first match is removed and the loop stops
     * at once after the list is changed.
     */
    private void toggleProduct(BdcProductListEntity.BdcProductEntity product) {
        if (product.isSelected) {
            product.isSelected = false;
            for (BdcProductListEntity.BdcProductEntity item : products) {
                if (item.bdcProjectId.equals(product.bdcProjectId)) {
                    products.remove(item);
                    ServiceScopeEntryActivity.selectedProducts.remove(item);
                    break;
                }
            }
            notifyDataSetChanged();
        } else {
            // With a listener set, the item is only passed to it; nothing is marked or stored
            // here.
            if (listener != null) {
                listener.onSelect(product);
            } else {
                addProduct(product);
            }
        }

        if (activity instanceof ServiceScopeEntryActivity) {
            ServiceScopeEntryActivity serviceScopeEntryActivity = (ServiceScopeEntryActivity) activity;
            serviceScopeEntryActivity.updateCheckedCount();
        }
    }

    /**
     * Sets isSelected on every loaded row from whether its bdcProjectId appears in lst: with lst
     * ids A and C over rows A, B, C, rows A and C are ticked and B is cleared, and an empty lst
     * clears all rows. The raw cast needs every item to be a BdcProductEntity.
     */
    public void markSelected(ArrayList<BdcProductListEntity.BdcProductEntity> lst) {
        ArrayList<String> ids = new ArrayList<String>();
        for (BdcProductListEntity.BdcProductEntity item : lst) {
            ids.add(item.bdcProjectId);
        }

        for (BdcProductListEntity.BdcProductEntity p : (ArrayList<BdcProductListEntity.BdcProductEntity>) (ArrayList) getItems()) {
            if (ids.contains(p.bdcProjectId)) {
                p.isSelected = true;
            } else {
                p.isSelected = false;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * There is no duplicate check, so adding the same item twice stores it twice in both lists.
     */
    public void addProduct(BdcProductListEntity.BdcProductEntity item) {
        products.add(item);
        ServiceScopeEntryActivity.selectedProducts.add(item);
        item.isSelected = true;
        notifyDataSetChanged();
    }

    public void setOnProductSelectListener(OnProductSelectListener listener) {
        this.listener = listener;
    }

    public interface OnProductSelectListener {
        void onSelect(BdcProductListEntity.BdcProductEntity entity);
    }

    public class BdcProductViewHolder {

        public View checkBox;
        public ImageView selectorLayout; // 选择框
        public LinearLayout codeView;
        public TextView checkIconView; // 地址
        public TextView titleView;


        public BdcProductViewHolder(View view) {
            this.checkBox = view;
        }

        /**
         * Each getter finds its view once per row and caches it; this one keeps the iv_check image
         * in the field named selectorLayout.
         */
        public ImageView getCheckBox() {
            if (selectorLayout == null) {
                selectorLayout = (ImageView) checkBox.findViewById(R.id.iv_check);
            }
            return selectorLayout;
        }


        public LinearLayout getSelectorLayout() {
            if (codeView == null) {
                codeView = (LinearLayout) checkBox.findViewById(R.id.lyt_selector);
            }
            return codeView;
        }

        public TextView getCodeView() {
            if (checkIconView == null) {
                checkIconView = (TextView) checkBox.findViewById(R.id.tv_code);
            }
            return checkIconView;
        }

        public TextView getTitleView() {
            if (titleView == null) {
                titleView = (TextView) checkBox.findViewById(R.id.tv_title);
            }
            return titleView;
        }

    }

}
