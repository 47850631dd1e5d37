/*
 * Collects the fields of a new coupon on one form, checks them and passes an AddCoupon to
 * SelectPutInCoupon as the "coupon" extra. Two date-time dialogs fill startTime and endTime. Two
 * toggle labels set limitProducts. SelectProductActivity returns the chosen product ids through
 * onActivityResult. Every click goes through onClick, and the next-step branch validates in a
 * fixed order, stopping at the first failure with a toast. The form stays open after the hand-off
 * and closes only when an AddCouponSuccessEvent reaches it over EventBus.
 */
package com.dornemex.re.merchant.improve.coupon.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;
import com.dornemex.re.merchant.improve.coupon.bean.AddCoupon;
import com.dornemex.re.merchant.improve.coupon.event.AddCouponSuccessEvent;

import app.common.DecimalDigitsFilter;
import app.util.StringUtils;
import app.common.ToastUtils;
import app.coupon.presenter.CouponPresenter;
import app.widget.datetime.DateTimeSelectDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("NonConstantResourceId")
public class AddCouponActivity extends BaseActivity<CouponPresenter> implements View.OnClickListener {

    @BindView(R.id.etName)
    public EditText etName;
    @BindView(R.id.etMoney)
    public EditText etMoney;
    @BindView(R.id.etUseCondition)
    public EditText etUseCondition;
    @BindView(R.id.etTotalQuantity)
    public EditText etTotalQuantity;
    @BindView(R.id.etLimitQuantity)
    public EditText etLimitQuantity;
    @BindView(R.id.tvStartTime)
    public TextView tvStartTime;
    @BindView(R.id.tvEndTime)
    public TextView tvEndTime;
    @BindView(R.id.tvAllProduct)
    public TextView tvAllProduct;
    @BindView(R.id.tvLimitProduct)
    public TextView tvLimitProduct;
    //分割线
    @BindView(R.id.ivDivenLine)
    public ImageView ivDivenLine;
    //选择商品区域
    @BindView(R.id.rlSelectProduct)
    public RelativeLayout rlSelectProduct;
    @BindView(R.id.tvSelectProduct)
    public TextView tvSelectProduct;
    @BindView(R.id.sc_coupon_combination)
    public SwitchCompat scCombination;
    /**
     * 下一步
     */
    @BindView(R.id.tvNextStep)
    public TextView tvNextStep;
    //开始时间选择器
    public DateTimeSelectDialog startTimePicker;
    //结束时间选择器
    public DateTimeSelectDialog endTimePicker;
    /**
     * 限定商品
     */
    public boolean limitProducts = false;
    /**
     * Both stay null until their dialog reports a choice, and onClick then refuses to submit.
     * onClick compares them as plain strings against a "yyyy-MM-dd HH:mm:ss" clock value, which
     * relies on every part having that fixed width.
     */
    public String startTime, endTime;

    /**
     * onActivityResult reads the returned ids only for this request code.
     */
    public final int selectProductRequestCode = 0xDE;
    /**
     * Null until a selection comes back. It is sent back out as the "ids" extra each time the
     * picker is opened, and on submit it is joined into a comma list only while limitProducts is
     * true.
     */
    public List<String> productIds;

    @Override
    public void beforeInit() {

    }

