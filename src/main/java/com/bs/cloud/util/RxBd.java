/*
 * Turns clicks on a view into an Observable. Subscribing sets a click listener that emits the
 * clicked view, and disposing clears that listener. throttleFirst on the main thread passes the
 * first click and drops any others in the following second.
 */
package com.bs.cloud.util;

import android.view.View;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Cancellable;

/**
 * View clicks as an Observable, with a second press within one second dropped.
 */
public class RxBd {

    public static Observable<Object> click(final View view) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(v);
                        }
                    }
                });
                // The view has a single click listener, so a second subscriber replaces the first
                // one's listener, and disposing either subscription removes whichever listener is
                // set.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        view.setOnClickListener(null);
                    }
                });
            }
        }).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread());
    }
}
