/*
 * Keeps one OkHttp client and a cached Retrofit service that is rebuilt whenever
 * ApiConfig.getApiUrl returns a new value. getApiService is synchronized, so concurrent callers
 * cause at most one rebuild per change.
 */
package com.bytedance.bdtracker;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The API service for ApiConfig's current API URL; rebuilt when the host probe changes the host. */
public class HttpClient {
    /**
     * Shared by every rebuilt service, so connections and timeouts carry across host changes: 15 s
     * to connect, 20 s per read.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private static String serviceUrl;
    private static ApiService service;

    public static synchronized ApiService getApiService() {
        // Retrofit needs a base URL that ends in a slash, hence the one appended.
        String url = ApiConfig.getApiUrl() + "/";
        // Comparing against the last URL is what makes a host switch take effect on the next call.
        if (service == null || !url.equals(serviceUrl)) {
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            serviceUrl = url;
        }
        return service;
    }
}
