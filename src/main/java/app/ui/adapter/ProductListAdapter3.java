/*
 * Renders a paged, pull-to-refresh list of promotion products, each row showing a thumbnail, name,
 * stock, sales count, price and a status badge. The constructor gives the list view, the footer
 * and header ids and the loader to PagedListAdapter. It then attaches the adapter to the
 * PullToRefreshListViewInViewFlow as adapter, scroll listener and refresh listener. The loader
 * must also be a FilteredTwoKeyRequest, which reloads on each pull. Rows reuse views through a
 * lazily filled ViewHolder, and images load through Glide. Tapping a row hands the product's
 * targetlimitUrl to TargetDetailLauncher.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.BaseEntity;
import com.dornemex.re.merchant.model.ProductListEntity.ProductEntity;
import com.dornemex.re.merchant.widget.PullToRefreshListView;
import com.dornemex.re.merchant.widget.PullToRefreshListViewInViewFlow;

import app.list.callback.FilteredTwoKeyRequest;
import app.list.paging.PagedListAdapter;
import app.list.paging.PagingLoader;
import app.util.TargetDetailLauncher;
import com.bumptech.glide.Glide;

public class ProductListAdapter3 extends PagedListAdapter<BaseEntity> implements
		PullToRefreshListView.OnRefreshListener {

	public PullToRefreshListViewInViewFlow refreshListView;
	public Activity activity;
	public View headerView;
	public FilteredTwoKeyRequest listener;

	public ProductListAdapter3(PullToRefreshListViewInViewFlow listView,
			Activity activity, View headerView, int footerResId, int headerId,
			PagingLoader<BaseEntity> loader) {
		super(listView, activity, footerResId, headerId, loader);
		this.refreshListView = listView;
		this.activity = activity;
		this.headerView = headerView;
		// Construction throws ClassCastException unless the loader also implements
		// FilteredTwoKeyRequest.
		this.listener = (FilteredTwoKeyRequest) loader;
		this.refreshListView.setAdapter(this);
		this.refreshListView.setOnScrollListener(this);
		this.refreshListView.setOnRefreshListener(this);
		this.refreshListView.setDivider(activity.getResources().getDrawable(
				R.drawable.ic_driver));
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {


		// Every loaded BaseEntity must be a ProductEntity for this cast; it is made final so the
		// click listener below can capture it.
		final ProductEntity product = (ProductEntity) getItem(position);

		ViewHolder viewHolder;
		// Without a recycled row one is inflated and its holder stored in the tag; otherwise the
		// stored holder's cached views are reused.
		if (view == null) {
			view = View.inflate(activity, R.layout.item_commondity_managenment_lst, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
        // The listener is replaced on every bind, so a recycled row opens the URL of the product
        // it now shows.
        viewHolder.getParentLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TargetDetailLauncher.openUrl(activity, product.targetlimitUrl);
            }
        });
        // Shows ic_pic_loading while fetching and ic_nopic when the picture cannot be loaded.
        loadImage(product.limitBuyPicMini, viewHolder.getMiniPictureView());

        viewHolder.getProductNameView().setText(product.productName);
        // Values are appended unformatted after a fixed label prefix, e.g. a leftCount of 12 shows
        // the stock prefix followed by 12.
        viewHolder.getStockView().setText("库存:" + product.leftCount);
        viewHolder.getSelNumView().setText("销量:" + product.selNum);
        // The price follows the ￥ sign as-is, so a limitBuyPrice of 9.9 shows "￥9.9".
        viewHolder.getPriceView().setText("￥"+ product.limitBuyPrice);
        // The bottom bar is hidden for every row of this list.
        viewHolder.getBottomBar().setVisibility(View.GONE);
        //促销状态
        viewHolder.getStatusView().setVisibility(View.VISIBLE);
        // status is a string, and equals is called on the constant, so a null status matches no
        // branch without throwing. In that case the badge stays visible with the text and
        // background a recycled row last had.
        if("-1".equals(product.status)){
            viewHolder.getStatusView().setText("未开始");
            viewHolder.getStatusView().setBackgroundResource(R.drawable.ic_commondity_status_1);
        }else if("0".equals(product.status)){
            viewHolder.getStatusView().setText("已结束");
            // "-1" and "0" share the same background, while "1" uses the other one.
            viewHolder.getStatusView().setBackgroundResource(R.drawable.ic_commondity_status_1);
        }else if("1".equals(product.status)){
            viewHolder.getStatusView().setText("促销中");
            viewHolder.getStatusView().setBackgroundResource(R.drawable.ic_commondity_status_2);
        }
		return view;
	}

	/**
	 * Each getter looks up its child view on the first call and caches it, so repeated binds of
	 * one row skip findViewById.
	 */
	public class ViewHolder {
		public View itemView;
        public ImageView miniPictureView;
        public ImageView pictureView;
        public TextView productNameView;
        public TextView priceView;
        public TextView stockView;
        public TextView selNumView;
        public TextView statusView;
        public View bottomBar;
        public View parentLayout;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

        public View getParentLayout(){
            if(parentLayout == null){
                parentLayout = (View) itemView.findViewById(R.id.lyt_parent);
            }
            return parentLayout;
        }


        public ImageView getPictureView(){
            if(pictureView == null){
                pictureView = (ImageView) itemView
                        .findViewById(R.id.iv_pic_base_mini);
            }
            return pictureView;
        }

		public ImageView getMiniPictureView(){
			if(miniPictureView == null){
				miniPictureView = (ImageView) itemView
						.findViewById(R.id.iv_pic_base_mini);
			}
			return miniPictureView;
		}

        public TextView getProductNameView() {
            if (productNameView == null) {
                productNameView = (TextView) itemView
                        .findViewById(R.id.tv_prod_name);
            }
            return productNameView;
        }

        public TextView getPriceView() {
            if (priceView == null) {
                priceView = (TextView) itemView
                        .findViewById(R.id.tv_price);
            }
            return priceView;
        }

        public TextView getStockView() {
            if (stockView == null) {
                stockView = (TextView) itemView
                        .findViewById(R.id.tv_left_count);
            }
            return stockView;
        }

        public TextView getSelNumView() {
            if (selNumView == null) {
                selNumView = (TextView) itemView
                        .findViewById(R.id.tv_sel_num);
            }
            return selNumView;
        }

        public TextView getStatusView() {
            if (statusView == null) {
                statusView = (TextView) itemView
                        .findViewById(R.id.tv_commondity_status2);
            }
            return statusView;
        }

        /**
         * The bottom bar is only looked up once and then kept, since getView hides it on every
         * bind.
         */
        public View getBottomBar(){
            if(bottomBar == null){
                bottomBar = (View) itemView
                        .findViewById(R.id.lyt_bottom_bar);
            }
            return bottomBar;
        }
	}

	@Override
	public void onRefresh() {
		// Each pull to refresh restarts loading with the current millisecond timestamp as the
		// reload argument.
		listener.startReload(System.currentTimeMillis());
	}
	// Glide
    private void loadImage(String url, ImageView imageView) {
        // Glide.with(activity) ties the request to the activity's lifecycle, and into(imageView)
        // replaces any earlier request on that recycled ImageView, so an image for a row that has
        // scrolled away does not land in the new row.
        Glide.with(activity).load(url)
                .error(R.drawable.ic_nopic)
                .placeholder(R.drawable.ic_pic_loading)
                .into(imageView);
    }
}
