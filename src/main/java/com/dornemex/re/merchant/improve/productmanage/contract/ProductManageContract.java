/*
 * Groups the view and presenter interfaces for product management. A Startable presenter loads
 * product types, loads product lists by name, type id and page, and saves products. Views
 * extending a shared IView base display the results.
 */
package com.dornemex.re.merchant.improve.productmanage.contract;

import com.dornemex.re.merchant.improve.common.mvp.IView;
import com.dornemex.re.merchant.improve.coupon.bean.ProductListBean;
import com.dornemex.re.merchant.improve.productmanage.bean.ProductTypeEntity;

import app.lifecycle.Startable;

import java.util.HashMap;
import java.util.List;

public interface ProductManageContract {

  interface View extends IView {

  }

  interface ProductTypeListView extends View{

    void showProductTypeList(List<ProductTypeEntity> productTypeEntities);
  }

  interface ProductListView extends View {

    void showProductList(ProductListBean productListBean);

    /**
     * Load failures and action failures are reported separately, each with an error code and a
     * message, so the view can react to each kind differently.
     */
    void onLoadFailed(int errCode,String errMsg);

    void showMessage(String msg);

    void onActionFailed(int errCode,String errMsg);
  }

  interface ProductManagePresenter extends Startable {

    void loadProductList(String productName,String typeId,int page);

    /**
     * Product data is passed as string key-value pairs; the keys are not defined by this
     * interface.
     */
    void saveProduct(HashMap<String,String> hashMap);

    void loadProductTypes();

    void loadProductPage(String productName,String typeId,int page);
  }
}
