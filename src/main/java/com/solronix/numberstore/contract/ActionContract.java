package com.solronix.numberstore.contract;

import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

/**
 * Change phone: an SMS code for the new number, then the change with that code.
 */
public interface ActionContract {

    interface ActionPresenter extends IPresenter {
        void getAuthCode(String phone);
        void changePhone(String phone,String authCode);
    }

    interface ActionView extends IView {
        void showUserPhone(String phone);
        /**
         * Countdown text of the SMS code button, and whether the button is enabled.
         */
        void showCountdown(String text,boolean enableState);
    }
}
