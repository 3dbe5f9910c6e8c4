package com.solronix.numberstore.contract;

import com.solronix.numberstore.entity.http.resp.OpenCardCheckCardNumRespEntity;
import com.solronix.numberstore.entity.http.resp.OpenCardPhoneVerifyRespEntity;
import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

/**
 * Card number check first, then phone verification with a code.
 */
public interface OpenCardContract {
    interface OpenCardPresenter extends IPresenter {
        void checkCardNum(String cardNum);
        void verifyPhone(String phone,String code);

        /**
         * Presenter holds the form state, and these getters hand it to later screens.
         */
        int getNumType();
        String getCardNum();
        int getAreaCode();
        String getIdNumber();
        String getName();
        String getPhone();
    }

    interface OpenCardView extends IView {
        void showCheckCardNum(OpenCardCheckCardNumRespEntity respEntity);
        void showPhoneVerify(OpenCardPhoneVerifyRespEntity respEntity);
    }
}
