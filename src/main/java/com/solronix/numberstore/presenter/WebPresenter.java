/*
 * Bridges the web page's JavaScript calls to native actions and sends results back as JSON encoded
 * in Base64 with NO_WRAP through view.callJs. handleJsCall is the single entry point: it decodes
 * the value, picks a branch by the call name, and may open pages, log the user out, start an
 * Alipay or WeChat payment, or restart the cart countdown. Payment outcomes are reduced to a
 * StatusWebEntity status string and sent to the fixed JS callback "payComplete": Alipay from its
 * own subscriber, and WeChat error codes through sendPayStatus. The countdown subscription and the
 * lazily built WeChat API object are the state kept between calls.
 */
package com.solronix.numberstore.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solronix.numberstore.base.BasePresenter;
import com.solronix.numberstore.contract.ShopCartContract;
import com.solronix.numberstore.entity.http.resp.PackageEntity;
import com.solronix.numberstore.entity.http.web.HeaderEntity;
import com.solronix.numberstore.entity.http.web.LoadingWebEntity;
import com.solronix.numberstore.entity.http.web.PageJumpWebEntity;
import com.solronix.numberstore.entity.http.web.PayWebEntity;
import com.solronix.numberstore.entity.http.web.ReloadWebEntity;
import com.solronix.numberstore.entity.http.web.ShopCarInfoWebEntity;
import com.solronix.numberstore.entity.http.web.StatusWebEntity;
import com.solronix.numberstore.entity.http.web.UserInfoWebEntity;
import com.solronix.numberstore.util.TokenUtil;
import com.solronix.numberstore.view.LoginActivity;
import com.solronix.numberstore.view.WebActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * webview的Presenter,处理各web通用的js调用逻辑
 */

public class WebPresenter extends BasePresenter<ShopCartContract.ShopCartView> implements ShopCartContract.ShopCartPresenter {

    /**
     * Holds the running countdown so that the next setShopcart call can cancel it before starting
     * another; at most one countdown updates the view at a time.
     */
    private Subscription countdownSubscription;

    /**
     * Created and registered on the first WeChat payment and reused after that.
     */
    private IWXAPI wxApi;

    public WebPresenter(ShopCartContract.ShopCartView view) {
        super(view);
    }


    /**
     * Extracts the value inside the braces of the first ';'-separated segment. For
     * "resultStatus={9000};memo={}" the split gives "resultStatus={9000}", and the substring
     * between "={" and the last "}" is "9000". Returns null for null input or when the first
     * segment does not start with "resultStatus".
     */
    private String parseResultStatus(String string) {
        if (string != null) {
            String resultStatus = string.split(";")[0];
            if (resultStatus.startsWith("resultStatus")) {
                resultStatus = resultStatus.substring(resultStatus.indexOf("={") + "={".length(), resultStatus.lastIndexOf("}"));
                return resultStatus;
            }
        }
        return null;
    }

    private void startAliPay(final PayWebEntity entity) {
        // PayTask.pay blocks until the payment ends, so it runs on the io scheduler and the result
        // is handled on the main thread, where the view may be touched.
        Subscription subscription = Observable.unsafeCreate(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                PayTask payTask  = new PayTask(view.getActivity());
                String resultStatus = payTask.pay(entity.getSign(),true);
                // Skips emitting when the subscription was cancelled while pay was running.
                if(!subscriber.isUnsubscribed()){
                    subscriber.onNext(resultStatus);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An exception from the SDK call is reported to the page as failure status "2".
                StatusWebEntity statusWebEntity = new StatusWebEntity("2");
                String params = new Gson().toJson(statusWebEntity);
                String paramsBase64 = Base64.encodeToString(params.getBytes(),Base64.NO_WRAP);
                view.callJs(paramsBase64, "payComplete");
            }

            @Override
            public void onNext(String s) {
                // Maps the parsed status: "9000" gives "1", "6001" gives "3", and anything else,
                // including a null parse, stays "2".
                String resultStatus = parseResultStatus(s);
                String status = "2";
                if ("9000".equals(resultStatus)) {
                    status = "1";
                } else if ("6001".equals(resultStatus)) {
                    status = "3";
                }
                StatusWebEntity statusWebEntity = new StatusWebEntity(status);
                String params = new Gson().toJson(statusWebEntity);
                String paramsBase64 = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
                view.callJs(paramsBase64, "payComplete");
            }
        });

