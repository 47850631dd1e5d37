/*
 * Receives the Tencent push SDK's callbacks and logs them; nothing else is done with them. The
 * covered callbacks are registration and unregistration, tag set and delete, account set and
 * delete, and notifications being shown or clicked. Each one builds a "tns"-prefixed string and
 * passes it to Logger.errorMessage. Pass-through text messages, tag queries and attribute results
 * are accepted but ignored. The receiver holds no state, so callbacks can arrive in any order.
 */
package com.dornemex.re.merchant.improve.common.push;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import app.log.Logger;

public class TNSReceiver extends XGPushBaseReceiver {
    /**
     * Public no-argument constructor, since the system instantiates broadcast receivers itself and
     * needs one.
     */
    public TNSReceiver() {
    }

    // 通知展示
    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        // Logs the shown-notification result through its string form and does nothing further with
        // it.
        Logger.errorMessage("tns onNotificationShowedResult:" + notifiShowedRlt);
    }

    // 通知点击回调
    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult message) {
        // A clicked notification is only logged, so a click does not open any screen from here.
        Logger.errorMessage("tns onNotificationClickedResult:" + message);
    }

    // 反注册结果
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        // The error code is the only payload, so it is the only value logged.
        Logger.errorMessage("tns 反注册:" + errorCode);
    }

    // 注册结果
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        // Only the result object is logged; errorCode is not part of the message, so a failure
        // shows only through the result's own string form.
        Logger.errorMessage("tns 注册:" + message);
    }

    // 设置标签结果
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        // Logs the code and tag name, for example code 0 and tag "vip" give "tns
        // 设置Tag:0,result:vip".
        Logger.errorMessage("tns 设置Tag:" + errorCode + ",result:" + tagName);
    }

    // 删除标签结果
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        Logger.errorMessage("tns onDeleteTagResult:" + errorCode + ",result:" + tagName);
    }

    // 查询标签结果
    @Override
    public void onQueryTagsResult(Context context, int errorCode, String tagName, String operateName) {
    }

    /**
     * Logs account deletion in the same code-then-name format as the tag callbacks.
     */
    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String accountName) {
        Logger.errorMessage("tns onDeleteAccountResult:" + errorCode + ",result:" + accountName);
    }

    /**
     * Account binding is logged in that format too, with the account name after ",result:".
     */
    @Override
    public void onSetAccountResult(Context context, int errorCode, String accountName) {
        Logger.errorMessage("tns onSetAccountResult:" + errorCode + ",result:" + accountName);
    }

    //透传消息回调
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attributeName) {
        //暂未使用
    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String attributeName) {
        //暂未使用
    }
}
