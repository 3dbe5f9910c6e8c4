/*
 * Empty session presenter and view pair; neither adds a method to IPresenter or IView.
 */
package com.solronix.numberstore.contract.session;

import com.solronix.numberstore.interfaces.IPresenter;
import com.solronix.numberstore.interfaces.IView;

public interface SessionBaseContract {
    interface SessionPresenterBase extends IPresenter {
    }

    interface SessionViewBase extends IView{
    }
}
