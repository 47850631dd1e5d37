/*
 * Shows a paged list of international dialling codes with letter section headers and a side letter
 * bar for fast scrolling, and returns the chosen entry to the calling activity. The parent
 * PagedListAdapter pages through the loader, which this class also holds as a
 * SingleKeyQueryRequest for pull-to-refresh. Each time a load finishes, the state listener wires
 * the activity's QuickIndexBar to jump the list to the first entry with the selected letter. A row
 * tap returns the cnName and shortNumber extras with RESULT_OK and finishes the activity.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.BaseEntity;
import com.dornemex.re.merchant.model.IDD_Dialling_CodeListEntity;
import com.dornemex.re.merchant.widget.PullToRefreshListView;
import com.dornemex.re.merchant.widget.quickactionbar.ui.QuickIndexBar;

import app.list.callback.PagedLoader;
import app.list.callback.SingleKeyQueryRequest;
import app.list.paging.PagedListAdapter;
import app.list.paging.PagingLoader;
import app.ui.KeyboardUtils;
import app.util.StringUtils;

public class DiallingCodeAdapter extends PagedListAdapter<BaseEntity> implements PullToRefreshListView.OnRefreshListener {

    public PullToRefreshListView listView8;
    public Activity context4;
    public View parentView;
    public SingleKeyQueryRequest host;

    public DiallingCodeAdapter(PullToRefreshListView listView,
                               Activity context,
                               View parent,
                               int footerType,
                               int footerTextResId,
                               PagingLoader<BaseEntity> loader) {
        super(listView, context, footerType, footerTextResId, loader);
        this.listView8 = listView;
        this.context4 = context;
        this.parentView = parent;
        // The loader must also be a SingleKeyQueryRequest, otherwise this cast throws
        // ClassCastException.
        this.host = (SingleKeyQueryRequest) loader;

        this.listView8.setAdapter(this);
        this.listView8.setOnRefreshListener(this);
        this.listView8.setOnScrollListener(this);
        this.listView8.setDivider(context4.getResources().getDrawable(R.drawable.ic_driver));

        host.setListener(new PagedLoader.StateListener() {
            @Override
            public void onLoaded() {
                // The index bar is rebound after every successful load, and its listener is
                // replaced each time. The letter search reads getItems() when a letter is chosen,
                // so it sees the items loaded at that moment.
                bindIndexBar(DiallingCodeAdapter.this, getActivity(DiallingCodeAdapter.this), getListView(DiallingCodeAdapter.this));
            }

            @Override
            public void onFailed() {
            }
        });
    }

    public static Activity getActivity(DiallingCodeAdapter adapter) {
        return adapter.context4;
    }

    public static PullToRefreshListView getListView(DiallingCodeAdapter adapter) {
        return adapter.listView8;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiallingHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context4, R.layout.item_idd_dialling_code_with_index_lst_type2, null);
            holder = new DiallingHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DiallingHolder) convertView.getTag();
        }
        final IDD_Dialling_CodeListEntity.IDD_Dialling_CodeEntity entry = (IDD_Dialling_CodeListEntity.IDD_Dialling_CodeEntity) getItem(position);
        // Rows with a non-empty firstCharAt show it as a section header. Others hide the header
        // view, which also clears the header from a recycled row that had one.
        if (!StringUtils.isEmptyValue(entry.firstCharAt)) {
            holder.getIndexView().setVisibility(View.VISIBLE);
            holder.getIndexView().setText(entry.firstCharAt);
            holder.getIndexView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            holder.getIndexView().setVisibility(View.GONE);
        }
        // The arrow is hidden on every bind, so this adapter never shows it in this layout.
        holder.getArrowView().setVisibility(View.GONE);
        holder.getTitleView().setText(entry.cnName);
        holder.getCodeView().setText(entry.shortNumber);

        holder.getSelectorLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(v);

                Intent intent = new Intent();
                // The entry is returned as two plain string extras rather than as the entity
                // object.
                intent.putExtra("cnName", entry.cnName);
                intent.putExtra("shortNumber", entry.shortNumber);
                getActivity(DiallingCodeAdapter.this).setResult(Activity.RESULT_OK, intent);
                getActivity(DiallingCodeAdapter.this).finish();
            }
        });

        return convertView;
    }

    public class DiallingHolder {
        public View itemView;

        public DiallingHolder(View itemView) {
            this.itemView = itemView;
        }

        public LinearLayout selectorLayout;
        public TextView titleView;
        public TextView codeView;
        public TextView indexView;
        public View arrowView;

        public View getArrowView() {
            if (arrowView == null) {
                arrowView = itemView.findViewById(R.id.iv_arrow);
            }
            return arrowView;
        }

        public TextView getIndexView() {
            if (indexView == null) {
                indexView = (TextView) itemView.findViewById(R.id.tv_index);
            }
            return indexView;
        }

        public TextView getCodeView() {
            if (codeView == null) {
                codeView = (TextView) itemView.findViewById(R.id.tv_code);
            }
            return codeView;
        }

        public TextView getTitleView() {
            if (titleView == null) {
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
            }
            return titleView;
        }

        public LinearLayout getSelectorLayout() {
            if (selectorLayout == null) {
                selectorLayout = (LinearLayout) itemView.findViewById(R.id.lyt_selector);
            }
            return selectorLayout;
        }


    }


    @Override
    public void onRefresh() {
        host.startReload(System.currentTimeMillis());
    }

    /**
     * Static entry point used by the state listener; it only forwards to setupIndexBar on the
     * given adapter.
     */
    public static void bindIndexBar(DiallingCodeAdapter adapter, Activity context, PullToRefreshListView listView) {
        adapter.setupIndexBar(context, listView);
    }

    private void setupIndexBar(Activity activity, final PullToRefreshListView listView) {
        // Both views are looked up in the activity, so its layout must contain tv_center and
        // qib_bar; a missing qib_bar makes setListener throw NullPointerException.
        final TextView centerView = activity.findViewById(R.id.tv_center);
        final QuickIndexBar indexBar = activity.findViewById(R.id.qib_bar);
        indexBar.setListener(new QuickIndexBar.OnLetterListener() {
            @Override
            public void onLetterSelected(String s) {
                // The selected letter is shown in the centre overlay while the bar is in use, and
                // hidden again in onFinished.
                centerView.setVisibility(View.VISIBLE);
                centerView.setText(s);
                // jump to the first entry whose index letter matches
                for (int i = 0; i < getItems().size(); i++) {
                    IDD_Dialling_CodeListEntity.IDD_Dialling_CodeEntity item = (IDD_Dialling_CodeListEntity.IDD_Dialling_CodeEntity) getItem(i);
                    if (TextUtils.equals(s, item.firstCharAt)) {
                        // The adapter index is shifted by one before it goes to the list view: a
                        // match at i = 3 selects list position 4. If no entry has the letter, the
                        // list does not move.
                        listView.setSelection(i + 1);
                        return;
                    }
                }
            }

            @Override
            public void onFinished() {
                centerView.setVisibility(View.GONE);
            }
        });
    }


}
