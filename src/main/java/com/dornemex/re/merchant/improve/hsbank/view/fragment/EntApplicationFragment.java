/*
 * Lets a user fetch an application template, open or share it, and upload a filled-in copy for an
 * enterprise wallet account. loadData fetches the template URL behind a load-state overlay that
 * initViews registers on mContainer. The download button saves that URL into the "template" files
 * subdirectory. The toolbar menu opens or shares the first file found there. An upload sends one
 * picked image through ImageUploader, then passes the returned URL and the host's accountId to
 * uploadAccountFile. On success it asks OpenEntAccountActivity to restart its flow, and
 * onDestroyView disposes the upload subscription.
 */
package com.dornemex.re.merchant.improve.hsbank.view.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.bean.SaveFileBean;
import com.dornemex.re.merchant.improve.common.mvp.BaseFragment;
import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;
import com.dornemex.re.merchant.improve.hsbank.view.activity.OpenEntAccountActivity;
import com.dornemex.re.merchant.widget.dialog.ConfirmDialog;

import app.ui.state.ErrorStateView;
import app.ui.state.LoadingStateView;
import app.ui.state.OnBackPressedListener;
import app.lifecycle.Startable;
import app.common.LifecycleBinder;
import app.common.ListUtils;
import app.common.StoragePaths;
import app.util.FileDownloader;
import com.common.lib.core.util.FileOpener;
import app.util.ImageUploader;
import app.util.PhotoSelectHelper;
import app.util.WxFileShare;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.loadstate.core.callback.PageTracker;
import app.loadstate.core.manager.LoadManager;
import app.loadstate.core.manager.LoadService;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;

/**
 * @Description: 填写申请资料
 */

