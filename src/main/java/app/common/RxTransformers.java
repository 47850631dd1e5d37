/*
 * Factories for RxJava 2 transformers that choose threads for a stream and are applied with
 * compose(). subscribeOn sets where subscription and upstream work run. observeOn sets where
 * emissions, and every operator chained after compose, run. Each call builds a new stateless
 * anonymous transformer, and disposeIfNeeded ends a subscription without failing on null.
 */
package app.common;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RxTransformers {

    /**
     * Subscribes on Schedulers.io() and delivers on the Android main thread, so subscribers may
     * touch views.
     */
    public static <T> ObservableTransformer<T, T> ioMainTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Both subscription and delivery use Schedulers.io(); results never arrive on the main
     * thread.
     */
    public static <T> ObservableTransformer<T, T> ioIoTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                // After observeOn, emissions are handed to an io worker again, so they may run on
                // a different io thread than the upstream.
                return upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
            }
        };
    }

    /**
     * Upstream work runs on Schedulers.io(); results are delivered on Schedulers.computation().
     */
    public static <T> ObservableTransformer<T, T> ioComputeTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                // Operators chained after this run on computation threads, a pool sized to the CPU
                // count, so blocking calls there hold up other computation work.
                return upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation());
            }
        };
    }

    /**
     * Same scheduler pairing as ioMainTransformer; either one serves an Observable.
     */
    public static <T> ObservableTransformer<T, T> ioMainObservableTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Flowable version; here observeOn also applies backpressure through a bounded buffer.
     */
    public static <T> FlowableTransformer<T, T> ioMainFlowableTransformer() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(@NonNull Flowable<T> upstream) {
                // subscribeOn takes Schedulers.io() and observeOn the main-thread scheduler; the
                // Maybe and Single versions below follow the same pattern.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * A Maybe that completes empty also reports onComplete on the main thread.
     */
    public static <T> MaybeTransformer<T, T> ioMainMaybeTransformer() {
        return new MaybeTransformer<T, T>() {
            @Override
            public MaybeSource<T> apply(@NonNull Maybe<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * A Single's value or error arrives on the main thread.
     */
    public static <T> SingleTransformer<T, T> ioMainSingleTransformer() {
        return new SingleTransformer<T, T>() {
            @Override
            public SingleSource<T> apply(@NonNull Single<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 释放资源
     */
    public static void disposeIfNeeded(Disposable disposable) {
        // Null-safe and skips Disposables already disposed, so teardown code can call it whether
        // the stream never started or has already ended.
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}
