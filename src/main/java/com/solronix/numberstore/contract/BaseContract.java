/*
 * Empty presenter and view contract on IPresenter and IView; neither adds any method.
 */
package com.solronix.numberstore.contract;

import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

public interface BaseContract {
    interface BasePresenter extends IPresenter{
    }

    interface BaseView extends IView {
    }
}