public class EntApplicationFragment extends BaseFragment implements OnBackPressedListener {
    public static final int REQUEST_CODE = 3001;
    @BindView(R.id.toolbarRightIv)
    public ImageView mToolbarRightIv;
    @BindView(R.id.container)
    public View mContainer;
    public String accountId;
    /**
     * Subscription of the most recent upload, kept so onDestroyView can dispose it.
     */
    public Disposable disposable;
    public com.permission.helper.PermissionHelper helper;
    /**
     * Load-state service set in initViews; loadData calls showCallback on it, so it must exist
     * before loadData runs.
     */
    public LoadService presenter2;
    /**
     * newInstance puts no "templateUrl" in the arguments, so on that path this stays null until
     * loadData succeeds. While it is empty, download shows a dialog instead.
     */
    public String templateUrl;
    /**
     * 上传文件
     */
    @SuppressLint("CheckResult")
    private void uploadFile(String path) {
        // The loading dialog shows on subscribe. The image upload runs first, the account-file
        // call runs on the io scheduler, and results come back on the main thread. doFinally
        // closes the dialog after success, error or dispose.
        ImageUploader.uploadImages(path)
                .doOnSubscribe(disposable -> showLoadingDialog())
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(response -> {
                    // Only the first result's url is sent. A null or empty response, or a detached
                    // fragment, becomes an error carrying the retry message.
                    if (response != null && !ListUtils.isEmpty(response.getResult())) {
                        String url = ((SaveFileBean) response.getResult().get(0)).url;
                        if (getActivity() != null) {
                            // The account id comes from the host activity's accountId, not from
                            // this fragment's accountId field.
                            return RetrofitManager.getService().uploadAccountFile(((OpenEntAccountActivity) getActivity()).accountId, url)
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
                        }
                    }
                    return Observable.error(new IllegalArgumentException("上传文件失败,请重试"));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::dismissLoadingDialog)
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // Saves the subscription so leaving the screen mid-upload stops it in
                        // onDestroyView.
                        EntApplicationFragment.this.disposable = disposable;
                    }

                    @Override
                    public void onSuccess(Object result) {
                        showToast("上传成功");
                        OpenEntAccountActivity activity = (OpenEntAccountActivity) getActivity();
                        if (activity != null) {
                            activity.restartFlow();
                        }
                    }
                });
    }

    private void closeActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 创建实例
     */
    public static EntApplicationFragment newInstance(String accountId) {
        Bundle args = new Bundle();
        // Key read back under the same "accountID" spelling in onContextReady.
        args.putString("accountID",accountId);
        EntApplicationFragment fragment = new EntApplicationFragment();
        fragment.setArguments(args);
        return fragment;
    }




    @Override
    public void onContextReady() {
        if (getArguments() != null) {
            templateUrl = getArguments().getString("templateUrl");
            accountId = getArguments().getString("accountID");
        }
    }

    @Override
    public Startable createPresenter() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        closeActivity();
        return true;
    }

    @Override
    public void onDestroyView() {
        // Disposed before super so no upload callback reaches the toast, dialog or host after the
        // view is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    @OnClick({R.id.btn_download_template, R.id.btn_upload, R.id.toolbarRightIv, R.id.tv_modify_info})
    public void onViewClicked(View view) {
        //获取存储目录下模版目录
        String pathDir = StoragePaths.getFilesSubDir("template");
        switch (view.getId()) {
            case R.id.tv_modify_info:
                //重新填写资料
                OpenEntAccountActivity activity = (OpenEntAccountActivity) getActivity();
                if (activity != null){
                    activity.showSecondStep();
                }
                break;
            case R.id.btn_download_template:
                // A null or empty URL means loadData has not succeeded yet, so a single-button
                // dialog shows and nothing downloads.
                if (TextUtils.isEmpty(templateUrl)) {
                    new ConfirmDialog.Builder()
                            .setContent("获取不到企业申请书,请稍后重试!")
                            .setHideCancel(true)
                            .build(getActivity())
                            .show();
                    return;
                }
                showLoadingDialog();
                FileDownloader.getInstance().download(templateUrl, pathDir, null, new FileDownloader.DownloadCallback() {
                    @Override
                    public void onSuccess(File outputFile) {
                        // Posting through titleText runs the toast on the UI thread, whatever
                        // thread calls onSuccess.
                        titleText.post(() -> Toast.makeText(getActivity(), "下载成功", Toast.LENGTH_SHORT).show());
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed download only closes the dialog; no message is shown.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onProgress(int total) {

                    }
                });

                break;
            case R.id.btn_upload:
                // Picks at most one image and uploads the first returned path.
                new PhotoSelectHelper().openGallery2(getContext(),1, (photoPaths) -> uploadFile(photoPaths.get(0)));
                break;
            case R.id.toolbarRightIv:
                //打开或分享文件
                PopupWindow popupWindow = new PopupWindow();

                View menuView = View.inflate(getContext(), R.layout.popup_menu_enterprise, null);
                menuView.findViewById(R.id.menu_open).setOnClickListener(v -> {
                    //打开文件
                    File file = new File(pathDir);
                    if (file.exists() && file.length() > 0) {
                        //文件存在 且 文件大小>0,打开文件
                        File[] files = file.listFiles();
                        if (files.length > 0) {
                            // Opens the first entry listFiles returns; File.listFiles fixes no
                            // order, so with several files the one opened is not set.
                            FileOpener.getInstance().openFile(getContext(), files[0]);
                        } else {
                            Toast.makeText(getContext(), "请先下载文件", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "请先下载文件", Toast.LENGTH_LONG).show();
                    }
                    popupWindow.dismiss();
                });
                menuView.findViewById(R.id.menu_share).setOnClickListener(v -> {
                    //分享文件
                    File pathFile = new File(pathDir);
                    File[] files = pathFile.listFiles();
                    if (files.length > 0) {
                        // The API is created and the app id registered before the first file's
                        // absolute path is handed to WxFileShare.
                        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", false);
                        api.registerApp("YOUR_WECHAT_APP_ID");
                        WxFileShare.shareFile(api, files[0].getAbsolutePath());
                    } else {
                        Toast.makeText(getContext(), "请先下载文件", Toast.LENGTH_LONG).show();
                    }
                    popupWindow.dismiss();
                });
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // A background drawable, outside touch and focus together let a tap outside the
                // menu or the back key close it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setContentView(menuView);
                // Anchors the menu just below the toolbar icon that opened it.
                popupWindow.showAsDropDown(mToolbarRightIv);
                break;
        }
    }

    @Override
    public void loadData() {
        // bindUntilDestroy ends the request when the fragment is destroyed. The outer
        // subscribeOn(main) runs doOnSubscribe on the UI thread to show the loading state, and the
        // inner subscribeOn(io) moves the request itself to io.
        RetrofitManager.getService()
                .getTemplateUrl()
                .compose(LifecycleBinder.bindUntilDestroy(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(disposable -> presenter2.showCallback(LoadingStateView.class))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        templateUrl = result;
                        // PageTracker shows the content on success and ErrorStateView on failure.
                        // Its reload callback, set in initViews, calls loadData again.
                        presenter2.showCallback(PageTracker.class);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        showToast(msg);
                        presenter2.showCallback(ErrorStateView.class);
                    }
                });
    }

    @Override
    public void initData() {
        toolbarBackImage.setOnClickListener(view -> closeActivity());
    }

    @Override
    public void initViews() {
        setTitle("填写资料");
        mToolbarRightIv.setImageResource(R.drawable.ic_h5_more);
        mToolbarRightIv.setVisibility(View.VISIBLE);
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage("请稍候...");
        // Registering here ties the overlay to mContainer; a reload from the overlay runs
        // loadData.
        presenter2 = LoadManager.getDefault().register(mContainer, view -> loadData());
        helper = new com.permission.helper.PermissionHelper(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_ent_application, container, false);
    }
}
