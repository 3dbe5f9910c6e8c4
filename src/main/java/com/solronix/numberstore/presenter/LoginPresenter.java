/*
 * Runs the login screen. On construction it checks a stored login flag and goes straight to
 * MainActivity when the flag is set. sendVerifyCode requests an SMS code and starts a 59-second
 * resend countdown. login exchanges the phone and code for the user's profile and writes it to the
 * app_info preferences, where ChangePhonePresenter reads user_phone and MessageDao reads user_id
 * to pick its database file. Non-success responses go to the inherited handleBaseResponse, network
 * errors show a toast, and every subscription is kept in the inherited subscriptions collection.
 */
package com.solronix.numberstore.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.solronix.numberstore.R;
import com.solronix.numberstore.base.BasePresenter;
import com.solronix.numberstore.contract.InputContract;
import com.solronix.numberstore.api.ApiClient;
import com.solronix.numberstore.entity.http.resp.BaseRespEntity;
import com.solronix.numberstore.entity.http.resp.LoginResEntity;
import com.solronix.numberstore.view.MainActivity;
import com.solronix.numberstore.util.Constant;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter<InputContract.InputView> implements InputContract.InputPresenter {

    public LoginPresenter(InputContract.InputView view) {
        super(view);
        // 检查是否已经有登录信息,有则直接跳转页面
        checkLoginState();
    }

    private void checkLoginState() {
        Subscription subscription = Observable.unsafeCreate(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The preference read runs on an io thread, and the result is observed on the main
                // thread, so navigation happens there.
                boolean isLogin = view.getContext().getSharedPreferences("app_info", Context.MODE_PRIVATE).getBoolean("user_is_login", false);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(isLogin);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // When no flag is stored, the default false keeps the user on this screen.
                        if (aBoolean) {
                            // 跳转至主页面
                            view.getActivity().startActivity(new Intent(view.getContext(), MainActivity.class));
                            // finish is called after startActivity, so the login screen closes
                            // once the main page has been launched.
                            view.finish();
                        }
                    }
                });

        subscriptions.add(subscription);
    }

    private void startCountdown() {
        // This has the same timing as the change-phone countdown: 59 shows on subscribe, the ticks
        // show 58 down to 0, and completion shows the retry text and re-enables the button.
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
                        // Example: tick 0 shows 58秒, and tick 58 shows 0秒.
                        view.showCountdown((58 - aLong) + "秒", false);
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void sendVerifyCode(String phone) {
        view.showProgressDialog(R.string.progress_text);
        // Spaces are stripped before the request, which uses the same endpoint as the change-phone
        // screen.
        Subscription subscription = ApiClient.getInstance().getAuthCode(phone.replaceAll(" ", ""))
                .subscribe(new Subscriber<BaseRespEntity>() {

                    public void handleResponse(BaseRespEntity resp) {

                        if (Constant.ErrorCode.REQUEST_SUCCESS.equals(resp.getCode())) {
                            // The countdown starts only on a success code, so a rejected request
                            // leaves the user free to retry at once.
                            startCountdown();
                            view.showToast(R.string.sms_has_been_sent);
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

    @Override
    public void login(String phone, String code) {
        view.showProgressDialog(R.string.progress_text);
        Subscription subscription = ApiClient.getInstance().login(phone.replaceAll(" ", ""), code)
                .subscribe(new Subscriber<BaseRespEntity<LoginResEntity>>() {

                    public void handleResponse(BaseRespEntity<LoginResEntity> resp) {

                        if (Constant.ErrorCode.REQUEST_SUCCESS.equals(resp.getCode())) {
                            // The response data is read only on the success path.
                            LoginResEntity entity = resp.getData();

                            SharedPreferences.Editor editor = view.getContext().getSharedPreferences("app_info", Context.MODE_PRIVATE).edit();
                            // This is the id MessageDao.getInstance uses to name the user's
                            // database file.
                            editor.putString("user_id", entity.getUserId());
                            // The phone is saved in the same space-stripped form that was sent,
                            // which is what ChangePhonePresenter later displays.
                            editor.putString("user_phone", phone.replaceAll(" ", ""));
                            editor.putString("user_tmsi", entity.getTmsi());
                            editor.putString("user_agent", entity.getDepartName());
                            editor.putString("user_duty", entity.getUserRole());
                            // checkLoginState reads this flag on the next start to skip this
                            // screen.
                            editor.putBoolean("user_is_login", true);
                            editor.putString("user_name", entity.getUsername());
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background, so a later MessageDao.getInstance already sees
                            // the new user_id.
                            editor.apply();

                            // 跳转至主页面
                            view.getActivity().startActivity(new Intent(view.getContext(), MainActivity.class));
                            view.finish();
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
                    public void onNext(BaseRespEntity<LoginResEntity> entity) {
                        handleResponse(entity);
                    }
                });

        subscriptions.add(subscription);
    }

}
