/*
 * Contract for opening a card: the view asks the presenter to load a phone's info and to check a
 * card number for it, and receives each response entity. The presenter also hands back brand, face
 * value and other values as plain getters.
 */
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

        int getBrand();
        String getExtra();
        int getFaceValue();
        String getLowConsume();
        String getShowingCall();
        String getVoice();
    }

    interface OpenCardView extends IView {
        void showCheckCardNumResult(OpenCardCheckCardNumRespEntity respEntity);
        void showPhoneVerifyResult(OpenCardPhoneVerifyRespEntity respEntity);
    }
}
