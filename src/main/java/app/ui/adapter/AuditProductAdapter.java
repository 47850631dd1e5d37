/*
 * Shows a list of product entries, each with an audit-status badge and a remove button, backed
 * directly by the list the caller passes in. The constructor attaches the adapter to the given
 * ListView and sets its divider, so building the adapter is enough to display the list. Each
 * getView call reuses row views through a ViewHolder kept in the view tag and styles the badge
 * from auditStatus. It also wires the remove button to delete that entry from the shared list and
 * refresh. Because the list reference is stored as-is, removals here change the caller's list too.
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
import com.dornemex.re.merchant.model.BdcProductListEntity.BdcProductEntity;

import app.popup.ServiceScopePopup;

import java.util.List;

public class AuditProductAdapter extends BaseAdapter {
    public List<BdcProductEntity> items;
    public Activity activity;
    public ListView listView;
    public ServiceScopePopup listener;

    /**
     * Registration with listView happens inside the constructor, so the list starts drawing as
     * soon as the adapter exists; items must be non-null because getCount dereferences it
     * immediately.
     */
    public AuditProductAdapter(ListView listView, Activity activity, List<BdcProductEntity> items, ServiceScopePopup listener){
        this.activity = activity;
        this.items = items;
        this.listView = listView;
        this.listener = listener;
        this.listView.setAdapter(this);
        this.listView.setDivider(activity.getResources().getDrawable(R.drawable.ic_driver));
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The row id is the position itself, so an entry's id changes whenever an earlier entry is
        // removed.
        return index;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means no recycled row is available, so one is inflated and its holder saved
        // in the tag; otherwise the saved holder is reused and its cached child views skip
        // repeated findViewById calls.
        if(view == null){
            view = View.inflate(activity, R.layout.item_selected_service_scope, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        final BdcProductEntity item = (BdcProductEntity) getItem(position);

        TextView statusText = viewHolder.getAuditStatusView();


        // Each branch sets visibility explicitly because a recycled row keeps the previous item's
        // state; a status other than -1, 0, 1 or 2 matches no branch and leaves the badge as that
        // row last showed it.
        if(item.auditStatus == -1) { // -1表示不显示审核状态
            statusText.setVisibility(View.GONE);
        } else if(item.auditStatus == 0) { // 0表示待审核
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("待审核");
            statusText.setBackground(activity.getResources().getDrawable(R.drawable.shape_rect_orange));
            statusText.setTextColor(activity.getResources().getColor(R.color.color_dark_orange));
        } else if(item.auditStatus == 1) { // 1表示审核通过
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("审核通过");
            statusText.setBackground(activity.getResources().getDrawable(R.drawable.shape_rect_green));
            statusText.setTextColor(activity.getResources().getColor(R.color.color_light_green));
        } else if(item.auditStatus == 2) { // 2表示审核不通过
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("审核不通过");
            // Status 2 reuses the orange background and dark orange text of status 0, so only the
            // label tells the two apart.
            statusText.setBackground(activity.getResources().getDrawable(R.drawable.shape_rect_orange));
            statusText.setTextColor(activity.getResources().getColor(R.color.color_dark_orange));
        }

        viewHolder.getNameView().setText(item.projectName);

        // An empty listener makes the selector layout clickable, so a tap on it does nothing
        // further.
        viewHolder.getSelectorLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击条目不做处理
            }
        });

        viewHolder.getRemoveButton().setVisibility(View.VISIBLE);
        viewHolder.getRemoveButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // position is the index this row was bound with; removing it shifts later entries
                // down, e.g. removing index 1 of three turns old index 2 into index 1, and
                // notifyDataSetChanged rebinds the rows so each gets a listener with its new
                // index.
                items.remove(position);
                AuditProductAdapter.this.notifyDataSetChanged();
            }
        });

        return view;
    }

    /**
     * Child views start null and each getter fills its field on first call, so later binds of the
     * same row reuse the lookup; use the getters rather than reading the fields directly.
     */
    public class ViewHolder{
        public View itemView;
        public LinearLayout selectorLayout;
        public TextView nameView;
        public ImageView removeButton;
        public TextView auditStatusView;

        public ViewHolder(View itemView){
            this.itemView = itemView;
        }

        public TextView getNameView(){
            if(nameView == null){
                nameView = (TextView) itemView.findViewById(R.id.tv_item_name);
            }
            return nameView;
        }

        public LinearLayout getSelectorLayout(){
            if(selectorLayout == null){
                selectorLayout = (LinearLayout) itemView.findViewById(R.id.lyt_selector);
            }
            return selectorLayout;
        }


        public ImageView getRemoveButton() {
            if(removeButton == null){
                removeButton = (ImageView) itemView.findViewById(R.id.iv_remove);
            }
            return removeButton;
        }


        public TextView getAuditStatusView(){
            if(auditStatusView == null){
                auditStatusView = (TextView) itemView.findViewById(R.id.tv_audit_status);
            }
            return auditStatusView;
        }
    }
}
