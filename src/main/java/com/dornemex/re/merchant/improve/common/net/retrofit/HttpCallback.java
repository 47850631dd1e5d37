/*
 * Holds the behaviour shared by request callbacks: the subscription handle, a local failure code,
 * toast display and mapping errors to messages. onFailure first runs handleSpecialCode, which
 * shows a login-timeout toast and logs the user out for codes 9001 through 9999; an override keeps
 * this only if it calls super. getErrorInfo logs the throwable's message and returns the network
 * error string for every exception type.
 */
package com.dornemex.re.merchant.improve.common.net.retrofit;

import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.common.MerchantAppLike;

import app.log.Logger;
import app.util.SessionManager;
import app.util.ToastUtil;

import com.google.gson.JsonParseException;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import retrofit2.HttpException;

/**
 * 网络请求结果回调抽象类
 */
public abstract class HttpCallback {

	/**
	 * Set by the subscriber in onSubscribe; onFinish assumes it is already non-null.
	 */
	public Disposable disposable;

	public static final int RESPONSE_CODE_OK = 0;
	public static final int RESPONSE_CODE_OK_1 = 1;
	/**
	 * A local code, not one from the server; BaseObserver passes it when a request fails before a
	 * response arrives.
	 */
	public final int RESPONSE_CODE_ERROR = -1001;

	public void onFinish() {
		if(!disposable.isDisposed()){
			disposable.dispose();
		}

	}

	/**弹出提示*/
	public void showMsg(String msg) {
		// A null or empty message falls back to the network error text.
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil.showToast2(MerchantAppLike.getContext(), msg);
		} else {
			ToastUtil.showToast2(MerchantAppLike.getContext(), MerchantAppLike.getContext().getResources().getString(R.string.network_error));
		}
	}

	/**
	 * 如果请求完成或者中断则返回True
	 *
	 * @return boolean
	 */
	public boolean isFinish() {
		// A callback that never subscribed counts as finished, as does one that was disposed.
		return disposable == null || disposable.isDisposed();
	}

	public void onFailure(int code, String msg) {
		handleSpecialCode(code);
	}

	/**
	 * 处理特殊code【例如登录超时等】
	 *
	 * @param code
	 */
	public void handleSpecialCode(int code) {
		// Both bounds matter: 9000 is ignored, while 9001 and 9999 both log out.
		if (code > 9000 && code <= 9999) {
			showMsg(MerchantAppLike.getContext().getString(R.string.login_time_out_hint));
			SessionManager.logout();
		}
	}

	/**
	 * Null-safe form: a missing callback counts as finished.
	 */
	public static boolean isFinish(HttpCallback callback) {
		return callback == null || callback.isFinish();
	}

	public static String getErrorInfo(Throwable r) {

		if (r.getMessage() != null) {
			Logger.errorMessage(r.getMessage());
		}
		// 所有异常类型统一返回网络错误提示
		if (r instanceof HttpException) {

		} else if (r instanceof JsonParseException) {

		} else if (r instanceof SocketTimeoutException) {

		} else if (r instanceof ConnectException) {

		} else if (r instanceof UnknownHostException) {

		} else if (r instanceof UnknownServiceException) {

		} else if (r instanceof IOException) {

		} else if (r instanceof NetworkOnMainThreadException) {
			return MerchantAppLike.getContext().getResources().getString(R.string.network_error);

		} else if (r instanceof RuntimeException) {

		}
		return MerchantAppLike.getContext().getResources().getString(R.string.network_error);
	}
}
