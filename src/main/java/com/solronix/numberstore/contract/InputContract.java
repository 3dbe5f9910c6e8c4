package com.solronix.numberstore.contract;

import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

/**
 * Login by a number and the SMS code sent to it.
 */
public interface InputContract {

    interface InputPresenter extends IPresenter {
        void sendVerifyCode(String phone);
        void login(String phone,String code);
    }

    interface InputView extends IView {
        /**
         * Countdown text of the SMS code button, and whether the button is enabled.
         */
        void showCountdown(String name,boolean enableState);
    }
}
