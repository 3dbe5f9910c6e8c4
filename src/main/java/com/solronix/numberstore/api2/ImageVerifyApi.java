/*
 * Retrofit POST of a caller-built body to an absolute URL, with the body's Content-Length passed
 * in as a string header; the reply is a BaseRespEntity carrying an AheadAuditRespEntity.
 */
package com.solronix.numberstore.api2;

import com.solronix.numberstore.entity.http.resp.AheadAuditRespEntity;
import com.solronix.numberstore.entity.http.resp.BaseRespEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface ImageVerifyApi {
    @POST("https://server.example/rs/c/img/verifyData")
    Observable<BaseRespEntity<AheadAuditRespEntity>> verifyData(@Header("Content-Length") String contentLength, @Body RequestBody requestBody);

}
