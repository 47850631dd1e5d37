/*
 * Adapts an RxJava observer to the server's HttpResponse envelope. A successful response's result
 * goes to onSuccess, while an unsuccessful one goes to both onFailure overloads; either way
 * onFinish then disposes the subscription. Exceptions from those handlers, like stream errors, go
 * to onError, which reports RESPONSE_CODE_ERROR and also finishes.
 */
package com.dornemex.re.merchant.improve.common.net.retrofit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> extends HttpCallback implements Observer<HttpResponse<T>> {

	public final String TAG = BaseObserver.class.getSimpleName();

	@Override
	public void onSubscribe(Disposable disposable) {
		// Stored for onFinish, which dereferences it without a null check.
		this.disposable = disposable;
	}

	@Override
	public final void onNext(HttpResponse<T> response) {
		try {
			if (response.isSuccess()) {
				onSuccess(response.getResult());
			} else {
				onFailure(response.getCode(), response.getMsg());
				onFailure(response);
			}
			onFinish();

		} catch (Exception e) {
			e.printStackTrace();
			onError(e);
		}


	}

	@Override
	public final void onError(Throwable e) {
		// RESPONSE_CODE_ERROR is -1001, outside the 9001 to 9999 range, so stream errors never
		// trigger logout.
		onFailure(RESPONSE_CODE_ERROR, HttpCallback.getErrorInfo(e));
		onFinish();

	}

	public void onFailure(HttpResponse<T> error) {
	}

	@Override
	public void onComplete() {
	}

	public abstract void onSuccess(T response);

}
