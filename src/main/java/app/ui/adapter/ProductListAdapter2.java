/*
 * Fills a pull-to-refresh list with products, paged by PagedListAdapter through the given
 * PagingLoader. Each row shows picture, name, stock, sales, price and status labels, plus buttons
 * to pin a product to the top or recommend it. These buttons run MerchantApi calls on a worker
 * thread and report back through a Handler on the thread that made the click, which reloads the
 * list on success. A pull-to-refresh, like a successful toggle, restarts the loader through the
 * same object cast to FourKeyRequest. The constructor registers the adapter as the list's adapter,
 * scroll listener and refresh listener.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.BaseEntity;
import com.dornemex.re.merchant.model.ProductListEntity;
import com.dornemex.re.merchant.widget.PullToRefreshListView;

import app.list.callback.FourKeyRequest;
import app.list.paging.PagedListAdapter;
import app.list.paging.PagingLoader;
import app.net.MerchantApi;
import app.util.ResultHolder;
import app.util.TargetDetailLauncher;

import com.bumptech.glide.Glide;

/**
 * 功能:商品列表
 */
public class ProductListAdapter2 extends PagedListAdapter<BaseEntity> implements PullToRefreshListView.OnRefreshListener {
    /**
     * The same list that super receives, kept under its PullToRefreshListView type to set the
     * refresh and scroll listeners.
     */
    public PullToRefreshListView listView2;
    public Activity activity;
    /**
     * The pagingLoader itself, cast so onRefresh can call startReload; a loader that is not a
     * FourKeyRequest fails in the constructor with a ClassCastException.
     */
    public FourKeyRequest pagingController;
    public String source;
    public View actionView;

