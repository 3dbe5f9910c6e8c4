/*
 * Submits an open-card application as a caller-built RequestBody POSTed to an absolute URL with an
 * explicit Content-Length header; the Observable emits a BaseRespEntity wrapping an
 * OpenCardApplyRespEntity.
 */
package com.solronix.numberstore.api2;

import com.solronix.numberstore.entity.http.resp.BaseRespEntity;
import com.solronix.numberstore.entity.http.resp.OpenCardApplyRespEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Define OpenCard Apply Request Api.
 */
public interface OpenCardApplyApi {
    @POST("https://server.example/nms/c/openReadyCard/addOpenCard")
    Observable<BaseRespEntity<OpenCardApplyRespEntity>> addOpenCard(@Header("Content-Length") String contentLength, @Body RequestBody requestBody);
}
