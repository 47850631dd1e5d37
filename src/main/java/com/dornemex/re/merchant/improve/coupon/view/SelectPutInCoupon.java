/*
 * The last step of creating a coupon. An AddCoupon arrives in the intent, and on tapping
 * tvAddCoupon the three switch states are encoded into its showLocation and a confirmation dialog
 * is shown. Confirming runs saveCoupon, which copies the coupon's fields into a string map and
 * passes it to the presenter's submitCoupon. onAddSuccess reports success, closes the screen and
 * posts AddCouponSuccessEvent on the default EventBus.
 */
package com.dornemex.re.merchant.improve.coupon.view;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.coupon.bean.AddCoupon;
import com.dornemex.re.merchant.improve.coupon.contract.CouponsContract;
import com.dornemex.re.merchant.improve.coupon.event.AddCouponSuccessEvent;

import app.common.ToastUtils;
import app.coupon.presenter.CouponPresenter;
import app.popup.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectPutInCoupon extends BaseActivity<CouponPresenter> implements View.OnClickListener, CouponsContract.AddView {

    @BindView(R.id.tvAddCoupon)
    public TextView tvAddCoupon;
    @BindView(R.id.switchShop)
    public Switch switchShop;
    @BindView(R.id.switchProdutList)
    public Switch switchProdutList;
    @BindView(R.id.switchShopCar)
    public Switch switchShopCar;

    /**
     * onClick and saveCoupon both use this instance, so the showLocation set in onClick is the one
     * saveCoupon sends.
     */
    public AddCoupon coupon;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_put_in_coupon;
    }

    @Override
    public void beforeInit() {
        coupon = getIntent().getParcelableExtra("coupon");
    }

    @Override
    public void initViews() {
        setToolbarTitle("选择投放");
    }

    @Override
    public void initData() {
        tvAddCoupon.setOnClickListener(this);
    }

    /**
     * Nothing is fetched when the screen opens; the only request is the submit.
     */
    @Override
    public void loadData() {

    }

    @Override
    public CouponPresenter createPresenter() {
        return presenter != null ? (CouponPresenter) presenter : new CouponPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAddCoupon:
                String user = switchShop.isChecked() ? "1" : "0";
                String product = switchProdutList.isChecked() ? "1" : "0";
                String car = switchShopCar.isChecked() ? "1" : "0";
                // 三个开关状态拼成数字串后按十进制解析
                String locationStr = user + product + car;
                // Parsing drops leading zeros. Shop and cart on with list off gives "101" and so
                // "101", but only cart on gives "001" and so "1", and all off gives "0".
                int location = Integer.parseInt(locationStr);
                coupon.setShowLocation("" + location);

                // Submission waits for the confirm button. Cancel only closes the dialog, and
                // showLocation stays set on the coupon until the next tap overwrites it.
                CustomDialog dialog = new CustomDialog(this, R.style.round_corner_mask_dialog, true);
                dialog.setMessage("优惠券创建后无法修改，确定提交？");
                dialog.setConfirmButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        saveCoupon();
                    }
                });
                dialog.setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }

    private void saveCoupon() {
        Map<String, String> map = new HashMap<>();
        map.put("name", coupon.getName());
        map.put("deductMoney", coupon.getDeductMoney());
        map.put("limitMoney", coupon.getLimitMoney());
        map.put("quantity", coupon.getQuantity());
        map.put("userlimitQuantity", coupon.getUserlimitQuantity());
        map.put("canuseStartTime", coupon.getCanuseStartTime());
        map.put("canuseEndTime", coupon.getCanuseEndTime());
        map.put("useBound", coupon.getUseBound());
        // The boolean is sent as "1" or "0".
        map.put("canOverlayUse", coupon.isCombinationEnable()? "1" : "0");
        // productIDs is sent only when useBound is "2"; for any other value the key is left out.
        if ("2".equals(coupon.getUseBound())) {
            map.put("productIDs", coupon.getProductIDs());
        }
        map.put("showLocation", coupon.getShowLocation());

        showLoadingDialog();
        createPresenter().submitCoupon(map);
    }

    @Override
    public void onAddSuccess() {
        ToastUtils.showToast("成功添加优惠券");
        finish();
        // finish() does not end this method, so the event is still posted after the screen starts
        // closing.
        EventBus.getDefault().post(new AddCouponSuccessEvent());
    }
}
