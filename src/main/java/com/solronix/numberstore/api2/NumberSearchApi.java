/*
 * Searches for a number product by id: the caller serialises the request into a RequestBody and
 * passes its length as a string header, and the reply wraps a NumSearchRespEntity.
 */
package com.solronix.numberstore.api2;

import com.solronix.numberstore.entity.http.resp.BaseRespEntity;
import com.solronix.numberstore.entity.http.resp.NumSearchRespEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 号码搜索
 */

public interface NumberSearchApi {
    @POST("https://server.example/nms/c/number/productSearchById")
    Observable<BaseRespEntity<NumSearchRespEntity>> searchProductById(@Header("Content-Length") String contentLength, @Body RequestBody requestBody);
}
