/*
 * Returns a transformer for compose(). It subscribes the work on the RxJava IO pool and delivers
 * results on the Android main thread, so observers may touch views.
 */
package com.bytedance.bdtracker;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Requests run on the IO threads and answer on the main thread. */
public class SchedulerProvider {
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
