/*
 * Looks up a phone number by its first seven characters once spaces are removed. A progress dialog
 * covers the request; a success code passes the data to the view, and any other code goes to
 * handleBaseResponse.
 */
package com.solronix.numberstore.presenter;

import com.solronix.numberstore.R;
import com.solronix.numberstore.api.ApiClient;
import com.solronix.numberstore.base.BasePresenter;
import com.solronix.numberstore.contract.NumSearchContract;
import com.solronix.numberstore.entity.http.resp.BaseRespEntity;
import com.solronix.numberstore.entity.http.resp.NumSearchRespEntity;
import com.solronix.numberstore.util.Constant;

import rx.Subscriber;
import rx.Subscription;

public class NumSearchPresenter extends BasePresenter<NumSearchContract.NumSearchView> implements
        NumSearchContract.NumSearchPresenter {
    public NumSearchPresenter(NumSearchContract.NumSearchView view) {
        super(view);
    }

    // 将待查询号码去掉空格后的前7位传入接口进行查询
    @Override
    public void searchNumber(String num) {
        // Only spaces are removed before taking the first seven characters. For example, "138 1234
        // 5678" gives "1381234". With fewer than seven non-space characters, no request is made
        // and the search notice is shown.
        String digits = num.replaceAll(" ", "");
        if (digits.length() < 7) {
            view.showToast(R.string.search_notice);
            return;
        }
        // The dialog opens only after the length check, so input that is too short never leaves
        // one showing.
        view.showProgressDialog(R.string.progress_text);
        String prefix = digits.substring(0, 7);
        Subscription subscription = ApiClient.getInstance().searchNum(prefix).subscribe(new
            Subscriber<BaseRespEntity<NumSearchRespEntity>>() {
            @Override
            public void onCompleted() {
                // The dialog is dismissed both here and in onError, so it closes whether the
                // stream completes or fails.
                view.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                view.dismissProgressDialog();
                view.showToast(R.string.http_request_fail);
            }

            @Override
            public void onNext(BaseRespEntity<NumSearchRespEntity> response) {
                // The code is read straight off response, so a non-null response is assumed.
                if (Constant.ErrorCode.REQUEST_SUCCESS.equals(response.getCode())) {
                    NumSearchRespEntity entity = response.getData();
                    view.showSearchResult(entity);
                    return;
                }
                // Non-success codes go to the shared handling in BasePresenter, and no search
                // result is shown.
                handleBaseResponse(response);

            }
        });
        subscriptions.add(subscription);
    }
}
