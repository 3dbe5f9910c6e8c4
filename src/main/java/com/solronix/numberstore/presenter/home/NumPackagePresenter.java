/*
 * Loads the number package list for the view. loadNumPackages shows a progress dialog and calls
 * getNumPackageList. When the code is REQUEST_SUCCESS the data goes to showNumPackages; any other
 * response is handed to the inherited handleBaseResponse.
 */
package com.solronix.numberstore.presenter.home;

import com.solronix.numberstore.R;
import com.solronix.numberstore.api.ApiClient;
import com.solronix.numberstore.base.BasePresenter;
import com.solronix.numberstore.contract.session.PackageListContract;
import com.solronix.numberstore.entity.http.resp.BaseRespEntity;
import com.solronix.numberstore.entity.http.resp.NumPackageListRespEntity;
import com.solronix.numberstore.util.Constant;

import rx.Subscriber;
import rx.Subscription;

/**
 * 号码套餐列表Presenter
 */
public class NumPackagePresenter extends BasePresenter<PackageListContract.PackageListView> implements PackageListContract.PackageListPresenter {

    public NumPackagePresenter( PackageListContract.PackageListView view) {
        super(view);
    }


    @Override
    public void loadNumPackages() {
        view.showProgressDialog(R.string.progress_text);

        Subscription subscription = ApiClient.getInstance().getNumPackageList()
                .subscribe(new Subscriber<BaseRespEntity<NumPackageListRespEntity>>() {
                    @Override
                    public void onCompleted() {

                        // An Observable ends in either onCompleted or onError, so both paths close
                        // the dialog and hide loading; a network failure also shows the
                        // request-failed toast.
                        view.dismissProgressDialog();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissProgressDialog();
                        view.showToast(R.string.http_request_fail);
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(BaseRespEntity<NumPackageListRespEntity> respEntity) {
                        if(Constant.ErrorCode.REQUEST_SUCCESS.equals(respEntity.getCode())){

                            view.showNumPackages(respEntity.getData());
                        }else{
                            // Non-success codes skip showNumPackages and go to the shared base
                            // handling.
                            handleBaseResponse(respEntity);
                        }
                    }
                });

        subscriptions.add(subscription);
    }
}
