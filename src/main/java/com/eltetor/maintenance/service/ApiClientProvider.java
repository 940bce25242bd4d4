/*
 * Builds both services lazily on the first call to either getter, under the class lock, so
 * concurrent first calls build them only once. The token client comes from the plain one through
 * newBuilder, so both share OkHttp's connection pool and dispatcher, but only the derived client
 * adds the header.
 */
package com.eltetor.maintenance.service;

import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the app's server, at the base URL of R.string.base_url. Every API call carries
 * the login token, when there is one, as the "token" header. The plain client sends no token, as
 * its URLs (downloads) may be on other hosts.
 */
public final class ApiClientProvider {
    private static MaintenanceApi apiService;
    private static FileDownloadApi plainApiService;

    private static synchronized void init() {
        // apiService is assigned last in init, so once it is set both services exist.
        if (apiService != null) {
            return;
        }
        OkHttpClient plainClient = new OkHttpClient();
        OkHttpClient client = plainClient.newBuilder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // The token is read on every request, so a new login takes effect without
                    // rebuilding the client; an empty token sends no header.
                    String token = MyApplication.getInstance().getToken();
                    if (!token.isEmpty()) {
                        // header() replaces any token header already on the request rather than
                        // adding a second one.
                        request = request.newBuilder().header("token", token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(MyApplication.getInstance().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        // Both Retrofits come from one builder, so they share the base URL and converters; calling
        // client() again before the second build swaps only the HTTP client.
        plainApiService = builder.client(plainClient).build().create(FileDownloadApi.class);
        apiService = builder.client(client).build().create(MaintenanceApi.class);
    }

    public static MaintenanceApi getApiService() {
        init();
        return apiService;
    }

    public static FileDownloadApi getPlainApiService() {
        init();
        return plainApiService;
    }
}
