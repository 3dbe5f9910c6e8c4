/*
 * Checks a phone number that is waiting for card opening: the caller supplies the serialised body
 * and its length header, and the Observable emits a BaseRespEntity holding an
 * OpenCardPhoneVerifyRespEntity.
 */
package com.solronix.numberstore.api2;

import com.solronix.numberstore.entity.http.resp.BaseRespEntity;
import com.solronix.numberstore.entity.http.resp.OpenCardPhoneVerifyRespEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 待开卡手机号码校验Api
 */
public interface OpenCardPhoneVerifyApi {
    @POST("https://server.example/nms/c/openReadyCard/queryNumber")
    Observable<BaseRespEntity<OpenCardPhoneVerifyRespEntity>> queryNumber(@Header("Content-Length") String contentLength, @Body RequestBody requestBody);
}
