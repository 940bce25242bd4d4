/*
 * Streams a file from an absolute URL given at call time; the body is not buffered.
 */
package com.eltetor.maintenance.service;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface FileDownloadApi {

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String downloadUrl);

}
