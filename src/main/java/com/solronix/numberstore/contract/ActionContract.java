package com.solronix.numberstore.contract;

import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

/**
 * Lookup by one number or by a start-to-end range.
 */
public interface ActionContract {

    interface ActionPresenter extends IPresenter {
        void loadByNumber(String number);
        void loadByRange(String startNumber,String endNumber);
    }

    interface ActionView extends IView {
        void downloadApk(String url);
        /**
         * The same url result serves both lookups, and isByRange tells them apart.
         */
        void showResult(String url,boolean isByRange);
    }
}
