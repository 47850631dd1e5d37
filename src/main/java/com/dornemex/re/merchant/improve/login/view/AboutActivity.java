/*
 * Shows the about screen. initViews sets the toolbar title, writes the installed version name into
 * a label and creates the permission helper. Every tap on a bound label goes through one onClick
 * switch. A tap opens the website through a launcher, runs an update check, opens one of two
 * agreement pages in an external viewer, or asks for call permission before placing a phone call.
 * The screen uses no presenter.
 */
package com.dornemex.re.merchant.improve.login.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.mvp.BaseActivity;

import app.lifecycle.Startable;
import app.log.Logger;
import app.update.download.UpdateHelper;
import app.util.TargetDetailLauncher;
import app.util.ToastUtil;
import com.permission.helper.PermissionHelper;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tvVersion)
    public TextView tvVersion;
    @BindView(R.id.tvOfficialWebsite)
    public TextView tvOfficialWebsite;
    @BindView(R.id.tvUpdateVersion)
    public TextView tvUpdateVersion;
    @BindView(R.id.tvUserAgreement)
    public TextView tvUserAgreement;
    @BindView(R.id.tvPrivacyAgreement)
    public TextView tvPrivacyAgreement;

    public PermissionHelper rxPermissions;

    /**
     * Returns null because this screen has no presenter; all its actions run directly in onClick.
     */
    @Override
    public Startable createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initViews() {
        try {
            toolbarTitle.setText("关于示例应用商家");
            // Flag 0 asks only for basic package data, which is enough to read versionName. If the
            // lookup throws, the stack trace is printed and the version label keeps its layout
            // text.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tvVersion.setText("版本：" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Created here so that the contact-phone case in onClick has a helper to use. A tap that
        // arrives before initViews runs would find this field null.
        rxPermissions = new PermissionHelper(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.tvOfficialWebsite, R.id.tvUpdateVersion, R.id.tvUserAgreement, R.id.tvPrivacyAgreement, R.id.tv_contact_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvOfficialWebsite:
                TargetDetailLauncher.openNamedUrl(this, "https://www.portal-a.example/", "示例应用官网", "1");
                break;
            case R.id.tvUpdateVersion:
                // The callback shows a toast only when updateContent is non-empty; an empty result
                // is ignored without a message.
                UpdateHelper.checkUpdate(this, true, (isUpdate, updateContent) -> {
                    if (!TextUtils.isEmpty(updateContent)){
                        ToastUtil.showToast(this,updateContent);
                    }
                });
                break;
            case R.id.tvUserAgreement:
                // ACTION_VIEW with an http URI hands the page to whatever app on the device
                // handles links, not to an in-app view.
                Intent userAgreementIntent = new Intent(Intent.ACTION_VIEW);
                userAgreementIntent.setData(Uri.parse("https://www.portal-a.example/privacy/61e4d440edc9100052aa921e"));
                startActivity(userAgreementIntent);
                break;
            case R.id.tvPrivacyAgreement:
                Intent privacyAgreementIntent = new Intent(Intent.ACTION_VIEW);
                privacyAgreementIntent.setData(Uri.parse("https://www.portal-b.example/privacy/61e4d41e7334a200604cb8f1"));
                startActivity(privacyAgreementIntent);
                break;
            case R.id.tv_contact_phone:
                // The helper emits true only when the permission is granted. A denial shows a
                // toast asking the user to grant it, and no call is placed.
                rxPermissions.requestAll(Manifest.permission.CALL_PHONE).subscribe(aBoolean -> {
                    if (aBoolean) {
                        // ACTION_CALL places the call directly without the dialer confirming
                        // first, which is why CALL_PHONE is requested. Any exception from
                        // startActivity is caught, shown as a toast and logged.
                        try {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000000000000"));
                            startActivity(intent);
                        } catch (Exception e) {
                            showToast("拨打电话失败");
                            Logger.errorMessage("拨打电话",e);
                        }
                    } else {
                        showToast("请授予拨打电话权限");
                    }
                });
                break;
            default:
                break;
        }
    }
}
