/*
 * Wraps the app's HTTP endpoints as RxJava Observables over one shared Retrofit instance, which
 * the private constructor builds on top of an OkHttp client with logging, a fixed auth header and
 * an optional host rewrite. Most endpoint methods follow the same path: a request entity is turned
 * into JSON by Gson when the Observable is subscribed, flatMap turns that JSON into UTF-8 bytes
 * and an application/json body, and a Retrofit interface call sends it with the byte count as its
 * first argument. uploadPicture sends JPEG bytes as multipart form data, and checkUpdate calls
 * Retrofit directly with a full URL. Work runs on the IO scheduler, and each method chooses the
 * thread that receives the result.
 */
package com.solronix.numberstore.api;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.solronix.numberstore.api2.CheckUpdateApi;
import com.solronix.numberstore.api2.AuthCodeApi;
import com.solronix.numberstore.api2.ImageVerifyApi;
import com.solronix.numberstore.api2.LoginApi;
import com.solronix.numberstore.api2.LogoutApi;
import com.solronix.numberstore.api2.MessageApi;
import com.solronix.numberstore.api2.MessagePullApi;
import com.solronix.numberstore.api2.NumberSearchApi;
import com.solronix.numberstore.api2.OpenCardApplyApi;
import com.solronix.numberstore.api2.OpenCardCheckNumApi;
import com.solronix.numberstore.api2.OpenCardPhoneVerifyApi;
import com.solronix.numberstore.api2.PackageRecommendApi;
import com.solronix.numberstore.api2.UploadPictureApi;
import com.solronix.numberstore.api2.UserUpdateApi;
import com.solronix.numberstore.entity.http.req.AheadAuditReqEntity;
import com.solronix.numberstore.entity.http.req.BaseReqEntity;
import com.solronix.numberstore.entity.http.req.ChangePhoneReqEntity;
import com.solronix.numberstore.entity.http.req.GetAuthCodeReqEntity;
import com.solronix.numberstore.entity.http.req.GetMessageReqEntity;
import com.solronix.numberstore.entity.http.req.LoginReqEntity;
import com.solronix.numberstore.entity.http.req.NumPackageListReqEntity;
import com.solronix.numberstore.entity.http.req.OpenCardApplyReqEntity;
import com.solronix.numberstore.entity.http.req.OpenCardCheckCardNumReqEntity;
import com.solronix.numberstore.entity.http.req.OpenCardPhoneVerifyReqEntity;
import com.solronix.numberstore.entity.http.req.SearchNumReqEntity;
import com.solronix.numberstore.entity.http.resp.AheadAuditRespEntity;
import com.solronix.numberstore.entity.http.resp.BaseRespEntity;
import com.solronix.numberstore.entity.http.resp.CheckUpdateRespEntity;
import com.solronix.numberstore.entity.http.resp.LoginResEntity;
import com.solronix.numberstore.entity.http.resp.MessageRespEntity;
import com.solronix.numberstore.entity.http.resp.NumPackageListRespEntity;
import com.solronix.numberstore.entity.http.resp.NumSearchRespEntity;
import com.solronix.numberstore.entity.http.resp.OpenCardApplyRespEntity;
import com.solronix.numberstore.entity.http.resp.OpenCardCheckCardNumRespEntity;
import com.solronix.numberstore.entity.http.resp.OpenCardPhoneVerifyRespEntity;
import com.solronix.numberstore.entity.http.resp.PullMessageRespEntity;
import com.solronix.numberstore.entity.http.resp.UploadPictureRespEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Callers get the one instance through getInstance, and every endpoint method uses the Retrofit
 * built in the constructor, so a change to the client setup there affects every request.
 */
public class ApiClient {

    /**
     * Assigned once in the constructor and then only read, from inside each flatMap step on an IO
     * thread, to create the endpoint interfaces.
     */
    private Retrofit retrofit;

