/*
 * Sends the merchant to the place where they set a payment password or check an SMS code, based on
 * the shared flags in MerchantCheckManager. When merchantChannelStatus is 1 the static helpers ask
 * PayPasswordSetup for a web password page. Otherwise they start CheckCodeActivity, passing a
 * "from" extra. An instance registers itself with the default EventBus. Each PwdSetEvent it
 * receives makes it re-run the password-setting check.
 */
package app.checkcode;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dornemex.re.merchant.improve.wallet.view.CheckCodeActivity;

import app.log.Logger;
import ebuy.merchant.api.CheckItem;
import ebuy.merchant.api.MerchantCheckManager;

import app.paypassword.PayPasswordSetup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设置交易密码的工具类
 */
public class PayPwdNavigator {

    public PayPwdNavigator() {
        // Registration happens in the constructor, so events are delivered only to instances
        // created this way. No unregister call is made here.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns true only when passwordSettingStatus is not 0. When it is 0, it starts the setup
     * flow that matches the channel and returns false, so the caller must stop its own action.
     */
    public static boolean checkPaymentPassword(final Activity activity, final Runnable buttonEnable, final Runnable buttonDisable) {
        if (MerchantCheckManager.passwordSettingStatus==0) {

            if (MerchantCheckManager.merchantChannelStatus==1){ //新密码接口跳转H5
                // Type 1 is passed here, while openCheckCode passes 3. buttonDisable is wrapped so
                // it runs after the request ends.
                PayPasswordSetup.openPasswordPage(activity, 1, buttonEnable, new Runnable() {
                    @Override
                    public void run() {
                        if (buttonDisable != null) {
                            buttonDisable.run();
                        }
                    }
                });
            }else{  //老密码接口跳转验证码页面
                Toast.makeText(activity, "请先设置交易密码", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, CheckCodeActivity.class);
                intent.putExtra("from", 4);
                activity.startActivity(intent);
                // On this path no request is made, so buttonDisable runs straight after the
                // activity starts.
                if (buttonDisable != null) {
                    buttonDisable.run();
                }

            }
            return false;
        }
        return true;
    }


    /**
     * Unlike checkPaymentPassword, this branch on merchantChannelStatus has no guard on the
     * password status. On the activity path it never runs buttonDisable.
     */
    public static void openCheckCode(final Activity activity,final String mobile,final Runnable buttonEnable, Runnable buttonDisable) {
        if (MerchantCheckManager.merchantChannelStatus==1){
            PayPasswordSetup.openPasswordPage(activity,3,buttonEnable,new Runnable() {
                @Override public void run() {
                    if (buttonDisable!=null){
                        buttonDisable.run();
                    }
                }
            });
        } else{
            Intent intent = new Intent(activity, CheckCodeActivity.class);
            intent.putExtra("from",3);
            intent.putExtra("phone",mobile);
            activity.startActivity(intent);
        }
    }

    @Subscribe
    public void onEvent(PwdSetEvent event) {
        Logger.json("SetPwdEvent");
        // The null arguments and the PASSWORD_SETTING item make it re-run only the
        // password-setting check after a password has been set.
        MerchantCheckManager.getInstance().startCheck(null,null, CheckItem.PASSWORD_SETTING);
    }

    public static class PwdSetEvent {}
}
