package com.solronix.numberstore.contract;

import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

/**
 * Search by one number or between a left and right bound.
 */
public interface InputContract {

    interface InputPresenter extends IPresenter {
        void searchNumber(String number);
        void searchRange(String leftNumber,String rightNumber);
    }

    interface InputView extends IView {
        /**
         * Results reach the view as a url.
         */
        void showResult(String url,boolean isByRange);
    }
}
