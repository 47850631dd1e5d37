/*
 * Shows a paged, pull-to-refresh list of banks and returns the one the user picks to the calling
 * activity. The parent PagedListAdapter pages through the given loader, which this class also
 * keeps as a NoArgRequest so pull-to-refresh can restart it. After each load, a state listener
 * marks entries that match the "bankNo" or "bankName" extra of the activity's intent, and getView
 * draws those marks as check icons. A row tap returns the bank under "BankEntity" with RESULT_OK
 * and finishes the activity, unless the "showCheckBtn" extra is false.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.BankListEntity;
import com.dornemex.re.merchant.model.BaseEntity;
import com.dornemex.re.merchant.widget.PullToRefreshListView;

import app.list.callback.NoArgRequest;
import app.list.callback.PagedLoader;
import app.list.paging.PagedListAdapter;
import app.list.paging.PagingLoader;
import app.ui.KeyboardUtils;
import app.util.StringUtils;
import app.util.AppConfig;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BankAdapter extends PagedListAdapter<BaseEntity> implements PullToRefreshListView.OnRefreshListener {

    public PullToRefreshListView listView7;
    public Activity context3;
    public View parentView;
    public NoArgRequest host;

    public BankAdapter(PullToRefreshListView listView,
                       Activity context,
                       View parent,
                       int footerType,
                       int footerTextResId,
                       PagingLoader<BaseEntity> loader) {
        super(listView, context, footerType, footerTextResId, loader);
        this.listView7 = listView;
        this.context3 = context;
        this.parentView = parent;
        // The loader passed in must also be a NoArgRequest, otherwise this cast throws
        // ClassCastException.
        this.host = (NoArgRequest) loader;

        this.listView7.setAdapter(this);
        this.listView7.setOnRefreshListener(this);
        // The adapter's scroll-listener role comes from PagedListAdapter, since this class itself
        // declares only OnRefreshListener.
        this.listView7.setOnScrollListener(this);
        this.listView7.setDivider(context3.getResources().getDrawable(R.drawable.ic_driver));

        this.host.setListener(new PagedLoader.StateListener() {
            @Override
            public void onLoaded() {
                // Both extras are read again on every load. bankNo takes priority, and bankName is
                // consulted only when bankNo counts as empty by StringUtils.isEmptyValue.
                String bankNo = getActivity(BankAdapter.this).getIntent().getStringExtra("bankNo");
                String bankName = getActivity(BankAdapter.this).getIntent().getStringExtra("bankName");
                if (!StringUtils.isEmptyValue(bankNo)) {
                    // The raw cast assumes every loaded item is a BankEntity; any other BaseEntity
                    // subtype fails with ClassCastException inside the loop.
                    ArrayList<BankListEntity.BankEntity> banks = (ArrayList) getItems();
                    for (BankListEntity.BankEntity entity : banks) {
                        if (bankNo.equals(entity.bankNo)) {
                            entity.isSelected = true;
                        }
                    }
                } else {
                    if (!StringUtils.isEmptyValue(bankName)) {
                        ArrayList<BankListEntity.BankEntity> banks = (ArrayList) getItems();
                        for (BankListEntity.BankEntity entity : banks) {
                            // This is a substring match, so several banks can be flagged: with
                            // bankName "Alpha", both "Alpha Bank" and "Alpha Trust" are selected.
                            // This listener only sets flags to true and never clears them.
                            if (entity.name.contains(bankName)) {
                                entity.isSelected = true;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    public static Activity getActivity(BankAdapter adapter) {
        return adapter.context3;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context3, R.layout.item_bank_show_lst, null);
            holder = new BankHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BankHolder) convertView.getTag();
        }
        final BankListEntity.BankEntity bank = (BankListEntity.BankEntity) getItem(position);
        // The extra defaults to true when absent, so rows are selectable unless the caller passes
        // false.
        final boolean showCheck = context3.getIntent().getBooleanExtra("showCheckBtn", true);
        if (!showCheck) {
            holder.getCheckView().setVisibility(View.GONE);
        }

        holder.getSelectorLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the check hidden the row ignores taps entirely, so the screen then acts as
                // a read-only list.
                if (!showCheck) {
                    return;
                }

                KeyboardUtils.hideSoftInput(v);
                Intent intent = new Intent();
                intent.putExtra("BankEntity", bank);
                getActivity(BankAdapter.this).setResult(Activity.RESULT_OK, intent);
                getActivity(BankAdapter.this).finish();
            }
        });

        // Both branches set the icon, so a recycled row never keeps the previous bank's check
        // state.
        if (bank.isSelected) {
            holder.getCheckView().setImageDrawable(context3.getResources().getDrawable(R.drawable.ic_checked));
        } else {
            holder.getCheckView().setImageDrawable(context3.getResources().getDrawable(R.drawable.ic_uncheck));
        }

        // The entity's logo path is appended to the configured base URL. Glide shows
        // ic_pic_loading while loading and ic_nopic if the load fails.
        loadBankLogo(AppConfig.getBaseUrl() + bank.bankLogo, holder.getLogoView());
        holder.getTitleView().setText(bank.name);

        return convertView;
    }

    public class BankHolder {
        public View itemView;

        public BankHolder(View itemView) {
            this.itemView = itemView;
        }

        public ImageView logoView;
        public TextView titleView;
        public ImageView checkView;
        public LinearLayout selectorLayout;

        public ImageView getLogoView() {
            if (logoView == null) {
                logoView = (ImageView) itemView.findViewById(R.id.iv_bank_logo);
            }
            return logoView;
        }

        public LinearLayout getSelectorLayout() {
            if (selectorLayout == null) {
                selectorLayout = (LinearLayout) itemView.findViewById(R.id.lyt_selector);
            }
            return selectorLayout;
        }

        public ImageView getCheckView() {
            if (checkView == null) {
                checkView = (ImageView) itemView.findViewById(R.id.iv_check);
            }
            return checkView;
        }

        public TextView getTitleView() {
            if (titleView == null) {
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
            }
            return titleView;
        }
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts the loader through the NoArgRequest view of it kept in host.
        host.startReload(System.currentTimeMillis());
    }

    private void loadBankLogo(String url, ImageView view) {
        Glide.with(context3)
                .load(url)
                .error(R.drawable.ic_nopic)
                .placeholder(R.drawable.ic_pic_loading)
                .into(view);
    }

}