    /**
     * Both dialogs are built with identical arguments drawn from the current year, month, day and
     * hour. Calendar.MONTH counts January as 0. Each listener joins the five parts it receives as
     * year-month-day hour:minute and appends ":00" for the seconds.
     */
    private void initPickers() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        startTimePicker = new DateTimeSelectDialog(this, year, year + 10, year, month, day, hour, 0);
        startTimePicker.setListener(new DateTimeSelectDialog.OnDateTimeSelectListener() {
            @Override
            public void onDateTimeSelected(String year, String month, String day, String hour, String minute) {
                // Recolours the label to common_text once a value has been chosen.
                tvStartTime.setTextColor(getResources().getColor(R.color.common_text));
                startTime = year + "-" + month + "-" + day + " " + hour + ":" + minute+":00";
                tvStartTime.setText(startTime);
            }

        });
        endTimePicker = new DateTimeSelectDialog(this, year, year + 10, year, month, day, hour, 0);
        endTimePicker.setListener(new DateTimeSelectDialog.OnDateTimeSelectListener() {
            @Override
            public void onDateTimeSelected(String year, String month, String day, String hour, String minute) {
                tvEndTime.setTextColor(getResources().getColor(R.color.common_text));
                endTime = year + "-" + month + "-" + day + " " + hour + ":" + minute+":00";
                tvEndTime.setText(endTime);
            }

        });
    }

    @Override
    public CouponPresenter createPresenter() {
        return null;
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_coupon;
    }

    /**
     * Makes this activity the click handler of all six interactive labels, so every user action
     * lands in onClick.
     */
    @Override
    public void initData() {
        tvAllProduct.setOnClickListener(this);
        tvLimitProduct.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvSelectProduct.setOnClickListener(this);
        tvNextStep.setOnClickListener(this);
    }

    /**
     * initPickers has to run here, before any click, because onClick's time cases call methods on
     * both dialogs.
     */
    @Override
    public void initViews() {
        setToolbarTitle("添加优惠券");
        initPickers();
        etMoney.setFilters(new InputFilter[]{new DecimalDigitsFilter(2)});
        etUseCondition.setFilters(new InputFilter[]{new DecimalDigitsFilter(2)});
    }

    /**
     * resultCode is not checked, so any reply carrying an intent for this request code replaces
     * productIds. The extra is cast unchecked to List<String>. A list that StringUtils.isEmpty
     * reports as empty resets the label to its prompt, while three ids, for example, show
     * "已选择3件商品".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == selectProductRequestCode && data != null) {
            productIds = (List<String>) data.getSerializableExtra("ids");
            if (StringUtils.isEmpty(productIds)) tvSelectProduct.setText("选择商品");
            else tvSelectProduct.setText("已选择" + productIds.size() + "件商品");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Choosing all products hides the product row but keeps productIds, which submit then
            // ignores because limitProducts is false.
            case R.id.tvAllProduct:
                limitProducts = false;
                tvAllProduct.setTextColor(getResources().getColor(R.color.common_green));
                tvAllProduct.setBackgroundResource(R.drawable.bg_available_green);

                tvLimitProduct.setTextColor(getResources().getColor(R.color.common_text));
                tvLimitProduct.setBackgroundResource(R.drawable.bg_available_gray);

                ivDivenLine.setVisibility(View.GONE);
                rlSelectProduct.setVisibility(View.GONE);
                break;
            // While this flag is set, submit requires a non-empty productIds.
            case R.id.tvLimitProduct:
                limitProducts = true;

                tvAllProduct.setTextColor(getResources().getColor(R.color.common_text));
                tvAllProduct.setBackgroundResource(R.drawable.bg_available_gray);

                tvLimitProduct.setTextColor(getResources().getColor(R.color.common_green));
                tvLimitProduct.setBackgroundResource(R.drawable.bg_available_green);

                ivDivenLine.setVisibility(View.VISIBLE);
                rlSelectProduct.setVisibility(View.VISIBLE);
                break;
            // The guards keep a dialog from being shown on a finishing activity or opened a second
            // time.
            case R.id.tvStartTime:
                if (!isFinishing() && !startTimePicker.isShowing()) startTimePicker.show();
                break;
            case R.id.tvEndTime:
                if (!isFinishing() && !endTimePicker.isShowing()) endTimePicker.show();
                break;
            // Passes the current selection, which may still be null, to the picker.
            case R.id.tvSelectProduct:
                Intent intent = new Intent(this, SelectProductActivity.class);
                intent.putExtra("ids", (Serializable) productIds);
                startActivityForResult(intent, selectProductRequestCode);
                break;
            // Each failed check shows a toast and returns. The text-field checks also move focus
            // to the field at fault.
            case R.id.tvNextStep:
                if (StringUtils.isEmpty(etName.getText().toString().trim())) {
                    ToastUtils.showToast("请输入优惠券名称");
                    etName.requestFocus();
                    return;
                }
                if (StringUtils.isEmpty(etMoney.getText().toString().trim())) {
                    ToastUtils.showToast("请输入优惠券面额");
                    etMoney.requestFocus();
                    return;
                }

                // This parse and the later ones expect numeric text. A face value of 10000 is
                // allowed and 10000.01 is rejected.
                if (Double.parseDouble(etMoney.getText().toString().trim()) > 10000) {
                    ToastUtils.showToast("优惠券面额不能超过10000");
                    etMoney.requestFocus();
                    return;
                }
                if (StringUtils.isEmpty(etUseCondition.getText().toString().trim())) {
                    ToastUtils.showToast("请输入优惠券使用条件");
                    etUseCondition.requestFocus();
                    return;
                }
                // The face value may equal the threshold: 50 against 50 passes, 60 against 50
                // fails.
                if (Double.parseDouble(etMoney.getText().toString().trim()) > Double.parseDouble(etUseCondition.getText().toString().trim())) {
                    ToastUtils.showToast("使用条件应大于等于券的面额");
                    etUseCondition.requestFocus();
                    return;
                }
                if (StringUtils.isEmpty(etTotalQuantity.getText().toString().trim())) {
                    ToastUtils.showToast("请输入优惠券库存");
                    etTotalQuantity.requestFocus();
                    return;
                }
                if (StringUtils.isEmpty(etLimitQuantity.getText().toString().trim())) {
                    ToastUtils.showToast("请输入每人限领");
                    etLimitQuantity.requestFocus();
                    return;
                }
                // A per-person limit of 0 or below is refused.
                if (Integer.parseInt(etLimitQuantity.getText().toString())<=0) {
                    ToastUtils.showToast("每人限领应大于0");
                    etLimitQuantity.requestFocus();
                    return;
                }
                // Equal values pass, so a limit of 3 with stock 3 is accepted and a limit of 4
                // with stock 3 is not.
                if (Integer.parseInt(etLimitQuantity.getText().toString())>Integer.parseInt(etTotalQuantity.getText().toString())) {
                    ToastUtils.showToast("每人限领应小于券的库存");
                    etLimitQuantity.requestFocus();
                    return;
                }

                // The time labels have no field to focus, so only the toast is shown.
                if (StringUtils.isEmpty(startTime)) {
                    ToastUtils.showToast("请输入使用的开始时间");
                    return;
                }
                if (StringUtils.isEmpty(endTime)) {
                    ToastUtils.showToast("请输入使用的结束时间");
                    return;
                }
                //校验结束时间
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Formats now in the same pattern as startTime and endTime so that string order
                // matches time order, with fields running from year down to second.
                String currentTime = dateFormat.format(new Date());
                // An end equal to now or equal to the start is rejected. The start itself is
                // compared only with the end, never with now.
                if (endTime.compareTo(currentTime) <= 0) {
                    ToastUtils.showToast("结束时间应大于当前时间");
                    return;
                }
                if (endTime.compareTo(startTime) <= 0) {
                    ToastUtils.showToast("结束时间应大于开始时间");
                    return;
                }
                //校验限定商品
                if (limitProducts && StringUtils.isEmpty(productIds)) {
                    ToastUtils.showToast("请选择限定商品");
                    return;
                }
                // Built from the raw field text. The money values are parsed again and written
                // back through Double's string form, so "50" becomes "50.0".
                AddCoupon addCoupon = new AddCoupon();
                addCoupon.setName(etName.getText().toString());
                addCoupon.setDeductMoney(Double.parseDouble(etMoney.getText().toString()) + "");
                addCoupon.setLimitMoney(Double.parseDouble(etUseCondition.getText().toString()) + "");
                addCoupon.setQuantity(etTotalQuantity.getText().toString());
                addCoupon.setUserlimitQuantity(etLimitQuantity.getText().toString());
                addCoupon.setCanuseStartTime(startTime);
                addCoupon.setCanuseEndTime(endTime);
                // useBound is "2" when products are limited and "1" for all products.
                addCoupon.setUseBound(limitProducts ? "2" : "1");
                addCoupon.setCombinationEnable(scCombination.isChecked());
                // Ids are joined with commas and no spaces, so "7" and "9" give "7,9". When all
                // products apply, productIDs is left unset.
                if (limitProducts) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < productIds.size(); i++) {
                        if (i != 0) sb.append(",");
                        sb.append(productIds.get(i));
                    }
                    addCoupon.setProductIDs(sb.toString());
                }
                // This activity is not finished here. Going back from SelectPutInCoupon returns to
                // the filled form, and only AddCouponSuccessEvent closes it.
                Intent intent1 = new Intent(this, SelectPutInCoupon.class);
                intent1.putExtra("coupon", addCoupon);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Paired with the unregister in onDestroy, so the bus drops its reference to this activity
     * when the activity is destroyed.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(AddCouponSuccessEvent event) {
        finish();
    }
}