    private static ApiClient instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    private ApiClient() {
        // BASIC level logs only the request line and the response status with its timing, not
        // headers or bodies.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Application interceptors run in the order they are added, so the logger sees each
        // request before the mhscAuth header is added and before the host is rewritten, and its
        // log shows the URL as Retrofit built it.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
        .addInterceptor(interceptor)

        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(new Interceptor() {
            // Adds the header to every request, checkUpdate included, with a fixed literal value
            // whose middle part matches the version literal in the checkUpdate URL, so the two are
            // edited together.
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // 请求头 mhscAuth：2,版本号,
                return chain.proceed(
                        chain.request().newBuilder().addHeader("mhscAuth", "2,2018072701,")
                        .build());
            }
        });
        // With the system property numberstore.server (e.g. "http://127.0.0.1:8080") set, every
        // request, the update check too, goes to that server instead; unset, URLs stay as written.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // The property is read again on each request, so setting or clearing it at runtime
                // changes where the next call goes without rebuilding the client.
                String server = System.getProperty("numberstore.server");
                if (server == null) {
                    return chain.proceed(chain.request());
                }
                // HttpUrl.get throws IllegalArgumentException when the property is not a valid
                // http or https URL, and that failure reaches the caller through onError.
                okhttp3.HttpUrl target = okhttp3.HttpUrl.get(server);
                okhttp3.HttpUrl url = chain.request().url().newBuilder().scheme(target.scheme())
                        .host(target.host()).port(target.port()).build();
                return chain.proceed(chain.request().newBuilder().url(url).build());
            }
        });

        OkHttpClient client = builder.build();

        // The Gson converter decodes each response into the declared entity type, and the RxJava
        // call adapter makes the API interface methods return Observables, which is what every
        // flatMap step below returns.
        retrofit = new Retrofit.Builder()
            .client(client)
            .baseUrl("https://api.example")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();
    }

    /**
     * Returns an empty array if the encoding is not supported, which would send an empty body with
     * length 0; UTF-8 is a charset every Java platform must support, so that branch does not run.
     */
    private byte[] toUtf8Bytes(String input) {
        byte[] reqBody = {};
        try {
            reqBody = input.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return reqBody;
    }

    /**签约提前审核接口**/
    public Observable<BaseRespEntity<AheadAuditRespEntity>> aheadAudit(final
                                                                       AheadAuditReqEntity request) {
        // Gson runs only when the Observable is subscribed, not when aheadAudit is called, so
        // changes made to the request object before subscribing are sent, and each new
        // subscription serializes and posts again.
        return Observable.unsafeCreate(new rx.Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Gson gson = new Gson();
                String json = gson.toJson(request);
                // If the subscriber has already unsubscribed, nothing is emitted, so flatMap never
                // runs and no HTTP request is made.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(json);
                    subscriber.onCompleted();
                }
            }
        }).flatMap(new Func1<String, Observable<BaseRespEntity<AheadAuditRespEntity>>>() {
            @Override
            public Observable<BaseRespEntity<AheadAuditRespEntity>> call(String json) {
                ImageVerifyApi imageVerifyApi = retrofit.create(ImageVerifyApi.class);

                // The length is taken from the encoded bytes, not from the string: the JSON
                // {"a":"é"} is 9 characters but 10 UTF-8 bytes, because é takes two bytes.
                byte[] reqBody = toUtf8Bytes(json);

                RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                        reqBody);

                // The byte count goes to the interface as a decimal string alongside the body, so
                // it must stay derived from the same reqBody array that the body wraps.
                return imageVerifyApi.verifyData(String.valueOf(reqBody.length), body);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**签约开卡申请接口**/
    public Observable<BaseRespEntity<OpenCardApplyRespEntity>> openCardApply(final
                                                                             OpenCardApplyReqEntity request) {
        // Same pipeline as aheadAudit, posting the serialized OpenCardApplyReqEntity through
        // OpenCardApplyApi.
        return Observable.unsafeCreate(new rx.Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Gson gson = new Gson();
                String json = gson.toJson(request);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(json);
                    subscriber.onCompleted();
                }
            }
        }).flatMap(new Func1<String, Observable<BaseRespEntity<OpenCardApplyRespEntity>>>() {
            @Override
            public Observable<BaseRespEntity<OpenCardApplyRespEntity>> call(String json) {
                OpenCardApplyApi openCardApplyApi = retrofit.create(OpenCardApplyApi.class);

                byte[] reqBody = toUtf8Bytes(json);

                RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                        reqBody);

                return openCardApplyApi.addOpenCard(String.valueOf(reqBody.length), body);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**签约获取手机验证码接口**/
    public Observable<BaseRespEntity> getAuthCode(final String number) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<String>() {

                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        // The same number is passed as both constructor arguments of
                        // GetAuthCodeReqEntity.
                        GetAuthCodeReqEntity authCodeReqEntity =
                                new GetAuthCodeReqEntity(number, number);

                        Gson gson = new Gson();
                        String json = gson.toJson(authCodeReqEntity);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(json);
                            subscriber.onCompleted();
                        }
                    }
                }).flatMap(new Func1<String, Observable<BaseRespEntity>>() {
            @Override
            public Observable<BaseRespEntity> call(String json) {
                AuthCodeApi authCodeApi = retrofit.create(AuthCodeApi.class);

                byte[] reqBody = toUtf8Bytes(json);

                RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                        reqBody);

                return authCodeApi.getAuthCode(String.valueOf(reqBody.length), body);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**签约上传照片接口**/
    public Observable<BaseRespEntity<UploadPictureRespEntity>> uploadPicture(final String openCardPhone,
                                                                             final Bitmap fileBitmap,
                                                                             final int fileType ) {
        // Emits JPEG bytes instead of JSON, so this pipeline has no Gson step and no byte-count
        // argument.
        return Observable.unsafeCreate(new Observable.OnSubscribe<byte[]>() {

                    @Override
                    public void call(Subscriber<? super byte[]> subscriber) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Compression at quality 80 runs when subscribed, on the IO thread, so the
                        // bitmap must still be usable at that moment, and a large bitmap delays
                        // the upload by the time it takes to encode.
                        fileBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                        byte[] reqBody = baos.toByteArray();

                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(reqBody);
                            subscriber.onCompleted();
                        }
                    }
                }).flatMap(new Func1<byte[], Observable<BaseRespEntity<UploadPictureRespEntity>>>() {
                    @Override
                    public Observable<BaseRespEntity<UploadPictureRespEntity>> call(byte[] reqBody) {

                        // "files" is the multipart field name, and "ic_card.jpg" is the filename
                        // sent with every upload. The caller's openCardPhone travels separately, as
                        // the openCardPhone header.
                        MultipartBody.Part body = MultipartBody.Part.createFormData(
                                "files",
                                "ic_card.jpg",
                                RequestBody.create(MediaType.parse("image/jpeg"),
                                        reqBody));

                        // A new BaseReqEntity is made inside flatMap, so the package name,
                        // timestamp, token and user id are read when the upload actually starts.
                        BaseReqEntity baseReqEntity = new BaseReqEntity();

                        UploadPictureApi uploadPictureApi = retrofit.create(UploadPictureApi.class);

                        // The two empty strings fill fixed positional arguments of uploadImage, so
                        // any change to its parameter order must be mirrored here.
                        return uploadPictureApi.uploadImage(
                                openCardPhone,
                                fileType,
                                baseReqEntity.getPackageName(),
                                baseReqEntity.getTimestamp(),
                                baseReqEntity.getToken(),
                                baseReqEntity.getUserId(),
                                "",
                                "",
                                body
                        );
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Serializes the number and password into a LoginReqEntity and posts it through LoginApi,
     * delivering the result on the main thread.
     */
    public Observable<BaseRespEntity<LoginResEntity>> login(final String number, final String password) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                LoginReqEntity loginReqEntity =
                        new LoginReqEntity(number, password);

                Gson gson = new Gson();
                String json = gson.toJson(loginReqEntity);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(json);
                    subscriber.onCompleted();
                }
            }
        }).flatMap(new Func1<String, Observable<BaseRespEntity<LoginResEntity>>>() {
            @Override
            public Observable<BaseRespEntity<LoginResEntity>> call(String json) {
                LoginApi loginApi = retrofit.create(LoginApi.class);

                byte[] reqBody = toUtf8Bytes(json);

                RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                        reqBody);

                return loginApi.login(String.valueOf(reqBody.length), body);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**接口检查是否能开卡**/
    public Observable<BaseRespEntity<OpenCardCheckCardNumRespEntity>> checkCardNum(final String number,
                                                                                   final String
                                                                                           beforeNumber,
                                                                                   final int type
                                                                               ) {
        // Packs number, beforeNumber and type into one OpenCardCheckCardNumReqEntity, which is
        // posted through OpenCardCheckNumApi.verifyNumber.
        return Observable.unsafeCreate(new Observable.OnSubscribe<String>() {

                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        OpenCardCheckCardNumReqEntity openCardCheckCardNumReqEntity =
                                new OpenCardCheckCardNumReqEntity(number, beforeNumber, type);

                        Gson gson = new Gson();
                        String json = gson.toJson(openCardCheckCardNumReqEntity);
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(json);
                            subscriber.onCompleted();
                        }
                    }
                }).flatMap(new Func1<String, Observable<BaseRespEntity<OpenCardCheckCardNumRespEntity>>>() {
            @Override
            public Observable<BaseRespEntity<OpenCardCheckCardNumRespEntity>> call(String json) {
                OpenCardCheckNumApi openCardCheckNumApi = retrofit.create(OpenCardCheckNumApi.class);

                byte[] reqBody = toUtf8Bytes(json);

                RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                        reqBody);

                return openCardCheckNumApi.verifyNumber(String.valueOf(reqBody.length), body);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**获取基础信息（登出使用）**/
    public Observable<BaseRespEntity> getBaseInfo() {
        // Posts a bare BaseReqEntity through LogoutApi; there is no observeOn here, so results
        // arrive on the IO thread that ran the call, and a subscriber that touches the UI must
        // switch threads itself.
        return Observable.unsafeCreate(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                BaseReqEntity baseReqEntity = new BaseReqEntity();

                Gson gson = new Gson();
                String json = gson.toJson(baseReqEntity);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(json);
                    subscriber.onCompleted();
                }
            }
        }).flatMap(new Func1<String, Observable<BaseRespEntity>>() {
            @Override
            public Observable<BaseRespEntity> call(String json) {
                LogoutApi logoutApi = retrofit.create(LogoutApi.class);

                byte[] reqBody = toUtf8Bytes(json);

                RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                        reqBody);

                return logoutApi.logout(String.valueOf(reqBody.length), body);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**根据ID查询号码**/
    public Observable<BaseRespEntity<NumSearchRespEntity>> searchNum(final String id) {
        // Wraps the single id in a SearchNumReqEntity and posts it through
        // NumberSearchApi.searchProductById.
        return Observable.unsafeCreate(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                SearchNumReqEntity searchNumReqEntity = new SearchNumReqEntity(id);

                Gson gson = new Gson();
                String json = gson.toJson(searchNumReqEntity);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(json);
                    subscriber.onCompleted();
                }
            }
        }).flatMap(new Func1<String, Observable<BaseRespEntity<NumSearchRespEntity>>>() {
            @Override
            public Observable<BaseRespEntity<NumSearchRespEntity>> call(String json) {
                NumberSearchApi numberSearchApi = retrofit.create(NumberSearchApi.class);

                byte[] reqBody = toUtf8Bytes(json);

                RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                        reqBody);

                return numberSearchApi.searchProductById(String.valueOf(reqBody.length), body);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**用户更换手机**/
    public Observable<BaseRespEntity> changePhone(final String phoneNo, final String
            authCode) {
        // Sends the new phone number together with its auth code in one ChangePhoneReqEntity
        // through UserUpdateApi.updateUser; the response type has no typed payload.
        return Observable.unsafeCreate(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                ChangePhoneReqEntity changePhoneReqEntity = new ChangePhoneReqEntity(phoneNo,
                        authCode);

                Gson gson = new Gson();
                String json = gson.toJson(changePhoneReqEntity);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(json);
                    subscriber.onCompleted();
                }
            }
        }).flatMap(new Func1<String, Observable<BaseRespEntity>>() {
            @Override
            public Observable<BaseRespEntity> call(String json) {
                UserUpdateApi userUpdateApi = retrofit.create(UserUpdateApi.class);

                byte[] reqBody = toUtf8Bytes(json);

                RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                        reqBody);

                return userUpdateApi.updateUser(String.valueOf(reqBody.length), body);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**产品列表请求**/
    public Observable<BaseRespEntity<NumPackageListRespEntity>> getNumPackageList() {
        // Takes no arguments; whatever the request carries comes from the no-argument
        // NumPackageListReqEntity constructor at subscription time.
        return Observable.unsafeCreate(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                NumPackageListReqEntity numPackageListReqEntity = new NumPackageListReqEntity();

                Gson gson = new Gson();
                String json = gson.toJson(numPackageListReqEntity);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(json);
                    subscriber.onCompleted();
                }
            }
        }).flatMap(new Func1<String, Observable<BaseRespEntity<NumPackageListRespEntity>>>() {
            @Override
            public Observable<BaseRespEntity<NumPackageListRespEntity>> call(String json) {

                PackageRecommendApi packageRecommendApi = retrofit.create(PackageRecommendApi.class);

                byte[] reqBody = toUtf8Bytes(json);

                RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                        reqBody);

                return packageRecommendApi.productRecommend(String.valueOf(reqBody.length), body);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**查询预存号码**/
    public Observable<BaseRespEntity<OpenCardPhoneVerifyRespEntity>> openCardPhoneVerify(String
                                                                                                 phoneNo) {
        // phoneNo is not declared final but is never reassigned, so the anonymous class below can
        // capture it.
        return Observable.unsafeCreate(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                OpenCardPhoneVerifyReqEntity openCardPhoneVerifyReqEntity =
                        new OpenCardPhoneVerifyReqEntity(phoneNo);

                Gson gson = new Gson();
                String json = gson.toJson(openCardPhoneVerifyReqEntity);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(json);
                    subscriber.onCompleted();
                }
            }
        }).flatMap(new Func1<String, Observable<BaseRespEntity<OpenCardPhoneVerifyRespEntity>>>() {
            @Override
            public Observable<BaseRespEntity<OpenCardPhoneVerifyRespEntity>> call(String json) {

                OpenCardPhoneVerifyApi openCardPhoneVerifyApi = retrofit.create(OpenCardPhoneVerifyApi
                        .class);

                byte[] reqBody = toUtf8Bytes(json);

                RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                        reqBody);

                return openCardPhoneVerifyApi.queryNumber(String.valueOf(reqBody.length), body);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**消息请求**/
    public Observable<BaseRespEntity<MessageRespEntity>> getMessage(final String type, final String
            refId) {
        // Unlike most methods here, results are observed on Schedulers.io(), so the subscriber
        // runs off the main thread.
        return Observable.unsafeCreate(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The entity takes the ref id first, the reverse of this method's parameter order.
                GetMessageReqEntity getMessageReqEntity =
                        new GetMessageReqEntity(refId, type);

                // Serialization happens at subscription, so type and refId are captured as they
                // were when getMessage was called.
                Gson gson = new Gson();
                String json = gson.toJson(getMessageReqEntity);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(json);
                    subscriber.onCompleted();
                }
            }
        }).flatMap(new Func1<String, Observable<BaseRespEntity<MessageRespEntity>>>() {
            @Override
            public Observable<BaseRespEntity<MessageRespEntity>> call(String json) {

                MessageApi messageApi = retrofit.create (MessageApi.class);

                byte[] reqBody = toUtf8Bytes(json);

                RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                        reqBody);

                return messageApi.getMessages(String.valueOf(reqBody.length), body);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**拉取消息**/
    public Observable<BaseRespEntity<PullMessageRespEntity>> pullMessage() {
        // Builds the same bare BaseReqEntity body as getBaseInfo but posts it through
        // MessagePullApi, and also delivers results on an IO thread rather than the main thread.
        return Observable.unsafeCreate(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                BaseReqEntity baseReqEntity = new BaseReqEntity();

                Gson gson = new Gson();
                String json = gson.toJson(baseReqEntity);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(json);
                    subscriber.onCompleted();
                }
            }
        }).flatMap(new Func1<String, Observable<BaseRespEntity<PullMessageRespEntity>>>() {
            @Override
            public Observable<BaseRespEntity<PullMessageRespEntity>> call(String json) {

                MessagePullApi messagePullApi = retrofit.create (MessagePullApi.class);

                byte[] reqBody = toUtf8Bytes(json);

                RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                        reqBody);

                return messagePullApi.pullMessages(String.valueOf(reqBody.length), body);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**更新检查**/
    public Observable<CheckUpdateRespEntity> checkUpdate() {
        // Unlike the other methods, the Retrofit call is set up as soon as checkUpdate is called,
        // and the response is a CheckUpdateRespEntity that is not wrapped in BaseRespEntity.
        CheckUpdateApi checkUpdateApi = retrofit.create (CheckUpdateApi.class);

        // The time parameter is set from the clock when checkUpdate is called, so separate calls
        // get different URLs, while subscribing twice to the same returned Observable reuses the
        // same timestamp.
        String url = "https://api.example/omc/installupdate?packageName=com.solronix.numberstore&version=2018072701&time="
                + System.currentTimeMillis();

        // The IO thread runs the request and the main thread receives the result; the host-rewrite
        // interceptor still applies to this full URL.
        return checkUpdateApi.checkUpdate(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }
}
