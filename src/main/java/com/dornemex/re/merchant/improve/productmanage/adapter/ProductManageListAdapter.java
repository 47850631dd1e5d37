/*
 * Renders each Product row of the merchant's product-management list, and the layout depends on
 * the type string given to the constructor. Limit-buy types show the limit-buy picture, name and
 * price with a status tag. Type "0" shows the price at the top plus top and recommend toggle
 * buttons, which call back into ProductManagePresenter. Type "1" shows the price at the bottom
 * with a listing-status tag. Every row loads its picture through Glide with rounded corners and
 * shows sales and stock. Every row also gets a share button that sends a WeChat mini-program
 * message using one IWXAPI instance, created on first use and then reused.
 */
package com.dornemex.re.merchant.improve.productmanage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.coupon.bean.Product;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import app.log.Logger;
import app.productmanage.presenter.ProductManagePresenter;

/**
 * 商品管理列表适配器
 */
public class ProductManageListAdapter extends BaseQuickAdapter<Product, ProductManageListAdapter.ViewHolder> {

    /**
     * Used for resources, Glide and creating the WeChat API, so it must be non-null before any row
     * is bound.
     */
    public Context context;
    /**
     * Chooses the row layout in convert: a limit-buy type per StringUtils.isLimitBuyType, "0", or
     * "1".
     */
    public String type;
    /**
     * Receives the top and recommend toggle clicks from type "0" rows; other types never call it.
     */
    public ProductManagePresenter listener;

