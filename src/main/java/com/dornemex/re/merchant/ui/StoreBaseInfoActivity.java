/*
 * Loads a merchant's store details from MerchantApi, shows them, and lets the merchant change the
 * store picture, the service scope and the introduction before submitting them. Each network call
 * runs on a plain Thread and posts a Message to a Handler created on the main thread, where what 2
 * is the only success value and anything else is shown as a network error. The detail Handler
 * binds the views and installs the click listeners, so the picture, service scope and submit
 * actions only work after a successful load. The load, the scope picker result (request code 49)
 * and the submit all read and write the service scope ID fields. The static helpers at the end let
 * the inner classes reach the activity's fields and private methods.
 */
package com.dornemex.re.merchant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.model.BaseEntity;
import com.dornemex.re.merchant.model.BdcProductListEntity.BdcProductEntity;
import com.dornemex.re.merchant.model.EbuyMerchantDetailEntity;
import com.dornemex.re.merchant.model.ServiceProjectListEntity.ServiceProjectEntity;
import com.dornemex.re.merchant.model.SubmitImageResultEntity;
import com.dornemex.re.merchant.widget.GridViewInScrollView;

import com.bumptech.glide.Glide;
import app.ui.adapter.ImageGridAdapter;
import app.util.ImageHelper;
import app.ui.KeyboardUtils;
import app.util.ConfigStore;
import app.util.InputLengthWatcher;
import app.util.PhotoSelectHelper;
import app.util.ResultHolder;
import app.net.MerchantApi;
import app.common.StatusBarHelper;
import app.common.ListUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺基础信息
 */
public class StoreBaseInfoActivity extends AppCompatActivity {

    /**
     * Kept across activity recreation through onSaveInstanceState and onCreate under the key
     * "imagePath"; an empty string is the starting value and the fallback when the key is absent.
     */
    public String imagePath = "";

    /**
     * The detail object from the most recent successful load, assigned by the Handler just before
     * it is bound to the views.
     */
    public EbuyMerchantDetailEntity entity;
    /**
     * Two display names for the merchant type: index 0 is shown when merchantType is "2", index 1
     * for any other value.
     */
    public ArrayList<String> mTypeList;
    /**
     * Assigned in bindDetail. formatServiceScopeHint writes through it, and the picker result that
     * triggers that call can only arrive from the click listener installed after this assignment.
     */
    public TextView tv_ServiceScope;

    // 待添加的商品
    public ArrayList<BdcProductEntity> selectedProducts;
    /**
     * Comma-joined IDs of the current selection, for example "11,12". It is rebuilt on each load
     * and each picker result, and an empty string blocks submission.
     */
    public String projectIds; // 服务范围
    /**
     * Same joining as projectIds, but it keeps only entries whose auditStatus is 2, so it is
     * always a subset of projectIds.
     */
    public String auditedProjectIds; // auditStatus 为 2 的服务范围
    /**
     * Set only when details load, as a copy of projectIds at that moment. The picker result does
     * not touch it, so a submit sends both the loaded IDs and the current selection.
     */
    public String serviceScopeIds;
    /**
     * Shown by bindDetail when the merchant's active flag is 0 and hidden again by tapping
     * hideWarningView.
     */
    public View warningLayout;
    public Button submitButton;
    public View hideWarningView;

    /**
     * mTypeList is filled before initData because bindDetail reads it by index. The layout is set
     * before initViews so that findViewById can resolve the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.apply(this);
        mTypeList = new ArrayList<>();
        mTypeList.add("企业有限公司");
        mTypeList.add("个体工商户");
        setContentView(R.layout.activity_store_base_info);
        initViews();
        initTitleBar();
        initData();

        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath", "");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only imagePath is saved; every other field is rebuilt by the fresh load in onCreate.
        outState.putString("imagePath", imagePath);
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Must run before initData: bindDetail reads warningLayout and submitButton through the static
     * getters.
     */
    private void initViews() {
        warningLayout = findViewById(R.id.ll_audit_warning);
        submitButton = (Button) findViewById(R.id.btn_submit);
        hideWarningView = findViewById(R.id.iv_hide_audit_warning);
        hideWarningView.setOnClickListener(view -> warningLayout.setVisibility(View.GONE));
    }

