/*
 * Verifies a number for card opening by POSTing the caller's body with its Content-Length string,
 * then emits a BaseRespEntity carrying an OpenCardCheckCardNumRespEntity result through RxJava.
 */
package com.solronix.numberstore.api2;

import com.solronix.numberstore.entity.http.resp.BaseRespEntity;
import com.solronix.numberstore.entity.http.resp.OpenCardCheckCardNumRespEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface OpenCardCheckNumApi {
    @POST("https://server.example/nms/c/openReadyCard/verifyNumber")
    Observable<BaseRespEntity<OpenCardCheckCardNumRespEntity>> verifyNumber(@Header("Content-Length") String contentLength, @Body RequestBody requestBody);
}
