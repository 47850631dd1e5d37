/*
 * Gates merchant actions on the account statuses held in MerchantCheckManager's static fields.
 * Each run-if method either runs the action or falls through to a popup or dialog for the step
 * still missing. showAccountStatus is the shared decision chain the gates use when the owner audit
 * status is not 1. Every popup is shown centred on attachView, which must already be attached to a
 * window.
 */
package app.common.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.dornemex.re.merchant.improve.hsbank.view.activity.OpenEntAccountActivity;
import com.dornemex.re.merchant.widget.dialog.ConfirmDialog;
import com.dornemex.re.merchant.widget.dialog.OpenAccFailedDialog;

import app.popup.FreightSettingPopup;
import app.popup.MerchantAuditFailPopup;
import app.popup.MerchantAuditIngPopup;
import app.popup.OwnerAuditPopup;
import app.popup.PasswordSettingPopup;

import ebuy.merchant.api.MerchantCheckManager;

/**
 * 商户开通账户相关界面
 */
public class OpenAccountPopups {

    public static void showOpenAccountTip(Activity activity, View attachView) {
        new MerchantAuditFailPopup(activity, true).showAtLocation(attachView, Gravity.CENTER, 0, 0);
    }

    /**
     * 执行操作 商户已开通账号
     */
    public static void runIfAccountOpened(Activity activity, View attachView, Runnable action) {
        // Owner audit 1 with freight setting 1 runs the action; owner audit 1 alone shows the
        // freight popup; anything else goes to showAccountStatus. A null action is skipped but
        // still counts as passing.
        if (1 == MerchantCheckManager.merchantOwnerAuditStatus) {
            if (MerchantCheckManager.freightSettingStatus == 1) {
                if (action != null) {
                    action.run();
                }
                return;
            }
            showOpenAccountProgress(activity, attachView);
        } else {
            showAccountStatus(activity, attachView);
        }
    }

    public static void showOpenAccountGuide(Activity activity, View attachView) {
        new MerchantAuditIngPopup(activity, true).showAtLocation(attachView, Gravity.CENTER, 0, 0);
    }

    public static void showOpenAccountStep(Activity activity, View attachView) {
        new OwnerAuditPopup(activity, true).showAtLocation(attachView, Gravity.CENTER, 0, 0);
    }

    public static void showOpenAccountProgress(Activity activity, View attachView) {
        new FreightSettingPopup(activity, true)
                .showAtLocation(attachView, Gravity.CENTER, 0, 0);
    }

    /**
     * 弹出开户弹窗
     */
    public static void showOpenAccountPopup(Activity activity, View attachView, boolean showNextStep, boolean showOpenResult) {
        // Channel status 0 stops here with a single-button dialog, so the password popup never
        // appears without a bank channel.
        if (MerchantCheckManager.merchantChannelStatus == 0) {
            new ConfirmDialog.Builder().setContent("当前店铺没有配置银行渠道,请联系管理员!")
                    .setHideCancel(true)
                    .build(activity)
                    .show();
            return;
        }
        // 显示密码设置弹窗
        new PasswordSettingPopup(activity, showNextStep, showOpenResult)
                .showAtLocation(attachView, Gravity.CENTER, 0, 0);
    }

    /**
     * 如果账户已开通且已设置密码才会执行操作，否则显示开户弹窗
     */
    public static void runIfAccountReady(Activity activity, View attachView, Runnable action) {
        // Same gate as runIfAccountOpened, but the second check is the password status, and a miss
        // opens the password popup with showNextStep true and showOpenResult false.
        if (1 == MerchantCheckManager.merchantOwnerAuditStatus) {
            if (MerchantCheckManager.passwordSettingStatus == 1) {
                if (action != null) {
                    action.run();
                }
                return;
            }
            showOpenAccountPopup(activity, attachView, true, false);
        } else {
            showAccountStatus(activity, attachView);
        }
    }

    /**
     * 根据商户账户状态，显示对应的界面
     */
    public static void showAccountStatus(Activity activity, View attachView) {
        // Checks run in order and the first match wins: merchant audit 0 or 2 returns before the
        // owner status is read. For example, merchant audit 1, owner audit 0 and channel 1 reach
        // the final branch and show OwnerAuditPopup.
        if (0 == MerchantCheckManager.merchantAuditStatus) {
            showOpenAccountTip(activity, attachView);
            return;
        }
        if (2 == MerchantCheckManager.merchantAuditStatus) {
            showOpenAccountGuide(activity, attachView);
            return;
        }
        if (3 == MerchantCheckManager.merchantOwnerAuditStatus) {
            // With owner audit 3 and any other channel or type value, nothing is shown.
            if (1 == MerchantCheckManager.merchantChannelStatus
                    && 2 == MerchantCheckManager.merchantTypeStatus) {
                // 去开户
                OpenEntAccountActivity.start(activity);
            }

        } else if (2 == MerchantCheckManager.merchantOwnerAuditStatus) {
            new OpenAccFailedDialog(activity).show();
        } else {
            if (0 == MerchantCheckManager.merchantChannelStatus) {
                new ConfirmDialog.Builder().setContent("当前店铺没有配置银行渠道,请联系管理员!").setHideCancel(true).build(activity).show();
                return;
            }
            showOpenAccountStep(activity, attachView);
        }
    }

    /**
     * 检测后才执行指定方法
     */
    public static void runIfAccountActive(Activity activity, View attachView, Runnable action) {
        // Only the owner audit status is checked; freight and password status are ignored here.
        if (1 == MerchantCheckManager.merchantOwnerAuditStatus) {
            if (action != null) {
                action.run();
            }
        } else {
            showAccountStatus(activity, attachView);
        }
    }
}