    private void initTitleBar() {
        View backImg = findViewById(R.id.btn_back);
        backImg.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(new View.OnClickListener() {
            // Hides the soft keyboard first so it does not stay open over the previous screen.
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(v);
                finish();
            }
        });
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText("基础信息");
    }

    private void initData() {
        loadStoreDetail();
    }

    /**
     * Shows the loading view, fetches the details on a background thread and lets the Handler
     * switch to the data view or the reload view. Each call creates a new Handler and thread, so
     * the reload button can simply call it again.
     */
    private void loadStoreDetail() {
        final View defaultView = findViewById(R.id.lyt_default_load_and_reload);
        final LinearLayout defaultLoadingView = findViewById(R.id.lyt_default_load);
        final LinearLayout defaultTextView = findViewById(R.id.lyt_default_reload);
        final Button defaultReloadBtn = findViewById(R.id.btn_default_reload);
        final View dataView = findViewById(R.id.lyt_data);

        // A Handler built with no Looper argument uses the Looper of the thread that creates it,
        // here the main thread, so handleMessage may touch views.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The loading views are swapped for the data view on every message. A failure then
                // brings back the reload view so the user can retry.
                defaultView.setVisibility(View.GONE);
                defaultLoadingView.setVisibility(View.GONE);
                defaultTextView.setVisibility(View.GONE);
                dataView.setVisibility(View.VISIBLE);

                ResultHolder data = new ResultHolder();
                int what = msg.what;
                // 2 carries the result in msg.obj. 0 arrives when the API position is not 2 or
                // when the call throws, because a new Message has what 0.
                switch (what) {
                    case 2:
                        data = (ResultHolder) msg.obj;
                        entity = (EbuyMerchantDetailEntity) data.payload;
                        bindDetail(entity);
                        break;
                    case 0:
                        defaultView.setVisibility(View.VISIBLE);
                        defaultTextView.setVisibility(View.VISIBLE);
                        dataView.setVisibility(View.GONE);
                        // Retrying re-enters loadStoreDetail, which shows the loading view again
                        // before it fetches.
                        defaultReloadBtn.setOnClickListener(v -> loadStoreDetail());
                        Toast.makeText(StoreBaseInfoActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }

            // Fills every field from detailEntity and installs the picture, service scope and
            // submit listeners. The listeners capture detailEntity, so they keep using this load's
            // data until a reload binds them again.
            private void bindDetail(final EbuyMerchantDetailEntity detailEntity) {

                ImageView iv_user_image = findViewById(R.id.iv_user_image);
                // 从缓存读取缩略图
                String thumb = ConfigStore.getPic(StoreBaseInfoActivity.this);
                showImage(StoreBaseInfoActivity.this, thumb, iv_user_image);

                findViewById(R.id.lyt_merchant_store_pic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PhotoSelectHelper helper = new PhotoSelectHelper();
                        // The picker is asked for one image, and list.get(0) is shown at once from
                        // the local path. The view therefore shows the new choice even if the
                        // upload that follows fails.
                        helper.showPhotoPicker(StoreBaseInfoActivity.this, 1, list -> {
                            showUserImage(StoreBaseInfoActivity.this, list.get(0));
                            startStoreImageUpload(StoreBaseInfoActivity.this, list);
                        });
                    }
                });

                TextView tv_merchant_type = findViewById(R.id.tv_store_type);
                View ll_company_name = StoreBaseInfoActivity.this.findViewById(R.id.ll_company_name);
                View divider_company_name = StoreBaseInfoActivity.this.findViewById(R.id.divider_company_name);
                TextView tv_company_name = StoreBaseInfoActivity.this.findViewById(R.id.tv_company_name);
                final TextView tv_ecname = StoreBaseInfoActivity.this.findViewById(R.id.tv_property_name);
                // Calling equals on the literal handles a null merchantType, which falls into the
                // else branch. Only type "2" shows the company name row and its divider.
                if ("2".equals(detailEntity.merchantType)) {
                    tv_merchant_type.setText((CharSequence) getMerchantTypeNames(StoreBaseInfoActivity.this).get(0));
                    tv_company_name.setText(detailEntity.companyName);
                    ll_company_name.setVisibility(View.VISIBLE);
                    divider_company_name.setVisibility(View.VISIBLE);
                } else {
                    tv_merchant_type.setText((CharSequence) getMerchantTypeNames(StoreBaseInfoActivity.this).get(1));
                    ll_company_name.setVisibility(View.GONE);
                    divider_company_name.setVisibility(View.GONE);
                }

                final TextView tv_merchant_name = StoreBaseInfoActivity.this.findViewById(R.id.tv_merchant_name);
                final TextView tv_owner_name = StoreBaseInfoActivity.this.findViewById(R.id.tv_owner_name);
                final TextView tv_owner_phone = StoreBaseInfoActivity.this.findViewById(R.id.tv_owner_phone);
                final TextView tv_store_address = StoreBaseInfoActivity.this.findViewById(R.id.tv_store_address);
                tv_ServiceScope = (TextView) StoreBaseInfoActivity.this.findViewById(R.id.tv_service_scope);
                final EditText et_merchant_introduce = StoreBaseInfoActivity.this.findViewById(R.id.et_merchant_introduce);

                tv_merchant_name.setText(detailEntity.merchantName);
                tv_owner_name.setText(detailEntity.ownerName);
                tv_owner_phone.setText(detailEntity.ownerPhone);
                tv_store_address.setText(detailEntity.address);
                tv_ecname.setText(detailEntity.ecName);

                // The hint shows how many projects were loaded. ListUtils.sizeOf is used because
                // serviceProjectList may be null.
                int serviceProjectSize = ListUtils.sizeOf(detailEntity.serviceProjectList);
                updateServiceScopeHint(StoreBaseInfoActivity.this, serviceProjectSize);

                // 商户active=0的情况下才显示
                if (detailEntity.active == 0) {
                    // When active is anything other than 0, the warning keeps whatever visibility
                    // the layout gives it.
                    getAuditWarningLayout(StoreBaseInfoActivity.this).setVisibility(View.VISIBLE);
                }

                // 服务范围的项目ID
                ArrayList<ServiceProjectEntity> serviceProjectList = detailEntity.serviceProjectList != null
                    ? detailEntity.serviceProjectList : new ArrayList<ServiceProjectEntity>();
                // A missing serviceProjectList is treated as an empty list, so the introduction
                // text and the service scope click target are always bound.
                if (serviceProjectList != null) {
                    Iterator<ServiceProjectEntity> iterator = serviceProjectList.iterator();
                    // Both strings are reset before the loop so a reload does not append to
                    // earlier values. Example: projects 11 (auditStatus 2) and 12 (auditStatus 1)
                    // give "11,12," and "11," before trimming.
                    projectIds = "";
                    auditedProjectIds = "";
                    while (iterator.hasNext()) {
                        ServiceProjectEntity next = iterator.next();
                        projectIds += next.projectId + ",";
                        if (next.auditStatus == 2) {
                            auditedProjectIds += next.projectId + ",";
                        }
                    }
                    // Drops the trailing comma, so "11,12," becomes "11,12". With an empty list
                    // both strings stay "", which the submit check then rejects.
                    if (projectIds.endsWith(",")) {
                        projectIds = projectIds.substring(0, projectIds.length() - 1);
                    }
                    if (auditedProjectIds.endsWith(",")) {
                        auditedProjectIds = auditedProjectIds.substring(0, auditedProjectIds.length() - 1);
                    }
                    // Snapshot of the scope as loaded from the server; later selections change
                    // only projectIds and auditedProjectIds.
                    serviceScopeIds = projectIds;
                    et_merchant_introduce.setText(detailEntity.merchantIntroduce);

                    // 跳转服务范围录入页面
                    StoreBaseInfoActivity.this.findViewById(R.id.lyt_service_scope).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(StoreBaseInfoActivity.this, ServiceScopeEntryActivity.class);
                            ArrayList<ServiceProjectEntity> projectEntities = serviceProjectList;
                            // 首次进入时，将接口返回的服务范围放入待添加项目
                            if (getSelectedProducts(StoreBaseInfoActivity.this) == null) {
                                // selectedProducts is null only until the first seeding here or
                                // until a picker result arrives. After a result, reopening passes
                                // the last returned list instead of the server list.
                                setSelectedProducts(StoreBaseInfoActivity.this, new ArrayList<BdcProductEntity>());
                                if (!StringUtils.isEmptyList(projectEntities)) {
                                    for (ServiceProjectEntity entity : projectEntities) {
                                        BdcProductEntity productEntity = new BdcProductEntity();
                                        productEntity.setAddress(entity.projectAddress);
                                        productEntity.setBdcProjectId(entity.projectId);
                                        productEntity.setProjectName(entity.projectName);
                                        // auditStatus is copied across so that onActivityResult
                                        // can rebuild auditedProjectIds from the list the picker
                                        // returns.
                                        productEntity.auditStatus = entity.auditStatus;
                                        getSelectedProducts(StoreBaseInfoActivity.this).add(productEntity);
                                    }
                                }
                            }
                            // Sends the current product list plus the region and enterprise ID.
                            // Request code 49 is the value onActivityResult matches on.
                            intent.putExtra("bdcProjectIds", getSelectedProducts(StoreBaseInfoActivity.this));
                            intent.putExtra("province", detailEntity.province);
                            intent.putExtra("city", detailEntity.city);
                            intent.putExtra("area", detailEntity.area);
                            intent.putExtra("enterpriseID", detailEntity.ecId);
                            StoreBaseInfoActivity.this.startActivityForResult(intent, 49);
                        }
                    });
                }

                GridViewInScrollView gv_image_url = StoreBaseInfoActivity.this.findViewById(R.id.gv_image_url);
                // Each grid gets an ImageGridAdapter over the URL entities built from the detail's
                // image list or license list; the three flags are passed as given.
                new ImageGridAdapter(StoreBaseInfoActivity.this, gv_image_url,
                    ImageHelper.convertUrlEntities(detailEntity.imageUrlList), false, false, true);

                GridViewInScrollView gv_license_url = StoreBaseInfoActivity.this.findViewById(R.id.gv_license_url);
                new ImageGridAdapter(StoreBaseInfoActivity.this, gv_license_url,
                    ImageHelper.convertUrlEntities(detailEntity.licenseUrlList), false, false, true);

                // Resolves the same EditText as et_merchant_introduce. The submit listener reads
                // its text at click time, so edits made after loading are included.
                final EditText introduceInput = StoreBaseInfoActivity.this.findViewById(R.id.et_merchant_introduce);
                getSubmitButton(StoreBaseInfoActivity.this).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KeyboardUtils.hideSoftInput(v);
                        // The service scope is checked before the introduction, so with both empty
                        // only the scope toast appears. The introduction is trimmed before its
                        // emptiness check.
                        boolean emptyValue = StringUtils.isEmpty(projectIds);
                        if (emptyValue) {
                            Toast.makeText(StoreBaseInfoActivity.this, "请选择服务范围", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String introduce = introduceInput.getText().toString().trim();
                        if (InputLengthWatcher.isEmptyValue(introduce)) {
                            Toast.makeText(StoreBaseInfoActivity.this, "请输入店铺介绍", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        ProgressBar mPbLoad = StoreBaseInfoActivity.this.findViewById(R.id.pb_save);
                        // Submits under the ecMerchantId from the loaded details and uses the
                        // pb_save bar as the busy indicator.
                        submitStore(StoreBaseInfoActivity.this, v, mPbLoad, detailEntity.ecMerchantId, introduce);
                    }
                });
            }
        };

        // Loading state: the placeholder container and spinner are visible and the data view is
        // hidden until the Handler gets a message.
        defaultView.setVisibility(View.VISIBLE);
        defaultLoadingView.setVisibility(View.VISIBLE);
        defaultTextView.setVisibility(View.GONE);
        dataView.setVisibility(View.GONE);

        new Thread() {
            public void run() {
                Message message = new Message();
                try {
                    MerchantApi api = new MerchantApi(StoreBaseInfoActivity.this);
                    ResultHolder data = api.getEbuyMerchantDetail();
                    switch (data.position) {
                        case 2:
                            message.what = data.position;
                            message.obj = data;
                            break;
                        default:
                            message.what = 0;
                            break;
                    }
                } catch (Exception e) {
                    // The exception is only printed; message.what stays 0, so the Handler shows
                    // the reload view.
                    e.printStackTrace();
                }
                // A message is sent on every path, so the Handler always leaves the loading state.
                handler.sendMessage(message);
            }
        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed picker leaves the selection fields and the hint unchanged.
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == 49) {
            // The returned list replaces selectedProducts, so the next trip to the picker starts
            // from this choice.
            ArrayList<BdcProductEntity> list = (ArrayList<BdcProductEntity>) data.getSerializableExtra("SelectedList");
            selectedProducts = list;
            projectIds = "";
            auditedProjectIds = "";
            // Same joining as the load: entries 11 (auditStatus 2), 12 and 13 give projectIds
            // "11,12,13" and auditedProjectIds "11" after trimming.
            for (BdcProductEntity entity : list) {
                projectIds += entity.bdcProjectId + ",";
                if (entity.auditStatus == 2) {
                    auditedProjectIds += entity.bdcProjectId + ",";
                }
            }

            // 去掉项目ID末尾的逗号
            if (projectIds.endsWith(",")) {
                projectIds = projectIds.substring(0, projectIds.length() - 1);
            }
            if (auditedProjectIds.endsWith(",")) {
                auditedProjectIds = auditedProjectIds.substring(0, auditedProjectIds.length() - 1);
            }
            // The hint count follows the size of the new selection; serviceScopeIds keeps the
            // loaded value.
            formatServiceScopeHint(list.size());
        }
    }

    /**
     * Submits the introduction with projectIds, serviceScopeIds and auditedProjectIds. The worker
     * thread reads these fields when it runs, not when the method is called.
     */
    private void sendStoreInfo(final View view, final ProgressBar bar, final String merchantId, final String introduce) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The button and progress bar are restored in every branch, success or failure.
                view.setClickable(true);
                bar.setVisibility(View.GONE);

                ResultHolder data = new ResultHolder();
                int what = msg.what;
                switch (what) {
                    case 2:
                        data = (ResultHolder) msg.obj;
                        BaseEntity.ResultEntity entity = (BaseEntity.ResultEntity) data.payload;
                        // On "true" the activity finishes, and the server message is still shown
                        // as a toast. On any other value the screen stays open with that message.
                        if (entity.success.equals("true")) {
                            finish();
                        }
                        Toast.makeText(StoreBaseInfoActivity.this, entity.msg, Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        Toast.makeText(StoreBaseInfoActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };

        // The submit view is not clickable while the request is pending, which keeps it from being
        // sent twice.
        view.setClickable(false);
        bar.setVisibility(View.VISIBLE);

        new Thread() {
            public void run() {
                Message message = new Message();
                try {
                    MerchantApi api = new MerchantApi(StoreBaseInfoActivity.this);
                    ResultHolder data = api.updateIntroduce(merchantId, introduce, projectIds, serviceScopeIds, auditedProjectIds);
                    switch (data.position) {
                        case 2:
                            message.what = data.position;
                            message.obj = data;
                            break;
                        default:
                            message.what = 0;
                            break;
                    }
                } catch (Exception e) {
                    // As in the load, an exception leaves what at 0, which the Handler reports as
                    // a network error.
                    e.printStackTrace();
                }
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Shows the placeholder drawable while loading and the no-picture drawable when the URL fails;
     * it is used for the cached thumbnail.
     */
    private void loadImage(String imgUrl, ImageView imageView) {
        Glide.with(this).load(imgUrl).error(R.drawable.ic_nopic).placeholder(R.drawable.ic_pic_loading).into(
            imageView);
    }

    /**
     * Loads without placeholder or error drawables; it is used to show the freshly picked local
     * image.
     */
    private void loadUserImage(String imgUrl) {
        ImageView iv_user_image = findViewById(R.id.iv_user_image);
        Glide.with(this).load(imgUrl).into(iv_user_image);
    }

    /**
     * 提交店铺图片
     *
     * @param imagePath 图片文件路径列表
     */
    private void uploadStoreImages(ArrayList<String> imagePath) {
        // Uses the progress bar that sits on the store picture while the upload runs.
        ProgressBar mPb_user_image_loading = findViewById(R.id.pb_user_image_loading);
        uploadImageFiles(mPb_user_image_loading, imagePath);
    }

    /**
     * 上传图片文件
     */
    private void uploadImageFiles(final ProgressBar loadingBar, final ArrayList<String> fileList) {
        // First of two steps: the files are uploaded, and on success the second step,
        // uploadThumbnail, records the returned path against the merchant.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResultHolder data = new ResultHolder();
                loadingBar.setVisibility(View.GONE);
                if (msg.what == 2) {
                    data = (ResultHolder) msg.obj;
                    SubmitImageResultEntity submitResultEntity = (SubmitImageResultEntity) data.payload;
                    // Success here is judged by resultEntity.code being "0", while uploadThumbnail
                    // checks resultEntity.success. The storePic the server returned is passed on
                    // together with the merchant base ID from ConfigStore.
                    if (submitResultEntity.resultEntity.code.equals("0")) {
                        //上传成功
                        startThumbnailUpload(StoreBaseInfoActivity.this, loadingBar, ConfigStore.getMerchantBaseId(StoreBaseInfoActivity.this), submitResultEntity.storePic);
                    } else {
                        Toast.makeText(StoreBaseInfoActivity.this, submitResultEntity.resultEntity.msg, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(StoreBaseInfoActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_LONG).show();
                }
            }
        };

        loadingBar.setVisibility(View.VISIBLE);

        new Thread() {
            public void run() {
                Message message = new Message();
                ResultHolder data = new ResultHolder();
                MerchantApi merchantApi = new MerchantApi(StoreBaseInfoActivity.this);
                try {
                    data = merchantApi.uploadFiles(fileList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The API position is forwarded as is; the Handler treats only 2 as success and
                // everything else as a network error.
                message.what = data.position;
                message.obj = data;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 提交店铺缩略图
     *
     * @param saveImagePath 服务器返回的图片存储路径
     */
    private void uploadThumbnail(final ProgressBar loadingBar, final String merchantId, final String saveImagePath) {
        // Second step of the picture change: it sends saveImagePath unchanged to the head-portrait
        // update and then parses the same string as JSON to find the thumbnail URL.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResultHolder data = new ResultHolder();
                loadingBar.setVisibility(View.GONE);
                if (msg.what == 2) {
                    data = (ResultHolder) msg.obj;
                    SubmitImageResultEntity submitResultEntity = (SubmitImageResultEntity) data.payload;
                    if (submitResultEntity.resultEntity.success.equals("true")) {
                        // 保存缩略图路径
                        JSONObject jsonObject = null;
                        try {
                            // If saveImagePath is not valid JSON or has no thumbUrl key, the
                            // cached picture is left as it was. The JSONException is only printed.
                            jsonObject = new JSONObject(saveImagePath);
                            if (jsonObject.has("thumbUrl")) {
                                String thumbUrl = jsonObject.getString("thumbUrl");
                                // 更新完缩略图后，保存到共享配置
                                ConfigStore.setPic(StoreBaseInfoActivity.this, thumbUrl);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(StoreBaseInfoActivity.this, submitResultEntity.resultEntity.msg, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(StoreBaseInfoActivity.this, getString(R.string.net_error_hint), Toast.LENGTH_LONG).show();
                }
            }
        };

        // Shown again here because the first step's Handler hid it just before starting this call.
        loadingBar.setVisibility(View.VISIBLE);

        new Thread() {
            public void run() {
                Message message = new Message();
                ResultHolder data = new ResultHolder();
                MerchantApi merchantApi = new MerchantApi(StoreBaseInfoActivity.this);
                try {
                    data = merchantApi.updateEcMerchantHeadPortrait(merchantId, saveImagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                message.what = data.position;
                message.obj = data;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Fills the count into the service_scope_input_hint format string, for example 3 after three
     * projects are loaded or picked.
     */
    private void formatServiceScopeHint(int serviceProjectSize) {
        String string = getResources().getString(R.string.service_scope_input_hint);
        String format = String.format(string, serviceProjectSize);
        tv_ServiceScope.setText(format);
    }

    /**
     * Static accessors that take the activity as an argument. The Handler subclasses and listeners
     * use them to reach fields and private methods.
     */
    public static EbuyMerchantDetailEntity getMerchantDetail(StoreBaseInfoActivity activity) {
        return activity.entity;
    }

    public static EbuyMerchantDetailEntity setMerchantDetail(StoreBaseInfoActivity activity, EbuyMerchantDetailEntity detailEntity) {
        activity.entity = detailEntity;
        return detailEntity;
    }

    /**
     * Returns the raw list, so callers cast each entry to CharSequence before setting it as text.
     */
    public static ArrayList getMerchantTypeNames(StoreBaseInfoActivity activity) {
        return activity.mTypeList;
    }

    public static void showImage(StoreBaseInfoActivity activity, String thumb, ImageView iv_user_image) {
        activity.loadImage(thumb, iv_user_image);
    }

    public static View getAuditWarningLayout(StoreBaseInfoActivity activity) {
        return activity.warningLayout;
    }

    public static String getProjectIds(StoreBaseInfoActivity activity) {
        return activity.projectIds;
    }

    public static String setProjectIds(StoreBaseInfoActivity activity, String projectIds) {
        activity.projectIds = projectIds;
        return projectIds;
    }

    public static String getAuditedProjectIds(StoreBaseInfoActivity activity) {
        return activity.auditedProjectIds;
    }

    public static String setAuditedProjectIds(StoreBaseInfoActivity activity, String auditedProjectIds) {
        activity.auditedProjectIds = auditedProjectIds;
        return auditedProjectIds;
    }

    /**
     * Null until the service scope listener seeds the list or a picker result replaces it; the
     * listener tests for null to decide whether to seed.
     */
    public static ArrayList getSelectedProducts(StoreBaseInfoActivity activity) {
        return activity.selectedProducts;
    }

    public static ArrayList setSelectedProducts(StoreBaseInfoActivity activity, ArrayList list) {
        activity.selectedProducts = list;
        return list;
    }

    public static TextView setServiceScopeTextView(StoreBaseInfoActivity activity, TextView tv_ServiceScope) {
        activity.tv_ServiceScope = tv_ServiceScope;
        return tv_ServiceScope;
    }

    public static String getServiceScopeIds(StoreBaseInfoActivity activity) {
        return activity.serviceScopeIds;
    }

    public static String setServiceScopeIds(StoreBaseInfoActivity activity, String serviceScopeIds) {
        activity.serviceScopeIds = serviceScopeIds;
        return serviceScopeIds;
    }

    public static Button getSubmitButton(StoreBaseInfoActivity activity) {
        return activity.submitButton;
    }

    /**
     * Requires tv_ServiceScope to be bound already; bindDetail assigns it before calling this.
     */
    public static void updateServiceScopeHint(StoreBaseInfoActivity activity, int serviceProjectSize) {
        activity.formatServiceScopeHint(serviceProjectSize);
    }

    /**
     * Forwards to sendStoreInfo, which disables v and shows mPbLoad until the reply arrives.
     */
    public static void submitStore(StoreBaseInfoActivity activity, View v, ProgressBar mPbLoad, String ecMerchantId, String introduce) {
        activity.sendStoreInfo(v, mPbLoad, ecMerchantId, introduce);
    }

    public static void showUserImage(StoreBaseInfoActivity activity, String image) {
        activity.loadUserImage(image);
    }

    /**
     * Starts the two-step picture upload with the picker's list of local paths.
     */
    public static void startStoreImageUpload(StoreBaseInfoActivity activity, ArrayList list) {
        activity.uploadStoreImages(list);
    }

    /**
     * Called from the first upload's Handler once the files are stored. baseId comes from
     * ConfigStore and storePic from the server reply.
     */
    public static void startThumbnailUpload(StoreBaseInfoActivity activity, ProgressBar mPb_user_image_loading, String baseId, String storePic) {
        activity.uploadThumbnail(mPb_user_image_loading, baseId, storePic);
    }
}