        // Tracked in the inherited subscriptions collection with the presenter's other work.
        subscriptions.add(subscription);
    }


    /**
     * Turns a WeChat BaseResp error code into the same status scheme as the Alipay path: ERR_OK
     * gives "1", ERR_USER_CANCEL gives "3", and every other code gives "2".
     */
    @Override
    public void sendPayStatus(int errCode) {
        String status = "2";
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                status = "1";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                status = "3";
                break;
            default:
                status = "2";
                break;
        }
        StatusWebEntity statusWebEntity = new StatusWebEntity(status);
        String params = new Gson().toJson(statusWebEntity);
        String paramsBase64 = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
        view.callJs(paramsBase64, "payComplete");
    }

    @Override
    public void handleJsCall(String param, String value, String callBackName) {
        // Decodes the Base64 value before dispatch into a String in the platform default charset;
        // the getUserInfo and pageBack branches do not read it.
        String valueStr = new String(Base64.decode(value,Base64.NO_WRAP));
        Gson gson = new Gson();
        if ("getUserInfo".equals(param)) {
            // One timestamp is used both to compute the token and as the field sent back, so the
            // page receives the same timestamp the token was built from.
            long timestamp = System.currentTimeMillis();
            SharedPreferences sp = view.getContext().getSharedPreferences("app_info", Context.MODE_PRIVATE);
            String userTmsi = sp.getString("user_tmsi", "");
            String userId = sp.getString("user_id", "");
            // imei falls back to "0", while the user fields fall back to an empty string.
            String imei = sp.getString("imei", "0");

            String token = TokenUtil.getToken(userId, userTmsi, timestamp, imei);
            String packageName = view.getContext().getApplicationInfo().packageName;
            UserInfoWebEntity userInfoWebEntity = new UserInfoWebEntity();
            userInfoWebEntity.setAppIicationID(packageName);
            userInfoWebEntity.setPackageName(packageName);
            userInfoWebEntity.setTimestamp("" + timestamp);
            userInfoWebEntity.setToken(token);
            userInfoWebEntity.setUserId(userId);
            String webentity = gson.toJson(userInfoWebEntity);
            String params = Base64.encodeToString(webentity.getBytes(), Base64.NO_WRAP);
            // Unlike the payment branches, the answer goes to the callback name supplied by the
            // page.
            view.callJs(params, callBackName);

        } else if ("pageJump".equals(param)) {
            // This first parse only reads the step code; the typed branches below parse the same
            // JSON again.
            PageJumpWebEntity entity = gson.fromJson(valueStr, PageJumpWebEntity.class);
            if ("999".equals(entity.getStepCode())) {
                view.getActivity().startActivity(WebActivity.newIntent(view.getContext(),
                        entity.getDepiction(), entity.getUrl(), false));

            } else if ("800".equals(entity.getStepCode())) {
                view.getActivity().startActivity(WebActivity.newIntent(view.getContext(),
                        entity.getDepiction(), entity.getUrl(), true));

            } else if ("801".equals(entity.getStepCode())) {
                // Clears the login flag before opening the login screen; apply writes it in the
                // background.
                SharedPreferences sp = view.getContext().getSharedPreferences("app_info",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("user_is_login", false);
                editor.apply();
                view.getActivity().startActivity(new Intent(view.getContext(), LoginActivity.class));

            } else if ("802".equals(entity.getStepCode())) {
                // The TypeToken re-parse gives Gson the concrete type of data; without it the
                // generic field would come back as a plain map and the cast below would fail.
                entity = gson.fromJson(valueStr, new TypeToken<PageJumpWebEntity<PackageEntity>>() {}.getType());
                view.showMandatoryUpgradeDialog((PackageEntity) entity.getData());
            } else if ("ALI_PAY".equals(entity.getStepCode())) {
                entity = gson.fromJson(valueStr, new TypeToken<PageJumpWebEntity<PayWebEntity>>() {}.getType());
                startAliPay((PayWebEntity) entity.getData());

            } else if ("WECHAT_PAY".equals(entity.getStepCode())) {
                entity = gson.fromJson(valueStr, new TypeToken<PageJumpWebEntity<PayWebEntity>>() {}.getType());
                startWechatPay((PayWebEntity) entity.getData());

            }
            // Checked after every step code, unknown ones included, and on the re-parsed entity
            // when a branch replaced it, so any jump can also close this page.
            if (entity.isDestroyed()) {
                view.finish();
            }

        } else if ("pageBack".equals(param)) {
            view.finish();
        } else if ("webViewLoading".equals(param)) {
            LoadingWebEntity entity = gson.fromJson(valueStr, LoadingWebEntity.class);
            view.showLoading(entity.isLoad());
        } else if ("reloadWebview".equals(param)) {
            ReloadWebEntity entity = gson.fromJson(valueStr, ReloadWebEntity.class);
            view.showPage(entity.getTitle(), entity.getUrl());
        } else if ("setShopcart".equals(param)) {
            ShopCarInfoWebEntity shopCarInfoEntity = gson.fromJson(valueStr, ShopCarInfoWebEntity.class);
            view.setShopCarInfo(shopCarInfoEntity);
            // Restarts the countdown with the cart's time and replaces any earlier countdown.
            startCountdown(shopCarInfoEntity.getTime());
        } else if ("setHeader".equals(param)) {
            HeaderEntity headerEntity = gson.fromJson(valueStr, HeaderEntity.class);
            view.setHeader(headerEntity);
        }
    }

    private void startWechatPay(PayWebEntity entity) {
        // Built once per presenter; later payments reuse the registered instance.
        if(wxApi==null) {
            wxApi = WXAPIFactory.createWXAPI(view.getActivity(), "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        if (!wxApi.isWXAppInstalled()) {
            // When WeChat is not installed, the page gets status "-1" at once and no request is
            // sent.
            StatusWebEntity statusWebEntity = new StatusWebEntity("-1");
            String params = new Gson().toJson(statusWebEntity);
            String paramsBase64 = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
            view.callJs(paramsBase64, "payComplete");
        } else {
            PayReq req = new PayReq();
            req.appId = entity.getAppid();
            req.partnerId= entity.getPartnerid();
            req.prepayId= entity.getPrepayid();
            req.nonceStr = entity.getNoncestr();
            req.timeStamp = entity.getTimestamp();
            // packageValue is fixed; every other field is copied from the entity the page sent.
            req.packageValue = "Sign=WXPay";
            req.sign = entity.getSign();
            // The outcome is not reported here; sendPayStatus is the method that takes a WeChat
            // error code and calls "payComplete".
            wxApi.sendReq(req);
        }
    }


    private void startCountdown(final int time) {
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
        // A time of zero hides the countdown instead of starting a timer.
        if (time == 0) {
            view.hideCountdown();
            return;
        }

        // Shows the full time at once, because interval waits one second before its first tick.
        view.showCountdown(formatCountdown(time));

        // take(time) stops after exactly time ticks; observeOn keeps every view update on the main
        // thread.
        countdownSubscription = Observable.interval(1, TimeUnit.SECONDS).take(time).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {

            @Override
            public void call(Long aLong) {
                // Tick n, counting from 0, shows time - n - 1. For time 3 the view shows "00:03"
                // at once, then "00:02" and "00:01", and finally "00:00" after three seconds.
                view.showCountdown(formatCountdown(time - aLong - 1));
            }
        });

        subscriptions.add(countdownSubscription);
    }


    /**
     * Splits seconds into days, hours, minutes and seconds and drops leading zero units. 90061
     * gives "01:01:01:01", 3725 gives "01:02:05", 125 gives "2:05" with the minutes unpadded, and
     * 42 gives "00:42".
     */
    public String formatCountdown(long time) {
        long days = time / 86400;
        time %= 86400;
        long hours = time / 3600;
        time %= 3600;
        long minutes = time / 60;
        time %= 60;
        long seconds = time;

        if (days != 0) {
            return String.format("%02d:%02d:%02d:%02d", days, hours, minutes, seconds);
        } else if (hours != 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else if (minutes != 0) {
            return minutes + (seconds < 10 ? ":0" : ":") + seconds;
        } else {
            return String.format("00:%02d", seconds);
        }
    }


}