    public ProductManageListAdapter(Context context, String type, ProductManagePresenter listener) {
        // Starts with no data; the list is filled later through the base adapter.
        super(R.layout.item_list_product_manage, null);
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    /**
     * Called for each row bind, including for recycled holders, so any view a branch does not set
     * keeps whatever the previous row left in it.
     */
    @Override
    public void convert(ViewHolder holder, Product item) {
        String picUrl;
        // Limit-buy rows use the separate limit-buy getters (getLimitBuyPicMini, getProductName,
        // getLimitBuyPrice), while the other branch uses getPicBaseMini, getProdName and getPrice.
        if (StringUtils.isLimitBuyType(type)) {
            picUrl = item.getLimitBuyPicMini();
            // The shelf name is appended after a space only when it is non-empty, e.g. "Tea" and
            // "500g" give "Tea 500g", while an empty or null shelf name gives just "Tea".
            if (TextUtils.isEmpty(item.getProductShelfName())) {
                holder.tvName.setText(item.getProductName());
            } else {
                holder.tvName.setText(item.getProductName() + " " + item.getProductShelfName());
            }
            holder.tvPriceTop.setVisibility(View.GONE);
            holder.rlButtons.setVisibility(View.GONE);
            holder.tvPriceBottom.setVisibility(View.VISIBLE);
            holder.tvPriceBottom.setText("¥ " + item.getLimitBuyPrice());
            holder.tvStatusTag.setVisibility(View.VISIBLE);
            // Status codes -1 to 3 each set their own label and background; any other code leaves
            // the tag's text and background unchanged.
            switch (item.getStatus()) {
                case -1:
                    holder.tvStatusTag.setText("未开始");
                    holder.tvStatusTag.setBackgroundResource(R.drawable.ic_commondity_status_1);
                    break;
                case 0:
                    holder.tvStatusTag.setText("已结束");
                    holder.tvStatusTag.setBackgroundResource(R.drawable.ic_commondity_status_1);
                    break;
                case 1:
                    holder.tvStatusTag.setText("秒杀中");
                    holder.tvStatusTag.setBackgroundResource(R.drawable.ic_commondity_status_2);
                    break;
                case 2:
                    holder.tvStatusTag.setText("待审核");
                    holder.tvStatusTag.setBackgroundResource(R.drawable.ic_commondity_status_0);
                    break;
                case 3:
                    holder.tvStatusTag.setText("审核不通过");
                    holder.tvStatusTag.setBackgroundResource(R.drawable.ic_commondity_status_1);
                    break;
                default:
                    break;
            }
        } else {
            picUrl = item.getPicBaseMini();
            if (TextUtils.isEmpty(item.getProductShelfName())) {
                holder.tvName.setText(item.getProdName());
            } else {
                holder.tvName.setText(item.getProdName() + " " + item.getProductShelfName());
            }
            // Type "0" is the only layout that shows the top and recommend buttons and wires their
            // clicks.
            if ("0".equals(type)) {
                holder.tvPriceTop.setVisibility(View.VISIBLE);
                holder.tvPriceTop.setText("¥ " + item.getPrice());
                holder.tvPriceBottom.setVisibility(View.GONE);
                holder.tvStatusTag.setVisibility(View.GONE);
                holder.rlButtons.setVisibility(View.VISIBLE);
                // An isTop value of 1 shows the gray "pinned" style; any other value shows the
                // green "pin" style, with a matching icon on the left.
                if (item.getIsTop() == 1) {
                    holder.rlTopProduct.setBackgroundResource(R.drawable.corners_around_light_gray_stroke_bg);
                    holder.tvTopProduct.setText("已置顶");
                    holder.tvTopProduct.setTextColor(context.getResources().getColor(R.color.common_gray));
                    holder.tvTopProduct.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_top_gray, 0, 0, 0);
                } else {
                    holder.rlTopProduct.setBackgroundResource(R.drawable.corners_around_green_stroke_bg);
                    holder.tvTopProduct.setText("置顶");
                    holder.tvTopProduct.setTextColor(context.getResources().getColor(R.color.common_green));
                    holder.tvTopProduct.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_top_green, 0, 0, 0);
                }
                // Same rule as the top button: 1 means gray and already recommended; anything else
                // means green.
                if (item.getIsRecommend() == 1) {
                    holder.rlRecomendProduct.setBackgroundResource(R.drawable.corners_around_light_gray_stroke_bg);
                    holder.tvRecomendProduct.setText("已推荐");
                    holder.tvRecomendProduct.setTextColor(context.getResources().getColor(R.color.common_gray));
                } else {
                    holder.rlRecomendProduct.setBackgroundResource(R.drawable.corners_around_green_stroke_bg);
                    holder.tvRecomendProduct.setText("推荐");
                    holder.tvRecomendProduct.setTextColor(context.getResources().getColor(R.color.common_green));
                }

                // Sends the opposite of the current state: "0" when isTop is 1, otherwise "1". The
                // position is read when the click happens, so it is current even if the row has
                // moved since binding.
                holder.rlTopProduct.setOnClickListener(v -> listener.loadProductPage(item.getEbuyProductShelfId(),
                        item.getIsTop() == 1 ? "0" : "1", holder.getAdapterPosition()));

                // Toggles the recommendation like the top button, but through loadProductList.
                holder.rlRecomendProduct.setOnClickListener(v -> listener.loadProductList(item.getEbuyProductShelfId(),
                        item.getIsRecommend() == 1 ? "0" : "1", holder.getAdapterPosition()));
            } else if ("1".equals(type)) {
                holder.tvPriceTop.setVisibility(View.GONE);
                holder.rlButtons.setVisibility(View.GONE);
                holder.tvPriceBottom.setVisibility(View.VISIBLE);
                holder.tvPriceBottom.setText("¥ " + item.getPrice());
                holder.tvStatusTag.setVisibility(View.VISIBLE);

                // In this branch the same status codes map to listing labels rather than the
                // limit-buy ones above.
                switch (item.getStatus()) {
                    case -1:
                        holder.tvStatusTag.setText("未上架");
                        holder.tvStatusTag.setBackgroundResource(R.drawable.ic_commondity_status_0);
                        break;
                    case 0:
                        holder.tvStatusTag.setText("上架");
                        holder.tvStatusTag.setBackgroundResource(R.drawable.ic_commondity_status_0);
                        break;
                    case 1:
                        holder.tvStatusTag.setText("已下架");
                        holder.tvStatusTag.setBackgroundResource(R.drawable.ic_commondity_status_1);
                        break;
                    case 2:
                        holder.tvStatusTag.setText("待审核");
                        holder.tvStatusTag.setBackgroundResource(R.drawable.ic_commondity_status_0);
                        break;
                    case 3:
                        holder.tvStatusTag.setText("审核不通过");
                        holder.tvStatusTag.setBackgroundResource(R.drawable.ic_commondity_status_1);
                        break;
                    default:
                        break;
                }
            }
        }
        // Loads picUrl as a Bitmap so it can be wrapped in a RoundedBitmapDrawable; the share
        // handler later relies on that drawable type.
        Glide.with(context)
                .asBitmap()
                .load(picUrl)
                .into(new BitmapImageViewTarget(holder.ivPic) {
                    @Override
                    public void setResource(Bitmap bitmap) {
                        // The superclass first sets the plain bitmap, which is then replaced by
                        // the rounded version.
                        super.setResource(bitmap);
                        RoundedBitmapDrawable roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                        // The radius is in pixels, so 5 gives the same pixel radius on every
                        // screen density.
                        roundedBitmapDrawable.setCornerRadius(5);
                        holder.ivPic.setImageDrawable(roundedBitmapDrawable);
                    }
                });
        // Sales and stock are set for every type, with no separator between the label and the
        // number.
        holder.tvSales.setText("销量" + item.getSelNum());
        holder.tvStock.setText("库存" + item.getLeftCount());

