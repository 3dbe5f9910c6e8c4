package com.solronix.numberstore.contract;

import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

/**
 * Presenter loads the data, and the view only switches its loading state.
 */
public interface LoadingContract {

    interface LoadingPresenter extends IPresenter{
        void loadData();
    }

    interface LoadingView extends IView{
        void setLoading(boolean isLoading);
    }
}
