/*
 * Pulls interaction messages by POSTing a caller-built body to an absolute URL; the RxJava
 * Observable emits a BaseRespEntity whose payload is a PullMessageRespEntity.
 */
package com.solronix.numberstore.api2;

import com.solronix.numberstore.entity.http.resp.BaseRespEntity;
import com.solronix.numberstore.entity.http.resp.PullMessageRespEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 拉取互动消息
 */

public interface MessagePullApi {
    @POST("https://server.example/mns/c/msg/pull")
    Observable<BaseRespEntity<PullMessageRespEntity>> pullMessages(@Header("Content-Length") String contentLength, @Body RequestBody requestBody);
}
