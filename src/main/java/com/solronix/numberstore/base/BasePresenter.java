/*
 * Holds the view a presenter drives and a CompositeSubscription for its requests.
 * handleBaseResponse turns a server reply into either a mandatory upgrade dialog or an alert; for
 * token or user errors, the alert's button logs the user out and opens the login screen.
 * checkUpdate asks the API for the latest package and then shows an optional or mandatory upgrade
 * dialog, or a toast. onDestroy clears the subscriptions so that pending requests stop calling the
 * view.
 */
package com.solronix.numberstore.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.solronix.numberstore.R;
import com.solronix.numberstore.api.ApiClient;
import com.solronix.numberstore.contract.InputContract;
import com.solronix.numberstore.entity.http.resp.BaseRespEntity;
import com.solronix.numberstore.entity.http.resp.CheckUpdateRespEntity;
import com.solronix.numberstore.entity.http.resp.PackageEntity;
import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;
import com.solronix.numberstore.util.Constant;
import com.solronix.numberstore.view.LoginActivity;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<T extends IView> implements IPresenter {

    protected T view;

    /**
     * Requests add their subscriptions here, and onDestroy clears them all together.
     */
    public CompositeSubscription subscriptions;

    public BasePresenter(T view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    protected void handleBaseResponse(final BaseRespEntity baseResponseMessage) {
        // A null response is ignored.
        if (baseResponseMessage != null) {
            if (Constant.ErrorCode.FORCED_TO_UPGRADE.equals(baseResponseMessage.getCode())) {
                // For this code, the data field must hold the package as a JSON string; the cast
                // and the Gson parse turn it into a PackageEntity.
                String resultMessage = (String) baseResponseMessage.getData();
                Gson gson = new Gson();
                PackageEntity packageEntity = gson.fromJson(resultMessage, PackageEntity.class);
                view.showMandatoryUpgradeDialog(packageEntity);
            } else {
                // Any other code shows the server's message, and the follow-up happens only when
                // the user taps the button.
                view.showAlertDialog(baseResponseMessage.getMsg(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        view.dismissAlertDialog();
                        // 这两个错误码时清除登录状态并跳转登录页
                        if (Constant.ErrorCode.TOKEN_ERROR.equals(baseResponseMessage.getCode())
                                || Constant.ErrorCode.USER_ERROR.equals(baseResponseMessage.getCode())) {
                            // Input screens close the alert but skip the logout, so the login flag
                            // and the screen stay as they are.
                            if (view instanceof InputContract.InputView){
                                return;
                            }
                            // The flag is cleared with apply, an async write, before opening the
                            // login screen and finishing this one. The login screen clears the
                            // task, so no screen of the ended session stays.
                            SharedPreferences sharedPreferences = view.getContext().getSharedPreferences("app_info", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("user_is_login", false);
                            editor.apply();
                            view.getActivity().startActivity(new Intent(view.getContext(), LoginActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            view.finish();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void checkUpdate() {
        view.showProgressDialog(R.string.progress_text);
        // Added to subscriptions so that onDestroy can unsubscribe it if the screen goes away
        // first.
        subscriptions.add(ApiClient.getInstance()
                .checkUpdate()
                .subscribe(new Subscriber<CheckUpdateRespEntity>() {
                    @Override
                    public void onCompleted() {
                        // The progress dialog is dismissed both on completion and on error, so it
                        // closes whether the request succeeds or fails.
                        view.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissProgressDialog();
                        view.showToast(R.string.http_request_fail);
                    }

                    @Override
                    public void onNext(CheckUpdateRespEntity checkUpdateRespEntity) {
                        handleCheckUpdate(checkUpdateRespEntity);
                    }

                    private void handleCheckUpdate(CheckUpdateRespEntity checkUpdateRespEntity) {
                        // A null reply is treated as a failed request.
                        if (checkUpdateRespEntity == null) {
                            view.showToast(R.string.http_request_fail);
                            return;
                        }
                        PackageEntity packageEntity = checkUpdateRespEntity.getPackageInfo();
                        if (packageEntity != null) {
                            // A validTag of 1 offers an optional upgrade; any other value, such as
                            // 0 or 2, forces the upgrade.
                            if (packageEntity.getValidTag() == 1) {
                                view.showUpgradeDialog(packageEntity);
                            } else {
                                view.showMandatoryUpgradeDialog(packageEntity);
                            }
                        } else {
                            // No package info means the app is already current.
                            view.showToast(R.string.is_the_latest_version);
                        }

                    }
                }));
    }

    @Override
    public void onDestroy() {
        // clear unsubscribes every added request but leaves the CompositeSubscription usable, so
        // checkUpdate can run again afterwards.
        subscriptions.clear();
    }
}
