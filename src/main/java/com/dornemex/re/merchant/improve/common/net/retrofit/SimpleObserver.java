/*
 * Gives plain RxJava observers empty onSubscribe and onComplete, so subclasses implement only
 * onNext and onError; the Disposable is not kept.
 */
package com.dornemex.re.merchant.improve.common.net.retrofit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class SimpleObserver<T extends Object> implements Observer<T> {

	@Override
	public void onSubscribe(Disposable d) {
	}

	@Override
	public void onComplete() {
	}
}
