/*
 * Shows a modal update prompt for a VersionBean, with its view fields filled in by ButterKnife
 * from the dialog_update layout. On Android O and later, tapping update first checks that the app
 * may install packages, and if not, sends the user to settings through a confirm dialog. Otherwise
 * it hides the options row, shows the progress bar and starts UpdateHelper.downloadApk, whose
 * callbacks put the row and button back. The browser link opens a download address in another app.
 * Close and ignore run the optional dismiss listener and then dismiss, and ignore first stores the
 * version in MerchantPrefs.
 */
package com.dornemex.re.merchant.improve.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.update.bean.VersionBean;
import com.dornemex.re.merchant.widget.NumberProgressBar;
import com.dornemex.re.merchant.widget.dialog.ConfirmDialog;

import app.util.MerchantPrefs;
import app.update.download.UpdateHelper;

import java.io.File;

public class UpdateDialog extends Dialog {
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_update_info)
    public TextView mTvUpdateInfo;
    @BindView(R.id.npb)
    public NumberProgressBar mNpb;
    @BindView(R.id.line)
    public View mLine;
    @BindView(R.id.iv_close)
    public ImageView mIvClose;
    @BindView(R.id.ll_close)
    public LinearLayout mLlClose;
    @BindView(R.id.btn_ok)
    public Button mBtnUpdate;
    @BindView(R.id.tv_browser)
    public TextView mTvBrowser;
    @BindView(R.id.tv_ignore)
    public TextView mTvIgnore;
    @BindView(R.id.ll_options)
    public View mLlOptions;

    public VersionBean versionBean;
    public Runnable dismissListener;

    public UpdateDialog(@NonNull Context context, VersionBean versionBean) {
        super(context, R.style.UpdateAppDialog);
        this.versionBean = versionBean;
        setContentView(R.layout.dialog_update);
        // Binding must come after setContentView, because the required views are looked up in the
        // content just set and a missing one makes binding throw.
        ButterKnife.bind(this);

        // Outside taps and the back key both leave the dialog open, so within this class it closes
        // only through the close or ignore handlers.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mNpb.setVisibility(View.GONE);
        // The version fills the %s slot; a null version is printed as the text null.
        mTvTitle.setText(String.format("是否升级到%s版本？", versionBean.version));
        mTvUpdateInfo.setText(versionBean.description);

        // A mandatory update hides the close area and the ignore option, so the user cannot skip
        // it from this dialog.
        if (versionBean.constraint) {
            mLlClose.setVisibility(View.GONE);
            mTvIgnore.setVisibility(View.GONE);
        }
    }

    /**
     * Dialog only cancels on back when it is cancelable, and the constructor turned that off, so
     * this does nothing visible.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * One handler serves all four clickable views and branches on the clicked view's id.
     */
    @OnClick({R.id.btn_ok, R.id.tv_browser, R.id.iv_close, R.id.tv_ignore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Installing the downloaded APK needs the "unknown sources" permission on Android O and later
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getContext().getPackageManager().canRequestPackageInstalls()) {
                    // The return after this prompt means no download starts; the user has to tap
                    // update again after granting the permission.
                    new ConfirmDialog.Builder()
                        .setTitle("注意")
                        .setContent("安装应用需要打开未知来源权限，请去设置中开启权限")
                        .setListener(() -> {
                            try {
                                // The package: URI opens this app's own entry on the
                                // unknown-sources settings screen.
                                Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }).build(getContext()).show();
                    return;
                }
                mBtnUpdate.setText("下载中");
                // Disabling the button stops a second download from being started while one is
                // running.
                mBtnUpdate.setEnabled(false);
                mBtnUpdate.setTextColor(getContext().getResources().getColor(R.color.color_item_title_9));
                mNpb.setVisibility(View.VISIBLE);
                mLlOptions.setVisibility(View.GONE);
                // Progress is reset to 0 so that a retry after a failure starts the bar from the
                // beginning.
                mNpb.setProgress(0);

                // The download always uses apkDownLoadUrl; downloadUrl is read only by the browser
                // link.
                UpdateHelper.downloadApk(versionBean.apkDownLoadUrl, new UpdateHelper.DownloadListener2() {
                    @Override
                    public void onProgress(int progress) {
                        mNpb.setProgress(progress);
                    }

                    @Override
                    public void onSuccess2(File file) {
                        // Success and failure both restore the enabled button, the options row and
                        // the hidden progress bar.
                        mBtnUpdate.setText("升级");
                        mBtnUpdate.setEnabled(true);
                        mBtnUpdate.setTextColor(getContext().getResources().getColor(R.color.white));
                        mLlOptions.setVisibility(View.VISIBLE);
                        mNpb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure2() {
                        mBtnUpdate.setText("升级");
                        mBtnUpdate.setEnabled(true);
                        mBtnUpdate.setTextColor(getContext().getResources().getColor(R.color.white));
                        mLlOptions.setVisibility(View.VISIBLE);
                        mNpb.setVisibility(View.GONE);
                        // Only a failed download reveals the browser link as another way to get
                        // the update.
                        mTvBrowser.setVisibility(View.VISIBLE);
                        Toast.makeText(getContext(), "下载失败,请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });

                break;
            case R.id.tv_browser:
                try {
                    // TextUtils.isEmpty is true for null as well, so with downloadUrl null the
                    // browser opens apkDownLoadUrl instead.
                    String url = TextUtils.isEmpty(versionBean.downloadUrl) ? versionBean.apkDownLoadUrl : versionBean.downloadUrl;
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "跳转浏览器异常,请扫码下载", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            case R.id.iv_close:
                // The listener is optional and runs before dismiss.
                if (this.dismissListener != null) {
                    this.dismissListener.run();
                }
                dismiss();
                break;
            case R.id.tv_ignore:
                // The version is saved before the listener runs, so the listener can already read
                // the stored value.
                MerchantPrefs.saveString("ignored_version", versionBean.version);
                if (this.dismissListener != null) {
                    this.dismissListener.run();
                }
                dismiss();
                break;
        }
    }

    /**
     * Can be set any time after construction; leaving it null makes close and ignore just dismiss.
     */
    public void setDismissListener(Runnable runnable) {
        this.dismissListener = runnable;
    }
}
