package com.solronix.numberstore.contract;

import com.solronix.numberstore.entity.http.resp.OpenCardCheckCardNumRespEntity;
import com.solronix.numberstore.entity.http.resp.OpenCardPhoneVerifyRespEntity;
import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

/**
 * Phone query first, then the card number check for that phone.
 */
public interface OpenCardContract {
    interface OpenCardPresenter extends IPresenter {
        void checkCardNum(String phone,String cardNum);
        void loadPhoneInfo(String phone);

        /**
         * Presenter holds the form state, and these getters hand it to later screens.
         */
        int getBrand2();
        String getExtra2();
        int getFaceValue2();
        String getLowConsume2();
        String getShowingCall2();
        String getVoice2();
    }

    interface OpenCardView extends IView {
        void showCheckCardNumResult(OpenCardCheckCardNumRespEntity respEntity);
        void showPhoneVerifyResult(OpenCardPhoneVerifyRespEntity respEntity);
    }
}
