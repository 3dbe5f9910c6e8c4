/*
 * Login call that POSTs the caller's RequestBody to an absolute URL, which overrides any Retrofit
 * base URL, and emits a BaseRespEntity wrapping a LoginResEntity.
 */
package com.solronix.numberstore.api2;

import com.solronix.numberstore.entity.http.resp.BaseRespEntity;
import com.solronix.numberstore.entity.http.resp.LoginResEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

// 登录
public interface LoginApi {
    @POST("https://server.example/ums/c/user/login")
    Observable<BaseRespEntity<LoginResEntity>> login(@Header("Content-Length") String contentLength, @Body RequestBody requestBody);

}
