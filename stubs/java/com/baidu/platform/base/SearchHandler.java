/*
 * Stand-in for the Baidu map SDK's internals, which no registry here serves: runs one search's
 * questions and hands each answer, later on the main thread (as the SDK's answers come from its
 * server), to the listener set for it.
 */
package com.baidu.platform.base;

import android.os.Handler;
import android.os.Looper;

public abstract class SearchHandler<T> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected SearchType searchType;
    private d<T> listener;

    public void a(SearchType searchType) {
        this.searchType = searchType;
    }

    public void a(d<T> listener) {
        this.listener = listener;
    }

    void send(SearchRequest request) {
        final T answer = answer(request);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(answer);
                }
            }
        });
    }

    /** Drops every answer that has not reached the listener yet. */
    protected void dropPending() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    protected abstract T answer(SearchRequest request);
}