        holder.rlShare.setOnClickListener(v -> {
            // 小程序路径
            String path = "/pages/webview/index?type=customWjUrl&mode=share&customWjUrl=/commerce/product/detail/" + item.getEbuyProductShelfId();

            Logger.json("微信分享,path:" + path);
            WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
            // The web page link is used as a fallback where the mini-program cannot be opened.
            miniProgramObject.webpageUrl = "https://www.merchant.example"; // 兼容低版本的网页链接
            miniProgramObject.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 小程序原始id
            miniProgramObject.path = path;                    // 小程序页面路径
            miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
            WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
            // The title picks the same name getter as the row's branch, so limit-buy rows share
            // getProductName and the others share getProdName.
            msg.title = "[热卖推荐]" + (StringUtils.isLimitBuyType(type) ? item.getProductName() : item.getProdName());
            msg.description = "";

            // The cast only succeeds after Glide has set the rounded drawable. Before that, the
            // cast or getBitmap fails, the exception is printed, and the message is sent without a
            // thumbnail.
            try {
                msg.setThumbImage(((RoundedBitmapDrawable) holder.ivPic.getDrawable()).getBitmap());
            } catch (Exception e) {
                e.printStackTrace();
            }

            final SendMessageToWX.Req request = new SendMessageToWX.Req();
            request.transaction = "";
            // The WXSceneSession scene sends the message to a single chat rather than to the
            // timeline.
            request.scene = SendMessageToWX.Req.WXSceneSession;  // 分享给好友
            request.message = msg;

            // Created and registered on the first share click of any row, then reused by every
            // later click on this adapter.
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
                wxApi.registerApp("YOUR_WX_APP_ID");
            }
            wxApi.sendReq(request);
        });
    }

    /**
     * Holds the row views; ButterKnife.bind in the constructor fills the fields through
     * ProductManageListAdapter$ViewHolder_ViewBinding.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.ivPic)
        public ImageView ivPic;
        @BindView(R.id.tvName)
        public TextView tvName;
        @BindView(R.id.tvSales)
        public TextView tvSales;
        @BindView(R.id.tvStock)
        public TextView tvStock;
        @BindView(R.id.tvPriceTop)
        public TextView tvPriceTop;
        @BindView(R.id.tvPriceBottom)
        public TextView tvPriceBottom;
        @BindView(R.id.tvStatusTag)
        public TextView tvStatusTag;
        @BindView(R.id.rlButtons)
        public RelativeLayout rlButtons;
        @BindView(R.id.rlRecomendProduct)
        public RelativeLayout rlRecomendProduct;
        @BindView(R.id.rlTopProduct)
        public RelativeLayout rlTopProduct;
        @BindView(R.id.rl_share)
        public RelativeLayout rlShare;
        @BindView(R.id.tvTopProduct)
        public TextView tvTopProduct;
        @BindView(R.id.tvRecomendProduct)
        public TextView tvRecomendProduct;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Null until the first share click; see the share handler in convert.
     */
    public IWXAPI wxApi;
}
