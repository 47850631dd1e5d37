/*
 * Sends the coupon screens' network requests and passes each result to the view held in the
 * inherited value field. Every method follows the same path. It builds a call on RetrofitManager's
 * service, moves the work between threads with ioMainObservableTransformer, and ties the
 * subscription to the view's lifecycle with bindUntilDestroy. A BaseObserver then handles the
 * outcome. On success, value is cast to a narrower view interface: ListView, SelectProductView,
 * AddView or LimitProductListView. The attached view must therefore implement the interface that
 * matches the method being called, or the cast throws ClassCastException.
 */
package app.coupon.presenter;

import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.coupon.bean.Coupons;
import com.dornemex.re.merchant.improve.coupon.bean.ProductListBean;
import com.dornemex.re.merchant.improve.coupon.contract.CouponsContract;

import app.common.LifecycleBinder;
import app.common.RxTransformers;
import app.common.ToastUtils;
import app.lifecycle.ValueHolder;

import java.util.Map;

public class CouponPresenter extends ValueHolder<CouponsContract.View> implements CouponsContract.Presenter {

    public CouponPresenter(CouponsContract.View view) {
        super(view);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadCouponList( int page,  int pageSize,  int  status) {
        // Page, size and status go to the service unchanged. Both callbacks call refreshComplete,
        // so the refresh indicator stops whether the load succeeds or fails.
        RetrofitManager.getService().getCouponList( page, pageSize,status)
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver<Coupons>() {
                    @Override
                    public void onSuccess(Coupons data) {
                        value.refreshComplete();
                        ((CouponsContract.ListView) value).showCoupons(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The base observer's own failure handling runs first, and only then does
                        // the refresh indicator stop. No coupon data reaches the view on failure.
                        super.onFailure(code, msg);
                        value.refreshComplete();
                    }
                });

    }





    @Override
    public void deleteCoupon(String accessToken, String couponId, String id) {
        // The loading indicator opens before the request starts. Both callbacks close it with
        // dismissLoadingDialog, so it ends on success and on failure alike.
        value.showLoading();
        RetrofitManager.getService()
                .deleteCoupon(accessToken, couponId, id)
                .compose(RxTransformers.ioMainObservableTransformer())    //线程调度
                .compose(LifecycleBinder.bindUntilDestroy(value))                    //生命周期管理
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        value.dismissLoadingDialog();
                        ((CouponsContract.ListView) value).showDeleteSuccess();

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The dialog is dismissed before the base failure handling runs, which is
                        // the reverse of the order used in loadCouponList.
                        value.dismissLoadingDialog();
                        super.onFailure(code, msg);
                    }
                });

    }


    @Override
    public void loadSelectableProducts(int pageNum, int pageSize, String keyword) {
        // Only pageNum, pageSize and keyword come from the caller. The last two arguments are
        // always the fixed strings "0" and "1".
        RetrofitManager.getService().getSelectProductList(pageNum, pageSize, keyword,
                "0", "1")
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver<ProductListBean>() {
                    @Override
                    public void onSuccess(ProductListBean data) {
                        value.refreshComplete();
                        ((CouponsContract.SelectProductView) value).showProducts(data);

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // Only the failure path calls hideLoading. Both paths stop the refresh
                        // indicator.
                        value.hideLoading();
                        value.refreshComplete();
                    }
                });
    }

    @Override
    public void submitCoupon(Map<String, String> map) {
        // This method opens no loading dialog itself, yet both callbacks dismiss one. Any dialog
        // shown by the caller before submitting is therefore closed when the request ends.
        RetrofitManager.getService().submitCoupon(map)
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value)).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object data) {
                value.dismissLoadingDialog();
                ((CouponsContract.AddView) value).onAddSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                value.dismissLoadingDialog();
                // After the base handling, the failure message from the server is shown directly
                // as a toast.
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    public void loadProductList( int pageNumber,int pageSize,String name) {
        // The name the caller passes becomes the search argument of getLimitProductList. Results
        // go to LimitProductListView.showLimitProducts, and the refresh indicator stops on both
        // outcomes.
        RetrofitManager.getService().getLimitProductList(pageNumber, pageSize,
                name)
                .compose(RxTransformers.ioMainObservableTransformer())
                .compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver<ProductListBean>() {
                    @Override
                    public void onSuccess(ProductListBean data) {
                        value.refreshComplete();
                        ((CouponsContract.LimitProductListView) value).showLimitProducts(data);

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        value.refreshComplete();
                    }
                });
    }


}
