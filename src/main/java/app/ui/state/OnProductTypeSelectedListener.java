package app.ui.state;

import com.dornemex.re.merchant.model.ProductTypeListEntity;

public interface OnProductTypeSelectedListener {
    void onProductTypeSelected(ProductTypeListEntity.ProductTypeEntity entity);
}
