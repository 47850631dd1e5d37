/*
 * Runs a form that creates a merchant store. It can also load an existing merchant record to edit
 * and resubmit, which happens when the intent carries the "MerchantAduitFail" extra or a data URI
 * whose host is "create_store". Values from the text fields, the region popup, the service-scope
 * screen, the company picker and two image grids all go into one shared DealDefaultSubmitEntity,
 * which validateForm completes before submission. Submission is a chain: store photos upload, then
 * license photos, then the store record is sent. Each step runs on a background thread and reports
 * to a main-thread Handler, and a step is skipped when its path list is empty. Choosing a property
 * company fetches its agreement settings, which decide whether the agreement checkbox is shown and
 * whether a read time is sent.
 */
package com.dornemex.re.merchant.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.bean.EntAgreementBean;
import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.HttpResponse;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.store.view.activity.SelectCompanyActivity;
import com.dornemex.re.merchant.model.BaseEntity;
import com.dornemex.re.merchant.model.BdcProductListEntity;
import com.dornemex.re.merchant.model.DealDefaultSubmitEntity;
import com.dornemex.re.merchant.model.EbuyMerchantDetailEntity;
import com.dornemex.re.merchant.model.ImageItem;
import com.dornemex.re.merchant.model.RegionListEntity;
import com.dornemex.re.merchant.model.SubmitImageResultEntity;
import com.dornemex.re.merchant.widget.GridViewInScrollView;

