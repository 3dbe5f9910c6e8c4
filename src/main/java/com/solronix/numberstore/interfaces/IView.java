/*
 * View contract that a presenter drives. It exposes the Context and Activity and shows or
 * dismisses progress and alert dialogs. It also shows toasts from a string resource id or from raw
 * text, and presents the optional or mandatory upgrade dialog for a PackageEntity.
 */
package com.solronix.numberstore.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;

import com.solronix.numberstore.entity.http.resp.PackageEntity;

public interface IView {

    Context getContext();
    Activity getActivity();

    void showProgressDialog(@StringRes int str);
    void dismissProgressDialog();

    void showAlertDialog(String content, DialogInterface.OnClickListener onClickListener);
    void dismissAlertDialog();
    void showToast(@StringRes int resId);
    void showToast(String text);
    void showUpgradeDialog(PackageEntity packageEntity);
    void showMandatoryUpgradeDialog(PackageEntity packageEntity);

    void finish();
}
