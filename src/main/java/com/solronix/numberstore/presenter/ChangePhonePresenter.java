/*
 * Drives the change-phone screen. On construction it loads the stored phone into the view.
 * getAuthCode asks the server for an SMS code and starts a 59-second resend countdown on success,
 * and changePhone submits the new number with that code. Each request shows a progress dialog that
 * onCompleted or onError dismisses; a response with a non-success code goes to the inherited
 * handleBaseResponse. Every subscription is added to the inherited subscriptions collection.
 */
package com.solronix.numberstore.presenter;

import android.content.Context;

import com.solronix.numberstore.R;
import com.solronix.numberstore.base.BasePresenter;
import com.solronix.numberstore.contract.ActionContract;
import com.solronix.numberstore.api.ApiClient;
import com.solronix.numberstore.entity.http.resp.BaseRespEntity;
import com.solronix.numberstore.util.Constant;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChangePhonePresenter extends BasePresenter<ActionContract.ActionView> implements ActionContract.ActionPresenter {
    public ChangePhonePresenter(ActionContract.ActionView view) {
        super(view);
        // Runs inside the constructor, so the view must already answer getContext when the
        // presenter is built.
        loadUserPhone();
    }

    private void loadUserPhone() {
        Subscription subscription = Observable.unsafeCreate(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Reads the phone that login saved with spaces removed; the view gets an empty
                // string when none is stored.
                String number = view.getContext().getSharedPreferences("app_info", Context.MODE_PRIVATE).getString("user_phone", "");
                // Emits nothing if the subscriber left while the preference read was running.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(number);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        view.showUserPhone(s);
                    }
                });

        subscriptions.add(subscription);
    }

    private void startCountdown() {
        // doOnSubscribe shows 59 at once, and interval then emits 0 through 58 one second apart.
        // After the 59th tick, take completes, and the unsubscribe hook shows the retry text and
        // re-enables the button. That hook also fires if the subscription is cancelled early.
        Subscription subscription = Observable.interval(1, TimeUnit.SECONDS)
                .take(59)
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showCountdown("重新获取", true);
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showCountdown("59秒", false);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Example: tick 0 arrives after one second and shows 58秒; tick 58 shows
                        // 0秒.
                        view.showCountdown((58 - aLong) + "秒", false);
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void getAuthCode(String phone) {
        view.showProgressDialog(R.string.progress_text);
        // Spaces are stripped so that formatted input reaches the server as plain digits.
        Subscription subscription = ApiClient.getInstance().getAuthCode(phone.replaceAll(" ", ""))
                .subscribe(new Subscriber<BaseRespEntity>() {

                    // This is not an override; onNext delegates here so the success check sits in
                    // one place.
                    public void handleResponse(BaseRespEntity resp) {

                        if (Constant.ErrorCode.REQUEST_SUCCESS.equals(resp.getCode())) {
                            // The countdown starts only after the server reports success, so a
                            // failed request starts no countdown.
                            startCountdown();
                            view.showToast(R.string.sms_has_been_sent);
                        } else {
                            handleBaseResponse(resp);
                        }

                    }

                    @Override
                    public void onCompleted() {
                        // Both onCompleted and onError dismiss the dialog, because a stream ends
                        // with exactly one of them.
                        view.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissProgressDialog();
                        view.showToast(R.string.http_request_fail);
                    }

                    @Override
                    public void onNext(BaseRespEntity entity) {
                        handleResponse(entity);
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void changePhone(String phone, String code) {
        view.showProgressDialog(R.string.progress_text);
        // Only the phone has spaces removed; the code is sent as entered.
        Subscription subscription = ApiClient.getInstance().changePhone(phone.replaceAll(" ", ""), code)
                .subscribe(new Subscriber<BaseRespEntity>() {

                    public void handleResponse(BaseRespEntity resp) {

                        if (Constant.ErrorCode.REQUEST_SUCCESS.equals(resp.getCode())) {
                            // Success only shows a toast; this presenter does not change the
                            // stored user_phone.
                            view.showToast(R.string.change_phone_success);
                        } else {
                            handleBaseResponse(resp);
                        }

                    }

                    @Override
                    public void onCompleted() {
                        view.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissProgressDialog();
                        view.showToast(R.string.http_request_fail);
                    }

                    @Override
                    public void onNext(BaseRespEntity entity) {
                        handleResponse(entity);
                    }
                });

        subscriptions.add(subscription);
    }
}
