/*
 * Retrofit GET whose whole address comes from the @Url argument on each call, emitting the parsed
 * CheckUpdateRespEntity.
 */
package com.solronix.numberstore.api2;

import com.solronix.numberstore.entity.http.resp.CheckUpdateRespEntity;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 请求更新
 */

public interface CheckUpdateApi {
    @GET
    Observable<CheckUpdateRespEntity> checkUpdate(@Url String url);
}
