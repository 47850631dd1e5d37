/*
 * Asks the server for password-page data, fills a local HTML template with it, and opens that
 * file. The request carries a type and two return URLs built from the base URL and the access
 * token. The button callbacks bracket the request. The observer keeps its disposable in a shared
 * static list while the request is in flight. disposeAll cancels whatever is still listed and then
 * empties the list.
 */
package app.paypassword;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dornemex.re.merchant.improve.common.bean.PayPwdManageBean;
import com.dornemex.re.merchant.improve.common.net.retrofit.BaseObserver;
import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;

import app.common.FileUtils;
import app.common.StoragePaths;
import app.log.Logger;
import app.util.ConfigStore;
import app.util.TargetDetailLauncher;
import app.util.AppConfig;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 使用说明：
 * 1.在页面onDestroy时,调用PayPasswordSetup#disposeAll(),用来撤销网络请求
 * 2.设置交易密码:  openPasswordPage(Context context, int type, Runnable buttonEnable, Runnable buttonDisable)
 * 3.修改重置密码：调用  openPasswordPage(Context context, int type, Runnable buttonEnable, Runnable buttonDisable)
 * 4.验证短信验证码, 调用：PayPwdNavigator#openCheckCode(Activity activity, String phone, Runnable buttonEnable,  Runnable buttonDisable)
 * 5.若有不正常的地方， 查看PayPwdNavigator 帮助类
 */
public class PayPasswordSetup {
    /**
     * Shared by every caller and every page in the process. Entries are added on subscribe and
     * removed on completion or failure, so the list holds only unfinished requests unless
     * disposeAll clears it first.
     */
    public static LinkedList<Disposable> disposables = new LinkedList<>();

    public static LinkedList getDisposables() {
        return PayPasswordSetup.disposables;
    }

    /**
     * Disposes every entry that is not yet disposed, then empties the list.
     */
    public static void disposeAll() {
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        // Clearing after the loop also drops entries that were already disposed, so the list
        // starts empty for the next page.
        disposables.clear();
    }

    /**
     * 设置交易密码
     */
    public static void openPasswordPage(final Context context, int type, final Runnable buttonEnable,  final Runnable buttonDisable)
    {
        String accessToken = ConfigStore.getAccessToken(context);
        Map<String, String> map = new HashMap<>();
        // The type is sent as a decimal string: the navigator passes 1 for first-time setup and 3
        // from openCheckCode.
        map.put("type",""+type);
        // The success and failure URLs are the same string: the base URL, the access token as a
        // query parameter, and the passwordResult route in the fragment.
        map.put("returnSuccessUrl",
                AppConfig.getBaseUrl() +  "/mobile?access_token=" + accessToken + "#/settle/cash/passwordResult");
        map.put("returnFailureUrl",
                AppConfig.getBaseUrl()+ "/mobile?access_token=" + accessToken+ "#/settle/cash/passwordResult");
        RetrofitManager.getService()
                .setPayPassword(map)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    if(buttonEnable!=null)  buttonEnable.run();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if(buttonDisable!=null)  buttonDisable.run();
                })
                .subscribe(new BaseObserver<PayPwdManageBean>() {

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // On failure the entry is removed, so disposeAll will not see it.
                        getDisposables().remove(disposable);
                        Toast.makeText(context,"跳转开户设置密码出错,"+msg,Toast.LENGTH_LONG).show();
                    }

                    @Override public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The observer's disposable is put in the shared list so that disposeAll
                        // can cancel the request if the page is destroyed first.
                        getDisposables().add(disposable);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getDisposables().remove(disposable);
                    }

                    @Override
                    public void onSuccess(PayPwdManageBean bean) {
                        try {
                            //模版进行数据填充
                            InputStream ins = context.getAssets().open("hs_pwd_template.html");
                            String html = FileUtils.readStream(ins);
                            // The template's format specifiers are filled in order with payUrl,
                            // params and reqSign, each HTML-escaped. A null field reaches
                            // String.format as null and prints as the text "null".
                            String url = String.format(html, htmlEncode(bean.payUrl), htmlEncode(bean.params), htmlEncode(bean.reqSign));

                            //将模版处理完的html代码写入本地文件
                            String realHtmlPath = context.getCacheDir().getAbsolutePath() + File.separator + "hs_pwd.html";
                            FileUtils.writeFile(realHtmlPath, url);

                            //转换为本地url进行跳转
                            String realUrL = "file:" + realHtmlPath;
                            Logger.json("跳转的本地路径:" + realUrL);
                            TargetDetailLauncher.openUrl(context, realUrL);
                        } catch (Exception e) {
                            // A failure while reading the asset, formatting or writing is only
                            // logged. The user gets no toast here, unlike the server-failure path.
                            e.printStackTrace();
                            Logger.error(e, "跳转开户设置密码出错");
                        }
                    }

                });
    }

    /**
     * Passes null through as it is instead of encoding it.
     */
    private static String htmlEncode(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

}
