// Stand-in for rxlifecycle-android-lifecycle 2.2.2's AndroidLifecycle (the served AAR is built on pre-AndroidX android.arch classes): lifecycle events of an AndroidX owner, on the served rxlifecycle core.
package com.trello.lifecycle2.android.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Only bindUntilEvent is offered here, while the library's class also implements LifecycleProvider
 * with lifecycle() and bindToLifecycle().
 */
public final class AndroidLifecycle implements LifecycleEventObserver {
    private final BehaviorSubject<Lifecycle.Event> lifecycleSubject = BehaviorSubject.create();

    private AndroidLifecycle(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    public static AndroidLifecycle createLifecycleProvider(LifecycleOwner owner) {
        return new AndroidLifecycle(owner);
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        lifecycleSubject.onNext(event);
        if (event == Lifecycle.Event.ON_DESTROY) source.getLifecycle().removeObserver(this);
    }
}
