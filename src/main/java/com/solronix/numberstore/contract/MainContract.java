package com.solronix.numberstore.contract;

import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

/**
 * The view forwards its lifecycle callbacks to the presenter.
 */
public interface MainContract {
    interface MainPresenter extends IPresenter {
        void onDestroy2();
        void onResume();
        void onPause();
        void onStart();
        void onStop();
    }

    interface MainView extends IView {
    }
}
