/*
 * Runs an upload as a chain across threads. The token request is subscribed on an io thread with
 * no observeOn, so its onNext starts the multipart post from that thread, and OkHttp then reports
 * on its own worker thread. Every outcome, success or failure, is handed to the main looper
 * through mainHandler before it reaches the UploadCallback. One shared instance holds the single
 * OkHttpClient, so all uploads reuse its connection pool.
 */
package com.eltetor.maintenance.upload;

import android.os.Handler;
import android.os.Looper;

import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.qiniu.QiniuBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.util.CommonUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Uploads a file to the image store: asks the server for an upload token and domain, posts the
 * file as a form (token, key, file) to <domain>/upload, and reports <domain>/<key> as its URL.
 * Callbacks run on the main thread.
 */
public final class QiniuUploader {
    private static final QiniuUploader INSTANCE = new QiniuUploader();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface UploadCallback {
        void onSuccess(String url);

        void onFailure(String msg);
    }

    public static QiniuUploader getInstance() {
        return INSTANCE;
    }

    /**
     * key names both the stored object and the uploaded file part, and it is the last path segment
     * of the reported URL.
     */
    public void upload(final String key, final File file, final UploadCallback cb) {
        ApiClientProvider.getApiService().getQiniuToken(CommonUtils.md5Sign(null))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ResultBean<QiniuBean>>() {
                    @Override
                    public void onNext(ResultBean<QiniuBean> result) {
                        // A non-zero code stops before any post and passes the server's message to
                        // onFailure.
                        if (result.getCode() != 0) {
                            fail(cb, result.getMsg());
                            return;
                        }
                        post(key, file, result.getData(), cb);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse errors of the token call end here. getMessage may be
                        // null, and onFailure then receives null.
                        fail(cb, e.getMessage());
                    }
                });
    }

    private void post(final String key, File file, QiniuBean qiniu, final UploadCallback cb) {
        final String domain = qiniu.getDomain();
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", qiniu.getToken())
                .addFormDataPart("key", key)
                .addFormDataPart("file", key, RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // domain serves both the upload endpoint and the result. With domain D and key K, the post
        // goes to D/upload and success reports D/K.
        Request request = new Request.Builder().url(domain + "/upload").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(cb, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing first frees the connection. The status code stays readable because it
                // comes from the response line, not the body.
                response.close();
                if (response.isSuccessful()) {
                    mainHandler.post(() -> cb.onSuccess(domain + "/" + key));
                } else {
                    // Any non-2xx status is reported with its code, so 413 gives "upload failed:
                    // 413".
                    fail(cb, "upload failed: " + response.code());
                }
            }
        });
    }

    private void fail(final UploadCallback cb, final String msg) {
        mainHandler.post(() -> cb.onFailure(msg));
    }
}
