/*
 * A client binds, sets a listener, then calls startDownload. The request goes through the plain
 * API client, the body is written on an io thread while percentages are emitted, and every event
 * is delivered on the main thread. One listener field serves every download, so it must be set
 * first, and setting it again redirects the events of a running download too.
 */
package com.eltetor.maintenance.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.eltetor.maintenance.service.ApiClientProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Bound service that streams a URL into the app's external cache dir (named after the URL's last
 * path segment). Progress, success and error reach the listener on the main thread.
 */
public class DownloadService extends Service {
    /**
     * Read on the main thread for every event; it must be non-null before a download starts
     * emitting.
     */
    private DownloadProgressListener listener;

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    public interface DownloadProgressListener {
        void onProgress(int percentage);

        void onSuccess(File file);

        void onError(String msg);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service instance.
        return new DownloadBinder();
    }

    public void setDownloadProgressListener(DownloadProgressListener listener) {
        this.listener = listener;
    }

    public void startDownload(String url) {
        // The file name is the URL's last path segment, so two URLs ending in the same name write
        // to one file; a URL with no path gives a null name, and constructing the File then
        // throws.
        final File file = new File(getExternalCacheDir(), Uri.parse(url).getLastPathSegment());
        ApiClientProvider.getPlainApiService().downloadFile(url)
                .flatMap(body -> Observable.create((Subscriber<? super Integer> subscriber) -> {
                    try {
                        writeFile(body, file, subscriber);
                        // onCompleted is sent only after writeFile returns, and the
                        // try-with-resources has closed the file by then, so onSuccess sees a
                        // fully written file.
                        subscriber.onCompleted();
                    } catch (IOException e) {
                        // A read or write failure becomes onError, which ends the stream, and no
                        // onSuccess follows.
                        subscriber.onError(e);
                    }
                }).onBackpressureBuffer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onNext(Integer percentage) {
                        listener.onProgress(percentage);
                    }

                    @Override
                    public void onCompleted() {
                        listener.onSuccess(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getMessage may be null, so the listener may receive a null message.
                        listener.onError(e.getMessage());
                    }
                });
    }

    /**
     * Emits the percentage each time it changes; 0 throughout when the length is unknown.
     */
    private static void writeFile(ResponseBody body, File file, Subscriber<? super Integer> subscriber)
            throws IOException {
        long total = body.contentLength();
        long written = 0;
        int lastPercentage = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                // Computing in long keeps written times 100 from overflowing on large files; with
                // total 200000 and 8192 bytes written, 819200 / 200000 gives 4. An unknown length
                // reads as -1, so every chunk gives 0 and it is emitted only once.
                int percentage = total > 0 ? (int) (written * 100 / total) : 0;
                // Emitting only on change caps a download at 101 progress events, since the
                // percentage never decreases.
                if (percentage != lastPercentage) {
                    lastPercentage = percentage;
                    subscriber.onNext(percentage);
                }
            }
        }
    }
}