    public ProductListAdapter2(
            PullToRefreshListView listView,
            Activity activity,
            View actionView,
            int itemLoadingId,
            int progressLoadingId,
            PagingLoader<BaseEntity> pagingLoader,
            String source) {

        // Hands the list, the loading layout ids and the loader to PagedListAdapter before the
        // fields below are set.
        super(listView, activity, itemLoadingId, progressLoadingId, pagingLoader);
        listView2 = listView;
        this.activity = activity;
        this.actionView = actionView;

        this.pagingController = (FourKeyRequest) pagingLoader;
        this.source = source;

        this.listView2.setAdapter(this);
        // PagedListAdapter implements the scroll listener interface, so scroll events go to the
        // superclass.
        this.listView2.setOnScrollListener(this);
        // Pull gestures call onRefresh below.
        this.listView2.setOnRefreshListener(this);
        this.listView2.setDivider(this.activity.getResources().getDrawable(R.drawable.ic_driver));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The adapter is typed on BaseEntity, but every item reaching a row must be a
        // ProductEntity or this cast throws.
        final ProductListEntity.ProductEntity product = (ProductListEntity.ProductEntity) getItem(position);
        ProductViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_commondity_managenment_lst, null);
            holder = new ProductViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        // Every click listener is set again on each call, so a recycled row acts on the product it
        // now shows.
        holder.getParentLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product's targetUrl; the captured product, not the position, decides
                // the target.
                TargetDetailLauncher.openUrl(activity, product.targetUrl);

            }
        });
        // Loads the small product picture URL into the row image.
        loadImage(product.picBaseMini, holder.getPicBaseMiniImage());
        holder.getProdName().setText(product.prodName);
        holder.getLeftCount().setText("库存:" + product.leftCount);
        // Status "0" shows sales and the bottom bar. Any other status shows the price and status
        // area instead.
        if (product.status.equals("0")) {
            holder.getAlreadyRecommendedLayout2().setText("销量:" + product.selNum);
            holder.getAlreadyRecommendedLayout2().setVisibility(View.VISIBLE);
            holder.getMoneyView().setVisibility(View.GONE);
            holder.getStatusLayout().setVisibility(View.GONE);
            holder.getBottomBar().setVisibility(View.VISIBLE);
        } else {
            holder.getAlreadyRecommendedLayout2().setText("销量:" + product.selNum);
            holder.getAlreadyRecommendedLayout2().setVisibility(View.VISIBLE);
            holder.getMoneyView().setVisibility(View.VISIBLE);
            holder.getStatusLayout().setVisibility(View.VISIBLE);
            holder.getBottomBar().setVisibility(View.GONE);
        }
        // Price text is filled for every row, even when status 0 hides the money view.
        holder.getPrice().setText("￥" + product.price);
        // Status -1, 0 and 1 each show exactly one of the three status labels and hide the other
        // two; any other status leaves the three as they were.
        if ("-1".equals(product.status)) {
            holder.getStatusOne().setVisibility(View.VISIBLE);
            holder.getStatus0().setVisibility(View.GONE);
            holder.getStatus1().setVisibility(View.GONE);
        } else if ("0".equals(product.status)) {
            holder.getStatusOne().setVisibility(View.GONE);
            holder.getStatus0().setVisibility(View.VISIBLE);
            holder.getStatus1().setVisibility(View.GONE);
        } else if ("1".equals(product.status)) {
            holder.getStatusOne().setVisibility(View.GONE);
            holder.getStatus0().setVisibility(View.GONE);
            holder.getStatus1().setVisibility(View.VISIBLE);
        }
        // Pin state picks which button shows, and each button sends the opposite value: isTop 1
        // shows the already-pinned button, whose click sends 0, while any other value shows the
        // pin button, whose click sends 1.
        if ("1".equals(product.isTop)) {
            holder.getPlacedAtLayout().setVisibility(View.GONE);
            holder.getAlreadyLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getPlacedAtLayout().setVisibility(View.VISIBLE);
            holder.getAlreadyLayout().setVisibility(View.GONE);
        }
        // Recommend state follows the same pattern: isRecommend 1 shows the already-recommended
        // button, which sends 0, and anything else shows the recommend button, which sends 1.
        if ("1".equals(product.isRecommend)) {
            holder.getRecommendedLayout().setVisibility(View.GONE);
            holder.getAlreadyRecommendedLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getRecommendedLayout().setVisibility(View.VISIBLE);
            holder.getAlreadyRecommendedLayout().setVisibility(View.GONE);
        }
        // Final copy so the click listeners can reach this row's progress bars.
        final ProductViewHolder viewHolder = holder;
        holder.getPlacedAtLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button is disabled and paired with its own progress bar while its request
                // runs.
                submitShelf(v, viewHolder.getPlacedAtProgress(), product.ebuyProductShelfId, "1");
            }
        });
        holder.getAlreadyLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitShelf(v, viewHolder.getAlreadyProgress(), product.ebuyProductShelfId, "0");
            }
        });
        holder.getRecommendedLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitProduct(v, viewHolder.getRecommendedProgress(), product.ebuyProductShelfId, "1");
            }
        });
        holder.getAlreadyRecommendedLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitProduct(v, viewHolder.getAlreadyRecommendedProgress(), product.ebuyProductShelfId, "0");
            }
        });
        // Runs after the status branches, so when the screen was opened with fromSearch true, the
        // bottom bar and status area stay hidden whatever the status.
        if (activity.getIntent().getBooleanExtra("fromSearch", false)) {
            holder.getBottomBar().setVisibility(View.GONE);
            holder.getStatusLayout().setVisibility(View.GONE);

        }
        return convertView;
    }

    /**
     * Disables the clicked view, shows its progress bar and calls setGoodsTop on a new thread. The
     * outcome goes to a Handler built on the calling thread, which restores the view and shows a
     * toast. isTop is the value sent, 1 or 0 as chosen by the row's buttons.
     */
    private void submitShelf(final View view, final ProgressBar progressBar, final String shelfId, final String isTop) {
        view.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The view and progress bar are restored first, whatever the outcome.
                view.setClickable(true);
                progressBar.setVisibility(View.GONE);
                ResultHolder result = new ResultHolder();
                switch (msg.what) {
                    // what 0 covers both a result other than 2 and an exception in the worker,
                    // since the worker never sets any other value.
                    case 0:
                        Toast.makeText(activity, activity.getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        // The worker put the ResultHolder itself in obj, and its payload is cast
                        // to BaseEntity.ResultEntity.
                        result = (ResultHolder) msg.obj;
                        BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity) result.payload;
                        // Only success "true" reloads the list; the server message is toasted in
                        // both cases.
                        if (resultEntity.success.equals("true")) {
                            onRefresh();
                        }
                        Toast.makeText(activity, resultEntity.msg, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };

        new Thread() {
            public void run() {
                // A new Message has what 0, so if the API call throws, the handler still runs and
                // shows the network error hint.
                Message msg = new Message();
                ResultHolder result;
                try {
                    // Runs off the main thread; a new MerchantApi is built with the activity for
                    // each call.
                    result = new MerchantApi(activity).setGoodsTop(shelfId, isTop);
                    // Only a result whose position is 2 is forwarded with its payload.
                    if (result.position == 2) {
                        msg.what = result.position;
                        msg.obj = result;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Same flow as submitShelf but with setGoodsRecommend, sending isRecommend as given by the
     * row's buttons: 1 from the recommend button, 0 from the already-recommended one.
     */
    private void submitProduct(final View view, final ProgressBar progressBar, final String shelfId, final String isRecommend) {
        view.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                view.setClickable(true);
                progressBar.setVisibility(View.GONE);
                ResultHolder result = new ResultHolder();
                switch (msg.what) {
                    case 0:
                        Toast.makeText(activity, activity.getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        result = (ResultHolder) msg.obj;
                        BaseEntity.ResultEntity resultEntity = (BaseEntity.ResultEntity) result.payload;
                        // Success triggers the same reload as a pull-to-refresh.
                        if (resultEntity.success.equals("true")) {
                            onRefresh();
                        }
                        Toast.makeText(activity, resultEntity.msg, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };

        new Thread() {
            public void run() {
                Message msg = new Message();
                ResultHolder result;
                try {
                    result = new MerchantApi(activity).setGoodsRecommend(shelfId, isRecommend);
                    // Same rule as in submitShelf: position 2 forwards the result, anything else
                    // becomes what 0.
                    if (result.position == 2) {
                        msg.what = result.position;
                        msg.obj = result;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void onRefresh() {
        // Restarts paging through FourKeyRequest, passing the current time in milliseconds.
        pagingController.startReload(System.currentTimeMillis());
    }

    /**
     * Glide shows a loading placeholder, then the picture or, if loading fails, a fallback image.
     */
    private void loadImage(String url, ImageView imageView) {
        Glide.with(activity)
                .load(url)
                .error(R.drawable.ic_nopic)
                .placeholder(R.drawable.ic_pic_loading)
                .into(imageView);
    }

    /**
     * Stored in each row's tag; every getter finds its view on first use and returns the cached
     * one afterwards.
     */
    public class ProductViewHolder {
        public View itemView;

        public ProductViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public ImageView picMiniImage;

        public ImageView getPicBaseMiniImage() {
            if (picMiniImage == null) {
                picMiniImage = (ImageView) itemView.findViewById(R.id.iv_pic_base_mini);
            }
            return picMiniImage;
        }

        public TextView prodName;

        public TextView getProdName() {
            if (prodName == null) {
                prodName = (TextView) itemView.findViewById(R.id.tv_prod_name);
            }
            return prodName;
        }

        public TextView leftCount;

        public TextView getLeftCount() {
            if (leftCount == null) {
                leftCount = (TextView) itemView.findViewById(R.id.tv_left_count);
            }
            return leftCount;
        }

        public ProgressBar recommendedProgress;

        public ProgressBar getRecommendedProgress() {
            if (recommendedProgress == null) {
                recommendedProgress = (ProgressBar) itemView.findViewById(R.id.pb_recommended);
            }
            return recommendedProgress;
        }

        public View statusLayout;

        public View getStatusLayout() {
            if (statusLayout == null) {
                statusLayout = itemView.findViewById(R.id.lyt_commondity_status);
            }
            return statusLayout;
        }

        public View recommendedLayout;

        public View getRecommendedLayout() {
            if (recommendedLayout == null) {
                recommendedLayout = itemView.findViewById(R.id.lyt_recommended);
            }
            return recommendedLayout;
        }

        public View alreadyRecommendedLayout;

        public View getAlreadyRecommendedLayout() {
            if (alreadyRecommendedLayout == null) {
                alreadyRecommendedLayout = itemView.findViewById(R.id.lyt_already_recommended);
            }
            return alreadyRecommendedLayout;
        }

        public TextView selNum;

        /**
         * Returns the sales-count TextView from tv_sel_num, cached in selNum.
         */
        public TextView getAlreadyRecommendedLayout2() {
            if (selNum == null) {
                selNum = (TextView) itemView.findViewById(R.id.tv_sel_num);
            }
            return selNum;
        }

        public View moneyView;

        public View getMoneyView() {
            if (moneyView == null) {
                moneyView = itemView.findViewById(R.id.v_money);
            }
            return moneyView;
        }

        public ProgressBar alreadyRecommendedProgress;

        public ProgressBar getAlreadyRecommendedProgress() {
            if (alreadyRecommendedProgress == null) {
                alreadyRecommendedProgress = (ProgressBar) itemView.findViewById(R.id.pb_already_recommended);
            }
            return alreadyRecommendedProgress;
        }

        public TextView price;

        public TextView getPrice() {
            if (price == null) {
                price = (TextView) itemView.findViewById(R.id.tv_price);
            }
            return price;
        }

        public View statusOne;

        public View getStatusOne() {
            if (statusOne == null) {
                statusOne = itemView.findViewById(R.id.tv_commondity_status_1);
            }
            return statusOne;
        }

        public View status0;

        public View getStatus0() {
            if (status0 == null) {
                status0 = itemView.findViewById(R.id.tv_commondity_status0);
            }
            return status0;
        }

        public View status1;

        public View getStatus1() {
            if (status1 == null) {
                status1 = itemView.findViewById(R.id.tv_commondity_status1);
            }
            return status1;
        }

        public ImageView picBaseMini;

        /**
         * Looks up the same view id as getPicBaseMiniImage but caches it in a separate field.
         */
        public ImageView getPicBaseMini() {
            if (picBaseMini == null) {
                picBaseMini = (ImageView) itemView.findViewById(R.id.iv_pic_base_mini);
            }
            return picBaseMini;
        }

        public View placedAtLayout;

        public View getPlacedAtLayout() {
            if (placedAtLayout == null) {
                placedAtLayout = itemView.findViewById(R.id.lyt_placed_at);
            }
            return placedAtLayout;
        }

        public View bottomBar;

        public View getBottomBar() {
            if (bottomBar == null) {
                bottomBar = itemView.findViewById(R.id.lyt_bottom_bar);
            }
            return bottomBar;
        }

        public ProgressBar placedAtProgress;

        public ProgressBar getPlacedAtProgress() {
            if (placedAtProgress == null) {
                placedAtProgress = (ProgressBar) itemView.findViewById(R.id.pb_placed_at);
            }
            return placedAtProgress;
        }

        public View alreadyLayout;

        public View getAlreadyLayout() {
            if (alreadyLayout == null) {
                alreadyLayout = itemView.findViewById(R.id.lyt_already);
            }
            return alreadyLayout;
        }

        public ProgressBar alreadyProgress;

        public ProgressBar getAlreadyProgress() {
            if (alreadyProgress == null) {
                alreadyProgress = (ProgressBar) itemView.findViewById(R.id.pb_already);
            }
            return alreadyProgress;
        }

        public View parentLayout;

        public View getParentLayout() {
            if (parentLayout == null) {
                parentLayout = itemView.findViewById(R.id.lyt_parent);
            }
            return parentLayout;
        }
    }
}
