/*
 * Requests recommended number packages by POSTing a caller-built body to an absolute URL; the
 * result arrives on the returned Observable as a BaseRespEntity wrapping a
 * NumPackageListRespEntity.
 */
package com.solronix.numberstore.api2;

import com.solronix.numberstore.entity.http.resp.BaseRespEntity;
import com.solronix.numberstore.entity.http.resp.NumPackageListRespEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 号码套餐
 */

public interface PackageRecommendApi {
    @POST("https://server.example/nms/c/number/productRecommend")
    Observable<BaseRespEntity<NumPackageListRespEntity>> productRecommend(@Header("Content-Length") String contentLength, @Body RequestBody requestBody);
}
