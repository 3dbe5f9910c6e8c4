package com.solronix.numberstore.contract;

import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

/**
 * The share screen hands each of its five entries to the presenter.
 */
public interface MainContract {
    interface MainPresenter extends IPresenter {
        void copyLink();
        void shareToMoments();
        void shareBySms();
        void shareToWechat();
        void shareToQq();
    }

    interface MainView extends IView {
    }
}
