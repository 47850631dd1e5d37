/*
 * Issues the product-management requests and hands each result to the held view, cast to the view
 * interface the call needs. Every request goes through RxTransformers.ioMainObservableTransformer
 * and is bound to the view by LifecycleBinder, and the observer then calls back a view method. The
 * held view must implement ProductListView for saveProduct, loadProductPage and loadProductList,
 * and ProductTypeListView for loadProductTypes, or the cast throws ClassCastException.
 */
package app.productmanage.presenter;

import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.coupon.bean.ProductListBean;
import com.dornemex.re.merchant.improve.productmanage.bean.ProductTypeEntity;
import com.dornemex.re.merchant.improve.productmanage.contract.ProductManageContract;

import app.common.LifecycleBinder;
import app.common.ProductStatusUtils;
import app.common.RxTransformers;
import app.common.ToastUtils;
import app.lifecycle.ValueHolder;

import java.util.HashMap;
import java.util.List;

public class ProductManagePresenter extends ValueHolder<ProductManageContract.View> implements ProductManageContract.ProductManagePresenter {


    /**
     * Passes the view to ValueHolder, whose value field every method below reads and casts.
     */
    public ProductManagePresenter(ProductManageContract.View view) {
        super(view);

    }

    /**
     * 加载商品列表
     */
    @Override
    public void saveProduct(HashMap<String, String> params) {
        final ProductManageContract.ProductListView view = (ProductManageContract.ProductListView) value;
        // One observer serves both endpoints below; a failure runs BaseObserver's own handling
        // first, then shows the message.
        BaseObserver<ProductListBean> baseObserver = new BaseObserver<ProductListBean>() {

            @Override
            public void onSuccess(ProductListBean productListResult) {
                view.showProductList(productListResult);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                view.showMessage(msg);
            }
        };
        // The "status" entry picks the endpoint, and the limit-buy list uses a separate request.
        // params must contain "status", since a missing key throws NullPointerException on
        // toString().
        if (!ProductStatusUtils.isLimitBuyList(params.get("status").toString())) {
            // doFinally calls refreshComplete after success, error or disposal, so the view gets
            // it on every outcome.
            RetrofitManager.getService().getProductList(params)
                    .compose(RxTransformers.ioMainObservableTransformer())
                    .compose(LifecycleBinder.bindUntilDestroy(value))
                    .doFinally(() -> view.refreshComplete()).subscribe(baseObserver);
        } else {
            RetrofitManager.getService().getLimitBuyProductList(params)
                    .compose(RxTransformers.ioMainObservableTransformer())
                    .compose(LifecycleBinder.bindUntilDestroy(value))
                    .doFinally(() -> view.refreshComplete()).subscribe(baseObserver);
        }
    }

    /**
     * 查询商品类型
     */
    @Override
    public void loadProductTypes() {
        final ProductManageContract.ProductTypeListView view = (ProductManageContract.ProductTypeListView) value;
        // Only success is overridden, so failures get BaseObserver's default handling and the view
        // is not told.
        RetrofitManager.getService().getProductTypes().compose(RxTransformers.ioMainObservableTransformer()).compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver<List<ProductTypeEntity>>() {
                    @Override
                    public void onSuccess(List<ProductTypeEntity> productTypeEntities) {
                        view.showProductTypeList(productTypeEntities);
                    }

                });
    }

    @Override
    public void loadProductPage(String pageNo, String status, int page) {
        final ProductManageContract.ProductListView view = (ProductManageContract.ProductListView) value;
        // Sends pageNo and status to postProductAction; on success the view gets onActionFailed
        // with the page and status passed in, and a failure is shown as a toast instead.
        RetrofitManager.getService().postProductAction(pageNo, status).compose(RxTransformers.ioMainObservableTransformer()).compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        view.onActionFailed(page, status);
                    }
                });
    }

    @Override
    public void loadProductList(String pageNo, String status, int page) {
        final ProductManageContract.ProductListView view = (ProductManageContract.ProductListView) value;
        // Works like loadProductPage but calls postProductUpdate, and success reports
        // onLoadFailed(page, status) to the view.
        RetrofitManager.getService().postProductUpdate(pageNo, status).compose(RxTransformers.ioMainObservableTransformer()).compose(LifecycleBinder.bindUntilDestroy(value))
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        view.onLoadFailed(page, status);
                    }

                });
    }

    /**
     * Nothing to do at start; requests run only when the view calls the load methods.
     */
    @Override
    public void start() {

    }
}
