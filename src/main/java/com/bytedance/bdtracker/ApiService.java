/*
 * Declares the single Retrofit endpoint. It is a form-encoded POST to the base URL's own path with
 * three text fields, and its answer comes as an RxJava Observable of the common response wrapper.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.BaseResponseVo;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The one API call: the api name, the encrypted signed parameters (RequestParamBuilder) and the
 * RSA-wrapped key they were encrypted with (App.getSecretKey), posted to ApiConfig's API URL.
 */
public interface ApiService {
    @FormUrlEncoded
    @POST("./")
    Observable<BaseResponseVo> request(@Field("api") String api, @Field("data") String data, @Field("key") String key);
}
