/*
 * Downloads a file over HTTP to a local path and reports progress as an Observable of Downloading
 * updates. The constructor builds a Retrofit instance for one base URL. Each subscription to the
 * Observable returned by download() first attaches the observer to a PublishSubject, then starts
 * the request on the io scheduler. The response body is copied to disk in 4096-byte chunks, and an
 * update is pushed after every chunk. Request errors and completion are forwarded to the same
 * subject. A one-element array carries the request's Disposable from onSubscribe into the copy
 * loop, which disposes it once the subject has no observers left.
 */
package com.dallavan.userActionRecorder.net.download;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownloadClient {

    private Retrofit retrofit;

    /**
     * Uses a plain OkHttp client, so OkHttp's default timeouts apply and no headers or logging are
     * added; Retrofit's build() throws if the base URL cannot be parsed.
     */
    public DownloadClient(@NonNull String baseUrl) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .baseUrl(baseUrl)
                .build();
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either one throws at call time, before
     * anything is subscribed.
     */
    public Observable<Downloading> download(@NonNull final String url, @NonNull final String filePath) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url = null");
        }
        if (TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException("filePath = null");
        }


        final Subject<Downloading> subject = PublishSubject.<Downloading>create();

        final DownloadApi downloadService = retrofit.create(DownloadApi.class);
        // A one-element array lets the anonymous observer below store the Disposable, since
        // captured locals must be effectively final.
        final Disposable[] disposable = new Disposable[1];
        return new Observable<Downloading>() {
            @Override
            protected void subscribeActual(Observer<? super Downloading> observer) {
                // The observer joins the subject before the request starts, because a
                // PublishSubject drops any event emitted before a subscriber arrives.
                subject.subscribe(observer);
                downloadService.downloadFile(url)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<ResponseBody>() {

                            @Override
                            public void onSubscribe(@NonNull Disposable newDisposable) {
                                disposable[0] = newDisposable;
                                subject.onSubscribe(newDisposable);
                            }

                            @Override
                            public void onNext(@NonNull ResponseBody responseBody) {
                                // Because of subscribeOn(Schedulers.io()), this runs on an io
                                // thread, so the blocking disk copy stays off the subscriber's
                                // thread.
                                writeResponseBodyToDisk(disposable[0], responseBody,filePath, subject);
                            }

                            @Override
                            public void onError(@NonNull Throwable throwable) {
                                subject.onError(throwable);
                            }

                            @Override
                            public void onComplete() {
                                subject.onComplete();
                            }
                        });
            }
        };
    }

    /**
     * Returns true after the whole body has been written and flushed. On an IOException it reports
     * the error through subject.onError and returns false.
     */
    private boolean writeResponseBodyToDisk(Disposable disposable,@NonNull ResponseBody responseBody,@NonNull String filePath, @NonNull Subject<Downloading> subject) {
        if (disposable == null) {
            throw new IllegalArgumentException("disposable = null");
        }
        if (responseBody == null) {
            throw new IllegalArgumentException("body = null");
        }
        if (TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException("filePath = null");
        }
        if (subject == null) {
            throw new IllegalArgumentException("subject = null");
        }

        File file = new File(filePath);

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = responseBody.byteStream();
            // FileOutputStream truncates an existing file. A missing parent directory throws
            // FileNotFoundException, which the catch below reports as an IOException.
            outputStream = new FileOutputStream(file);

            byte[] fileReader = new byte[4096];

            long fileSize = 0;
            long fileSizeDownloaded = 0;

            // contentLength() is -1 when the server sends no length, and then the finished flag
            // below never becomes true.
            fileSize = responseBody.contentLength();

            // The same Downloading instance is mutated and re-emitted for every chunk, so
            // observers should read its values on arrival rather than keep the reference.
            Downloading downloading = new Downloading(fileSize, filePath);

            while (true) {
                // Checked before every read, so the request is cancelled soon after the last
                // observer unsubscribes.
                if (!subject.hasObservers())
                    disposable.dispose();
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }

                outputStream.write(fileReader, 0, read);

                fileSizeDownloaded += read;

                // For a 10000-byte body read as 4096, 4096 and 1808 bytes, the totals are 4096,
                // 8192 and 10000, and only the last update is marked finished.
                downloading.set(fileSizeDownloaded, fileSizeDownloaded == fileSize);

                subject.onNext(downloading);
            }

            outputStream.flush();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            subject.onError(e);

            return false;
        } finally {
            // Close failures are only logged and do not change the value already being returned.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
