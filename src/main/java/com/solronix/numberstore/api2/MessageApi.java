/*
 * Fetches system messages: the caller builds the RequestBody and its Content-Length string, and
 * the Observable emits a BaseRespEntity holding a MessageRespEntity once subscribed.
 */
package com.solronix.numberstore.api2;

import com.solronix.numberstore.entity.http.resp.BaseRespEntity;
import com.solronix.numberstore.entity.http.resp.MessageRespEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 获取系统消息
 */

public interface MessageApi {
    @POST("https://server.example/mns/c/msg/get")
    Observable<BaseRespEntity<MessageRespEntity>> getMessages(@Header("Content-Length") String contentLength, @Body RequestBody requestBody);
}
