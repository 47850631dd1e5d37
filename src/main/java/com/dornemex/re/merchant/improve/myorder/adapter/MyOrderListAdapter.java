/*
 * Feeds a RecyclerView of order rows from the orders list. Each OrderEntity's view type picks the
 * layout and holder class in onCreateViewHolder, and onBindViewHolder then fills the holder by
 * testing its class. Empty rows show a tip chosen by permission and tag; order rows show picture,
 * number, receiver, time, amount, quantity, status and refund state. Search rows add a
 * confirm-delivery button that calls the presenter, and wait-list rows add a checkbox that writes
 * the entity's check flag and notifies the SelectionListener. The list is shared by reference
 * through getData.
 */
package com.dornemex.re.merchant.improve.myorder.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.myorder.bean.OrderEntity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;

import app.util.StringUtils;
import app.common.util.PermissionManager;
import app.order.presenter.BusinessOrderSearchPresenter;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListAdapter extends RecyclerView.Adapter {

    /**
     * Entities whose getViewType returns this value get the empty-state layout instead of an order
     * row.
     */
    public static final int TYPE_EMPTY = 0;

    /**
     * Callers change this list in place through getData, because the adapter returns the field
     * itself and keeps no copy. RecyclerView must be notified after such changes.
     */
    public List<OrderEntity> orders = new ArrayList<>();
    public Context context;
    public ItemClickListener itemClickListener;
    /**
     * Set only by the two-argument constructor. Tapping confirm on a search row calls it without a
     * null check, so adapters that show type 3 rows need that constructor.
     */
    public BusinessOrderSearchPresenter actionCallback;
    public SelectionListener selectionListener;


    public MyOrderListAdapter(Context context) {
        this.context = context;
    }

    public MyOrderListAdapter(Context context, BusinessOrderSearchPresenter actionCallback) {
        this.context = context;
        this.actionCallback = actionCallback;
    }

    @NonNull
    public List<OrderEntity> getData() {
        return orders;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView then asks for no view types or bindings.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entity decides its own row type, and onCreateViewHolder maps the value to a layout.
        // Only 0 to 3 produce a holder.
        return orders.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            // The tag picks the tip: 3, 2 and 1 each get their own text. Any other tag leaves
            // whatever text the layout or a recycled row already had.
            int tag = orders.get(position).getTag();
            // A missing order-management permission overrides the tag, so the no-permission tip
            // shows whatever the tag is.
            if (PermissionManager.lacksPermission(PermissionManager.ORDER_MAN)) {
                emptyViewHolder.tvTip.setText("暂无权限");
            } else {
                if (tag == 3) {
                    emptyViewHolder.tvTip.setText("暂无数据");
                } else if (tag == 2) {
                    emptyViewHolder.tvTip.setText("您暂未收到订单,加油!");
                } else if (tag == 1) {
                    emptyViewHolder.tvTip.setText("暂无已处理订单");
                }
            }
            // Empty rows carry no order fields, so binding stops before the order-row code below
            // reads them.
            return;
        }

        OrderEntity order = orders.get(position);

        // These instanceof checks are not exclusive. Search and list holders both extend
        // OrderViewHolder, so they get this common binding and then their own block further down.
        if (holder instanceof OrderViewHolder) {
            OrderViewHolder orderViewHolder = (OrderViewHolder) holder;

            // The listener reports the position captured at this bind, not the holder's adapter
            // position at click time.
            orderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });

            // Clearing the background first stops a recycled row from showing the previous order's
            // picture while the new one loads. The tag records which order the view now belongs
            // to.
            orderViewHolder.ivPic.setBackground(null);
            orderViewHolder.ivPic.setTag(order);
            Glide.with(context)
                    .asBitmap()
                    .load(order.getProductMiniPic())
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Glide may deliver the bitmap after the view has been recycled for
                            // another order. Comparing the tag by identity drops such late
                            // results.
                            if (orderViewHolder.ivPic.getTag() != order) {
                                return;
                            }
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), resource);
                            orderViewHolder.ivPic.setBackground(drawable);
                        }
                    });
            orderViewHolder.tvOrderNo.setText(order.getOrderNo());

            // Tag 3 rows show the order number in a highlight colour. All others reset to the
            // normal title colour, which a recycled, previously highlighted row needs.
            if (order.getTag() == 3) {
                //高亮
                orderViewHolder.tvOrderNo.setTextColor(Color.parseColor("#F7B500"));
            } else {

                orderViewHolder.tvOrderNo.setTextColor(context.getResources().getColor(R.color.color_item_title_3));
            }

            // When there is no receiver name, the self-pickup text is shown instead.
            if (!StringUtils.isEmpty(order.getReceivePeople())) {
                orderViewHolder.tvReceiver.setText(order.getReceivePeople());
            } else {
                orderViewHolder.tvReceiver.setText("自提");
            }

            orderViewHolder.tvTime.setText(order.getPayTime());
            // Quantity and amount are concatenated as the getters return them; with quantity 3 the
            // text reads (共3件).
            orderViewHolder.tvQuantity.setText("(共" + order.getQuantity() + "件)");
            orderViewHolder.tvAmount.setText("¥ " + order.getTotalAmount());

            int orderStatus = order.getStatus();
            // Statuses 0 and 1 both show the to-be-shipped text. Values outside 0 to 3 leave
            // tvStatus as it was.
            switch (orderStatus) {
                case 0:
                case 1://待发货
                    orderViewHolder.tvStatus.setText("待发货");
                    break;
                case 2://待收货
                    orderViewHolder.tvStatus.setText("待收货");
                    break;
                case 3://已完成
                    orderViewHolder.tvStatus.setText("已完成");
                    break;
            }

            // Only the last row shows the bottom divider. With 5 orders, position 4 equals 5 - 1
            // and gets VISIBLE, while positions 0 to 3 get GONE.
            if (orderViewHolder.getAdapterPosition() == (getData().size() - 1)) {
                orderViewHolder.ivBottomDiven.setVisibility(View.VISIBLE);
            } else {
                orderViewHolder.ivBottomDiven.setVisibility(View.GONE);
            }

            //refund_status 0-待审核 1-审核中 2-审核通过 3-审核不通过 4-退款成功 5-退款失败 6-取消退款申请
            orderViewHolder.tvRefundStatus.setVisibility(View.VISIBLE);
            // The label is made visible first so that a recycled row hidden by the default branch
            // shows again. Each refund status from 0 to 6 gets its own label.
            switch (order.getRefundStatus()) {
                case 0:
                    orderViewHolder.tvRefundStatus.setText("退款待审核");
                    break;
                case 1:
                    orderViewHolder.tvRefundStatus.setText("退款审核中");
                    break;
                case 2:
                    orderViewHolder.tvRefundStatus.setText("退款审核通过");
                    break;
                case 3:
                    orderViewHolder.tvRefundStatus.setText("退款审核不通过");
                    break;
                case 4:
                    orderViewHolder.tvRefundStatus.setText("退款成功");
                    break;
                case 5:
                    orderViewHolder.tvRefundStatus.setText("退款失败");
                    break;
                case 6:
                    orderViewHolder.tvRefundStatus.setText("取消退款申请");
                    break;
                // Any other refund value, such as -1 or 7, hides the label.
                default:
                    orderViewHolder.tvRefundStatus.setVisibility(View.GONE);
                    break;
            }
        }

        if (holder instanceof OrderSearchViewHolder) {
            OrderSearchViewHolder orderSearchViewHolder = (OrderSearchViewHolder) holder;

            // Refund statuses 0, 1, 2 and 4 block delivery with a toast. Statuses 3, 5, 6 and any
            // other value go to the presenter together with the row's adapter position at tap
            // time.
            orderSearchViewHolder.tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int refundStatus = order.getRefundStatus();
                    if (refundStatus == 0 || refundStatus == 1 || refundStatus == 2
                            || refundStatus == 4) {
                        ToastUtil.showToast(context, "该订单已发起售后申请，请勿发货");
                        return;
                    }

                    actionCallback.confirmDeliverGoods(order,
                            orderSearchViewHolder.getAdapterPosition());
                }
            });
        }
        if (holder instanceof OrderListViewHolder) {
            OrderListViewHolder viewHolder = (OrderListViewHolder) holder;
            // View type 1 also creates an OrderListViewHolder, so the checkbox is shown only for
            // type 2 and hidden otherwise.
            if (order.getViewType() == 2) {
                viewHolder.cbOrder.setVisibility(View.VISIBLE);
                viewHolder.cbOrder.setOnClickListener(view -> {
                    // Only status 0 orders can be selected. For anything else the box is unticked
                    // again and a toast is shown.
                    if (order.getStatus() != 0) {
                        viewHolder.cbOrder.setChecked(false);
                        ToastUtil.showToast(context, "请选择待发货订单进行操作！");
                        return;
                    }
                    int refundStatus = order.getRefundStatus();
                    if (refundStatus == 0 || refundStatus == 1 || refundStatus == 2
                            || refundStatus == 4) {
                        viewHolder.cbOrder.setChecked(false);
                        ToastUtil.showToast(context, "该订单已发起售后申请，请勿发货");
                        return;
                    }
                    // The entity's check flag, not the checkbox, holds the selection, so it
                    // survives recycling. The listener is told only after the flag has changed.
                    order.setCheck(viewHolder.cbOrder.isChecked());
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged();
                    }
                });
                // setChecked does not fire the click listener, so restoring the saved state here
                // does not rerun the checks above.
                viewHolder.cbOrder.setChecked(order.isCheck());
            } else {
                viewHolder.cbOrder.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types map to layouts: 0 gives the empty tip, 3 the business order row with a
        // confirm button, 2 the wait-list row with a checkbox, and 1 the plain list row. Types 1
        // and 2 both use OrderListViewHolder.
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_empty_my_order, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_business_order_lst, parent, false);
            return new OrderSearchViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_my_order_wait, parent, false);
            return new OrderListViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_my_order, parent, false);
            return new OrderListViewHolder(view);
        } else {
            // Unknown view types reach this branch and get null instead of a holder.
            return null;
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Called after a wait-list row's check flag changes, so the owner can read the current flags
     * from getData.
     */
    public interface SelectionListener {
        void onSelectionChanged();
    }

    /**
     * Holds the views shared by all three order-row layouts. The constructor fills them through
     * ButterKnife, and the matching binding's unbind clears them.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivPic)
        public ImageView ivPic;
        @BindView(R.id.tvOrderNo)
        public TextView tvOrderNo;
        @BindView(R.id.tvReceiver)
        public TextView tvReceiver;
        @BindView(R.id.tvTime)
        public TextView tvTime;
        @BindView(R.id.tvAmount)
        public TextView tvAmount;
        @BindView(R.id.tvQuantity)
        public TextView tvQuantity;
        @BindView(R.id.tvStatus)
        public TextView tvStatus;
        @BindView(R.id.tv_refund_status)
        public TextView tvRefundStatus;
        @BindView(R.id.ivBottomDiven)
        public ImageView ivBottomDiven;

        public OrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Adds the selection checkbox for view types 1 and 2; the bind step hides it for type 1.
     */
    public class OrderListViewHolder extends OrderViewHolder {
        @BindView(R.id.cbOrder)
        public CheckBox cbOrder;
        public OrderListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds only the tip text for view type 0 rows.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTip)
        public TextView tvTip;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Adds the confirm-delivery button for view type 3 rows.
     */
    public class OrderSearchViewHolder extends OrderViewHolder {
        @BindView(R.id.tvConfirm)
        public TextView tvConfirm;
        public OrderSearchViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the bind-time position of a tapped order row.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
