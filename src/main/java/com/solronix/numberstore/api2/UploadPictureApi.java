/*
 * Uploads one image as a multipart POST; unlike the JSON calls, the request metadata (package
 * name, timestamp, token, user id and more) travels as HTTP headers, and the reply wraps an
 * UploadPictureRespEntity.
 */
package com.solronix.numberstore.api2;

import com.solronix.numberstore.entity.http.resp.BaseRespEntity;
import com.solronix.numberstore.entity.http.resp.UploadPictureRespEntity;

import okhttp3.MultipartBody;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface UploadPictureApi {
    @Multipart
    @POST("https://server.example/nms/c/openReadyCard/uploadImg")
    Observable<BaseRespEntity<UploadPictureRespEntity>> uploadImage(@Header("openCardPhone") String openCardPhone,
                                                                    @Header("imageType") int imageType,
                                                                    @Header("packageName") String packageName,
                                                                    @Header("timestamp") String timestamp,
                                                                    @Header("token") String token,
                                                                    @Header("userId") String userId,
                                                                    @Header("phone") String phone,
                                                                    @Header("tmsi") String tmsi,
                                                                    @Part MultipartBody.Part file);
}
