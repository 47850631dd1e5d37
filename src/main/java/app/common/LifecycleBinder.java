/*
 * Builds an RxLifecycle transformer from a LifecycleOwner; passed to compose(), it ends the stream
 * when the owner reaches ON_DESTROY.
 */
package app.common;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 生命周期帮助类
 */
public class LifecycleBinder {
    public static <T> LifecycleTransformer<T> bindUntilDestroy(LifecycleOwner lifecycle) {
        return AndroidLifecycle.createLifecycleProvider(lifecycle).bindUntilEvent(Lifecycle.Event.ON_DESTROY);
    }
}
