/*
 * Drives the enterprise account opening form: it collects company, legal representative and
 * contact details, validates them and hands an OpenEntAccBean to the presenter's saveInfo.
 * newInstance stores the page type and an optional account bean in the arguments, and
 * onContextReady reads them back. initViews and initData set up the dialogs and the keyboard
 * listener, and loadData pre-fills fields from the bean. Each click row sets the shared
 * mPeriodType or mPermanentTarget selector before opening a lazily built picker, whose callback
 * writes the chosen dates, region or yes/no flag into fields that submit later reads. The
 * read-only page type disables inputs, hides the submit button and never registers the layout
 * listener.
 */
package com.dornemex.re.merchant.improve.hsbank.view.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseFragment;
import com.dornemex.re.merchant.improve.hsbank.bean.EnterpriseAccountBean;
import com.dornemex.re.merchant.improve.hsbank.bean.OpenEntAccBean;
import com.dornemex.re.merchant.improve.hsbank.contract.SubmitInfoContract;
import com.dornemex.re.merchant.improve.hsbank.view.activity.OpenEntAccountActivity;
import com.dornemex.re.merchant.improve.wallet.view.ChangeBindBankCardActivity;
import com.dornemex.re.merchant.model.RegionListEntity;

import com.bigkoo.pickerview.view.WheelTime;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import app.util.DateUtils;
import app.util.WindowAlphaHelper;
import com.permission.helper.PermissionHelper;
import app.dialog.DatePickerDialog;
import app.dialog.LoadingDialog;
import app.popup.RegionPickerPopup;
import app.ui.state.OnBackPressedListener;
import app.paypassword.openacc.SubmitInfoPresenter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SubmitInfoFragment extends BaseFragment<SubmitInfoPresenter> implements SubmitInfoContract.View, OnBackPressedListener {

    /**
     * Page types passed to newInstance; on back, first-open closes the activity and the others pop
     * the back stack.
     */
    public final static int PAGE_TYPE_FIRST_OPEN = 2001;
    public final static int PAGE_TYPE_RESUBMIT = 2002;
    public final static int PAGE_TYPE_READ_ONLY = 2003; //只读显示资料信息

    /**
     * Read from the "pageType" argument; it stays 0, which matches no constant, when no arguments
     * were set.
     */
    public int mPageType;

    public int mPeriodType = 0;//0:营业执照期限  1:身份证期限

    public int mPermanentTarget = 0;//0:营业执照是否长期  1:身份证是否长期
    public PermissionHelper mPresenter;
    /**
     * Built on the first region click and reused; its selection callback fills mProvince, mCity
     * and mAreaEntity.
     */
    public RegionPickerPopup mRegionPicker;
    /**
     * One yes/no picker shared by both permanence rows, built once in showPermanentPicker.
     */
    public OptionsPickerView<String> mOptionPicker;
    /**
     * Filled in onContextReady with yes at index 0 and no at index 1; the picker callback and
     * loadData depend on that order.
     */
    public List<String> mYesNoOptions;

    @BindView(R.id.btn_next)
    public Button mBtnNext;
    @BindView(R.id.container)
    public View mContainerView;
    @BindView(R.id.divider_license_period)
    public View mDividerLicensePeriod;
    @BindView(R.id.et_address)
    public EditText mEtAddress;
    @BindView(R.id.et_business_license_number)
    public EditText mEtBusinessLicenseNumber;
    @BindView(R.id.et_company_name)
    public EditText mEtCompanyName;
    @BindView(R.id.et_contact_name)
    public EditText mEtContactName;
    @BindView(R.id.et_contact_phone)
    public EditText mEtContactPhone;
    @BindView(R.id.et_id_card_number)
    public EditText mEtOwnerIDCard;

    @BindView(R.id.et_owner_name)
    public EditText mEtOwnerName;
    @BindView(R.id.ll_id_card_period)
    public View mLLIDCardPeriod;

    @BindView(R.id.ll_license_period)
    public View mLLLicensePeriod;
    @BindView(R.id.ll_business_license_per)

    public LinearLayout mLlBusinessLicensePer;
    @BindView(R.id.scrollView)
    public ScrollView mScrollView;
    @BindView(R.id.tv_company_region)
    public TextView mTvCompanyRegion;
    @BindView(R.id.tv_id_card_period)
    public TextView mTvIDCardPeriod;

    @BindView(R.id.tv_id_card_permanent)
    public TextView mTvIDCardPermanent;
    @BindView(R.id.tv_period)
    public TextView mTvPeriod;
    @BindView(R.id.tv_permanent)
    public TextView mTvPermanent;
    /**
     * True when the yes/no picker chose index 0 or the loaded bean marks the licence as long-term;
     * it is copied into the submitted bean and hides the range in the period picker.
     */
    public boolean isLicensePermanent;
    public boolean isIdCardPermanent;
    /**
     * Built once and shared by both period rows; mPeriodType decides which pair of dates its
     * callback sets.
     */
    public DatePickerDialog mDatePicker;
    /**
     * Null until a range is picked or loaded; submit only requires the start dates, so an end date
     * may still be null when sent.
     */
    public Date mLicenseStartDate;
    public Date mLicenseEndDate;
    public Date mIdCardStartDate;
    public Date mIdCardEndDate;
    public LoadingDialog mLoadingDialog;
    /**
     * Non-null only outside read-only mode, once initData has registered it.
     */
    public ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    public EnterpriseAccountBean mAccountBean;
    /**
     * Set together by the region picker callback; submit refuses to continue while any of the
     * three is null.
     */
    public RegionListEntity.RegionEntity mProvince;
    public RegionListEntity.RegionEntity mCity;
    public RegionListEntity.RegionEntity mAreaEntity;
    public String mAccountKey;

    /**
     * First-open pages finish the hosting activity; resubmit and read-only pages pop the back
     * stack immediately, returning to the previous fragment. Nothing happens if the activity or
     * the manager is already gone.
     */
    private void handleBack() {
        if (mPageType == PAGE_TYPE_FIRST_OPEN) {
            if (getActivity() != null)
                getActivity().finish();
        } else {
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                manager.popBackStackImmediate();
            }
        }
    }

    private void showPermanentPicker() {
        // Built only once, and the callback reads mPermanentTarget at selection time, so callers
        // must set the target before calling show.
        if (mOptionPicker == null) {
            mOptionPicker = new OptionsPickerBuilder(getActivity(), (options1, options2, options3, v) -> {
                String text = mYesNoOptions.get(options1);
                if (mPermanentTarget == 0) {
                    mTvPermanent.setText(text);
                    // Index 0 is yes, so picking it marks the item as permanent; the period row's
                    // visibility is not changed here.
                    isLicensePermanent = options1 == 0;
                    mTvPermanent.setTextColor(getResources().getColor(R.color.color_item_title_3));
                } else {
                    mTvIDCardPermanent.setText(text);
                    isIdCardPermanent = options1 == 0;
                    mTvIDCardPermanent.setTextColor(getResources().getColor(R.color.color_item_title_3));
                }
            }).build();
            mOptionPicker.setPicker(mYesNoOptions);
        }
        mOptionPicker.show();
    }

    /**
     * The page type is always stored; the bean is stored under "accountData" only when non-null,
     * and otherwise onContextReady reads null.
     */
    public static SubmitInfoFragment newInstance(int type, EnterpriseAccountBean bean) {
        Bundle args = new Bundle();
        args.putInt("pageType", type);
        if (bean != null)
            args.putSerializable("accountData", bean);
        SubmitInfoFragment fragment = new SubmitInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from initViews, and only the read-only page type changes anything. The licence inputs
     * and rows stop responding and the next button is hidden, so submit cannot be reached.
     */
    private void setReadOnlyMode() {
        if (mPageType == PAGE_TYPE_READ_ONLY) {
            mEtCompanyName.setEnabled(false);
            mEtAddress.setEnabled(false);
            mEtBusinessLicenseNumber.setEnabled(false);
            mLLLicensePeriod.setClickable(false);
            mLlBusinessLicensePer.setClickable(false);
            // Removes the keyboard listener only if one was registered; in read-only mode initData
            // never registers one.
            if (mLayoutListener != null)
                mScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mBtnNext.setVisibility(View.GONE);
        }
    }

    private void showPeriodPicker() {
        if (mDatePicker == null) {
            mDatePicker = new DatePickerDialog(getActivity());
            // Both strings are parsed with the picker's format and shown again as start, the "至"
            // separator, then end, using DateUtils.DATE_FORMAT.
            mDatePicker.setListener((startDate, endDate) -> {
                try {
                    if (mPeriodType == 0) {
                        mLicenseStartDate = WheelTime.dateFormat.parse(startDate);
                        mLicenseEndDate = WheelTime.dateFormat.parse(endDate);
                        mTvPeriod.setText(String.format("%s至%s", DateUtils.DATE_FORMAT.format(mLicenseStartDate), DateUtils.DATE_FORMAT.format(mLicenseEndDate)));
                        mTvPeriod.setTextColor(getResources().getColor(R.color.color_item_title_3));
                    } else {
                        mIdCardStartDate = WheelTime.dateFormat.parse(startDate);
                        mIdCardEndDate = WheelTime.dateFormat.parse(endDate);
                        mTvIDCardPeriod.setText(String.format("%s至%s", DateUtils.DATE_FORMAT.format(mIdCardStartDate), DateUtils.DATE_FORMAT.format(mIdCardEndDate)));
                        mTvIDCardPeriod.setTextColor(getResources().getColor(R.color.color_item_title_3));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            });
        }
        // The date range is shown only when the selected item is not permanent, e.g. a permanent
        // licence gives setRangeVisible(false).
        mDatePicker.setRangeVisible(mPeriodType == 0 ? !isLicensePermanent : !isIdCardPermanent);
        mDatePicker.show();
    }

    /**
     * Fields are trimmed and checked in screen order; the first failure shows a toast and returns
     * without calling the presenter. Address and licence number must be 1 to 64 characters, so a
     * 65-character address stops here.
     */
    private void submit() {
        String companyAddress = mEtAddress.getText().toString().trim();
        String businessNumValue = mEtBusinessLicenseNumber.getText().toString().trim();
        String companyName = mEtCompanyName.getText().toString().trim();
        String ownerName = mEtOwnerName.getText().toString().trim();
        String ownerIDCard = mEtOwnerIDCard.getText().toString().trim();
        String contactName = mEtContactName.getText().toString().trim();
        String contactPhone = mEtContactPhone.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            showToast("请填写公司名称!");
            return;
        }
        if (mProvince == null || mCity == null || mAreaEntity == null) {
            showToast("请选择公司注册地");
            return;
        }
        if (TextUtils.isEmpty(companyAddress)) {
            showToast("请填写公司详细地址!");
            return;
        } else if (companyAddress.length() > 64) {
            showToast("详细地址超过最大长度!");
            return;
        }
        if (TextUtils.isEmpty(businessNumValue)) {
            showToast("请填写营业执照编号!");
            return;
        } else if (businessNumValue.length() > 64) {
            showToast("营业执照编号超过最大长度!");
            return;
        }
        // Only the start date is required; the end date passes through as it is, possibly null.
        if (mLicenseStartDate == null) {
            showToast("请选择营业执照有效期!");
            return;
        }
        if (TextUtils.isEmpty(ownerName)) {
            showToast("请填写法人姓名!");
            return;
        }
        if (TextUtils.isEmpty(ownerIDCard)) {
            showToast("请填写法人身份证号码!");
            return;
        }
        if (mIdCardStartDate == null) {
            showToast("请选择身份证有效期!");
            return;
        }
        if (TextUtils.isEmpty(contactName)) {
            showToast("请填写联系人姓名!");
            return;
        }
        if (TextUtils.isEmpty(contactPhone)) {
            showToast("请填写联系人手机号!");
            return;
        }
        OpenEntAccBean params = new OpenEntAccBean();
        params.companyName = companyName;
        params.companyProvinceCode = mProvince.code;
        params.companyCityCode = mCity.code;
        params.companyAreaCode = mAreaEntity.code;
        params.ownerName = ownerName;
        params.ownerIDNumber = ownerIDCard;
        params.isIDCardPermanent = isIdCardPermanent;
        params.idCardStartDate = mIdCardStartDate;
        params.idCardEndDate = mIdCardEndDate;
        params.contactName = contactName;
        params.contactPhone = contactPhone;
        params.address = companyAddress;
        params.businessLicenseNum = businessNumValue;
        params.isLicensePermanent = isLicensePermanent;
        params.startDate = mLicenseStartDate;
        params.endDate = mLicenseEndDate;
        // The hosting activity must be an OpenEntAccountActivity, whose accountId becomes the
        // record id; when the fragment is detached the id is left unset.
        if (getActivity() != null) {
            params.id = ((OpenEntAccountActivity)getActivity()).accountId;
        }
        presenter.saveInfo(params);
    }

    @Override
    public void showMessage(String message) {
        showToast("提交成功");
        OpenEntAccountActivity activity = (OpenEntAccountActivity) getActivity();
        if (activity != null) {
            startActivity(new Intent(activity, ChangeBindBankCardActivity.class));
            activity.finish();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void onContextReady() {
        if (getArguments() != null) {
            mPageType = getArguments().getInt("pageType");
            mAccountBean = (EnterpriseAccountBean) getArguments().getSerializable("accountData");
        }
        mYesNoOptions = new ArrayList<>();
        mYesNoOptions.add("是");
        mYesNoOptions.add("否");
    }

    @Override
    public void showLoadingDialog() {
        mLoadingDialog.show();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true so the press counts as handled once handleBack has run.
        handleBack();
        return true;
    }

    @Override
    public void onDestroyView() {
        if (mPageType != PAGE_TYPE_READ_ONLY)
            mScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDestroyView();
    }

    @OnClick({R.id.ll_id_card_per, R.id.ll_id_card_period, R.id.ll_license_period, R.id.ll_company_region, R.id.ll_business_license_per, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_business_license_per:
                mPermanentTarget = 0;
                showPermanentPicker();
                break;
            case R.id.ll_company_region:
                if (mRegionPicker == null) {
                    mRegionPicker = new RegionPickerPopup(getActivity());
                    // The lambda's first parameter shares the field's name, so this.mProvince is
                    // needed to store it in the field.
                    mRegionPicker.setSelectionListener((mProvince, city, area) -> {
                        this.mProvince = mProvince;
                        mCity = city;
                        mAreaEntity = area;
                        // Shows the three full names joined with no separator.
                        mTvCompanyRegion.setText(String.format("%s%s%s", mProvince.fullName, city.fullName, area.fullName));
                        mTvCompanyRegion.setTextColor(getResources().getColor(R.color.color_item_title_3));

                    });
                }
                // Anchored at the bottom of the container view.
                mRegionPicker.showAtLocation(mContainerView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_next:
                submit();
                break;
            case R.id.ll_id_card_per:
                mPermanentTarget = 1;
                showPermanentPicker();
                break;
            case R.id.ll_id_card_period:
                mPeriodType = 1;
                showPeriodPicker();
                break;
            case R.id.ll_license_period:
                mPeriodType = 0;
                showPeriodPicker();
                break;
            default:
        }
    }

    @Override
    public void loadData() {
        EnterpriseAccountBean bean = mAccountBean;
        if (bean != null) {
            mEtAddress.setText(bean.companyAddress);
            mEtBusinessLicenseNumber.setText(bean.businessNumber);
            if (bean.isBusinessUsed == 1) {
                mTvPermanent.setText(mYesNoOptions.get(0));
                isLicensePermanent = true;
                mLLLicensePeriod.setVisibility(View.GONE);
            } else {
                mTvPermanent.setText(mYesNoOptions.get(1));
                isLicensePermanent = false;
                mLLLicensePeriod.setVisibility(View.VISIBLE);
                // The end string is parsed only when the start string is non-empty; a parse error
                // is logged and leaves the period text unset.
                if (!TextUtils.isEmpty(bean.managementStartTimeStr)) {
                    try {
                        mLicenseStartDate = DateUtils.DATE_FORMAT.parse(bean.managementStartTimeStr);
                        mLicenseEndDate = DateUtils.DATE_FORMAT.parse(bean.managementEndTimeStr);
                        String startDate = DateUtils.DATE_FORMAT.format(mLicenseStartDate);
                        String endDate = DateUtils.DATE_FORMAT.format(mLicenseEndDate);
                        mTvPeriod.setText(String.format("%s至%s", startDate, endDate));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void initData() {
        // screenHeight is read once and captured by the listener below.
        int screenHeight = WindowAlphaHelper.getScreenHeight(getActivity());
        if (mPageType != PAGE_TYPE_READ_ONLY) {

            mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                private final Rect mVisibleFrame = new Rect();

                @Override
                public void onGlobalLayout() {
                    mScrollView.getWindowVisibleDisplayFrame(mVisibleFrame);
                    boolean shownSoftKeyboard = (screenHeight - mVisibleFrame.height()) > screenHeight * 0.15;
                    if (shownSoftKeyboard)
                        mBtnNext.setVisibility(View.GONE);
                    else
                        mBtnNext.postDelayed(() -> {
                            if (mBtnNext != null)
                                mBtnNext.setVisibility(View.VISIBLE);
                        }, 150);
                }
            };
            mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        }

        // The toolbar back icon takes the same route as the system back button.
        toolbarBackImage.setOnClickListener(v -> handleBack());
    }

    @Override
    public void initViews() {
        setTitle("开户");
        // Created before setReadOnlyMode and used by showLoadingDialog and dismissLoadingDialog.
        mLoadingDialog = new LoadingDialog(getContext());
        setReadOnlyMode();
        mPresenter = new PermissionHelper(this);

    }

    @Override
    public SubmitInfoPresenter createPresenter() {
        return new SubmitInfoPresenter(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_submit_info, container, false);
    }
}
