/*
 * Logout call that POSTs the caller's RequestBody with a caller-supplied Content-Length header and
 * emits a BaseRespEntity with no type argument for its payload.
 */
package com.solronix.numberstore.api2;

import com.solronix.numberstore.entity.http.resp.BaseRespEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

// 登出
public interface LogoutApi {
    @POST("https://server.example/ums/c/user/logout")
    Observable<BaseRespEntity> logout(@Header("Content-Length") String contentLength, @Body RequestBody requestBody);

}