import app.common.ListUtils;
import app.net.MerchantApi;
import app.ui.adapter.ImageGridAdapter;
import app.util.ConfigStore;
import app.util.ConvertUtils;
import app.util.DateUtils;
import app.util.ImageHelper;
import app.util.InputLengthWatcher;
import app.util.InputValidator;
import app.ui.KeyboardUtils;
import app.util.ResultHolder;
import app.popup.CreateStoreSuccessPopup;
import app.popup.RegionPickerPopup;
import app.dialog.AgreementDialog;
import app.dialog.LoadingDialog;
import app.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CreateTheStoreActivity extends AppCompatActivity implements RegionPickerPopup.RegionSelectListener {
    /**
     * The two labels offered by the type picker. Index 0 maps to merchantType 2 and needs an
     * enterprise name; index 1 maps to merchantType 1.
     */
    public ArrayList<String> storeTypeNames;
    /**
     * A value of -1 means no type has been chosen yet, and validateForm rejects that state. It is
     * set by the picker callback or by the loaded merchant detail.
     */
    public int storeTypeIndex = -1;
    public TextView storeTypeView;
    public View enterpriseNameLayout;
    public EditText enterpriseNameEdit;
    public View enterpriseDivider;
    public View storeTypeLayout;
    public CheckBox agreementCheckBox;
    public LoadingDialog loadingDialog;
    /**
     * The single request object shared by the whole screen. It is created lazily in
     * initTextLimitWatchers or onRegionSelected, filled by callbacks and validateForm, and passed
     * through the upload chain to submitStore.
     */
    public DealDefaultSubmitEntity submitEntity;
    /**
     * Comma-joined ids of the selected projects whose auditStatus is 2. It is rebuilt from scratch
     * each time a selection is loaded or returned from the scope screen.
     */
    public String selectedAddProject;
    /**
     * Grid of store photos, capped at 3 items. validateForm joins its item paths into
     * beforeImgPathList, and the first upload step reads that list.
     */
    public ImageGridAdapter beforeImageGrid;
    /**
     * Grid of license photos, capped at 3 items. Its joined paths become afterImgPathList, which
     * the second upload step reads.
     */
    public ImageGridAdapter afterImageGrid;

    public View companyLayout;
    public TextView companyNameView;
    public String pendingText = "";
    public boolean clauseShown = false;
    /**
     * Built on first use in showStoreTypeDialog and then reused, so the last selection stays
     * highlighted.
     */
    public OptionsPickerView<String> storeTypePicker;
    /**
     * Built the first time an agreement with the guide switch on is loaded, then reused for later
     * loads. Its title and content are replaced on each load.
     */
    public AgreementDialog clauseGuideDialog;

    /**
     * Copied from the agreement's recordReadTime == 1. When it is false, the submit handler blanks
     * currentReadTime so that no read time is sent.
     */
    public boolean clauseRecordReadTime;
    /**
     * True in edit mode. initData sets it from the intent extra and may also set it from a
     * "create_store" deep link.
     */
    public boolean auditFailed;

    /**
     * Shows the back button and sets the title. The title depends only on the intent extra, not on
     * the deep link. In create mode it also swaps the load placeholder for the form at once; in
     * edit mode it leaves that swap to loadMerchantDetail.
     */
    private void initTitleBar() {
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before finishing so it does not linger over the previous
                // screen.
                KeyboardUtils.hideSoftInput(v);
                finish();
            }
        });
        TextView mTextView = findViewById(R.id.tv_title);
        if (getIntent().getBooleanExtra("MerchantAduitFail", false)) {
            mTextView.setText("编辑门店信息");
        } else {
            mTextView.setText(getString(R.string.create_the_store_hint));
            findViewById(R.id.lyt_default_load_and_reload).setVisibility(View.GONE);
            findViewById(R.id.lyt_data).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the views that the later init steps use, so it must run before initData. For example,
     * initTextLimitWatchers wires companyLayout and the submit handler reads agreementCheckBox. It
     * also fixes the two type labels, whose indexes the rest of the class depends on.
     */
    private void initStoreTypeAndViews() {
        storeTypeNames = new ArrayList<>();
        storeTypeNames.add("(对公收款)企业有限公司");
        storeTypeNames.add("(对私收款)个体工商户");

        storeTypeLayout = findViewById(R.id.ll_store_type);
        companyLayout = findViewById(R.id.ll_company);
        companyNameView = findViewById(R.id.tv_company);
        storeTypeLayout.setOnClickListener(v -> showStoreTypeDialog());

        storeTypeView = findViewById(R.id.tv_store_type);
        enterpriseNameLayout = findViewById(R.id.ll_enterprise_name);
        enterpriseNameEdit = findViewById(R.id.et_enterprise_name);
        enterpriseDivider = findViewById(R.id.divider_enterprise_name);
        agreementCheckBox = findViewById(R.id.cb_agreement);
        // The enterprise name row starts hidden. It is shown only for type index 0, either by the
        // picker or by the loaded merchantType "2".
        enterpriseNameLayout.setVisibility(View.GONE);
        enterpriseDivider.setVisibility(View.GONE);
        // Stamps currentReadTime only on a check made while the time is empty. A later uncheck and
        // re-check keeps the first timestamp.
        agreementCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && TextUtils.isEmpty(submitEntity.currentReadTime)) {
                submitEntity.currentReadTime = DateUtils.getCurrentDateTime();
            }
        });
        // A tap on the clause link is cancelled so it does not also toggle the box
        agreementCheckBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a TextView whose text is a Spannable and that has a movement method can
                // hold a clickable clause span. In every other case the touch passes through
                // unchanged.
                if (!(v instanceof TextView)) {
                    return false;
                }
                TextView textView = (TextView) v;
                MovementMethod movementMethod = ((TextView) v).getMovementMethod();
                if (movementMethod == null || !(textView.getText() instanceof Spannable)) {
                    return false;
                }
                int action = event.getAction();
                // Only ACTION_UP is forwarded to the movement method. When the method reports a
                // hit on the clause link, the event is rewritten to CANCEL.
                if (action == MotionEvent.ACTION_UP) {
                    if (movementMethod.onTouchEvent(textView, (Spannable) textView.getText(), event)) {
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }
                // Always returns false, so the CheckBox still handles the event itself. After the
                // rewrite it sees a CANCEL rather than an UP.
                return false;
            }
        });
    }

    /**
     * Reads the edit flag, which the deep link can also turn on. In create mode it wires the
     * inputs at once. In edit mode it fetches the merchant detail first, and that fetch wires the
     * inputs on success.
     */
    private void initData() {
        auditFailed = getIntent().getBooleanExtra("MerchantAduitFail", false);
        checkCreateStoreLink(getIntent());
        if (!auditFailed) {
            initTextLimitWatchers();
        } else {
            loadMerchantDetail();
        }
    }

    /**
     * Shows the success popup centered over the root layout, passing it the "mobile" extra from
     * the launching intent.
     */
    private void showContactPopup() {
        CreateStoreSuccessPopup popup = new CreateStoreSuccessPopup(this, false, getIntent().getStringExtra("mobile"));
        View rootView = findViewById(R.id.lyt_parent);
        popup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Formats the count into the scope hint, so a count of 3 fills the resource's placeholder with
     * 3. It stores the list in the view's tag, and the scope click handler reads that tag back as
     * the current selection.
     */
    private void showServiceScope(int count, ArrayList<BdcProductListEntity.BdcProductEntity> entities) {
        TextView mTextView = findViewById(R.id.tv_service_scope);
        String tag = String.format(getResources().getString(R.string.service_scope_input_hint), count);
        mTextView.setText(tag);
        mTextView.setTag(entities);
    }

    private void showStoreTypeDialog() {
        if (storeTypePicker == null) {
            // options1 is the chosen row index into storeTypeNames. Row 0 shows the enterprise
            // name row and row 1 hides it; the merchantType itself is set later by validateForm.
            storeTypePicker = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
                storeTypeIndex = options1;
                String value = storeTypeNames.get(options1);
                if (options1 == 0) {
                    enterpriseNameLayout.setVisibility(View.VISIBLE);
                    enterpriseDivider.setVisibility(View.VISIBLE);
                } else {
                    enterpriseNameLayout.setVisibility(View.GONE);
                    enterpriseDivider.setVisibility(View.GONE);
                }
                storeTypeView.setText(value);
            }).build();
            storeTypePicker.setPicker(storeTypeNames);
        }
        storeTypePicker.show();
    }

    /**
     * Checks fields in screen order and stops at the first failure with a toast. Each passing
     * value is copied into submitEntity as it goes, so a failed pass can still leave earlier
     * fields updated. It returns true only when every check passes.
     */
    private boolean validateForm() {
        if (storeTypeIndex == -1) {
            Toast.makeText(this, "请选择商家类型", Toast.LENGTH_SHORT).show();
            return false;
        }

        String enterpriseName = enterpriseNameEdit.getText().toString();

        // Index 0 needs a non-empty enterprise name and sends merchantType 2. Index 1 sends
        // merchantType 1 and clears enterpriseName so a name typed earlier is not submitted.
        if (storeTypeIndex == 0) {
            if (TextUtils.isEmpty(enterpriseName)) {
                Toast.makeText(this, "请填写企业名称", Toast.LENGTH_SHORT).show();
                return false;
            }
            submitEntity.merchantType = 2;
            submitEntity.enterpriseName = enterpriseName;
        } else if (storeTypeIndex == 1) {
            submitEntity.merchantType = 1;
            submitEntity.enterpriseName = null;
        }

        // Text values are trimmed before the emptiness check, and the trimmed value is what gets
        // stored.
        String merchantName = ((EditText) findViewById(R.id.et_store_name)).getText().toString().trim();
        if (InputLengthWatcher.isEmptyValue(merchantName)) {
            Toast.makeText(this, getString(R.string.store_name_input_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        submitEntity.name = merchantName;

        String ownerName = ((EditText) findViewById(R.id.et_owner_name)).getText().toString().trim();
        if (InputLengthWatcher.isEmptyValue(ownerName)) {
            Toast.makeText(this, "请输入法人姓名", Toast.LENGTH_SHORT).show();
            return false;
        }
        submitEntity.ownerName = ownerName;

        String ownerPhone = ((EditText) findViewById(R.id.et_owner_phone)).getText().toString().trim();
        if (InputLengthWatcher.isEmptyValue(ownerPhone)) {
            Toast.makeText(this, "请输入法人手机号", Toast.LENGTH_SHORT).show();
            return false;
        } else if (new InputValidator().validatePhone(this, ownerPhone, "手机号码格式有误")) {
            return false;
        }
        submitEntity.ownerPhone = ownerPhone;

        // The region is not typed in. It comes only from onRegionSelected or the loaded detail, so
        // only the stored areaCode is checked here.
        if (InputLengthWatcher.isEmptyValue(submitEntity.areaCode)) {
            Toast.makeText(this, "请选择门店所在省市区", Toast.LENGTH_SHORT).show();
            return false;
        }

        String address = ((EditText) findViewById(R.id.et_detailed_address)).getText().toString().trim();
        if (InputLengthWatcher.isEmptyValue(address)) {
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
            return false;
        }
        submitEntity.address = address;

        // Filled only by the scope screen result or the loaded detail. onRegionSelected blanks it,
        // so changing the region forces the scope to be chosen again.
        if (InputLengthWatcher.isEmptyValue(submitEntity.bdcProjectIds)) {
            Toast.makeText(this, "请设置服务范围", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Fails only when both the joined path string and the item list are empty. A grid with
        // items passes even if they join to an empty string.
        String beforePics = ImageHelper.joinImagePaths(beforeImageGrid.getItems());
        if (InputLengthWatcher.isEmptyValue(beforePics) && ListUtils.isEmpty(beforeImageGrid.getItems())) {
            Toast.makeText(this, "请上传门店照片", Toast.LENGTH_SHORT).show();
            return false;
        }
        submitEntity.beforeImgPathList = beforePics;

        String afterPics = ImageHelper.joinImagePaths(afterImageGrid.getItems());
        if (InputLengthWatcher.isEmptyValue(afterPics) && ListUtils.isEmpty(afterImageGrid.getItems())) {
            Toast.makeText(this, "请上传营业执照照片", Toast.LENGTH_SHORT).show();
            return false;
        }
        submitEntity.afterImgPathList = afterPics;

        String intro = ((EditText) findViewById(R.id.et_introduce)).getText().toString().trim();
        if (InputLengthWatcher.isEmptyValue(intro)) {
            Toast.makeText(this, "请输入门店介绍", Toast.LENGTH_SHORT).show();
            return false;
        }
        submitEntity.introduce = intro;

        String mobile = ((EditText) findViewById(R.id.et_mobile)).getText().toString().trim();
        if (InputLengthWatcher.isEmptyValue(mobile)) {
            Toast.makeText(this, "请输入客服电话", Toast.LENGTH_SHORT).show();
            return false;
        }
        submitEntity.mobile = mobile;

        // ecID comes from the company picker result or the loaded detail. It is checked last,
        // although the scope button already demands it.
        if (TextUtils.isEmpty(submitEntity.ecID)) {
            Toast.makeText(this, "请选择物业公司", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Shows the loading placeholder, fetches the merchant detail on a worker thread, and switches
     * layouts in a Handler. Message what 2 means success. Any other result, including an exception
     * that leaves the fresh Message at what 0, shows the reload panel.
     */
    private void loadMerchantDetail() {
        View layoutDefault = findViewById(R.id.lyt_default_load_and_reload);
        LinearLayout layoutDefaultLoad = findViewById(R.id.lyt_default_load);
        LinearLayout layoutDefaultReload = findViewById(R.id.lyt_default_reload);
        Button btnReload = findViewById(R.id.btn_default_reload);
        View layoutData = findViewById(R.id.lyt_data);
        // The no-argument Handler binds to the calling thread's Looper. This method runs on the
        // main thread, so handleMessage can touch views.
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Starts by showing the form layout; the error case then hides it again and shows
                // the reload panel.
                layoutDefault.setVisibility(View.GONE);
                layoutDefaultLoad.setVisibility(View.GONE);
                layoutDefaultReload.setVisibility(View.GONE);
                layoutData.setVisibility(View.VISIBLE);
                ResultHolder rHolder = new ResultHolder();
                switch (msg.what) {
                    case 0:
                        Toast.makeText(CreateTheStoreActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
                        layoutData.setVisibility(View.GONE);
                        layoutDefault.setVisibility(View.VISIBLE);
                        layoutDefaultReload.setVisibility(View.VISIBLE);
                        // The reload button reruns the whole method, which builds a new Handler
                        // and worker thread.
                        btnReload.setOnClickListener(v -> loadMerchantDetail());
                        break;
                    case 2:
                        rHolder = (ResultHolder) msg.obj;
                        EbuyMerchantDetailEntity merchantDetail = (EbuyMerchantDetailEntity) rHolder.payload;
                        // Must run before setMerchantDetail because it creates submitEntity, which
                        // setMerchantDetail writes into. It also attaches the field watchers and
                        // click handlers used in edit mode.
                        initTextLimitWatchers();
                        setMerchantDetail(merchantDetail);
                        break;
                }
            }

            // Copies the server record into submitEntity and the views. It also starts an
            // agreement load for the record's company when it has an ecId.
            private void setMerchantDetail(EbuyMerchantDetailEntity merchantDetail) {
                if (!TextUtils.isEmpty(merchantDetail.ecId)) {
                    loadAgreement(merchantDetail.ecId);
                }
                submitEntity.ecMerchantId = merchantDetail.ecMerchantId;
                submitEntity.provinceCode = merchantDetail.provinceCode;
                submitEntity.cityCode = merchantDetail.cityCode;
                submitEntity.areaCode = merchantDetail.areaCode;
                submitEntity.province = merchantDetail.province;
                submitEntity.city = merchantDetail.city;
                submitEntity.area = merchantDetail.area;
                submitEntity.ecID = merchantDetail.ecId;
                companyNameView.setText(merchantDetail.ecName);
                // Only the string "2" selects index 0 with the enterprise name. Any other value,
                // null included, falls to index 1.
                if ("2".equals(merchantDetail.merchantType)) {
                    storeTypeView.setText(storeTypeNames.get(0));
                    enterpriseNameEdit.setText(merchantDetail.companyName);
                    enterpriseNameLayout.setVisibility(View.VISIBLE);
                    enterpriseDivider.setVisibility(View.VISIBLE);
                    submitEntity.merchantType = 2;
                    submitEntity.enterpriseName = merchantDetail.companyName;
                    storeTypeIndex = 0;
                } else {
                    storeTypeIndex = 1;
                    submitEntity.merchantType = 1;
                    storeTypeView.setText(storeTypeNames.get(1));
                    enterpriseNameLayout.setVisibility(View.GONE);
                    enterpriseDivider.setVisibility(View.GONE);
                }
                EditText nameEditText = findViewById(R.id.et_store_name);
                EditText ownerNameEditText = findViewById(R.id.et_owner_name);
                EditText ownerPhoneText = findViewById(R.id.et_owner_phone);
                TextView addressTextView = findViewById(R.id.tv_store_address);
                EditText addressEditText = findViewById(R.id.et_detailed_address);
                TextView serviceTextView = findViewById(R.id.tv_service_scope);
                EditText introduceEditText = findViewById(R.id.et_introduce);
                EditText mobileEditText = findViewById(R.id.et_mobile);


                nameEditText.setText(merchantDetail.merchantName);
                ownerNameEditText.setText(merchantDetail.ownerName);
                ownerPhoneText.setText(merchantDetail.ownerPhone);
                // The region text is concatenated without separators, whereas onRegionSelected
                // joins full names with spaces.
                addressTextView.setText(merchantDetail.province + merchantDetail.city + merchantDetail.area);
                addressEditText.setText(merchantDetail.address);
                selectedAddProject = "";
                String selectedProject = "";
                // Builds two comma lists. For projects 11 (status 1) and 12 (status 2) the result
                // is "11,12" and "12". The trailing commas are trimmed below, and an empty list
                // leaves both as "".
                for (BdcProductListEntity.BdcProductEntity tempProject : merchantDetail.bdcProductEntities) {
                    selectedProject += tempProject.bdcProjectId + ",";
                    if (tempProject.auditStatus == 2) {
                        selectedAddProject += tempProject.bdcProjectId + ",";
                    }
                }
                if (selectedProject.endsWith(",")) {
                    selectedProject = selectedProject.substring(0, selectedProject.length() - 1);
                }
                if (selectedAddProject.endsWith(",")) {
                    selectedAddProject = selectedAddProject.substring(0, selectedAddProject.length() - 1);
                }
                // All three id fields start equal. onActivityResult later updates bdcProjectIds
                // and curProjectIDs but not oldProjectIDs, so oldProjectIDs keeps the loaded
                // selection.
                submitEntity.bdcProjectIds = selectedProject;
                submitEntity.oldProjectIDs = selectedProject;
                submitEntity.curProjectIDs = selectedProject;
                submitEntity.selectedAddProject = selectedAddProject;
                showServiceScope(merchantDetail.bdcProductEntities.size(), merchantDetail.bdcProductEntities);


                introduceEditText.setText(merchantDetail.merchantIntroduce);
                mobileEditText.setText(merchantDetail.mobile);
                GridViewInScrollView beforeGridView = findViewById(R.id.gv_desc_before);
                // Both grids are rebuilt around the server image and license URLs, replacing any
                // adapter made earlier, and each is capped at 3 items again.
                beforeImageGrid = new ImageGridAdapter(CreateTheStoreActivity.this, beforeGridView, ImageHelper.resolveImageItems(submitEntity.beforeImgPathList, merchantDetail.imageUrlList), true, false, false);
                beforeImageGrid.setMaxCount(3);
                GridViewInScrollView afterGridView = findViewById(R.id.gv_desc_after);
                afterImageGrid = new ImageGridAdapter(CreateTheStoreActivity.this, afterGridView, ImageHelper.resolveImageItems(submitEntity.afterImgPathList, merchantDetail.licenseUrlList), true, true, false);
                afterImageGrid.setMaxCount(3);
            }
        };
        layoutDefault.setVisibility(View.VISIBLE);
        layoutDefaultLoad.setVisibility(View.VISIBLE);
        layoutDefaultReload.setVisibility(View.GONE);
        layoutData.setVisibility(View.GONE);
        // MerchantApi runs a blocking call here, so it stays off the main thread. Only a
        // ResultHolder position of 2 is forwarded with its payload.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    ResultHolder rHolder = new MerchantApi(CreateTheStoreActivity.this).getAddEcMerchantData();
                    if (rHolder.position == 2) {
                        msg.what = rHolder.position;
                        msg.obj = rHolder;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is sent even after an exception, so the placeholder always leaves
                // its loading state.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Creates submitEntity if it is absent and attaches length watchers. The caps are 11 for the
     * phone, 20 for the store name, 10 for the owner, 50 for the address and 100 for the
     * introduction. It also makes empty photo grids in create mode and wires the address, scope,
     * company and submit clicks.
     */
    private void initTextLimitWatchers() {
        if (submitEntity == null) {
            submitEntity = new DealDefaultSubmitEntity();
        }
        EditText mEdtox = findViewById(R.id.et_owner_phone);
        int maxLength = 11;
        String hint = ("最多可输入" + maxLength + "个字符");
        try {
            // Each watcher is attached in its own try block, so a failure on one field does not
            // stop the others from being wired.
            mEdtox.addTextChangedListener(new InputLengthWatcher(maxLength, mEdtox, this, hint));
        } catch (Exception ignored) {
        }
        mEdtox = findViewById(R.id.et_store_name);
        maxLength = 20;
        hint = ("最多可输入" + maxLength + "个字符");
        try {
            mEdtox.addTextChangedListener(new InputLengthWatcher(maxLength, mEdtox, this, hint));
        } catch (Exception ignored) {
        }
        mEdtox = findViewById(R.id.et_owner_name);
        maxLength = 10;
        hint = ("最多可输入" + maxLength + "个字符");
        try {
            mEdtox.addTextChangedListener(new InputLengthWatcher(maxLength, mEdtox, this, hint));
        } catch (Exception ignored) {
        }
        mEdtox = findViewById(R.id.et_detailed_address);
        maxLength = 50;
        hint = ("最多可输入" + maxLength + "个字符");
        try {
            mEdtox.addTextChangedListener(new InputLengthWatcher(maxLength, mEdtox, this, hint));
        } catch (Exception ignored) {
        }
        mEdtox = findViewById(R.id.et_introduce);
        maxLength = 100;
        hint = ("最多可输入" + maxLength + "个字符");
        try {
            mEdtox.addTextChangedListener(new InputLengthWatcher(maxLength, mEdtox, this, hint));
        } catch (Exception ignored) {
        }

        GridViewInScrollView beforeGridView = findViewById(R.id.gv_desc_before);
        GridViewInScrollView afterGridView = findViewById(R.id.gv_desc_after);
        boolean bMerchantAduitFail = getIntent().getBooleanExtra("MerchantAduitFail", false);
        // Only in create mode, based on the extra; in edit mode setMerchantDetail builds the grids
        // from the server URLs.
        if (!bMerchantAduitFail) {
            beforeImageGrid = new ImageGridAdapter(this, beforeGridView, new ArrayList<ImageItem>(), true, false, false);
            beforeImageGrid.setMaxCount(3);
            afterImageGrid = new ImageGridAdapter(this, afterGridView, new ArrayList<ImageItem>(), true, true, false);
            afterImageGrid.setMaxCount(3);
        }
        findViewById(R.id.lyt_store_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegionPickerPopup popup = new RegionPickerPopup(CreateTheStoreActivity.this);
                View rootView = findViewById(R.id.lyt_parent);
                popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            }
        });
        findViewById(R.id.lyt_service_scope).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scope screen needs the region and the company, so both are required before
                // it opens.
                if (InputLengthWatcher.isEmptyValue(submitEntity.areaCode)) {
                    Toast.makeText(CreateTheStoreActivity.this, "请设置门店地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (submitEntity != null && TextUtils.isEmpty(submitEntity.ecID)) {
                    Toast.makeText(CreateTheStoreActivity.this, "请先选择物业公司", Toast.LENGTH_SHORT).show();
                    return;
                }
                TextView addressView = findViewById(R.id.tv_service_scope);
                // Reads the current selection stored in the tag by showServiceScope and hands it
                // over so the scope screen can preselect it.
                ArrayList<BdcProductListEntity.BdcProductEntity> bdcProjectIds = (ArrayList<BdcProductListEntity.BdcProductEntity>) addressView.getTag();
                Intent intent = new Intent();
                intent.setClass(CreateTheStoreActivity.this, ServiceScopeEntryActivity.class);
                intent.putExtra("province", submitEntity.province);
                intent.putExtra("city", submitEntity.city);
                intent.putExtra("area", submitEntity.area);
                intent.putExtra("enterpriseID", submitEntity.ecID);
                intent.putExtra("bdcProjectIds", bdcProjectIds);
                // Request code 49 is handled by the first branch of onActivityResult.
                startActivityForResult(intent, 49);
            }
        });
        // Starts the scope display at a count of 0 with an empty tag list.
        showServiceScope(0, new ArrayList<BdcProductListEntity.BdcProductEntity>());

        companyLayout.setOnClickListener(v -> {
            SelectCompanyActivity.start(this);
        });

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement must be checked only while the checkbox is visible. A hidden box
                // skips the check and blanks any read time.
                if (agreementCheckBox.getVisibility() == View.VISIBLE) {
                    if (!agreementCheckBox.isChecked()) {
                        ToastUtil.showToast2(CreateTheStoreActivity.this, "请阅读并同意服务条款");
                        return;
                    }
                } else {
                    submitEntity.currentReadTime = "";
                }
                // Even with the box checked, the read time is dropped unless the agreement asked
                // for it to be recorded.
                if (!clauseRecordReadTime) {
                    submitEntity.currentReadTime = "";
                }
                if (validateForm()) {
                    KeyboardUtils.hideSoftInput(v);
                    ProgressBar progressBar = findViewById(R.id.pb_submit);
                    // The loading dialog opened here is dismissed by the upload failure branches
                    // or at the start of submitStore.
                    loadingDialog.show();
                    submitWithImages(v, progressBar, submitEntity);
                }
            }
        });
    }

    public String getPendingText() {
        return pendingText;
    }

    public void setPendingText(String pendingText) {
        this.pendingText = pendingText;
    }

    /**
     * Results other than RESULT_OK are ignored. Code 49 returns the scope selection, 0x15 returns
     * image items, and 1002 returns a company name and ecID.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 49) {
            ArrayList<BdcProductListEntity.BdcProductEntity> mSelectedList = (ArrayList<BdcProductListEntity.BdcProductEntity>) data.getSerializableExtra("SelectedList");
            String bdcProjectIds = "";
            selectedAddProject = "";
            // Rebuilds the id lists the same way as setMerchantDetail, using a full replacement
            // rather than a merge. oldProjectIDs is left unchanged.
            for (BdcProductListEntity.BdcProductEntity tempProject : mSelectedList) {
                bdcProjectIds += tempProject.bdcProjectId + ",";
                if (tempProject.auditStatus == 2) {
                    selectedAddProject += tempProject.bdcProjectId + ",";
                }
            }
            if (bdcProjectIds.endsWith(",")) {
                bdcProjectIds = bdcProjectIds.substring(0, bdcProjectIds.length() - 1);
            }
            if (selectedAddProject.endsWith(",")) {
                selectedAddProject = selectedAddProject.substring(0, selectedAddProject.length() - 1);
            }
            submitEntity.bdcProjectIds = bdcProjectIds;
            submitEntity.curProjectIDs = bdcProjectIds;
            submitEntity.selectedAddProject = selectedAddProject;
            showServiceScope(mSelectedList.size(), mSelectedList);
        } else if (requestCode == 0x15) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
            (data.getBooleanExtra("mIsAfter", false) ? afterImageGrid : beforeImageGrid).setItems(images);
        } else if (requestCode == 1002) {
            if (data != null) {
                String companyName = data.getStringExtra("companyName");
                companyNameView.setText(companyName);
                submitEntity.ecID = data.getStringExtra("ecID");
                // A new company may carry different agreement settings, so they are fetched again.
                // This can show or hide the checkbox.
                loadAgreement(submitEntity.ecID);
            }
        }
    }

    /**
     * View binding comes first so that later steps can use the fields. loadingDialog is created
     * last because its users, such as agreement loads and submit, run only from later callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_the_store);

        initStoreTypeAndViews();
        initTitleBar();
        initData();
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the loading dialog when the screen pauses. Worker threads already started
        // still post to their Handlers.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isClauseShown() {
        return clauseShown;
    }

    public void setClauseShown(boolean clauseShown) {
        this.clauseShown = clauseShown;
    }

    /**
     * Fetches the company's agreement settings on the io scheduler and handles them on the main
     * thread, with the loading dialog shown for the duration. The checkbox becomes visible only
     * when the guide switch equals 1 and the clause has non-empty content. Every other outcome,
     * including a failure, hides the checkbox, and the submit handler then skips the agreement
     * gate.
     */
    private void loadAgreement(String ecId) {
        RetrofitManager.getService().getEntAgreement(ecId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadingDialog.show())
                .doFinally(() -> loadingDialog.dismiss())
                .subscribe(new BaseObserver<EntAgreementBean>() {
                    @Override
                    public void onSuccess(EntAgreementBean entAgreementBean) {
                        if (entAgreementBean != null) {
                            if (entAgreementBean.settleViewClauseGuide == 1) {//开关打开
                                if (clauseGuideDialog == null) {
                                    clauseGuideDialog = new AgreementDialog(CreateTheStoreActivity.this);
                                    // Confirming the dialog checks the box and stamps
                                    // currentReadTime if it is empty, following the same rule as
                                    // the checkbox listener.
                                    clauseGuideDialog.setOnConfirm(() -> {
                                        agreementCheckBox.setChecked(true);
                                        if (TextUtils.isEmpty(submitEntity.currentReadTime)) {
                                            submitEntity.currentReadTime = DateUtils.getCurrentDateTime();
                                        }
                                    });
                                }

                                final EntAgreementBean.ClauseGuideDetailVoDTO agreementBean = entAgreementBean.clauseGuideDetailVo;
                                if (agreementBean == null || TextUtils.isEmpty(agreementBean.content)) {
                                    agreementCheckBox.setVisibility(View.GONE);
                                } else {
                                    // Read only when clause content exists. If the content is
                                    // missing, this flag keeps its earlier value while the box is
                                    // hidden.
                                    clauseRecordReadTime = entAgreementBean.clauseGuideDetailVo.recordReadTime == 1;
                                    clauseGuideDialog.setTitleText(entAgreementBean.clauseGuideDetailVo.contentsFormatClause);
                                    clauseGuideDialog.setContentHtml(entAgreementBean.clauseGuideDetailVo.content);
                                    agreementCheckBox.setVisibility(View.VISIBLE);
                                    showAgreementText(entAgreementBean.clauseGuideDetailVo.contentsFormat, entAgreementBean.clauseGuideDetailVo.contentsFormatClause);
                                }

                            } else {
                                agreementCheckBox.setVisibility(View.GONE);
                            }

                        } else {
                            agreementCheckBox.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(HttpResponse<EntAgreementBean> errorResponse) {
                        super.onFailure(errorResponse);
                        showMsg("获取服务条款失败," + errorResponse.getMsg());
                        agreementCheckBox.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * A URI whose host is "create_store" switches the screen to edit mode. A null intent, a
     * missing URI or any other host leaves auditFailed unchanged.
     */
    private void checkCreateStoreLink(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String host = uri.getHost();
                if ("create_store".equals(host)) {
                    auditFailed = true;
                }
            }
        }
    }

    /**
     * Callback from RegionPickerPopup. The label shows full names, while the entity stores the
     * codes and short names. The service scope is cleared and its display reset to 0, because
     * scope choices depend on the region.
     */
    public void onRegionSelected(RegionListEntity.RegionEntity province, RegionListEntity.RegionEntity city, RegionListEntity.RegionEntity area) {
        ((TextView) findViewById(R.id.tv_store_address)).setText(province.fullName + " " + city.fullName + " " + area.fullName);
        if (submitEntity == null) {
            submitEntity = new DealDefaultSubmitEntity();
        }
        submitEntity.provinceCode = province.code;
        submitEntity.cityCode = city.code;
        submitEntity.areaCode = area.code;
        submitEntity.province = province.name;
        submitEntity.city = city.name;
        submitEntity.area = area.name;
        submitEntity.bdcProjectIds = "";
        showServiceScope(0, new ArrayList<BdcProductListEntity.BdcProductEntity>());
    }

    /**
     * Entry to the submit chain; it starts at the first step that has work. For example, with no
     * store paths and "a.jpg,b.jpg" as license paths, it goes straight to the license upload. With
     * both lists empty it sends the store record directly.
     */
    public void submitWithImages(View view, ProgressBar progressBar, DealDefaultSubmitEntity submitEntity) {
        String beforeImgPathList = submitEntity.beforeImgPathList;
        if (beforeImgPathList != null && !"".equals(beforeImgPathList)) {
            submitBeforeImages(view, progressBar, submitEntity, beforeImgPathList);
        } else {
            String afterImgPathList = submitEntity.afterImgPathList;
            if (afterImgPathList != null && !"".equals(afterImgPathList)) {
                uploadLicenseImagesFor(view, progressBar, submitEntity, afterImgPathList);
            } else {
                submitStore(view, progressBar, submitEntity);
            }
        }
    }

    private void submitBeforeImages(View view, ProgressBar progressBar, DealDefaultSubmitEntity submitEntity, String beforeImgPathList) {
        // Splits the comma-joined path string into a list for the upload call.
        ArrayList<String> beforeImgList = ImageHelper.splitCommaList(beforeImgPathList);
        uploadBeforeImages(view, progressBar, submitEntity, beforeImgList);
    }

    /**
     * Disables the submit view and shows the progress bar during the upload. Its Handler restores
     * both before reading the result. On code "0" the returned picture list becomes imageUrl and
     * the chain moves on. Otherwise the server message is shown and the loading dialog is closed.
     */
    private void uploadBeforeImages(final View view, final ProgressBar singleProgressBar, final DealDefaultSubmitEntity submitEntity, final ArrayList<String> pathList) {
        view.setClickable(false);
        singleProgressBar.setVisibility(View.VISIBLE);
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResultHolder rHolder = new ResultHolder();
                view.setClickable(true);
                singleProgressBar.setVisibility(View.GONE);
                switch (msg.what) {
                    case 2:
                        rHolder = (ResultHolder) msg.obj;
                        SubmitImageResultEntity imageResultEntity = (SubmitImageResultEntity) rHolder.payload;
                        if (imageResultEntity.resultEntity.code.equals("0")) {
                            // This is the same object as submitEntity, so the returned URLs go
                            // into the shared request.
                            DealDefaultSubmitEntity submitEntity02 = submitEntity;
                            submitEntity02.imageUrl = imageResultEntity.storePicList;
                            String afterImgPathList = submitEntity02.afterImgPathList;
                            if (afterImgPathList != null && !"".equals(afterImgPathList)) {
                                uploadLicenseImagesFor(view, singleProgressBar, submitEntity, afterImgPathList);
                            } else {
                                submitStore(view, singleProgressBar, submitEntity);
                            }
                        } else {
                            Toast.makeText(CreateTheStoreActivity.this, imageResultEntity.resultEntity.msg, Toast.LENGTH_LONG).show();
                            loadingDialog.dismiss();
                        }
                        break;
                    default:
                        Toast.makeText(CreateTheStoreActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                        break;
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                ResultHolder rHolder = new ResultHolder();
                MerchantApi merchantApi = new MerchantApi(getApplicationContext());
                try {
                    // An exception leaves the fresh ResultHolder in place, and the Handler then
                    // takes the branch for that default position.
                    rHolder = merchantApi.uploadFiles(pathList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                msg.what = rHolder.position;
                msg.obj = rHolder;
                handler.sendMessage(msg);
            }
        }.start();
    }

    private void uploadLicenseImagesFor(View view, ProgressBar singleProgressBar, DealDefaultSubmitEntity submitEntity, String afterImgPathList) {
        ArrayList<String> afterImgList = ImageHelper.splitCommaList(afterImgPathList);
        uploadLicenseImages(view, singleProgressBar, submitEntity, afterImgList);
    }

    /**
     * Mirrors uploadBeforeImages for license photos. A successful upload stores the URLs in
     * licenseUrl and always ends in submitStore.
     */
    private void uploadLicenseImages(final View view, final ProgressBar singleProgressBar, final DealDefaultSubmitEntity submitEntity, final ArrayList<String> pathList) {
        view.setClickable(false);
        singleProgressBar.setVisibility(View.VISIBLE);
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResultHolder rHolder = new ResultHolder();
                view.setClickable(true);
                singleProgressBar.setVisibility(View.GONE);
                switch (msg.what) {
                    case 2:
                        rHolder = (ResultHolder) msg.obj;
                        SubmitImageResultEntity imageResultEntity = (SubmitImageResultEntity) rHolder.payload;
                        if (imageResultEntity.resultEntity.code.equals("0")) {
                            DealDefaultSubmitEntity submitEntity02 = submitEntity;
                            submitEntity02.licenseUrl = imageResultEntity.storePicList;
                            submitStore(view, singleProgressBar, submitEntity02);
                        } else {
                            Toast.makeText(CreateTheStoreActivity.this, imageResultEntity.resultEntity.msg, Toast.LENGTH_LONG).show();
                            loadingDialog.dismiss();
                        }
                        break;
                    default:
                        Toast.makeText(CreateTheStoreActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                        break;
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                ResultHolder rHolder = new ResultHolder();
                MerchantApi merchantApi = new MerchantApi(getApplicationContext());
                try {
                    rHolder = merchantApi.uploadFiles(pathList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                msg.what = rHolder.position;
                msg.obj = rHolder;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Closes the loading dialog at once and relies on the progress bar while the record is sent. A
     * success value of "true" shows the success popup and saves the address through ConfigStore.
     * Otherwise the server message is shown. A what of 0 covers both network failure and
     * exceptions.
     */
    public void submitStore(final View submitButton, final ProgressBar singleProgressBar, final DealDefaultSubmitEntity submitEntity) {
        submitButton.setClickable(false);
        singleProgressBar.setVisibility(View.VISIBLE);
        loadingDialog.dismiss();
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                submitButton.setClickable(true);
                singleProgressBar.setVisibility(View.GONE);
                ResultHolder rHolder = new ResultHolder();
                switch (msg.what) {
                    case 2:
                        rHolder = (ResultHolder) msg.obj;
                        BaseEntity.ResultEntity entity = (BaseEntity.ResultEntity) rHolder.payload;
                        if ("true".equals(entity.success)) {
                            showContactPopup();
                            // Reads the address through the activity's own field. In the chain
                            // started by the submit button, this field and the parameter are the
                            // same object.
                            ConfigStore.setMerchantAddress(CreateTheStoreActivity.this, CreateTheStoreActivity.this.submitEntity.address);
                        } else {
                            Toast.makeText(CreateTheStoreActivity.this, entity.msg, Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 0:
                        Toast.makeText(CreateTheStoreActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    ResultHolder rHolder = new MerchantApi(getApplicationContext()).addEcMerchant(submitEntity);
                    if (rHolder.position == 2) {
                        msg.what = rHolder.position;
                        msg.obj = rHolder;
                    } else {
                        msg.what = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Builds the checkbox text from the format prefix followed by the clause title in 《》 as a span
     * that opens the agreement dialog. LinkMovementMethod makes the span tappable, and the
     * checkbox touch listener relies on it to detect link hits.
     */
    private void showAgreementText(String formatText, String clauseText) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(formatText);
        sb.append(ConvertUtils.makeClickableSpan("《" + clauseText + "》", () -> clauseGuideDialog.show()));
        agreementCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        agreementCheckBox.setText(sb);
    }
}
