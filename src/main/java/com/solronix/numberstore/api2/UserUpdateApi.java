/*
 * Updates the user by POSTing a caller-built body with an explicit Content-Length header, and
 * emits a BaseRespEntity with no payload type on the Observable.
 */
package com.solronix.numberstore.api2;

import com.solronix.numberstore.entity.http.resp.BaseRespEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 修改用户
 */

public interface UserUpdateApi {
    @POST("https://server.example/ums/c/user/userUpdate")
    Observable<BaseRespEntity> updateUser(@Header("Content-Length") String contentLength, @Body RequestBody requestBody);
}
