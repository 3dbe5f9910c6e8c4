/*
 * Verifies a phone number and checks a card number for card opening, and keeps fields from each
 * successful response for the getters. brand is written by both calls, so the last success wins.
 * Each failure, whether HTTP or a non-success code, sends null to the matching view callback. The
 * getters return null or 0 until a call has succeeded.
 */
package com.solronix.numberstore.presenter;

import com.solronix.numberstore.R;
import com.solronix.numberstore.api.ApiClient;
import com.solronix.numberstore.base.BasePresenter;
import com.solronix.numberstore.contract.OpenCardContract;
import com.solronix.numberstore.entity.http.resp.BaseRespEntity;
import com.solronix.numberstore.entity.http.resp.OpenCardCheckCardNumRespEntity;
import com.solronix.numberstore.entity.http.resp.OpenCardPhoneVerifyRespEntity;
import com.solronix.numberstore.util.Constant;

import rx.Subscriber;
import rx.Subscription;

public class OpenCardInfoPresenter extends BasePresenter<OpenCardContract.OpenCardView> implements
        OpenCardContract.OpenCardPresenter {
    /**
     * Written by both loadPhoneInfo and checkCardNum.
     */
    private int brand;
    private String showingCall;
    private String lowConsume;
    private String voice;
    private String extra;
    private int faceValue;

    public OpenCardInfoPresenter(OpenCardContract.OpenCardView view) {
        super(view);
    }

    @Override
    public int getBrand() {
        return brand;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public int getFaceValue() {
        return faceValue;
    }

    @Override
    public String getLowConsume() {
        return lowConsume;
    }

    @Override
    public String getShowingCall() {
        return showingCall;
    }

    @Override
    public String getVoice() {
        return voice;
    }

    @Override
    public void loadPhoneInfo(String phone) {
        // The fields are cached before showPhoneVerifyResult is called, so getters used inside
        // that callback already return the new values.
        Subscription subscription = ApiClient.getInstance().openCardPhoneVerify(phone).subscribe(new Subscriber<BaseRespEntity<OpenCardPhoneVerifyRespEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.showToast(R.string.http_request_fail);
                // After the toast, the view still gets null so it can reset its state.
                view.showPhoneVerifyResult(null);
            }

            @Override
            public void onNext(BaseRespEntity<OpenCardPhoneVerifyRespEntity> response) {
                if (Constant.ErrorCode.REQUEST_SUCCESS.equals(response.getCode())) {
                    brand = response.getData().getBrand();
                    showingCall = response.getData().getShowingCall();
                    lowConsume = response.getData().getLowConsume();
                    voice = response.getData().getVoice();
                    view.showPhoneVerifyResult(response.getData());
                    return;
                }
                handleBaseResponse(response);
                // handleBaseResponse runs first, then null is passed to the view.
                view.showPhoneVerifyResult(null);
            }

        });
        subscriptions.add(subscription);
    }


    @Override
    public void checkCardNum(String phone, String cardNum) {
        // The literal 1 is passed to the API unchanged.
        Subscription subscription = ApiClient.getInstance().checkCardNum(phone, cardNum, 1).subscribe(new Subscriber<BaseRespEntity<OpenCardCheckCardNumRespEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.showToast(R.string.http_request_fail);
                view.showCheckCardNumResult(null);
            }

            @Override
            public void onNext(BaseRespEntity<OpenCardCheckCardNumRespEntity> response) {
                if (Constant.ErrorCode.REQUEST_SUCCESS.equals(response.getCode())) {
                    // The view is called before brand, extra and faceValue are updated, so getters
                    // read inside showCheckCardNumResult still return the previous values.
                    view.showCheckCardNumResult(response.getData());
                    brand = response.getData().getBrand();
                    extra = response.getData().getExtra();
                    faceValue = response.getData().getFaceValue();
                    return;
                }
                handleBaseResponse(response);
                view.showCheckCardNumResult(null);
            }
        });
        subscriptions.add(subscription);
    }


}
