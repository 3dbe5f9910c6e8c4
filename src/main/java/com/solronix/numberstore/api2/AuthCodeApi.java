/*
 * Declares a Retrofit call that POSTs a caller-built body to an absolute URL and emits the
 * server's BaseRespEntity, with no payload type, through an RxJava Observable.
 */
package com.solronix.numberstore.api2;

import com.solronix.numberstore.entity.http.resp.BaseRespEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface AuthCodeApi {
    @POST("https://server.example/ums/c/user/getAuthCode")
    Observable<BaseRespEntity> getAuthCode(@Header("Content-Length") String contentLength, @Body RequestBody requestBody);

}
