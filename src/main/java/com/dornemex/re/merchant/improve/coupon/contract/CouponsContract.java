/*
 * Groups the interfaces for the coupon screens. One presenter, which is also Startable, loads
 * coupon lists, product lists and selectable products, and it deletes and submits coupons. Each
 * view interface receives one kind of result. ListView gets the coupons and the delete success.
 * AddView gets the add success. SelectProductView and LimitProductListView each get a
 * ProductListBean. Every view extends the shared, empty View, which extends IView, so any of them
 * can serve where an IView is expected.
 */
package com.dornemex.re.merchant.improve.coupon.contract;

import com.dornemex.re.merchant.improve.common.mvp.IView;
import com.dornemex.re.merchant.improve.coupon.bean.Coupons;
import com.dornemex.re.merchant.improve.coupon.bean.ProductListBean;

import app.lifecycle.Startable;

import java.util.Map;

public interface CouponsContract {

    interface View extends IView {


    }

    interface ListView extends View {

        void showCoupons(Coupons coupons);

        /**
         * 加载完成
         * */
        void showDeleteSuccess();
    }

    interface AddView extends View {

        void onAddSuccess();
    }

    interface SelectProductView extends View {

        void showProducts(ProductListBean productListBean);
    }

    interface LimitProductListView extends View {

        void showLimitProducts(ProductListBean productListBean);

    }


    interface Presenter extends Startable {

        void loadCouponList(int pageNo, int pageCount, int type);

        void loadProductList(int pageNo, int pageCount, String name);

        /**
         * 删除优惠券. Success is reported through ListView.showDeleteSuccess.
         */
        void deleteCoupon(String accessToken, String couponId, String id);

        void submitCoupon(Map<String, String> params);

        /**
         * Selectable products; results arrive through SelectProductView.showProducts.
         */
        void loadSelectableProducts(int pageNum, int pageSize, String keyword);

    }

}
