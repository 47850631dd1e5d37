package app.ui.state;

import com.dornemex.re.merchant.model.OrderByTypeListEntity;

public interface OnOrderByTypeSelectedListener {
    void onOrderByTypeSelected(OrderByTypeListEntity.OrderByTypeEntity entity);
}
