/*
 * Shows the stored user profile and logs the user out. The constructor starts loadUserInfo, which
 * opens the "app_info" preferences on the io scheduler and reads name, phone, duty and agent on
 * the main thread for view.showUserInfo. requestLogout shows a progress dialog and calls
 * getBaseInfo. Whether that call succeeds or fails, logout then clears the login flag, opens
 * LoginActivity and finishes the current view.
 */
package com.solronix.numberstore.presenter.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.solronix.numberstore.R;
import com.solronix.numberstore.api.ApiClient;
import com.solronix.numberstore.base.BasePresenter;
import com.solronix.numberstore.contract.session.SessionDetailContract;
import com.solronix.numberstore.entity.http.resp.BaseRespEntity;
import com.solronix.numberstore.view.LoginActivity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
* 注销Presenter
*
*/

public class LogoutPresenter extends BasePresenter<SessionDetailContract.SessionDetailView> implements SessionDetailContract.SessionDetailPresenter {

    public LogoutPresenter(SessionDetailContract.SessionDetailView view) {
        super(view);
        // Runs during construction, so the view must already be able to supply a context.
        loadUserInfo();
    }


    private void loadUserInfo() {
        Subscription subscription = Observable.unsafeCreate(new Observable.OnSubscribe<SharedPreferences>() {
            @Override
            public void call(Subscriber<? super SharedPreferences> subscriber) {
                SharedPreferences sp = view.getContext().getSharedPreferences("app_info", Context.MODE_PRIVATE);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(sp);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SharedPreferences>() {
            @Override
            public void call(SharedPreferences sp) {
                String userName = sp.getString("user_name", "");
                String userNumber = sp.getString("user_phone", "");
                String roleName = sp.getString("user_duty", "");
                String agentName = sp.getString("user_agent", "");
                // Arguments go in the order name, duty, agent, phone, not the order they are read;
                // a missing key shows as an empty string.
                view.showUserInfo(userName,roleName,agentName,userNumber);
            }
        });

        subscriptions.add(subscription);

    }

    /**
     * 用户登出
     */
    private void logout() {
        SharedPreferences sp = view.getContext().getSharedPreferences("app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("user_is_login", false);
        // The login flag is cleared before LoginActivity starts; apply writes it in the
        // background.
        editor.apply();
        view.getContext().startActivity(new Intent(view.getContext(),LoginActivity.class));
        view.finish();
    }

    @Override
    public void requestLogout( ) {
        view.showProgressDialog(R.string.progress_text);
        // The response body is ignored: onNext and onError both end in logout.
        Subscription  subscription = ApiClient.getInstance().getBaseInfo()
            .subscribe(new Subscriber<BaseRespEntity>() {
                @Override
                public void onCompleted() {

                    // On the success path this closes the dialog, since onNext does not.
                    view.dismissProgressDialog();
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the dialog is closed first, and the logout still happens without
                    // the server call.
                    view.dismissProgressDialog();
                    logout();
                }

                @Override
                public void onNext(BaseRespEntity baseRespEntity) {
                    logout();
                }
            });

        subscriptions.add(subscription);
    }
}
